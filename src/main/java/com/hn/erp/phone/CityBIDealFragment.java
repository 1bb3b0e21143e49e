/*
 * Shows a city's BI breakdown as a donut pie chart with a legend. The data is split into area,
 * unit-price or total-price bands and measured by unit count, floor area or amount. A city, and
 * optionally a plate, is chosen from a picker that requests 10088 and 10089 fill. Each choice asks
 * for the latest data year and month (10090), whose reply sets the end date and then fires the
 * chart request 10092. Every request is tagged with a timestamp kept in a set, and the callbacks
 * act only on replies whose timestamp is in that set. Each 10092 reply redraws the chart and
 * legend and writes the current criteria back to the hosting CityBIActivity, which initView reads
 * the first time the page is both created and visible.
 */
package com.hn.erp.phone;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.BIMaxYearAndMonthResponse;
import com.hn.erp.phone.bean.CityAndPlateResponse;
import com.hn.erp.phone.bean.CityBIPartRateResponse;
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

import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/*
 * 城市BI数据-面积段，单价段，总价段的套数，面积，金额占比
 * */
public class CityBIDealFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shows the band name and value of the slice the user taps; it is cleared after each non-empty
     * chart result.
     */
    private TextView select_result_tv;
    private PieChartView pieChartView;
    /**
     * One PieChartData instance is reused for every redraw; setPiechartDataView reconfigures it
     * and replaces its values each time.
     */
    private PieChartData pd = new PieChartData();
    private View convertView;

    /**
     * Legend container, rebuilt by initExColor into rows of up to three colour chips.
     */
    private LinearLayout type_layout;
    private TextView city_select_tv, plate_select_tv;
    private LinearLayout city_selcet_layout;
    private LinearLayout plate_selcet_layout;

    /**
     * These four text views hold the date range as text, and it is their text, not int fields,
     * that every chart request sends; months are kept at two digits, e.g. "03".
     */
    private TextView start_year_tv, start_month_tv, end_year_tv, end_month_tv;
    private LinearLayout start_date_layout, end_date_layout;


    /**
     * A single picker serves both the city and the plate choice; selected tells its callback which
     * list the chosen index belongs to.
     */
    private OptionsPickerView IDPickerView;
    private MainController controller = new MainController();
    /**
     * Timestamps of the requests this fragment sends; onRequestSuccess, onRequestError and
     * onRequestFailed ignore any reply whose timestamp is not in this set.
     */
    private Set<Long> timestamps = new HashSet<>();

    /**
     * Picker entries for cities and plates. onClick treats a list of one entry or fewer as not yet
     * loaded, so a single entry seeded from the activity's shared criteria still triggers a full
     * fetch.
     */
    private List<PickerScrollView.Pickers> city_pick_list = new ArrayList<>();
    private List<PickerScrollView.Pickers> plate_pick_list = new ArrayList<>();

    /**
     * Set just before the picker is shown, so the selection callback knows whether options1
     * indexes city_pick_list or plate_pick_list.
     */
    private SELECTED_NOW selected;

    /**
     * Parsed from the chosen picker entry's show id and sent with every request once a city is
     * chosen.
     */
    private int city_id;
    private int plate_id = 0; //plate_id为0表示未选择板块

    //  0套数，1面积，2金额
    private int data_type = 0;
    /**
     * Sent unchanged as the band id argument of every chart request.
     */
    private String partIDS = "";

    //  0面积段，1单价段,2总价段
    private int part_type = 0;

    /**
     * Shared query criteria held by the host activity; initView replaces this with the activity's
     * copy, and so does the save step in the 10092 reply.
     */
    private CityBIActivity.FragmentReqParams reqParams = new CityBIActivity.FragmentReqParams();


    /**
     * Today's year and month (month 1–12), used as the upper bound in both date pickers.
     */
    private int cur_year;
    private int cur_month;

    /**
     * Initial start of the range, January of the current year, written into the start text views
     * in onCreateView.
     */
    private int start_year;
    private int start_month;

    /**
     * Latest year and month that have data, taken from the first row of the 10090 reply.
     */
    private int maxYear;
    private int maxMonth;

    private RadioGroup count_type_group, rate_type_group;

    /**
     * Eight colours for slices and legend chips; an index above 7 wraps around, so item 9 uses
     * colors_line[1].
     */
    private int[] colors_line = new int[]{R.color.bi_color_green, R.color.bi_color_yellow, R.color.bi_color_zong, R.color.bi_color_blue, R.color.bi_color_pink
            , R.color.bi_color_zi, R.color.bi_color_orange, R.color.bi_color_light_yellow};

    /**
     * Bands from the latest non-empty 10092 reply; slice i and legend item i both map to
     * part_list.get(i).
     */
    List<CityBIPartRateResponse.CityBIPartRateBean> part_list = new ArrayList<>();

    private enum SELECTED_NOW {
        CITY, PLATE;
    }

    /**
     * isinitView is set once the activity is created and isVisible tracks the page's visibility
     * hint. isRequested stops initView from loading again once it has sent its first request.
     */
    private boolean isinitView = false;
    private boolean isRequested = false;
    private boolean isVisible = false;

    /**
     * Inflates the layout, looks up the views, and attaches listeners to the two radio groups, the
     * date fields, the city and plate fields and the pie slices. It also sets the default start
     * date and builds the picker; no data is requested here, because loading waits for initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fragment_city_bi_deal_layout, container, false);
        select_result_tv = (TextView) convertView.findViewById(R.id.select_result_tv);
        type_layout = (LinearLayout) convertView.findViewById(R.id.type_layout);
        pieChartView = (PieChartView) convertView.findViewById(R.id.piechart);

        start_date_layout = (LinearLayout) convertView.findViewById(R.id.start_date_layout);
        end_date_layout = (LinearLayout) convertView.findViewById(R.id.end_date_layout);
        start_date_layout.setOnClickListener(this);
        end_date_layout.setOnClickListener(this);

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

        count_type_group = (RadioGroup) convertView.findViewById(R.id.count_type_group);
        rate_type_group = (RadioGroup) convertView.findViewById(R.id.rate_type_group);

        // Changing the band type requests the chart again with the new part_type and the current
        // date range; without a city the user only gets a toast and part_type stays as it was.
        count_type_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (StringUtils.isEmpty(city_select_tv.getText().toString())) {
                    DialogUtil.showShortTimeToast(getActivity(), "请先选择城市");
                } else {
                    // Any id other than the three radios falls through and keeps the previous
                    // part_type.
                    switch (checkedId) {
                        case R.id.area_count_radio:
                            part_type = 0;
                            break;
                        case R.id.price_count_radio:
                            part_type = 1;
                            break;
                        case R.id.total_count_radio:
                            part_type = 2;
                            break;
                    }

                    // Recording the timestamp before the call is what lets onRequestSuccess accept
                    // this reply.
                    final long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    // The progress dialog opened here is closed by the 10092 reply or by the error
                    // and failure callbacks.
                    showProgressDialog("");
                    controller.getBICityPartRate(10092, city_id, plate_id,
                            start_year_tv.getText().toString(), start_month_tv.getText().toString(),
                            end_year_tv.getText().toString(), end_month_tv.getText().toString(), part_type, partIDS, data_type, timestamp);

                }
            }
        });

        // Same request flow as the band group, but it sets data_type, which also picks the centre
        // text and the unit shown when a slice is tapped.
        rate_type_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (StringUtils.isEmpty(city_select_tv.getText().toString())) {
                    DialogUtil.showShortTimeToast(getActivity(), "请先选择城市");
                } else {
                    switch (checkedId) {
                        case R.id.tao_rate_radio:
                            data_type = 0;
                            break;
                        case R.id.area_rate_radio:
                            data_type = 1;
                            break;
                        case R.id.cash_rate_radio:
                            data_type = 2;
                            break;
                    }

                    final long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    showProgressDialog("");
                    controller.getBICityPartRate(10092, city_id, plate_id,
                            start_year_tv.getText().toString(), start_month_tv.getText().toString(),
                            end_year_tv.getText().toString(), end_month_tv.getText().toString(), part_type, partIDS, data_type, timestamp);
                }
            }
        });

        final Calendar calendar = Calendar.getInstance();
        cur_year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so adding 1 gives 1–12.
        cur_month = calendar.get(Calendar.MONTH) + 1;

        start_year = cur_year;
        start_month = 1;

        start_year_tv.setText(start_year + "");
        // Prefixing "0" gives "01" because start_month is 1 here; later months go through the
        // below-10 checks in the date dialogs.
        start_month_tv.setText("0" + start_month);

        // Tapping slice i shows the matching band from part_list, with its value formatted
        // according to data_type.
        pieChartView.setOnValueTouchListener(new PieChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int i, SliceValue sliceValue) {
                if (StringUtils.isEmpty(city_select_tv.getText().toString())) {
                    DialogUtil.showShortTimeToast(getActivity(), "请先选择城市");
                } else {
                    // Slice order equals part_list order, because setPiechartDataView adds one
                    // slice per bean in list order.
                    CityBIPartRateResponse.CityBIPartRateBean bean = part_list.get(i);

                    String result_unit = "";
                    String num = bean.getValue();

                    // For area and amount, values of 10000 or more are shown in units of 10000 (万)
                    // and cut to an integer: an area of "25000" becomes "2万m²", while "850.5"
                    // stays "850.5m²". An empty value reads as 0, and counts (data_type 0) are
                    // shown as received with "套".
                    switch (data_type) {
                        case 0:
                            result_unit = "套";
                            break;
                        case 1:
                            if (!StringUtils.isEmpty(num)) {
                                double temp = Double.parseDouble(num);
                                if (temp < 10000) {
                                    num = temp + "";
                                    result_unit = "m²";
                                } else {
                                    result_unit = "万m²";
                                    // The cast drops the fraction, e.g. 19999 / 10000.0 = 1.9999
                                    // becomes 1.
                                    num = (int) ((Double.parseDouble(num) / 10000.0)) + "";
                                }
                            } else {
                                result_unit = "m²";
                                num = "0";
                            }
                            break;
                        case 2:
                            if (!StringUtils.isEmpty(num)) {
                                double temp = Double.parseDouble(num);
                                if (temp < 10000) {
                                    result_unit = "元";
                                    num = temp + "";
                                } else {
                                    result_unit = "万元";
                                    num = (int) ((Double.parseDouble(num) / 10000.0)) + "";
                                }
                            } else {
                                result_unit = "元";
                                num = "0";
                            }
                            break;
                    }

                    // With data_type 1 or 2, num is never empty at this point, because those
                    // branches replace an empty value with "0".
                    if (!StringUtils.isEmpty(num)) {
                        select_result_tv.setText(bean.getPartname() + " 成交 " + num + result_unit);
                    } else {
                        DialogUtil.showShortTimeToast(getActivity(), "暂无数据");
                    }
                }
            }

            @Override
            public void onValueDeselected() {

            }
        });

        // Sets chart options only; the slices arrive later through setPiechartDataView.
        initPieChartView();

        // Reminds the user to pick a city when the freshly inflated city field is empty.
        if (StringUtils.isEmpty(city_select_tv.getText().toString())) {
            DialogUtil.showShortTimeToast(getActivity(), "请先选择城市");
        }


        initIDPickerView();


        return convertView;
    }

    /**
     * Builds the shared picker. On confirm it stores the chosen city or plate and asks for the
     * latest data month (10090), whose reply sets the end date and then requests the chart.
     */
    private void initIDPickerView() {
        IDPickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                switch (selected) {
                    case CITY:
                        PickerScrollView.Pickers city_selected = city_pick_list.get(options1);
                        city_select_tv.setText(city_selected.getShowConetnt());
                        city_id = Integer.parseInt(city_selected.getShowId());

                        // A new city invalidates the plate list and the plate choice; plate_id 0
                        // means no plate, so the next request covers the whole city.
                        plate_pick_list.clear();
                        plate_id = 0;
                        plate_select_tv.setText("");
                        break;
                    case PLATE:
                        PickerScrollView.Pickers plate_selected = plate_pick_list.get(options1);
                        plate_select_tv.setText(plate_selected.getShowConetnt());
                        plate_id = Integer.parseInt(plate_selected.getShowId());
                        break;
                }

                // Runs for both city and plate choices, so the end date is refreshed for the new
                // selection whenever the reply has data.
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                controller.getMaxBIDataYearMonth(10090, city_id, plate_id, timestamp);
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(R.color.theme_color)
                .setSelectOptions(0, 1)
                .setBgColor(0xffffffff)
                .setTitleBgColor(R.color.main_bg)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(R.color.white)
                .setSubmitColor(R.color.white)
                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .build();
    }

    /**
     * Loads once the page is both visible and its activity created, whichever of
     * setUserVisibleHint or onActivityCreated comes last. If the city field is empty and the
     * activity holds a city with an id, it copies the city, the optional plate and the start and
     * end dates into the views and requests the chart.
     */
    private void initView() {
        if (isVisible && isinitView && !isRequested) {
            reqParams = ((CityBIActivity) getActivity()).getPubReqparam();
            if (StringUtils.isEmpty(city_select_tv.getText().toString())) {
                // The shared city becomes the only picker entry, so tapping the city field still
                // fetches the full list (size <= 1).
                if (reqParams.getPub_city() != null && !StringUtils.isEmpty(reqParams.getPub_city().getShowId())) {
                    city_pick_list.add(reqParams.getPub_city());
                    city_id = Integer.parseInt(reqParams.getPub_city().getShowId());
                    city_select_tv.setText(reqParams.getPub_city().getShowConetnt());

                    if (reqParams.getPub_plate() != null && !StringUtils.isEmpty(reqParams.getPub_plate().getShowId())) {
                        plate_pick_list.add(reqParams.getPub_plate());
                        plate_id = Integer.parseInt(reqParams.getPub_plate().getShowId());
                        plate_select_tv.setText(reqParams.getPub_plate().getShowConetnt());
                    }

                    // The start fields keep their defaults when the shared values are empty, while
                    // the end fields are copied as given.
                    if (!StringUtils.isEmpty(reqParams.getPub_start_year())) {
                        start_year_tv.setText(reqParams.getPub_start_year());
                    }

                    if (!StringUtils.isEmpty(reqParams.getPub_start_month())) {
                        start_month_tv.setText(reqParams.getPub_start_month());
                    }

                    end_year_tv.setText(reqParams.getPub_end_year());
                    end_month_tv.setText(reqParams.getPub_end_month());

                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    showProgressDialog("");
                    controller.getBICityPartRate(10092, city_id, plate_id,
                            start_year_tv.getText().toString(), start_month_tv.getText().toString(),
                            end_year_tv.getText().toString(), end_month_tv.getText().toString(), part_type, partIDS, data_type, timestamp);
                    // Set only after a request has gone out, so a later visibility change retries
                    // the restore if no shared city was available.
                    isRequested = true;
                }
            }
            // An empty city list here means no city was restored or loaded yet, so the user is
            // prompted.
            if (city_pick_list.size() < 1) {
                DialogUtil.showShortTimeToast(getActivity(), "请先选择城市");
            }
        }
    }

    /**
     * Marks the view as ready and tries the first load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isinitView = true;
        initView();
    }

    /**
     * Tracks visibility and tries the first load; this hint can arrive before the view exists,
     * which the isinitView check guards against.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        initView();
    }

    /**
     * Turns on automatic viewport calculation and value selection; selection is what fires the
     * slice tap listener.
     */
    private void initPieChartView() {
        pieChartView.setViewportCalculationEnabled(true);
        pieChartView.setValueSelectionEnabled(true);
        pieChartView.setAlpha(0.9f);
        pieChartView.setCircleFillRatio(0.8f);
    }

    /**
     * Rebuilds the donut from part_list, with a white centre hole at half the radius and a text
     * naming the band and the measure. For example, part_type 1 with data_type 2 gives "单价段金额占比".
     * Each band gets one slice, sized by its rate and labelled with it outside the ring.
     */
    private void setPiechartDataView() {
        pd.setHasLabels(true);
        pd.setHasLabelsOnlyForSelected(false);
        pd.setHasLabelsOutside(true);
        pd.setHasCenterCircle(true);
        pd.setCenterCircleColor(0xffffffff);
        pd.setCenterCircleScale(0.5f);

        String part_type_tv = "";
        String data_type_tv = "";

        switch (part_type) {
            case 0:
                part_type_tv = "面积段";
                break;
            case 1:
                part_type_tv = "单价段";
                break;
            case 2:
                part_type_tv = "总价段";
                break;
        }

        switch (data_type) {
            case 0:
                data_type_tv = "套数";
                break;
            case 1:
                data_type_tv = "面积";
                break;
            case 2:
                data_type_tv = "金额";
                break;
        }
        pd.setCenterText1(part_type_tv + data_type_tv + "占比");
        pd.setCenterText1Color(getResources().getColor(R.color.vk_text_black));
        pd.setCenterText1FontSize(12);

        List<SliceValue> sliceList = new ArrayList<>();

        for (int i = 0; i < part_list.size(); i++) {
            CityBIPartRateResponse.CityBIPartRateBean bean = part_list.get(i);
            // An empty rate yields a zero-size slice, which keeps slice indices aligned with
            // part_list.
            float rate = 0;
            if (!StringUtils.isEmpty(bean.getRate())) {
                rate = Float.parseFloat(bean.getRate());
            }

            // Both branches pick the same colour for i up to 7; beyond that i % 8 cycles, e.g. i =
            // 10 uses colors_line[2].
            if (i > 7) {
                int j = i % 8;
                // The label is the float text plus "%", e.g. "12.5" gives "12.5%".
                sliceList.add(new SliceValue(rate).setColor(getResources().getColor(colors_line[j])).setLabel(rate + "%"));
            } else {
                sliceList.add(new SliceValue(rate).setColor(getResources().getColor(colors_line[i])).setLabel(rate + "%"));
            }

        }

        pd.setValues(sliceList);

        // Setting the data again makes the view redraw with the new slices.
        pieChartView.setPieChartData(pd);
    }

    /**
     * Rebuilds the legend as rows of at most three items, each a colour chip matching its slice
     * colour next to the band name.
     */
    private void initExColor() {
        type_layout.removeAllViews();

        for (int i = 0; i < part_list.size(); i++) {
            LinearLayout subLayout = new LinearLayout(getActivity());
            subLayout.setOrientation(LinearLayout.HORIZONTAL);
            int num = 0;
            // The inner loop fills one row starting at i and moves i to the last item placed; the
            // outer i++ then starts the next row. With 5 bands, row one holds items 0–2 and row
            // two holds items 3–4.
            for (int j = i; j < part_list.size(); j++) {
                CityBIPartRateResponse.CityBIPartRateBean bean = part_list.get(j);

                View view = getActivity().getLayoutInflater().inflate(R.layout.city_bi_exline_item, null, false);
                View view1 = (View) view.findViewById(R.id.ex_head_color_view);
                // j % colors_line.length gives the same colour as the slice formula for every
                // index, since the array has 8 entries.
                view1.setBackgroundColor(getResources().getColor(colors_line[j % colors_line.length]));

                TextView textView = (TextView) view.findViewById(R.id.ex_tip_tv);
                textView.setText(bean.getPartname());

                subLayout.addView(view);
                num++;
                i = j;
                if (num == 3) {
                    break;
                }
            }
            type_layout.addView(subLayout);
        }
    }

    /**
     * Handles taps on the city, plate, start-date and end-date fields.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.city_selcet_layout:
                // One entry or fewer means at most a restored city, so the full city list is
                // fetched (type 1, city 0) and the 10088 reply opens the picker; otherwise the
                // cached list is shown directly.
                if (city_pick_list.size() <= 1) {
                    int type = 1;
                    int city_id = 0;
                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    controller.getCityAndPlateList(10088, type, city_id, timestamp);
                } else {
                    hideInputMethod();
                    selected = SELECTED_NOW.CITY;
                    IDPickerView.setPicker(city_pick_list);
                    IDPickerView.show();
                }
                break;
            case R.id.plate_selcet_layout:
                if (StringUtils.isEmpty(city_select_tv.getText().toString())) {
                    DialogUtil.showShortTimeToast(getActivity(), "请先选择城市");
                } else {
                    // Same caching rule for plates: fetch the list for the current city via 10089
                    // (type 2), or show the cached list.
                    if (plate_pick_list.size() <= 1) {
                        int type = 2;
                        long timestamp = System.currentTimeMillis();
                        timestamps.add(timestamp);
                        controller.getCityAndPlateList(10089, type, city_id, timestamp);
                    } else {
                        hideInputMethod();
                        selected = SELECTED_NOW.PLATE;
                        IDPickerView.setPicker(plate_pick_list);
                        IDPickerView.show();
                    }
                }
                break;
            // Opens a month picker preset to the current start; the chosen month becomes the new
            // start and the chart is requested.
            case R.id.start_date_layout:
                if (StringUtils.isEmpty(city_select_tv.getText().toString())) {
                    DialogUtil.showShortTimeToast(getActivity(), "请先选择城市");
                } else {
                    DateCustomPickerDialog dialog = new DateCustomPickerDialog(getActivity(), 3, new DateCustomPickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {

                            // Months from the picker are 0-based. A year later than the current
                            // one, or a month later than the current month within this year, is
                            // rejected with a toast and nothing is sent; for example, with
                            // cur_month 5, picker index 5 (June) is rejected.
                            if (startYear > cur_year) {
                                DialogUtil.showShortTimeToast(getActivity(), "年份不能大于今年");
                            } else {
                                if (startYear == cur_year) {
                                    if (startMonthOfYear + 1 > cur_month) {
                                        DialogUtil.showShortTimeToast(getActivity(), "月份不能大于当前月份");
                                    } else {
                                        // Months below 10 get a leading zero, so 3 is stored as
                                        // "03", the form that requests and the shared criteria
                                        // use.
                                        if (startMonthOfYear + 1 < 10) {
                                            start_year_tv.setText(startYear + "");
                                            start_month_tv.setText("0" + (startMonthOfYear + 1));
                                        } else {
                                            start_year_tv.setText(startYear + "");
                                            start_month_tv.setText((startMonthOfYear + 1) + "");
                                        }

                                        long timestamp = System.currentTimeMillis();
                                        timestamps.add(timestamp);
                                        showProgressDialog("");
                                        controller.getBICityPartRate(10092, city_id, plate_id,
                                                start_year_tv.getText().toString(), start_month_tv.getText().toString(),
                                                end_year_tv.getText().toString(), end_month_tv.getText().toString(), part_type, partIDS, data_type, timestamp);
                                    }
                                } else {
                                    if (startMonthOfYear + 1 < 10) {
                                        start_year_tv.setText(startYear + "");
                                        start_month_tv.setText("0" + (startMonthOfYear + 1));
                                    } else {
                                        start_year_tv.setText(startYear + "");
                                        start_month_tv.setText((startMonthOfYear + 1) + "");
                                    }

                                    long timestamp = System.currentTimeMillis();
                                    timestamps.add(timestamp);
                                    showProgressDialog("");
                                    controller.getBICityPartRate(10092, city_id, plate_id,
                                            start_year_tv.getText().toString(), start_month_tv.getText().toString(),
                                            end_year_tv.getText().toString(), end_month_tv.getText().toString(), part_type, partIDS, data_type, timestamp);
                                }
                            }
                        }
                    }
                            , Integer.parseInt(start_year_tv.getText().toString())
                            , Integer.parseInt(start_month_tv.getText().toString()) - 1
                            , Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

                    dialog.show();
                }
                break;
            case R.id.end_date_layout:
                if (StringUtils.isEmpty(city_select_tv.getText().toString())) {
                    DialogUtil.showShortTimeToast(getActivity(), "请先选择城市");
                } else {
                    // The end-date dialog opens only once an end year exists, because its preset
                    // is parsed from the end fields; those are filled by the 10090 reply or by the
                    // shared criteria.
                    if (!StringUtils.isEmpty(end_year_tv.getText().toString())) {
                        DateCustomPickerDialog dialog = new DateCustomPickerDialog(getActivity(), 3, new DateCustomPickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {

                                // Uses the same year and month bounds and two-digit formatting as
                                // the start picker.
                                if (startYear > cur_year) {
                                    DialogUtil.showShortTimeToast(getActivity(), "年份不能大于今年");
                                } else {
                                    if (startYear == cur_year) {
                                        if (startMonthOfYear + 1 > cur_month) {
                                            DialogUtil.showShortTimeToast(getActivity(), "月份不能大于当前月份");
                                        } else {

                                            if (startMonthOfYear + 1 < 10) {
                                                end_month_tv.setText("0" + (startMonthOfYear + 1));
                                                end_year_tv.setText(startYear + "");
                                            } else {
                                                end_month_tv.setText((startMonthOfYear + 1) + "");
                                                end_year_tv.setText(startYear + "");
                                            }

                                            long timestamp = System.currentTimeMillis();
                                            timestamps.add(timestamp);
                                            showProgressDialog("");
                                            controller.getBICityPartRate(10092, city_id, plate_id,
                                                    start_year_tv.getText().toString(), start_month_tv.getText().toString(),
                                                    end_year_tv.getText().toString(), end_month_tv.getText().toString(), part_type, partIDS, data_type, timestamp);
                                        }
                                    } else {

                                        if (startMonthOfYear + 1 < 10) {
                                            end_month_tv.setText("0" + (startMonthOfYear + 1));
                                            end_year_tv.setText(startYear + "");
                                        } else {
                                            end_month_tv.setText((startMonthOfYear + 1) + "");
                                            end_year_tv.setText(startYear + "");
                                        }

                                        long timestamp = System.currentTimeMillis();
                                        timestamps.add(timestamp);
                                        showProgressDialog("");
                                        controller.getBICityPartRate(10092, city_id, plate_id,
                                                start_year_tv.getText().toString(), start_month_tv.getText().toString(),
                                                end_year_tv.getText().toString(), end_month_tv.getText().toString(), part_type, partIDS, data_type, timestamp);
                                    }
                                }
                            }
                        }
                                , Integer.parseInt(end_year_tv.getText().toString())
                                , Integer.parseInt(end_month_tv.getText().toString()) - 1
                                , Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

                        dialog.show();
                    }
                }
                break;
        }
    }

    /**
     * Handles replies for the four event codes, only for timestamps this fragment recorded.
     */
    @Override
    protected void onRequestSuccess(final BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                // City list: replaces the cached entries and opens the picker on them; an empty or
                // missing list leaves the cache as it was and shows nothing.
                case 10088: {
                    CityAndPlateResponse response = (CityAndPlateResponse) bridgeTask.getData();
                    if (response != null) {
                        List<CityAndPlateResponse.CityAndPlateBean> city_list = new ArrayList<>();
                        city_list = response.getData();

                        if (city_list != null && city_list.size() > 0) {
                            city_pick_list.clear();
                            for (CityAndPlateResponse.CityAndPlateBean bean : city_list) {
                                city_pick_list.add(new PickerScrollView.Pickers(bean.getId(), bean.getName()));
                            }
                            // selected must be set before the picker opens, so that its callback
                            // reads the index against the city list.
                            selected = SELECTED_NOW.CITY;
                            hideInputMethod();
                            IDPickerView.setPicker(city_pick_list);
                            IDPickerView.show();
                        }
                    }
                    break;
                }
                // Plate list for the current city, handled the same way as the city list.
                case 10089: {
                    CityAndPlateResponse response = (CityAndPlateResponse) bridgeTask.getData();
                    if (response != null) {
                        List<CityAndPlateResponse.CityAndPlateBean> plate_list = new ArrayList<>();
                        plate_list = response.getData();

                        if (plate_list != null && plate_list.size() > 0) {
                            plate_pick_list.clear();
                            for (CityAndPlateResponse.CityAndPlateBean bean : plate_list) {
                                plate_pick_list.add(new PickerScrollView.Pickers(bean.getId(), bean.getName()));
                            }
                            selected = SELECTED_NOW.PLATE;
                            hideInputMethod();
                            IDPickerView.setPicker(plate_pick_list);
                            IDPickerView.show();
                        }
                    }
                    break;
                }
                // Latest data month: only the first row is read. It sets the end year and a
                // two-digit end month, e.g. "7" becomes "07", then requests the chart for the new
                // range.
                case 10090: {
                    BIMaxYearAndMonthResponse response = (BIMaxYearAndMonthResponse) bridgeTask.getData();
                    if (response != null) {
                        List<BIMaxYearAndMonthResponse.BIMaxYearAndMonthBean> list = response.getData();
                        if (list != null && list.size() > 0) {
                            String maxY = list.get(0).getFyear();
                            String maxM = list.get(0).getFmonth();

                            if (!StringUtils.isEmpty(maxY)) {
                                maxYear = Integer.parseInt(maxY);
                                end_year_tv.setText(maxY);
                            }

                            if (!StringUtils.isEmpty(maxM)) {
                                maxMonth = Integer.parseInt(maxM);
                                if (maxMonth < 10) {
                                    end_month_tv.setText("0" + maxM);
                                } else {
                                    end_month_tv.setText(maxM);
                                }
                            }

                            // This chart request runs even when both year and month came back
                            // empty, using whatever the end fields already held.
                            final long timestamp = System.currentTimeMillis();
                            timestamps.add(timestamp);
                            showProgressDialog("");
                            controller.getBICityPartRate(10092, city_id, plate_id,
                                    start_year_tv.getText().toString(), start_month_tv.getText().toString(),
                                    end_year_tv.getText().toString(), end_month_tv.getText().toString(), part_type, partIDS, data_type, timestamp);
                        }
                    }
                    break;
                }
                // Chart data: a non-empty list replaces part_list, clears the tap result and
                // redraws the chart and legend; an empty list keeps the previous chart on screen.
                case 10092: {
                    dismissProgressDialog();
                    CityBIPartRateResponse response = (CityBIPartRateResponse) bridgeTask.getData();
                    if (response != null) {
                        List<CityBIPartRateResponse.CityBIPartRateBean> new_list = response.getData();
                        if (new_list != null && new_list.size() > 0) {
                            part_list = new_list;
                            select_result_tv.setText("");
                            setPiechartDataView();
                            initExColor();
                        }
                    }
                    //保存查询条件
                    reqParams = ((CityBIActivity) getActivity()).getPubReqparam();
                    // The criteria are saved even when the reply held no data, so the activity's
                    // copy matches whatever the fields show.
                    reqParams.setPub_city(new PickerScrollView.Pickers(city_id + "", city_select_tv.getText().toString()));
                    // An empty plate field clears the shared plate, so a later restore does not
                    // bring back a plate that is no longer chosen.
                    if (!StringUtils.isEmpty(plate_select_tv.getText().toString())) {
                        reqParams.setPub_plate(new PickerScrollView.Pickers(plate_id + "", plate_select_tv.getText().toString()));

                    } else {
                        reqParams.setPub_plate(null);
                    }
                    reqParams.setPub_start_year(start_year_tv.getText().toString());
                    reqParams.setPub_start_month(start_month_tv.getText().toString()
                    );
                    reqParams.setPub_end_year(end_year_tv.getText().toString());
                    reqParams.setPub_end_month(end_month_tv.getText().toString());
                    ((CityBIActivity) getActivity()).setFragmentReqAgr(reqParams);
                    break;
                }
            }
        }
    }

    /**
     * For this fragment's four events, closes the progress dialog and passes the task to the base
     * class.
     */
    @Override
    protected void onRequestError(final BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10088:
                case 10089:
                case 10090:
                case 10092:
                    dismissProgressDialog();
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }

    /**
     * Handles failed requests the same way onRequestError handles errors.
     */
    @Override
    protected void onRequestFailed(final BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10088:
                case 10089:
                case 10090:
                case 10092:
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }

    /**
     * Applies a choice returned by another screen under request code 10070 (city) or 10071 (plate)
     * in the same way as the picker callback, then requests the latest data month (10090).
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Any non-null result triggers the 10090 request below, including request codes other
            // than these two.
            PickerScrollView.Pickers selected = (PickerScrollView.Pickers) data.getSerializableExtra("selected_result");
            switch (requestCode) {
                case 10070:
                    city_select_tv.setText(selected.getShowConetnt());
                    city_id = Integer.parseInt(selected.getShowId());

                    plate_pick_list.clear();
                    plate_id = 0;
                    plate_select_tv.setText("");
                    break;
                case 10071:
                    plate_select_tv.setText(selected.getShowConetnt());
                    plate_id = Integer.parseInt(selected.getShowId());
                    break;
            }

            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            controller.getMaxBIDataYearMonth(10090, city_id, plate_id, timestamp);

        }
        // The base class receives every result, whether or not data was present.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
