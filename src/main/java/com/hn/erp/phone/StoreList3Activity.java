/*
 * Shows stock totals and a stacked column-and-line chart for the area and type passed in the
 * launching intent. onCreate reads those filters, locks the selector and sends request event
 * 10084, tagged with a timestamp that it stores in timestamps. The three request callbacks act
 * only on tasks whose timestamp is in that set. On success, the callback keeps the returned list
 * in store_list, draws it through AddColumnLineData and sums it in initTopData. The checkbox
 * redraws the chart from the stored list, passing its checked state as isDetail.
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

/*
库存查询3
 */
public class StoreList3Activity extends BaseTitleActivity {

    /**
     * 组合图的对象
     */
    ComboLineColumnChartView comboChart;

    private View convertView;

    /**
     * Unchecking this box before a request can fire its listener, which redraws from the previous
     * store_list. If that list is empty, the redraw shows the "数据为空" toast.
     */
    private CheckBox display_detail_check;

    private TextView total_store_tv;
    private TextView get_store_tv;
    private TextView unget_store_tv;
    /**
     * onCreate sets the three unit labels to "万，", "万，" and "万". They sit after the total, get and
     * unget figures.
     */
    private TextView unit_1_tv;
    private TextView unit_2_tv;
    private TextView unit_3_tv;
    private TextView top_tip_tv;

    private boolean isVisible = false;  //是否可见
    private boolean isInitView = false; //是否初始化view

    private ArrayList<PickerScrollView.Pickers> area_list = new ArrayList<>(); //区域列表

    private MainController controller = new MainController();
    /**
     * Holds every request timestamp this screen has sent, and entries are never removed. Callbacks
     * whose timestamp is not in the set are ignored.
     */
    private Set<Long> timestamps = new HashSet<>();

    private RadioGroup select_group;
    private RadioButton area_radio, type_radio;

    /**
     * Starts as "0" but is replaced by the SHOW_TYPE extra in onCreate. It is also updated by the
     * radio group listener.
     */
    private String show_type = "0"; //条件，0-区域，1-类型
    /**
     * These defaults are overwritten by the TYPE_ID and AREA_ID extras. All requests send them
     * unchanged.
     */
    private String type_id = "0", area_id = "0"; //类型id和区域id

