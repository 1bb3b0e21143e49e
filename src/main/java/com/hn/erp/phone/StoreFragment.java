/*
 * Shows stock amounts for a list of groups as a stacked column chart combined with a line chart,
 * plus three summed totals above it. Loading starts only once the view exists and the fragment is
 * visible: initView sends event 10084 through MainController, tagged with a millisecond timestamp
 * that is stored in timestamps. The three request callbacks act only on tasks whose timestamp is
 * in that set. On success the list is kept in store_list and drives both the chart and the totals.
 * The radio group switches between area and product grouping and requests again, the checkbox
 * redraws the same list with or without detail, and tapping a column opens StoreList2Activity for
 * that group.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragment;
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

public class StoreFragment extends BaseFragment {

    ComboLineColumnChartView comboChart;

    private View convertView;

    private TextView total_store_tv;//当前总库存金额

    private TextView get_store_tv;//已取货物库存金额

    private TextView unget_store_tv;//未取货物库存金额

    private RadioGroup select_group;//地区分类查询/产品分类查询切换按钮组

    /**
     * Both this flag and isInitView must be true before initView sends a request, because
     * setUserVisibleHint can arrive before the views exist.
     */
    private boolean isVisible = false;//判断当前fragment是否可见

    private boolean isInitView = false;//视图是否已初始化

    private ArrayList<PickerScrollView.Pickers> area_list = new ArrayList<>();//所有地区名称以及ID值

    private MainController controller = new MainController();//发送请求

    /**
     * Holds every timestamp this fragment has used for a request; none is removed in this class,
     * so a response to any earlier request still passes the callback check.
     */
    private Set<Long> timestamps = new HashSet<>();//当前请求的ID值

    private String show_type = "0";//显示类型 0:地区分类 1:产品分类

    /**
     * Stays "0" in this class; it is sent with every request.
     */
    private String type_id = "0";

    /**
     * Taken from the first picker entry in initView; "0" until then.
     */
    private String area_id = "0";

    private CheckBox display_detail_check;//展开

    /**
     * Builds the lines, columns and axis label values for setCoboChartData; the axis getters are
     * read after the init calls.
     */
    private AddColumnLineData addColumnLineData = new AddColumnLineData();//初始化柱状图数据和折线图

    /**
     * Position in this list is used as the column index in the click handler, so a tap on column 2
     * opens the bean at index 2.
     */
    List<StoreListResponse.StoreListBean> store_list = new ArrayList<>();

    public StoreFragment() {

    }

    /**
     * Fragments rebuilt by the system use the no-argument constructor, which leaves area_list
     * empty, and then initView sends no request.
     */
    @SuppressLint("ValidFragment")
    public StoreFragment(ArrayList<PickerScrollView.Pickers> area_list) {
        this.area_list = area_list;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fragment_cargovalue_layout, container, false);

        display_detail_check = convertView.findViewById(R.id.display_detail_check);
        // Redraws from the store_list already held, so toggling detail never sends a request.
        display_detail_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                disPlayDetailData(isChecked);
            }
        });

        total_store_tv = convertView.findViewById(R.id.total_store_tv);
        get_store_tv = convertView.findViewById(R.id.get_store_tv);
        unget_store_tv = convertView.findViewById(R.id.unget_store_tv);

        initComboChart();//初始化展示图表

        select_group = convertView.findViewById(R.id.select_group);
        // A checked id other than the two radios leaves show_type as it was, but a request is
        // still sent.
        select_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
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
                // If the box was checked, this runs its listener at once, so the current list is
                // redrawn without detail before the new response arrives.
                display_detail_check.setChecked(false);

                // The event code 10084 must match the case handled in the three callbacks below.
                controller.getStoreList(10084, show_type, area_id, type_id, timestamp);
            }
        });

        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in onCreateView, but views already exist by now; if the fragment is
        // already visible, the first load starts from this call.
        isInitView = true;
        initView();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible after its view exists, the data is requested
        // again with the first area.
        isVisible = isVisibleToUser;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化 TopData
     */
    private void initTopData() {
        // Null or empty amounts count as 0; any other non-numeric text makes Double.parseDouble
        // throw NumberFormatException. A null or empty list shows 0.00 for all three totals.
        double total = 0, get = 0, unget = 0;
        // Example: totals "1.5" and "2" plus one empty total give 3.5; the get and unget sums
        // follow the same rule.
        if (store_list != null && store_list.size() > 0) {
            for (StoreListResponse.StoreListBean bean : store_list) {
                if (StringUtils.isEmpty(bean.getTotal())) {
                    total += 0.00f;
                } else {
                    total += Double.parseDouble(bean.getTotal());
                }

                if (StringUtils.isEmpty(bean.getGet())) {
                    get += 0.00f;
                } else {
                    get += Double.parseDouble(bean.getGet());
                }

                if (StringUtils.isEmpty(bean.getUnget())) {
                    unget += 0.00f;
                } else {
                    unget += Double.parseDouble(bean.getUnget());
                }
            }
        }

        total_store_tv.setText(StringUtils.formatNum2Points(total));
        get_store_tv.setText(StringUtils.formatNum2Points(get));
        unget_store_tv.setText(StringUtils.formatNum2Points(unget));

    }

    /**
     * 是否展开
     * @param isDetail 是否显示明细
     */
    private void disPlayDetailData(boolean isDetail) {
        // Uses whatever list was last loaded; an empty list only shows the "数据为空" toast.
        setCoboChartData(store_list, isDetail);
    }

    /**
     * 初始化 ComboChart
     */
    private void initComboChart() {
        comboChart = convertView.findViewById(R.id.combochart);
        comboChart.setZoomEnabled(true);
        comboChart.setOnValueTouchListener(new ComboLineColumnChartOnValueSelectListener() {

            @Override
            public void onPointValueSelected(int lineIndex, int pointIndex, PointValue pointValue) {

            }

            @Override
            public void onValueDeselected() {

            }

            @Override
            public void onColumnValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue subcolumnValue) {
                // An index outside store_list would throw here, so the columns must be built one
                // per list entry in list order.
                StoreListResponse.StoreListBean bean = store_list.get(columnIndex);

                // Area grouping passes the tapped id as AREA_ID with TYPE_ID "0"; product grouping
                // swaps them and sends TYPE_NAME instead of AREA_NAME.
                if (show_type.equals("0")) {
                    Intent intent = new Intent(getActivity(), StoreList2Activity.class);
                    intent.putExtra("SHOW_TYPE", show_type);
                    intent.putExtra("AREA_ID", bean.getId());
                    intent.putExtra("TYPE_ID", "0");
                    intent.putExtra("AREA_NAME", bean.getName());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoreList2Activity.class);
                    intent.putExtra("SHOW_TYPE", show_type);
                    intent.putExtra("AREA_ID", "0");
                    intent.putExtra("TYPE_ID", bean.getId());
                    intent.putExtra("TYPE_NAME", bean.getName());
                    startActivity(intent);
                }
            }
        });

        comboChart.setInteractive(true);
        comboChart.setValueSelectionEnabled(false);
    }

    /**
     * 初始化数据
     */
    private void initView() {
        // Whichever of onActivityCreated or setUserVisibleHint makes both flags true triggers the
        // load.
        if (isInitView && isVisible) {//当前Fragment可见时才加载数据
            // With no areas no request is sent and no progress dialog is shown.
            if (area_list != null && area_list.size() > 0) {
                area_id = area_list.get(0).getShowId();

                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                showProgressDialog("");
                controller.getStoreList(10084, show_type, area_id, type_id, timestamp);
            }
        }
    }

    private void setCoboChartData(List<StoreListResponse.StoreListBean> list, boolean isDetail) {
        // For a null or empty list the chart keeps its previous data and only a toast appears.
        if (list != null && list.size() > 0) {
            ComboLineColumnChartData comboLineColumnChartData = new ComboLineColumnChartData();

            comboChart.setComboLineColumnChartData(comboLineColumnChartData);
            List<Line> dataLine = addColumnLineData.initStoreDataLine(list, isDetail);
            LineChartData lineCharData = addColumnLineData.initLineCharData(dataLine);
            lineCharData.setLines(dataLine);
            comboLineColumnChartData.setLineChartData(lineCharData);

            // isDetail is passed both to the line builder and to the column builder, so both
            // layers switch between summary and detail together.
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
            // X labels come from the helper after initStoreColumnLine has run and are cut to at
            // most 6 characters.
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
            // Stacking draws the subcolumns of one column on top of each other rather than side by
            // side.
            columnChartData.setStacked(true);

            comboChart.setComboLineColumnChartData(comboLineColumnChartData);

            // Set after the data, since the starting window is derived from the maximum viewport
            // of the new data.
            Viewport viewport = initViewPort();
            comboChart.setCurrentViewport(viewport);
        } else {
            DialogUtil.showShortTimeToast(getActivity(), "数据为空");
        }
    }

    /**
     * 设置图表初始的Viewport
     */
    private Viewport initViewPort() {
        // Keeps the top of the full data range, pins the bottom at 0, and shows x from -1 to 5;
        // with columns at integer positions, about indices 0 to 4 show first and the rest are
        // reached by scrolling or zooming.
        Viewport viewport = new Viewport(comboChart.getMaximumViewport());
        viewport.bottom = 0;
        viewport.left = -1;
        viewport.right = 5;
        return viewport;
    }


    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // Tasks from other senders carry timestamps not in the set and are ignored, along with
        // events other than 10084.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10084:
                    dismissProgressDialog();
                    StoreListResponse response = (StoreListResponse) bridgeTask.getData();

                    // A null response leaves the chart, the totals and store_list unchanged; only
                    // the dialog is closed.
                    if (response != null) {
                        store_list = response.getData();

                        if (store_list != null && store_list.size() > 0) {
                            setCoboChartData(store_list,false);
                            initTopData();
                        } else {
                            // Replaced with an empty list so later redraws and column taps see an
                            // empty list rather than null.
                            store_list = new ArrayList<>();
                            // Cleared directly because setCoboChartData would leave the old chart
                            // on screen for an empty list.
                            comboChart.setComboLineColumnChartData(new ComboLineColumnChartData());
                            DialogUtil.showShortTimeToast(getActivity(), "数据为空");
                            initTopData();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10084:
                    dismissProgressDialog();
                    // Totals are recomputed from the store_list already held, so the previous data
                    // stays on screen; the base class handling runs after that.
                    initTopData();
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10084:
                    dismissProgressDialog();
                    initTopData();
                    // Same as the failure path: dialog closed, totals rebuilt from the old list,
                    // then the base class handles the error.
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }
}
