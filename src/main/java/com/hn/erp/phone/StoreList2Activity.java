/*
 * Shows an inventory breakdown screen: totals at the top and a stacked column-plus-line chart,
 * filled from a store-list request sent through MainController as event 10084. onCreate reads
 * SHOW_TYPE, AREA_ID and TYPE_ID from the launching intent into show_type, area_id and type_id,
 * sets the heading and unit labels, and sends the first request. Each request is tagged with a
 * timestamp kept in timestamps, and the request callbacks act only on tagged responses. A success
 * replaces store_list, which the chart, the totals, the detail checkbox and column taps all read.
 * In type mode with a type chosen, tapping a column opens StoreList3Activity for that entry.
 */
package com.hn.erp.phone;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.StoreListResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PickerScrollView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lecho.lib.hellocharts.listener.ComboLineColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

public class StoreList2Activity extends BaseTitleActivity {
    /**
     * Filled only in the type-mode branch of onCreate, and passed on as TYPE_NAME when a column
     * tap opens StoreList3Activity.
     */
    String type_name;
    private View convertView;
    ComboLineColumnChartView comboChart;
    /**
     * initView sends a request only when both this flag and isInitView are true.
     */
    private boolean isVisible = false;
    private boolean isInitView = false;
    private TextView unit_1_tv, unit_2_tv, unit_3_tv, total_store_tv, get_store_tv, unget_store_tv, top_tip_tv;
    private RadioGroup select_group;
    private RadioButton area_radio, type_radio;
    /**
     * initView takes the show id of the first entry as the new area_id.
     */
    private ArrayList<PickerScrollView.Pickers> area_list = new ArrayList<PickerScrollView.Pickers>();
    private CheckBox display_detail_check;
    private MainController controller = new MainController();
    /**
     * Holds the tag of every request sent from this screen, so the callbacks can tell their own
     * responses from others reaching this activity.
     */
    private Set<Long> timestamps = new HashSet<Long>();
    /**
     * "0" selects the area breakdown and "1" the type breakdown. It is sent with each request and
     * also picks whole-number or two-decimal totals in initTopData.
     */
    private String show_type = "0";
    /**
     * "0" stands for no type chosen. Together with show_type, it decides whether the radio group
     * may switch views and whether column taps open the next screen.
     */
    private String type_id = "0";
    private String area_id = "0";
    private AddColumnLineData addColumnLineData = new AddColumnLineData();