    /**
     * Builds the line list, column list and axis label values for setCoboChartData from the same
     * bean list.
     */
    private AddColumnLineData addColumnLineData = new AddColumnLineData();
    /**
     * Holds the list from the last successful response, or an empty list when that response had no
     * rows. It is read by both the checkbox redraw and initTopData.
     */
    List<StoreListResponse.StoreListBean> store_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_cargovalue_layout);

        setActivityTitle("经营分析",R.drawable.title_btn_back_selector);
        display_detail_check = (CheckBox) findViewById(R.id.display_detail_check);

        display_detail_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                disPlayDetailData(isChecked); //显示具体值
            }
        });

        unit_1_tv = (TextView)findViewById(R.id.unit_1_tv);
        unit_2_tv = (TextView)findViewById(R.id.unit_2_tv);
        unit_3_tv = (TextView)findViewById(R.id.unit_3_tv);
        total_store_tv = (TextView) findViewById(R.id.total_store_tv);
        get_store_tv = (TextView) findViewById(R.id.get_store_tv);
        unget_store_tv = (TextView) findViewById(R.id.unget_store_tv);
        top_tip_tv = (TextView)findViewById(R.id.top_tip_tv);

        area_radio = (RadioButton) findViewById(R.id.area_radio); //类型，区域
        type_radio = (RadioButton) findViewById(R.id.type_radio);

        initComboChart(); //初始化图
        select_group = (RadioGroup) findViewById(R.id.select_group);
        select_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // A selection change sends a new request only when type_id or show_type is "0".
                // For example, with SHOW_TYPE "1" and TYPE_ID "5" from the intent, changes are
                // ignored.
                if(type_id.equals("0") || show_type.equals("0"))
                {
                    switch (checkedId) {
                        case R.id.area_radio:
                            show_type = "0";
                            break;
                        case R.id.type_radio:
                            show_type = "1";
                            break;
                    }

                    // The timestamp must be in the set before the request is sent, or
                    // onRequestSuccess will drop the response.
                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    showProgressDialog("");
                    // The success handler draws with isDetail false, so unchecking keeps the box
                    // in step with the chart.
                    display_detail_check.setChecked(false);
                    // Event id 10084 is the case that the three callbacks switch on.
                    controller.getStoreList(10084, show_type, area_id, type_id, timestamp);
                }
            }
        });

        Intent intent = getIntent();
        if(intent != null)
        {
            show_type = intent.getStringExtra("SHOW_TYPE");
            area_id = intent.getStringExtra("AREA_ID");
            type_id = intent.getStringExtra("TYPE_ID");
            String type_name = intent.getStringExtra("TYPE_NAME");
            String area_name = intent.getStringExtra("AREA_NAME");

            // The contrasting backgrounds and disabled clicks freeze the selector on the filters
            // passed in the intent.
            type_radio.setBackgroundColor(getResources().getColor(R.color.white));
            area_radio.setBackgroundColor(getResources().getColor(R.color.diviler));

            type_radio.setClickable(false);
            area_radio.setClickable(false);

            // The tip text is the area name, then the type name, then "剩余存货".
            top_tip_tv.setText(area_name + type_name + "剩余存货");

            unit_1_tv.setText("万，");
            unit_2_tv.setText("万，");
            unit_3_tv.setText("万");
            // The area button is relabelled "项目", which means project.
            area_radio.setText("项目");

            // This is the same request sequence as the radio listener, run once with the intent's
            // filters.
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            showProgressDialog("");
            display_detail_check.setChecked(false);
            controller.getStoreList(10084, show_type, area_id, type_id, timestamp);
        }
        else
        {
            // A missing intent gets only this toast. No request is sent, and the chart and totals
            // stay unset.
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }


    /**
     * Sums total, get and unget over store_list. An empty field counts as 0, and a non-numeric
     * field makes Double.parseDouble throw NumberFormatException. A null or empty list shows 0 in
     * all three fields.
     */
    private void initTopData()
    {
        double total = 0, get = 0, unget = 0;
        if(store_list != null && store_list.size() > 0)
        {
            for(StoreListResponse.StoreListBean bean : store_list)
            {
                if(StringUtils.isEmpty(bean.getTotal()))
                {
                    total += 0;
                }else
                {
                    total += Double.parseDouble(bean.getTotal());
                }
                if(StringUtils.isEmpty(bean.getGet()))
                {
                    get += 0;
                }else
                {
                    get += Double.parseDouble(bean.getGet());
                }
                if(StringUtils.isEmpty(bean.getUnget()))
                {
                    unget += 0;
                }else
                {
                    unget += Double.parseDouble(bean.getUnget());
                }
            }
        }
        // The (int) cast truncates each sum. For example, 12.7 shows as "12" and -3.9 shows as
        // "-3".
        total_store_tv.setText((int) total + "");
        get_store_tv.setText((int) get + "");
        unget_store_tv.setText((int) unget + "");
    }

    //显示具体数量
    private void disPlayDetailData(boolean isDetail) {
        // Redraws from store_list, not from a new request. An empty list shows the "数据为空" toast
        // instead.
        setCoboChartData(store_list, isDetail);
    }


    /**
     * 初始化combochart
     */
    private void initComboChart() {
        comboChart = (ComboLineColumnChartView) findViewById(R.id.combochart);
        comboChart.setZoomEnabled(true);
        comboChart.setOnValueTouchListener(new ComboLineColumnChartOnValueSelectListener() {
            @Override
            public void onColumnValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {

            }

            @Override
            public void onPointValueSelected(int lineIndex, int pointIndex,
                                                      PointValue value) {

            }

            @Override
            public void onValueDeselected() {

            }
        });
        comboChart.setInteractive(true);
        // The touch listener's methods are empty, and value selection is off, so tapping the chart
        // highlights nothing.
        comboChart.setValueSelectionEnabled(false);

    }

    /**
     * 按第一个区域请求统计图数据
     */
    private void initView() {
        if (isInitView && isVisible && area_list != null && area_list.size() > 0) {
            area_id = area_list.get(0).getShowId();
            long timestamp = System.currentTimeMillis();   //初始化时请求时间戳

            timestamps.add(timestamp);
            showProgressDialog("");

            controller.getStoreList(10084, show_type, area_id, type_id, timestamp); //获取统计图数据
        }
    }

    /**
     * 设置combochart数据
     */
    private void setCoboChartData(List<StoreListResponse.StoreListBean> list, boolean isDetail) {

        // For a null or empty list, the chart keeps whatever it drew last, and only the toast
        // appears.
        if (list != null && list.size() > 0) {
            // Create and set data for MAIN CHART
            ComboLineColumnChartData comboLineColumnChartData = new ComboLineColumnChartData();
            comboChart.setComboLineColumnChartData(comboLineColumnChartData);

            // Lines and columns are built from the same list with the same isDetail flag, so both
            // series stay aligned per X position.
            List<Line> dataLine = addColumnLineData.initStoreDataLine(list, isDetail);
            LineChartData lineCharData = addColumnLineData.initLineCharData(dataLine);
            // This sets the lines on the LineChartData explicitly after the helper creates it. The
            // same is done for the columns below.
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
            // The X labels come from the helper after its line and column builders have run for
            // this list.
            axisX.setValues(addColumnLineData.getAxixValues());
            axisX.setTextColor(Color.BLACK);
            axisX.setTextSize(10);
            axisX.setHasTiltedLabels(false);
            axisY.setValues(addColumnLineData.getaxixYValues());
            axisY.setMaxLabelChars(7);
            // Auto-generation is turned on after setValues, so the library computes the Y labels.
            axisY.setAutoGenerated(true);
            axisY.setTextColor(Color.BLACK);
            comboLineColumnChartData.setAxisXBottom(axisX);
            comboLineColumnChartData.setAxisYLeft(axisY);
            // Stacks the subcolumns of each column on top of one another instead of placing them
            // side by side.
            columnChartData.setStacked(true);
            // The data object is set a second time, now with its axes and label settings filled
            // in. The viewport that follows is then based on this data.
            comboChart.setComboLineColumnChartData(comboLineColumnChartData);


            // This must run after the data is set, because initViewPort copies the chart's maximum
            // viewport.
            Viewport viewport = initViewPort();
            comboChart.setCurrentViewport(viewport);
        } else {
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据为空");
        }
    }

    /**
     * 设置初始显示范围
     *
     * @return
     */
    private Viewport initViewPort() {
        // Copies the full data range and then narrows the X range to -1 to 5. About six X
        // positions, such as indexes 0 to 4 plus a margin, are visible at first, and zooming shows
        // the rest. Setting bottom to 0 pins the Y axis at zero.
        Viewport portView = new Viewport(comboChart.getMaximumViewport());
        portView.bottom = 0;
        portView.left = (float) -1;
        portView.right = (float) 5;
        return portView;
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) { //正常执行完成
        // Drops responses to requests this screen did not send.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10084:
                {
                    dismissProgressDialog();
                    StoreListResponse response = (StoreListResponse) bridgeTask.getData();
                    // On a null response, only the progress dialog is dismissed; store_list, the
                    // chart and the totals stay as they were.
                    if (response != null) {
                        store_list = response.getData();
                        if (store_list != null && store_list.size() > 0) { //统计图数据不为空
                            setCoboChartData(store_list, false);
                            initTopData();
                        } else {
                            // Replacing a null list with an empty one keeps store_list non-null
                            // for the checkbox redraw. The chart still shows the previous data.
                            store_list = new ArrayList<>();
                            DialogUtil.showShortTimeToast(getApplicationContext(), "数据为空");
                            initTopData();
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10084:
                {
                    // On failure, the totals are recalculated from the previous store_list, and
                    // the base class handles the failure after that.
                    dismissProgressDialog();
                    initTopData();
                    super.onRequestFailed(bridgeTask);
                }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10084:
                {
                    // On error, the handling matches the failure path: dismiss the dialog, refresh
                    // totals from the old list, then defer to the base class.
                    dismissProgressDialog();
                    initTopData();
                    super.onRequestError(bridgeTask);
                }
                    break;

                default:
                    break;
            }
        }
    }

}
