/*
 * Shows a combined column-and-line price trend chart for one city, and optionally one plate inside
 * it, over a start and end month range. Picking a city or plate first fetches the latest available
 * year and month (event 10090). That response fills the end date and then requests the trend data
 * (event 10091). The trend response draws the chart and writes the current selection back to the
 * hosting CityBIActivity, which also seeds the first load through initView. Every request's
 * timestamp goes into a shared set, and the success, error and failure handlers ignore any task
 * whose timestamp is not in it.
 */
package com.hn.erp.phone;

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
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.BICityPriceTrendResponse;
import com.hn.erp.phone.bean.BIMaxYearAndMonthResponse;
import com.hn.erp.phone.bean.CityAndPlateResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.wheelview.OptionsPickerView;
import com.hn.erp.phone.widgets.DateCustomPickerDialog;
import com.hn.erp.phone.widgets.PickerScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lecho.lib.hellocharts.listener.ComboLineColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

/**
 * The host activity must be a CityBIActivity, because initView and the 10091 success branch cast
 * getActivity() to it to read and write the shared request parameters.
 */
public class CityBIPriceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Helper that builds the column series and the left-axis and bottom-axis values. Each call to
     * setCoboChartData uses it again.
     */
    private AddColumnLineData addColumnLineData = new AddColumnLineData();
    private MainController controller = new MainController();
    private ComboLineColumnChartView comboChart;
    private LinearLayout start_date_layout, end_date_layout;
    /**
     * Holds the timestamp of every request this fragment sends. The success, error and failure
     * callbacks act only on tasks whose timestamp is in this set, so each request site adds its
     * timestamp before calling the controller.
     */
    private Set<Long> timestamps = new HashSet<>();
    private TextView city_select_tv, plate_select_tv;
    private TextView start_year_tv, start_month_tv, end_year_tv, end_month_tv;
    private LinearLayout city_selcet_layout, plate_selcet_layout;
    /**
     * One picker serves both the city list and the plate list. The list passed to setPicker and
     * the value of selected together decide what an option index refers to.
     */
    private OptionsPickerView IDPickerView;
    private enum SELECTED_NOW {CITY, PLATE}

    /**
     * Set just before each IDPickerView.show(). onOptionsSelect reads it to decide whether
     * options1 indexes city_pick_list or plate_pick_list.
     */
    private SELECTED_NOW selected;

    //城市列表
    private List<PickerScrollView.Pickers> city_pick_list = new ArrayList<>();
    //板块列表
    private List<PickerScrollView.Pickers> plate_pick_list = new ArrayList<>();

    /**
     * Sent as the plate argument of every request. It starts at 0 and goes back to 0 whenever a
     * new city is chosen, so a city-only query uses 0.
     */
    private int plate_id = 0;
    private int city_id;
    private int maxYear;
    private int maxMonth;
    private TextView top_tip_tv;

    private TextView provider_type_tv;//供应面积 或者套数
    private TextView deal_type_tv;//成交面积 或者套数
    private CheckBox display_detail_check;//显示详情
    private RadioGroup select_date_range_group, select_type_group, select_year_group;
    private View convertView;

    private int date_type = 0; //日期类型 月：0（默认），季度：1，年度：2
    private int data_type = 0;//按面积：0（默认），按套数：1
    /**
     * Divisor for the line's deal price when data_type is 0. It is set together with date_type to
     * 50, 25 or 11 by the date-range radio group.
     */
    private int rate = 50;//转换率 与日期类型有关
    private int cur_year, cur_month;//当前年月
    private int start_year, start_month;//开始月份的初始化

    /**
     * Last trend data received. It is kept so the detail checkbox can redraw the chart without a
     * new request.
     */
    List<BICityPriceTrendResponse.BICityPriceTrendBean> trend_list = new ArrayList<>();
    /**
     * Rebuilt on every getAxisLinePoints call and handed to the right-hand Y axis of the line.
     */
    public List<AxisValue> axisLineYValues = new ArrayList<>();
    /**
     * Local copy of the selection the activity shares between fragments. initView reads it and the
     * 10091 success branch overwrites it.
     */
    private CityBIActivity.FragmentReqParams reqParams = new CityBIActivity.FragmentReqParams();
    /**
     * initView needs all three flags: views created (isinitView), fragment visible (isVisible),
     * and no initial trend request sent yet (isRequested).
     */
    private boolean isinitView = false, isRequested = false, isVisible = false;

    /**
     * Inflates the layout, finds the views, wires the click and check listeners, sets the start
     * date to January of the current year and builds the picker. Data loading waits for initView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.activity_city_bi_layout, container, false);
        top_tip_tv = (TextView) convertView.findViewById(R.id.top_tip_tv);
        provider_type_tv = (TextView) convertView.findViewById(R.id.provider_type_tv);
        deal_type_tv = (TextView) convertView.findViewById(R.id.deal_type_tv);

        display_detail_check = (CheckBox) convertView.findViewById(R.id.display_detail_check);
        display_detail_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Redraws from the cached trend_list with or without detail columns. No request is
                // sent.
                disPlayDetailData(isChecked);
            }
        });

        start_date_layout = (LinearLayout) convertView.findViewById(R.id.start_date_layout);
        end_date_layout = (LinearLayout) convertView.findViewById(R.id.end_date_layout);
        start_date_layout.setOnClickListener(this);
        end_date_layout.setOnClickListener(this);
        // Must run after convertView is assigned, since initComboChart looks up the chart inside
        // it.
        initComboChart();

        city_select_tv = (TextView) convertView.findViewById(R.id.city_select_tv);
        plate_select_tv = (TextView) convertView.findViewById(R.id.plate_select_tv);
        start_year_tv = (TextView) convertView.findViewById(R.id.start_year_tv);
        start_month_tv = (TextView) convertView.findViewById(R.id.start_month_tv);
        end_year_tv = (TextView) convertView.findViewById(R.id.end_year_tv);
        end_month_tv = (TextView) convertView.findViewById(R.id.end_month_tv);
        city_selcet_layout = (LinearLayout) convertView.findViewById(R.id.city_selcet_layout);
        plate_selcet_layout = (LinearLayout) convertView.findViewById(R.id.plate_selcet_layout);
        city_selcet_layout.setOnClickListener(this);
        plate_selcet_layout.setOnClickListener(this);

        select_date_range_group = (RadioGroup) convertView.findViewById(R.id.select_date_range_group);
        select_type_group = (RadioGroup) convertView.findViewById(R.id.select_type_group);
        select_year_group = (RadioGroup) convertView.findViewById(R.id.select_year_group);
        select_date_range_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // With no city chosen, the toast shows and date_type and rate stay unchanged, even
                // though the radio button itself has switched.
                if (!StringUtils.isEmpty(city_select_tv.getText().toString())) {
                    switch (checkedId) {
                        case R.id.month_radio:
                            date_type = 0;
                            rate = 50;
                            break;
                        case R.id.quarter_radio:
                            date_type = 1;
                            rate = 25;
                            break;
                        case R.id.year_radio:
                            date_type = 2;
                            rate = 11;
                            break;
                    }
                    // The timestamp is recorded before the call so the response passes the filter
                    // in onRequestSuccess.
                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    showProgressDialog("");
                    // Dates are sent as the current text of the four date fields. Months are
                    // zero-padded, as in "03".
                    controller.getBICityPriceTrend(10091, city_id, plate_id, start_year_tv.getText().toString(), start_month_tv.getText().toString(), end_year_tv.getText().toString(), end_month_tv.getText().toString(), date_type, data_type, timestamp);
                }else{
                    DialogUtil.showShortTimeToast(getActivity(), "请先选择城市");
                }
            }
        });
        select_type_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (!StringUtils.isEmpty(city_select_tv.getText().toString())) {
                    switch (checkedId) {
                        // Besides data_type, the column captions switch between area and
                        // unit-count wording so the legend matches the request.
                        case R.id.acreage_radio:
                            data_type = 0;
                            provider_type_tv.setText("供应面积（m²）");
                            deal_type_tv.setText("成交面积（m²）");
                            break;
                        case R.id.tao_num_radio:
                            data_type = 1;
                            provider_type_tv.setText("供应套数（套）");
                            deal_type_tv.setText("成交套数（套）");
                            break;
                    }

                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    showProgressDialog("");
                    controller.getBICityPriceTrend(10091, city_id, plate_id, start_year_tv.getText().toString(), start_month_tv.getText().toString(), end_year_tv.getText().toString(), end_month_tv.getText().toString(), date_type, data_type, timestamp);
                }else{
                    DialogUtil.showShortTimeToast(getActivity(), "请先选择城市");
                }
            }
        });

        //初始化年月
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so +1 gives 1 to 12. The date dialogs compare their picks
        // against cur_year and cur_month.
        cur_year = calendar.get(Calendar.YEAR);
        cur_month = calendar.get(Calendar.MONTH) + 1;
        start_year = cur_year;
        start_month = 1;
        start_year_tv.setText(start_year + "");
        // start_month is always 1 here, so the text is always "01". The padding only holds because
        // the value is below 10.
        start_month_tv.setText("0" + start_month);
        if (StringUtils.isEmpty(city_select_tv.getText().toString())) {
            DialogUtil.showShortTimeToast(getActivity(), "请先选择城市");
        }
         initIDPickerView();
        return convertView;
    }

    /**
     * 初始化选择框
     */
    private void initIDPickerView() {
        // The picker shows a single column, so only options1 is used as an index.
        IDPickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                switch (selected) {
                    case CITY:
                        PickerScrollView.Pickers city_selected = city_pick_list.get(options1);
                        city_select_tv.setText(city_selected.getShowConetnt());
                        city_id = Integer.parseInt(city_selected.getShowId());
                        // Emptying the plate list makes the next plate tap see size 0 and fetch
                        // the plates of the new city instead of showing the old ones.
                        plate_pick_list.clear();//清除板块列表
                        plate_id = 0;//清空板块选择
                        plate_select_tv.setText("");//清空板块选择
                        break;
                    case PLATE:
                        PickerScrollView.Pickers plate_selected = plate_pick_list.get(options1);
                        plate_select_tv.setText(plate_selected.getShowConetnt());
                        plate_id = Integer.parseInt(plate_selected.getShowId());
                        break;
                }

                // Choosing an item does not request the trend directly. The 10090 response sets
                // the end date and then sends 10091.
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                controller.getMaxBIDataYearMonth(10090, city_id, plate_id, timestamp);//获取最新数据的年月
            }
        })
                .setTitleText("")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(R.color.theme_color)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(R.color.main_bg)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(R.color.white)
                .setSubmitColor(R.color.white)
                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .build();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated and setUserVisibleHint can come in either order, so both set their
        // flag and call initView. The load starts when the second one arrives.
        isinitView = true;
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView. initView checks isinitView, so the views are not
        // touched before they exist.
        isVisible = isVisibleToUser;
        initView();
    }

    private void initView() {
        // isRequested becomes true only when a shared city was applied and the trend request sent.
        // Until then, each visibility change checks again.
        if (isVisible && isinitView && !isRequested) {
            reqParams = ((CityBIActivity) getActivity()).getPubReqparam();
            // The shared city is taken only while this fragment's city field is still empty, so it
            // never overwrites a choice already made here.
            if (StringUtils.isEmpty(city_select_tv.getText().toString()) && reqParams.getPub_city() != null && !StringUtils.isEmpty(reqParams.getPub_city().getShowId())) {
                // Seeding one city makes the list size 1. onClick treats size <= 1 as "fetch the
                // full list", so the first tap still loads every city.
                city_pick_list.add(reqParams.getPub_city());
                city_id = Integer.parseInt(reqParams.getPub_city().getShowId());
                city_select_tv.setText(reqParams.getPub_city().getShowConetnt());
                if (reqParams.getPub_plate() != null && !StringUtils.isEmpty(reqParams.getPub_plate().getShowId())) {
                    plate_pick_list.add(reqParams.getPub_plate());
                    plate_id = Integer.parseInt(reqParams.getPub_plate().getShowId());
                    plate_select_tv.setText(reqParams.getPub_plate().getShowConetnt());
                }
                // Start fields keep their January default when the shared start values are empty.
                // The end fields are copied as they are.
                if (!StringUtils.isEmpty(reqParams.getPub_start_year())) {
                    start_year_tv.setText(reqParams.getPub_start_year());
                }
                if (!StringUtils.isEmpty(reqParams.getPub_start_month())) {
                    start_month_tv.setText(reqParams.getPub_start_month());
                }
                end_year_tv.setText(reqParams.getPub_end_year());
                end_month_tv.setText(reqParams.getPub_end_month());

                // Unlike a picker choice, this path skips the 10090 step and requests the trend
                // with the shared end date.
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                showProgressDialog("");
                controller.getBICityPriceTrend(10091, city_id, plate_id, start_year_tv.getText().toString(), start_month_tv.getText().toString(), end_year_tv.getText().toString(), end_month_tv.getText().toString(), date_type, data_type, timestamp);
                isRequested = true;
            }
            // Also reached after a successful seed? No: the toast appears only when no shared city
            // could be applied.
            if (StringUtils.isEmpty(city_select_tv.getText().toString())) {
                DialogUtil.showShortTimeToast(getActivity(), "请先选择城市");
            }
        }
    }

    /**
     * Redraws from the field trend_list, so it shows the latest response even after several date
     * or type changes.
     */
    private void disPlayDetailData(boolean isDetail) {
        setCoboChartData(trend_list, isDetail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_selcet_layout:
                //请求城市列表
                if (city_pick_list.size() <= 1) {
                    int type = 1;
                    // This local shadows the field, so 0 is sent as the city argument of the
                    // city-list request while the chosen city_id stays intact.
                    int city_id = 0;
                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    controller.getCityAndPlateList(10088, type, city_id, timestamp);
                    return;
                }

                hideInputMethod();
                //显示城市列表
                selected = SELECTED_NOW.CITY;
                IDPickerView.setPicker(city_pick_list);
                IDPickerView.show();
                break;
            case R.id.plate_selcet_layout:
                // Plates are fetched per city, so a city must already be chosen.
                if (StringUtils.isEmpty(city_select_tv.getText().toString())) {
                    DialogUtil.showShortTimeToast(getActivity(), "请先选择城市");
                    return;
                }
                //请求板块列表
                if (plate_pick_list.size() <= 1) {
                    int type = 2;
                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    // The chosen city_id scopes the plate list. A response opens the picker from
                    // the 10089 branch.
                    controller.getCityAndPlateList(10089, type, city_id, timestamp);
                    return;
                }
                hideInputMethod();
                //显示板块列表
                selected = SELECTED_NOW.PLATE;
                IDPickerView.setPicker(plate_pick_list);
                IDPickerView.show();
                break;
            case R.id.start_date_layout:
                if (StringUtils.isEmpty(city_select_tv.getText().toString())) {
                    DialogUtil.showShortTimeToast(getActivity(), "请先选择城市");
                    return;
                }
                // The dialog opens at the current start year and month, with the month converted
                // back to zero-based (text "03" becomes index 2). The start fields always hold
                // numbers here because onCreateView fills them.
                DateCustomPickerDialog sTimeDialog = new DateCustomPickerDialog(getActivity(), 3, new DateCustomPickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker startDatePicker, int startYear,
                                          int startMonthOfYear, int startDayOfMonth) {
                        // The picker month is zero-based, hence the +1. For example, with
                        // cur_month 5, picking index 5 in the current year gives 6 > 5 and is
                        // rejected, while index 4 is accepted.
                        if (startYear > cur_year) {
                            DialogUtil.showShortTimeToast(getActivity(), "年份不能大于今年");
                        } else if (startYear == cur_year && (startMonthOfYear + 1) > cur_month) {
                            DialogUtil.showShortTimeToast(getActivity(), "月份不能大于当前月份");
                        } else {
                            // Pads single-digit months so the field always has two characters:
                            // index 2 gives "03", and index 10 gives "11".
                            if (startMonthOfYear + 1 < 10) {
                                start_year_tv.setText(startYear + "");
                                start_month_tv.setText("0" + (startMonthOfYear + 1));
                            } else {
                                start_year_tv.setText(startYear + "");
                                start_month_tv.setText((startMonthOfYear + 1) + "");
                            }

                            //请求最新数据
                            long timestamp = System.currentTimeMillis();
                            timestamps.add(timestamp);
                            showProgressDialog("");
                            // A valid start date sends a new trend request at once with the
                            // unchanged end date.
                            controller.getBICityPriceTrend(10091, city_id, plate_id, start_year_tv.getText().toString(), start_month_tv.getText().toString(), end_year_tv.getText().toString(), end_month_tv.getText().toString(), date_type, data_type, timestamp);
                        }
                    }
                }, Integer.parseInt(start_year_tv.getText().toString()), Integer.parseInt(start_month_tv.getText().toString()) - 1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                sTimeDialog.show();
                break;
            case R.id.end_date_layout:
                if (StringUtils.isEmpty(city_select_tv.getText().toString())) {
                    DialogUtil.showShortTimeToast(getActivity(), "请先选择城市");
                    return;
                }
                // Opens at the current end date. If the end fields are still empty, it opens at
                // the current year and month (cur_month - 1 converts to a zero-based index).
                DateCustomPickerDialog eTimeDialog = new DateCustomPickerDialog(getActivity(), 3, new DateCustomPickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker startDatePicker, int startYear,
                                          int startMonthOfYear, int startDayOfMonth) {
                        // Same future-date check as the start dialog, applied to the end date.
                        if (startYear > cur_year) {
                            DialogUtil.showShortTimeToast(getActivity(), "年份不能大于今年");
                        } else if (startYear == cur_year && (startMonthOfYear + 1) > cur_month) {
                            DialogUtil.showShortTimeToast(getActivity(), "月份不能大于当前月份");
                        } else {
                            if (startMonthOfYear + 1 < 10) {
                                end_month_tv.setText("0" + (startMonthOfYear + 1));
                                end_year_tv.setText(startYear + "");
                            } else {
                                end_month_tv.setText((startMonthOfYear + 1) + "");
                                end_year_tv.setText(startYear + "");
                            }

                            //请求最新数据
                            long timestamp = System.currentTimeMillis();
                            timestamps.add(timestamp);
                            showProgressDialog("");
                            // Only the end fields change before this request. The other parameters
                            // come from the current state.
                            controller.getBICityPriceTrend(10091, city_id, plate_id, start_year_tv.getText().toString(), start_month_tv.getText().toString(), end_year_tv.getText().toString(), end_month_tv.getText().toString(), date_type, data_type, timestamp);
                        }
                    }
                }, StringUtils.isEmpty(end_year_tv.getText().toString()) ? cur_year : Integer.parseInt(end_year_tv.getText().toString()), StringUtils.isEmpty(end_month_tv.getText().toString()) ? cur_month - 1 : Integer.parseInt(end_month_tv.getText().toString()) - 1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                eTimeDialog.show();
                break;
        }
    }

    /**
     * Builds one point per trend entry, with x equal to the entry's index. An empty price gives y
     * 0 and also adds an axis value at that index. In area mode (data_type 0) y is the price
     * divided by rate, while the label keeps the whole-number price. For example, "12345.6" with
     * rate 50 gives y 246.912 and label "12345". In count mode y is the raw price.
     */
    private List<PointValue> getAxisLinePoints(List<BICityPriceTrendResponse.BICityPriceTrendBean> trend_list) {
        // Cleared first because the list is a field and would otherwise pile up entries from
        // earlier draws.
        axisLineYValues.clear();
        List<PointValue> mPointValues = new ArrayList<>();
        for (int i = 0; i < trend_list.size(); i++) {
            BICityPriceTrendResponse.BICityPriceTrendBean bean = trend_list.get(i);
            String price = bean.getDealprice();
            if (StringUtils.isEmpty(price)) {
                mPointValues.add(new PointValue(i, 0));
                axisLineYValues.add(new AxisValue(i).setValue(0));
            } else {
                if (data_type == 0) {
                    mPointValues.add(new PointValue(i, Float.parseFloat(price) / rate).setLabel((int) Float.parseFloat(price) + ""));
                } else {
                    mPointValues.add(new PointValue(i, Float.parseFloat(price)).setLabel((int) Float.parseFloat(price) + ""));
                }
            }
        }
        return mPointValues;
    }


    //初始化combochar
    private void initComboChart() {
        // The touch callbacks are empty and value selection is off, so touching the chart only
        // zooms and scrolls it.
        comboChart = (ComboLineColumnChartView) convertView.findViewById(R.id.combochart);
        comboChart.setZoomEnabled(true);
        comboChart.setOnValueTouchListener(new ComboLineColumnChartOnValueSelectListener() {
            @Override
            public void onColumnValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
            }

            @Override
            public void onPointValueSelected(int lineIndex, int pointIndex, PointValue value) {
            }

            @Override
            public void onValueDeselected() {
            }
        });
        comboChart.setInteractive(true);
        comboChart.setValueSelectionEnabled(false);
    }

    /**
     * 设置combochart数据
     */
    private void setCoboChartData(List<BICityPriceTrendResponse.BICityPriceTrendBean> list, boolean isDetail) {
        // With null or empty data the toast shows and the chart keeps whatever it drew before.
        if (list != null && list.size() > 0) {
            ComboLineColumnChartData comboLineColumnChartData = new ComboLineColumnChartData();
            comboChart.setComboLineColumnChartData(comboLineColumnChartData);

            //set the Line
            List<Line> lines = new ArrayList<>();
            // The line points come from the trend_list field rather than the list parameter. Both
            // callers pass that same field, so the line and the columns describe the same entries.
            Line line = new Line(getAxisLinePoints(trend_list)).setColor(getResources().getColor(R.color.green));
            line.setShape(ValueShape.CIRCLE);
            line.setStrokeWidth(2);
            line.setHasLines(true);
            line.setHasPoints(true);
            line.setHasLabels(true);
            lines.add(line);

            LineChartData lineChartData = new LineChartData();
            lineChartData.setLines(lines);
            //set the Line's Y Axis
            Axis axisLineY = new Axis().setHasLines(false);
            axisLineY.setValues(axisLineYValues);
            axisLineY.setMaxLabelChars(6);
            axisLineY.setAutoGenerated(true);
            axisLineY.setTextColor(Color.BLACK);
            lineChartData.setAxisYRight(axisLineY);
            comboLineColumnChartData.setLineChartData(lineChartData);

            //set the Column
            List<Column> dataColumn = addColumnLineData.initBIPriceTrendColumnLine(list, isDetail);
            ColumnChartData columnChartData = addColumnLineData.initColumnCharData(dataColumn, comboChart);
            columnChartData.setColumns(dataColumn);

            Axis axisY = new Axis().setHasLines(true);
            axisY.setValues(addColumnLineData.getaxixYValues());
            axisY.setMaxLabelChars(6);
            axisY.setAutoGenerated(true);
            axisY.setTextColor(Color.BLACK);
            Axis axisX = new Axis().setHasLines(false);
            axisX.setMaxLabelChars(6);
            axisX.setValues(addColumnLineData.getAxixValues());
            axisX.setTextColor(Color.BLACK);
            axisX.setTextSize(10);
            axisX.setHasTiltedLabels(false);
            comboLineColumnChartData.setColumnChartData(columnChartData);
            comboLineColumnChartData.setValueLabelBackgroundEnabled(false);
            comboLineColumnChartData.setValueLabelsTextColor(Color.BLACK);
            comboLineColumnChartData.setValueLabelTextSize(12);
            comboLineColumnChartData.setValueLabelTypeface(Typeface.MONOSPACE);
            // The left axis belongs to the columns, and the X axis labels come from the same
            // helper call that built the columns.
            comboLineColumnChartData.setAxisYLeft(axisY);
            comboLineColumnChartData.setAxisXBottom(axisX);
            comboChart.setComboLineColumnChartData(comboLineColumnChartData);

            // The viewport is set after the data, because initViewPort copies the chart's maximum
            // viewport, which depends on the data just given.
            Viewport viewport = initViewPort();
            comboChart.setCurrentViewport(viewport);
        } else {
            DialogUtil.showShortTimeToast(getActivity(), "数据为空");
        }
    }

    private Viewport initViewPort() {
        // Keeps the maximum top but fixes the bottom at 0 and the x range to -1 through 5. Entries
        // 0 to 5 therefore show first, and zooming or scrolling reaches the rest.
        Viewport viewport = new Viewport(comboChart.getMaximumViewport());
        viewport.bottom = 0;
        viewport.left = -1;
        viewport.right = 5;
        return viewport;
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // Tasks whose timestamp was never recorded here are ignored.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10088://请求城市板块列表 （1，代表城市）
                    CityAndPlateResponse city_response = (CityAndPlateResponse) bridgeTask.getData();
                    if (city_response != null) {
                        List<CityAndPlateResponse.CityAndPlateBean> city_list = new ArrayList<>();
                        city_list = city_response.getData();
                        if (city_list != null && city_list.size() > 0) {
                            // The old list is cleared only when the new one is non-empty. An empty
                            // response keeps the previous list and opens no picker.
                            city_pick_list.clear();//清除原有的城市列表
                            for (CityAndPlateResponse.CityAndPlateBean bean : city_list) {
                                // The id comes first and the name second, matching how getShowId
                                // and getShowConetnt are read when an option is picked.
                                city_pick_list.add(new PickerScrollView.Pickers(bean.getId(), bean.getName()));
                            }
                            hideInputMethod();
                            //显示城市列表
                            selected = SELECTED_NOW.CITY;
                            IDPickerView.setPicker(city_pick_list);
                            IDPickerView.show();
                        }
                    }
                    break;
                case 10089://请求城市板块列表 （2，代表板块）
                    CityAndPlateResponse plate_response = (CityAndPlateResponse) bridgeTask.getData();
                    if (plate_response != null) {
                        List<CityAndPlateResponse.CityAndPlateBean> plate_list = new ArrayList<>();
                        plate_list = plate_response.getData();
                        if (plate_list != null && plate_list.size() > 0) {
                            plate_pick_list.clear();//清除原有的板块列表
                            for (CityAndPlateResponse.CityAndPlateBean bean : plate_list) {
                                plate_pick_list.add(new PickerScrollView.Pickers(bean.getId(), bean.getName()));
                            }
                            hideInputMethod();
                            //显示板块列表
                            selected = SELECTED_NOW.PLATE;
                            IDPickerView.setPicker(plate_pick_list);
                            IDPickerView.show();
                        }
                    }
                    break;
                case 10090:
                    BIMaxYearAndMonthResponse maxResponse = (BIMaxYearAndMonthResponse) bridgeTask.getData();
                    if (maxResponse != null) {
                        List<BIMaxYearAndMonthResponse.BIMaxYearAndMonthBean> max_list = maxResponse.getData();
                        if (max_list != null && max_list.size() > 0) {
                            // Only the first row is used for the latest year and month.
                            String maxY = max_list.get(0).getFyear();
                            String maxM = max_list.get(0).getFmonth();
                            if (!StringUtils.isEmpty(maxY)) {
                                maxYear = Integer.parseInt(maxY);
                                end_year_tv.setText(maxY);
                            }
                            if (!StringUtils.isEmpty(maxM)) {
                                maxMonth = Integer.parseInt(maxM);
                                // Pads to two characters like the date dialogs: "3" becomes "03".
                                if (maxMonth < 10) {
                                    end_month_tv.setText("0" + maxM);
                                } else {
                                    end_month_tv.setText(maxM);
                                }
                            }

                            //请求最新数据
                            long timestamp = System.currentTimeMillis();
                            timestamps.add(timestamp);
                            showProgressDialog("");
                            controller.getBICityPriceTrend(10091, city_id, plate_id, start_year_tv.getText().toString(), start_month_tv.getText().toString(), end_year_tv.getText().toString(), end_month_tv.getText().toString(), date_type, data_type, timestamp);
                        }
                    }
                    break;
                case 10091:
                    // The title is built before the data check, so it reflects the fields even
                    // when the response is empty.
                    top_tip_tv.setText(start_year_tv.getText().toString() + "年" + start_month_tv.getText().toString() + "月至" + end_year_tv.getText().toString() + "年" + end_month_tv.getText().toString() + "月" + city_select_tv.getText().toString() + plate_select_tv.getText().toString() + "供销价走势");
                    // Every trend request path shows the progress dialog, so it is closed here
                    // whether or not data arrived.
                    dismissProgressDialog();
                    BICityPriceTrendResponse response = (BICityPriceTrendResponse) bridgeTask.getData();
                    if (response != null) {
                        trend_list = response.getData();
                        if (trend_list != null && trend_list.size() > 0) {
                            // Unchecking fires the listener only if the box was checked. That
                            // redraw already uses the new trend_list, and the next line draws it
                            // in the normal, non-detail form either way.
                            display_detail_check.setChecked(false);
                            setCoboChartData(trend_list, false);
                        }
                    }
                    // Saves the current selection back to the activity whether or not data came
                    // back. With no plate shown, the shared plate is cleared.
                    reqParams = ((CityBIActivity) getActivity()).getPubReqparam();
                    reqParams.setPub_city(new PickerScrollView.Pickers(city_id + "", city_select_tv.getText().toString()));
                    if (!StringUtils.isEmpty(plate_select_tv.getText().toString())) {
                        reqParams.setPub_plate(new PickerScrollView.Pickers(plate_id + "", plate_select_tv.getText().toString()));
                    } else {
                        reqParams.setPub_plate(null);
                    }
                    reqParams.setPub_start_year(start_year_tv.getText().toString());
                    reqParams.setPub_start_month(start_month_tv.getText().toString());
                    reqParams.setPub_end_year(end_year_tv.getText().toString());
                    reqParams.setPub_end_month(end_month_tv.getText().toString());
                    ((CityBIActivity) getActivity()).setFragmentReqAgr(reqParams);

                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // All four request events close the progress dialog and pass the task to the base class.
        // Tasks with an unknown timestamp are ignored.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10088:
                case 10089:
                case 10090:
                case 10091:
                    dismissProgressDialog();
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        // Same handling as onRequestError for failed requests.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10088:
                case 10089:
                case 10090:
                case 10091:
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from a selection screen with request codes 10070 and 10071 have the same effect
        // as a picker choice for a city or a plate. Any other code with non-null data still sends
        // the 10090 request, using the unchanged ids.
        if (data != null) {
            final PickerScrollView.Pickers selected = (PickerScrollView.Pickers) data.getSerializableExtra("selected_result");
            switch (requestCode) {
                case 10070:
                    city_select_tv.setText(selected.getShowConetnt());
                    city_id = Integer.parseInt(selected.getShowId());
                    plate_pick_list.clear();//清除板块列表
                    plate_id = 0;//清空板块选择
                    plate_select_tv.setText("");//清空板块选择
                    break;
                case 10071:
                    plate_select_tv.setText(selected.getShowConetnt());
                    plate_id = Integer.parseInt(selected.getShowId());
                    break;
            }

            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            // As with a picker choice, the trend is requested only after the 10090 response fills
            // the end date.
            controller.getMaxBIDataYearMonth(10090, city_id, plate_id, timestamp);//获取最新数据的年月

        }
        // The base class gets every result, including those with null data that skip the handling
        // above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