    /**
     * Replaced as a whole on each successful response, and set to an empty list rather than left
     * null when a response has no rows.
     */
    List<StoreListResponse.StoreListBean> store_list = new ArrayList<StoreListResponse.StoreListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_cargovalue_layout);
        setActivityTitle("经营分析", R.drawable.title_btn_back_selector);
        display_detail_check = (CheckBox) findViewById(R.id.display_detail_check);
        // Toggling redraws the chart from the current store_list with or without detail; no new
        // request is made.
        display_detail_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                disPlayDetailData(isChecked);
            }
        });
        unit_1_tv = (TextView) findViewById(R.id.unit_1_tv);
        unit_2_tv = (TextView) findViewById(R.id.unit_2_tv);
        unit_3_tv = (TextView) findViewById(R.id.unit_3_tv);
        total_store_tv = (TextView) findViewById(R.id.total_store_tv);
        get_store_tv = (TextView) findViewById(R.id.get_store_tv);
        unget_store_tv = (TextView) findViewById(R.id.unget_store_tv);
        top_tip_tv = (TextView) findViewById(R.id.top_tip_tv);
        area_radio = (RadioButton) findViewById(R.id.area_radio);
        type_radio = (RadioButton) findViewById(R.id.type_radio);
        initComboChart();
        select_group = (RadioGroup) findViewById(R.id.select_group);
        select_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // The view may switch only while no type is chosen or the area view is showing. In
                // type mode with a type set, taps on the radios do nothing.
                if (type_id.equals("0") || show_type.equals("0")) {
                    switch (checkedId) {
                        case R.id.area_radio:
                            show_type = "0";
                            break;
                        case R.id.type_radio:
                            show_type = "1";
                            break;
                    }
                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    showProgressDialog("");
                    // Unchecking fires the checkbox listener if it was checked, so the old list is
                    // redrawn without detail before the new response arrives.
                    display_detail_check.setChecked(false);
                    controller.getStoreList(10084, show_type, area_id, type_id, timestamp);
                }


            }
        });
        // The extras are dereferenced right away with equals, so the launching intent is expected
        // to carry SHOW_TYPE, AREA_ID and TYPE_ID.
        Intent intent = getIntent();
        if (intent != null) {
            show_type = intent.getStringExtra("SHOW_TYPE");
            area_id = intent.getStringExtra("AREA_ID");
            type_id = intent.getStringExtra("TYPE_ID");

            if (show_type.equals("0")) {
                String area_name = intent.getStringExtra("AREA_NAME");
                top_tip_tv.setText(area_name + "剩余存货");
                // A non-zero area_id means one area has been drilled into. The figures then use
                // the 万 unit and the first radio is relabelled.
                if (!area_id.equals("0")) {
                    unit_1_tv.setText("万，");
                    unit_2_tv.setText("万，");
                    unit_3_tv.setText("万");
                    area_radio.setText("项目");
                }

            } else {
                // Type mode greys the area radio and makes both radios unclickable, which fixes
                // the view on the type breakdown.
                type_radio.setBackgroundColor(getResources().getColor(R.color.white));
                area_radio.setBackgroundColor(getResources().getColor(R.color.diviler));
                type_radio.setClickable(false);
                area_radio.setClickable(false);
                type_name = intent.getStringExtra("TYPE_NAME");
                top_tip_tv.setText("全集团" + type_name + "剩余存货");
                unit_1_tv.setText("亿，");
                unit_2_tv.setText("亿，");
                unit_3_tv.setText("亿");
            }

            // The timestamp must be added before the call so that onRequestSuccess recognises the
            // response.
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            showProgressDialog("");
            display_detail_check.setChecked(false);
            controller.getStoreList(10084, show_type, area_id, type_id, timestamp);


        } else {
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Sums total, get and unget over store_list and writes them to the three top labels. An empty
     * or null list gives zeros.
     */
    private void initTopData() {
        double total = 0, get = 0, unget = 0;
        if (store_list != null && store_list.size() > 0) {
            for (StoreListResponse.StoreListBean bean : store_list) {
                // An empty field counts as 0. Any other value goes through Double.parseDouble, so
                // a non-numeric string throws NumberFormatException out of this method.
                if (StringUtils.isEmpty(bean.getTotal())) {
                    total += 0f;
                } else {
                    total += Double.parseDouble(bean.getTotal());
                }
                if (StringUtils.isEmpty(bean.getGet())) {
                    get += 0f;
                } else {
                    get += Double.parseDouble(bean.getGet());
                }
                if (StringUtils.isEmpty(bean.getUnget())) {
                    unget += 0f;
                } else {
                    unget += Double.parseDouble(bean.getUnget());
                }

            }

        }
        // Area view truncates: totals 1.6 and 2.5 sum to 4.1 and show "4". Type view formats 4.1
        // with formatNum2Points instead.
        if (show_type.equals("0")) {
            total_store_tv.setText("" + (int) total);
            get_store_tv.setText("" + (int) get);
            unget_store_tv.setText("" + (int) unget);
        } else {
            total_store_tv.setText(StringUtils.formatNum2Points(total));
            get_store_tv.setText(StringUtils.formatNum2Points(get));
            unget_store_tv.setText(StringUtils.formatNum2Points(unget));
        }


    }

    /**
     * Redraws from the shared list. If that list is empty, setCoboChartData shows the empty-data
     * toast and leaves the chart as it was.
     */
    private void disPlayDetailData(boolean isDetail) {


       setCoboChartData(store_list, isDetail);


    }

    private void initComboChart() {
        comboChart = (ComboLineColumnChartView) findViewById(R.id.combochart);
        comboChart.setZoomEnabled(true);
        comboChart.setOnValueTouchListener(new ComboLineColumnChartOnValueSelectListener() {
            @Override
            public void onColumnValueSelected(int i, int i1, SubcolumnValue subcolumnValue) {
                // Taps lead anywhere only in type mode with a type chosen. Column index i is used
                // as the position in store_list, so columns are taken to follow the list order.
                if (!type_id.equals("0") && !show_type.equals("0")) {
                    StoreListResponse.StoreListBean bean = store_list.get(i);
                    Intent intent = new Intent(StoreList2Activity.this, StoreList3Activity.class);
                    intent.putExtra("SHOW_TYPE", show_type);
                    intent.putExtra("AREA_ID", bean.getId());
                    intent.putExtra("AREA_NAME", bean.getName());
                    intent.putExtra("TYPE_ID", type_id);
                    intent.putExtra("TYPE_NAME", type_name);
                    startActivity(intent);

                }
            }

            @Override
            public void onPointValueSelected(int i, int i1, PointValue pointValue) {

            }

            @Override
            public void onValueDeselected() {

            }
        });
        comboChart.setInteractive(true);
        // Selection stays off, and setInteractive(true) keeps touches reaching the listener above.
        comboChart.setValueSelectionEnabled(false);

    }


    /**
     * Restarts the request for the first entry of area_list, but only when both gating flags are
     * set and the list is non-empty.
     */
    private void initView() {
        if (isInitView && isVisible) {
            if (area_list != null && area_list.size() > 0) {
                area_id = area_list.get(0).getShowId();
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                showProgressDialog("");
                controller.getStoreList(10084, show_type, area_id, type_id, timestamp);


            }

        }
    }


    /**
     * Builds the line data and column data from list through AddColumnLineData, plus both axes,
     * then sets the viewport. isDetail is passed to both builders, so the checkbox changes what
     * they produce.
     */
    private void setCoboChartData(List<StoreListResponse.StoreListBean> list, boolean isDetail) {
        if (list != null && list.size() > 0) {
            ComboLineColumnChartData comboLineColumnChartData = new ComboLineColumnChartData();
            // The chart gets this data object before it is filled; it is set again at the end,
            // once lines, columns and axes are in place.
            comboChart.setComboLineColumnChartData(comboLineColumnChartData);
            List<Line> dataLine = addColumnLineData.initStoreDataLine(list,isDetail);
            LineChartData lineCharData = addColumnLineData.initLineCharData(dataLine);
            lineCharData.setLines(dataLine);
            comboLineColumnChartData.setLineChartData(lineCharData);
            List<Column> dataColumn = addColumnLineData.initStoreColumnLine(list, isDetail);
            ColumnChartData columnChartData = addColumnLineData.initColumnCharData(dataColumn, comboChart);
            columnChartData.setColumns(dataColumn);
            comboLineColumnChartData.setColumnChartData(columnChartData);

            comboLineColumnChartData.setValueLabelBackgroundEnabled(false);
            comboLineColumnChartData.setValueLabelsTextColor(Color.BLACK);
            comboLineColumnChartData.setValueLabelTextSize(12);

            comboLineColumnChartData.setValueLabelTypeface(Typeface.MONOSPACE);
            Axis axisX = new Axis().setHasLines(true);
            Axis axisY = new Axis().setHasLines(false);
            axisX.setMaxLabelChars(6);
            axisX.setValues(addColumnLineData.getAxixValues());
            axisX.setTextColor(Color.BLACK);
            axisX.setTextSize(10);
            axisX.setHasTiltedLabels(false);

            axisY.setValues(addColumnLineData.getaxixYValues());
            axisY.setMaxLabelChars(7);
            axisY.setAutoGenerated(true);
            axisY.setTextColor(Color.BLACK);

            comboLineColumnChartData.setAxisXBottom(axisX);
            comboLineColumnChartData.setAxisYLeft(axisY);
            // Stacking draws the subcolumns of each column on top of one another instead of side
            // by side.
            columnChartData.setStacked(true);

            // The data is set before initViewPort so that getMaximumViewport reflects the new
            // columns.
            comboChart.setComboLineColumnChartData(comboLineColumnChartData);

            Viewport viewport = initViewPort();
            comboChart.setCurrentViewport(viewport);


        } else {//数据为0，显示空
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据为空");
        }
    }

    /**
     * Copies the full data range but pins the bottom at 0 and the X window from -1 to 5. The first
     * few columns show with a margin on the left, and zoom reaches the rest.
     */
    private Viewport initViewPort() {
        final Viewport v = new Viewport(comboChart.getMaximumViewport());
        v.bottom = (float) 0;
        v.left = (float) -1;
        v.right = (float) 5;
        return v;

    }

    @Override
    protected void onRequestSuccess(BridgeTask task) {
        // Responses whose timestamp was never recorded here are ignored, including the dialog
        // dismissal.
        if (timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10084:
                    dismissProgressDialog();
                    StoreListResponse res = (StoreListResponse) task.getData();
                    // A null response leaves store_list and the top labels unchanged; only the
                    // progress dialog is closed.
                    if (res != null) {
                        store_list = res.getData();
                        if (store_list != null && store_list.size() > 0) {
                            setCoboChartData(store_list, false);
                            initTopData();
                        } else {
                            // The null or empty result becomes an empty list, so later checkbox
                            // toggles and initTopData work on a non-null list and the totals read
                            // zero.
                            store_list = new ArrayList<StoreListResponse.StoreListBean>();
                            DialogUtil.showShortTimeToast(getApplicationContext(), "数据为空");
                            initTopData();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask task) {
        // Same filter as on success. The totals are recomputed from the list already held, which
        // gives zeros before any data has arrived, and the base class then handles the failure.
        if (timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10084:
                    dismissProgressDialog();
                    initTopData();
                    super.onRequestFailed(task);
                    break;

            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask task) {
        // Handled like a failure: close the dialog, refresh the totals from the existing list,
        // then pass the error to the base class.
        if (timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10084:
                    dismissProgressDialog();
                    initTopData();
                    super.onRequestError(task);
                    break;
            }
        }
    }


}
