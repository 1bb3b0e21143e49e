/*
 * Shows signing and collection figures for the current year as plan, actual and a percentage
 * circle, filtered by quarter, month, week and area chosen in one shared options picker. Filter
 * state lives in quarter_id, month_id, week_id and area_id, and each change sends a data query
 * through MainController. Each query is tagged with a fresh timestamp recorded in timestamps, and
 * the callbacks accept only responses carrying one of those timestamps. Startup runs in order:
 * onCreateView builds the quarter list, onActivityCreated builds the months and asks for the
 * month's weeks, and that weeks response calls initData, which picks the first area and sends the
 * first data query. Results arrive in onRequestSuccess and are drawn by initDataView, while failed
 * or empty results fall back to initErrorView's zero view.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.BIDataResponse;
import com.hn.erp.phone.bean.BIWeeksInMonthResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.wheelview.OptionsPickerView;
import com.hn.erp.phone.widgets.CirclePercent;
import com.hn.erp.phone.widgets.PickerScrollView;
import com.hn.erp.phone.widgets.WheelSelectWindow;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SignAndBackFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; every view field below is looked up from it there, so
     * they are all null before that call.
     */
    private View convertView;
    private LinearLayout quarter_layout;//季度Layout
    private LinearLayout area_layout;//区域Layout
    private LinearLayout sign_layout;//签约Layout
    private LinearLayout back_layout;//回款Layout
    private LinearLayout month_layout;//月份Layout
    private LinearLayout week_layout;//周Layout
    /**
     * The four value labels show plan and actual figures; the actual labels are made INVISIBLE,
     * which keeps their space, when the selected area lacks detail permission.
     */
    private TextView sign_fact_tv;//签约实际值
    private TextView sign_plan_tv;//签约计划值
    private TextView back_fact_tv;//回款实际值
    private TextView back_plan_tv;//回款计划值
    private TextView area_tv;//修改后的区域
    private TextView quarter_tv;//修改后的季度
    private TextView month_tv;//修改后的月份
    private TextView week_tv;//修改后的周

    /**
     * The event code and timestamp passed to each controller call are what the onRequest callbacks
     * match against bridgeTask.getEvent() and getTimestamp().
     */
    private MainController controller = new MainController();
    /**
     * Timestamps of requests made here; a callback whose task timestamp is not in this set is
     * ignored, so each request must add its timestamp before the controller call.
     */
    private Set<Long> timestamps = new HashSet<>();
    /**
     * Current calendar year as a string, set once in onCreateView and sent with every query.
     */
    private String year;
    /**
     * Quarter filter: "0" is the whole year, "1" to "4" a quarter; it must parse as an int because
     * initMonthkList calls Integer.parseInt on it.
     */
    private String quarter_id;
    private String area_id;
    /**
     * "0" means all months (全部); otherwise a month number from 1 to 12.
     */
    private String month_id = "0";
    /**
     * "0" means all weeks; otherwise the position of a week in week_list.
     */
    private String week_id = "0";
    /**
     * Single picker reused for all four filters; onClick loads the matching list before show(),
     * and selected tells the callback which list options1 indexes.
     */
    private OptionsPickerView IDPickerView;
    /**
     * Each list is indexed by picker row, and each entry's id is the value copied into the
     * matching *_id field when chosen.
     */
    private ArrayList<PickerScrollView.Pickers> area_list = new ArrayList<>();
    private ArrayList<PickerScrollView.Pickers> quarter_list = new ArrayList<>();
    private ArrayList<PickerScrollView.Pickers> month_list = new ArrayList<>();
    private ArrayList<PickerScrollView.Pickers> week_list = new ArrayList<>();
    private Calendar calendar;
    /**
     * Must be set before the picker is shown, since the picker callback switches on it.
     */
    private SELECTED_NOW selected;
    /**
     * Read from the chosen area entry; gates the detail screens in onClick and is passed to
     * CirclePercent.
     */
    private boolean is_can_view_detail_data = false;//是否有查询权限
    /**
     * True only between the weeks request sent in onActivityCreated and its response, so that
     * response runs initData instead of opening the week picker.
     */
    private boolean isInitWeeks = false;
    private boolean isVisible = false;
    private boolean isInitView = false;
    private final String PLAN_TIP = "计划：";
    private final String FACT_TIP = "实际：";

    /**
     * Which filter the shared picker is currently showing.
     */
    private enum SELECTED_NOW{
        QUARTER, MONTH, WEEK, AREA
    }

    /**
     * Stores the area list that drives the area picker and initData's first query. A fragment
     * recreated by the system goes through the no-argument constructor instead, leaving area_list
     * as the empty list from its initializer.
     */
    @SuppressLint("ValidFragment")
    public SignAndBackFragment(ArrayList<PickerScrollView.Pickers> area_list) {
        this.area_list = area_list;
    }

    public SignAndBackFragment(){

    }

    /**
     * Finds the views, wires clicks on the six filter and figure layouts, sets month and week to
     * 全部, builds the quarter list up to the current quarter with its last entry as default, then
     * builds the picker.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.activity_bi_layout, container, false);
        quarter_layout = convertView.findViewById(R.id.quarter_layout);
        area_layout = convertView.findViewById(R.id.area_layout);
        quarter_layout.setOnClickListener(this);
        area_layout.setOnClickListener(this);
        sign_layout = convertView.findViewById(R.id.sign_layout);
        back_layout = convertView.findViewById(R.id.back_layout);
        month_layout = convertView.findViewById(R.id.month_layout);
        week_layout = convertView.findViewById(R.id.week_layout);
        sign_layout.setOnClickListener(this);
        back_layout.setOnClickListener(this);
        sign_fact_tv = convertView.findViewById(R.id.sign_fact_tv);
        sign_plan_tv = convertView.findViewById(R.id.sign_plan_tv);
        back_plan_tv = convertView.findViewById(R.id.back_plan_tv);
        back_fact_tv = convertView.findViewById(R.id.back_fact_tv);
        area_tv = convertView.findViewById(R.id.area_tv);
        quarter_tv = convertView.findViewById(R.id.quarter_tv);
        month_tv = convertView.findViewById(R.id.month_tv);
        week_tv = convertView.findViewById(R.id.week_tv);
        month_layout.setOnClickListener(this);
        week_layout.setOnClickListener(this);
        week_tv.setText("全部");
        month_tv.setText("全部");
        // calendar is also read later by initMonthkList for the current month.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR) + "";
        // season bounds the loop below, so the list runs from 全年 (id 0) through entry season; with
        // season 2 it holds 全年, 一季度 and 二季度.
        int season = StringUtils.getQuarterByMonth(calendar.get(Calendar.MONTH));
        PickerScrollView.Pickers pickers = new PickerScrollView.Pickers("0", "全年");
        quarter_list.clear();
        for (int i = 0; i <= season; i++) {
            switch (i) {
                case 0:
                    pickers = new PickerScrollView.Pickers(i + "", "全年");
                    break;
                case 1:
                    pickers = new PickerScrollView.Pickers(i + "", "一季度");
                    break;
                case 2:
                    pickers = new PickerScrollView.Pickers(i + "", "二季度");
                    break;
                case 3:
                    pickers = new PickerScrollView.Pickers(i + "", "三季度");
                    break;
                case 4:
                    pickers = new PickerScrollView.Pickers(i + "", "四季度");
                    break;
            }
            quarter_list.add(pickers);
        }
        // The default quarter is the last entry built; initData later sets quarter_id to this same
        // entry again.
        quarter_tv.setText(quarter_list.get(quarter_list.size() - 1).getShowConetnt());
        quarter_id = quarter_list.get(quarter_list.size() - 1).getShowId();
        initIDPickerView();
        return convertView;
    }

    /**
     * Builds the shared single-column picker; each confirmed choice registers a new timestamp,
     * updates the matching id and label, and re-sends the data query with all current filters.
     */
    private void initIDPickerView() {
        //条件选择器，单选
        IDPickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Registered up front so the response to any query sent below passes the
                // timestamps check.
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                switch (selected){
                    case QUARTER:
                        // options1 is the picked row, indexing the list that onClick loaded for
                        // this filter.
                        PickerScrollView.Pickers selectQuarter = quarter_list.get(options1);
                        if (selectQuarter != null) {
                            quarter_tv.setText(selectQuarter.getShowConetnt());
                            quarter_id = selectQuarter.getShowId();
                            // initMonthkList rebuilds month_list and sets month_id to the current
                            // month; the lines after it reset month and week to 全部, so those
                            // resets must stay after this call.
                            initMonthkList(quarter_id);
                            month_id = "0";
                            month_tv.setText("全部");
                            week_id = "0";
                            week_tv.setText("全部");
                        }
                        // An empty quarter or area id shows a toast and sends no query, though the
                        // labels above are already updated.
                        if (StringUtils.isEmpty(quarter_id)) {
                            DialogUtil.showShortTimeToast(getActivity(), "无季度查询条件");
                            return;
                        }
                        if (StringUtils.isEmpty(area_id)) {
                            DialogUtil.showShortTimeToast(getActivity(), "无区域查询条件");
                            return;
                        }
                        showProgressDialog("");
                        controller.getBImultOptiondata(10081, year, quarter_id, month_id, week_id, area_id, timestamp);
                        break;
                    case MONTH:
                        // A new month invalidates the week choice, so week resets to 全部 before the
                        // query is sent with the new month_id.
                        PickerScrollView.Pickers selectMonth = month_list.get(options1);
                        if (selectMonth != null){
                            month_tv.setText(selectMonth.getShowConetnt());
                            month_id = selectMonth.getShowId();
                            week_id = "0";
                            week_tv.setText("全部");
                            showProgressDialog("");
                            controller.getBImultOptiondata(10081, year, quarter_id, month_id, week_id, area_id, timestamp);
                        }
                        break;
                    case WEEK:
                        PickerScrollView.Pickers selectWeeks = week_list.get(options1);
                        if (selectWeeks != null){
                            // Maps ids "0" to "5" to a short label; for id "3" real_week is 3 and
                            // the label is 第3周, without the date range shown in the picker row.
                            // Any other id gives -1 and an empty label, while the id itself is
                            // still sent.
                            int real_week = 0;
                            String quest_week = selectWeeks.getShowId();
                            switch (quest_week){
                                case "0":break;
                                case "1":real_week = 1;break;
                                case "2":real_week = 2;break;
                                case "3":real_week = 3;break;
                                case "4":real_week = 4;break;
                                case "5":real_week = 5;break;
                                default:real_week = -1;break;
                            }
                            String week = "";
                            switch (real_week){
                                case 0: week = "全部";break;
                                case 1: week = "第1周";break;
                                case 2: week = "第2周";break;
                                case 3: week = "第3周";break;
                                case 4: week = "第4周";break;
                                case 5: week = "第5周";break;
                            }
                            week_tv.setText(week);
                            week_id = selectWeeks.getShowId();
                            showProgressDialog("");
                            controller.getBImultOptiondata(10081, year, quarter_id, month_id, week_id, area_id, timestamp);

                        }
                        break;
                    case AREA:
                        // Besides area_id, the area's permission flag decides whether actual
                        // values are shown: INVISIBLE hides them but keeps their space, and plan
                        // values stay visible.
                        PickerScrollView.Pickers selectArea = area_list.get(options1);
                        if (selectArea != null) {
                            area_tv.setText(selectArea.getShowConetnt());
                            area_id = selectArea.getShowId();
                        }
                        is_can_view_detail_data = selectArea.isCan_view_real_data();
                        if (is_can_view_detail_data){
                            sign_fact_tv.setVisibility(View.VISIBLE);
                            sign_plan_tv.setVisibility(View.VISIBLE);
                            back_fact_tv.setVisibility(View.VISIBLE);
                            back_plan_tv.setVisibility(View.VISIBLE);
                        }else {
                            sign_fact_tv.setVisibility(View.INVISIBLE);
                            sign_plan_tv.setVisibility(View.VISIBLE);
                            back_fact_tv.setVisibility(View.INVISIBLE);
                            back_plan_tv.setVisibility(View.VISIBLE);
                        }
                        if (StringUtils.isEmpty(quarter_id)) {
                            DialogUtil.showShortTimeToast(getActivity(), "无季度查询条件");
                            return;
                        }
                        if (StringUtils.isEmpty(area_id)) {
                            DialogUtil.showShortTimeToast(getActivity(), "无区域查询条件");
                            return;
                        }
                        showProgressDialog("");
                        controller.getBImultOptiondata(10081, year, quarter_id, month_id, week_id, area_id, timestamp);
                        break;
                }
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(R.color.theme_color)
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(R.color.main_bg)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(R.color.white)
                .setSubmitColor(R.color.white)
                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "").build();
    }

    /**
     * Rebuilds week_list from the server weeks and sets week_id and week_tv to the week containing
     * today, or to 全部 if none does. Position 0 becomes 全部 whatever its dates; position i becomes
     * 第i周 with its MMdd range, so the picker row equals the week id.
     */
    private void initWeekList(List<BIWeeksInMonthResponse.BIWeeksInMonthBean> weeks){
        week_list.clear();
        // Today formatted as yyyy-MM-dd and split on "-" yields the month and day strings used for
        // the comparison below.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        try {
            String curMonth = df.format(new Date()).split("-")[1];
            String curDay = df.format(new Date()).split("-")[2];
            for (int i = 0; i < weeks.size(); i++) {
                if (i == 0){
                    week_list.add(new PickerScrollView.Pickers("" + i, "全部"));
                    week_id = 0 + "";
                }
                else {
                    String begin_date = getStringDateNoYear(weeks.get(i).getBegindate());
                    String end_date = getStringDateNoYear(weeks.get(i).getEnddate());
                    week_list.add(new PickerScrollView.Pickers("" + i, "第" + i + "周" + "(" + begin_date + "-" + end_date + ")"));
                }
            }

            // 当前日期按月日(MMdd)比较
            int cur_date = Integer.parseInt(curMonth + curDay);
            // Scans every entry, including position 0, and stops at the first whose begin and end,
            // read as MMdd numbers, enclose today; a match at position 0 also leaves week_id at
            // "0".
            for (int i = 0; i < weeks.size(); i++){
                String begin_date = getStringDateNoYear(weeks.get(i).getBegindate());
                String begin_month = "";
                String begin_day = "";
                // An empty date leaves both parts empty, so parseInt below receives "" and throws;
                // the catch then ends the method with week_tv unchanged.
                if (!StringUtils.isEmpty(begin_date)){
                    begin_month = begin_date.substring(0, 2);
                    begin_day = begin_date.substring(2, 4);
                }
                String end_date = getStringDateNoYear(weeks.get(i).getEnddate());
                String end_month = "";
                String end_day = "";
                if (!StringUtils.isEmpty(end_date)){
                    end_month = end_date.substring(0, 2);
                    end_day = end_date.substring(2, 4);
                }

                // Comparing MMdd as integers follows calendar order within one year, because a
                // larger month always gives a larger number whatever the day.
                if(Integer.parseInt(begin_month + begin_day) <= cur_date
                        && Integer.parseInt(end_month + end_day) >= cur_date){
                    week_id = i + "";
                    break;
                }else {
                    week_id = "0";
                }
            }
            // The label shows only the week number; the date range stays in the picker row.
            if (week_id.equals("0")){
                week_tv.setText("全部");
            }else {
                week_tv.setText("第" + week_id + "周");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the year from a yyyy-MM-dd value and returns MMdd; a value with fewer than three "-"
     * parts throws ArrayIndexOutOfBoundsException.
     */
    private String getStringDateNoYear(String date){
        String[] strings = date.split("-");
        return strings[1] + strings[2];
    }

    /**
     * Rebuilds month_list for a quarter id: "0" gives only 全部, and quarter q gives 全部 plus three
     * months starting at 3q-2, so "3" gives 全部, 7月, 8月 and 9月. A non-numeric id makes parseInt
     * throw; an id outside 0 to 4 is treated like 0.
     */
    private void initMonthkList(String quarter){
        month_list.clear();
        int begin_month = 0;
        switch (Integer.parseInt(quarter)) {
            case 0:
                begin_month = 0;
                break;
            case 1:
                begin_month = 1;
                break;
            case 2:
                begin_month = 4;
                break;
            case 3:
                begin_month = 7;
                break;
            case 4:
                begin_month = 10;
                break;
        }
        if (begin_month == 0) {
            month_list.add(new PickerScrollView.Pickers("0", "全部"));
            month_id = "0";
        } else {
            month_list.add(new PickerScrollView.Pickers("0", "全部"));
            for (int i = begin_month; i < begin_month + 3; i++) {
                month_list.add(new PickerScrollView.Pickers(i + "", (i) + "月"));
            }
            // For a quarter, month_id defaults to the current calendar month (Calendar.MONTH is
            // zero-based, hence the +1), and the label follows it.
            month_id = "" + (calendar.get(Calendar.MONTH) + 1);
        }
        if (month_id.equals("0")){
            month_tv.setText("全部");
        }else {
            month_tv.setText(month_id + "月");
        }
    }

    /**
     * Second startup step: the views and quarter_id exist by now, so the month list is built and
     * the weeks of month_id are requested. isInitWeeks is set before the request so its response
     * runs initData, which sends the first data query.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMonthkList(quarter_id);
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        isInitWeeks = true;
        controller.getBIWeeksInMonth(10082, year, month_id, timestamp);
    }

    /**
     * Requests the area list for the logged-in user under event 10048, tagged like every other
     * request; without login info it only shows a toast.
     */
    private void initView(){
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        if (HNApplication.getLoginInfo() != null) {
            String man_id = HNApplication.getLoginInfo().getMan_id();
            controller.getBIareaList(10048, man_id, timestamp);
        } else {
            DialogUtil.showShortTimeToast(getActivity(), "登录信息错误，请重新登录");
        }
    }

    /**
     * Draws one result row: the four strings parse to floats, with empty ones counting as 0, and
     * fill the value labels in 亿. Each percentage is real/plan*100, 0 when plan is 0 and capped at
     * 100 when real exceeds plan; plan 4 and real 3 give 75. Both layouts are cleared first so
     * repeated queries do not stack circles.
     */
    private void initDataView(BIDataResponse.BIDataBean dataBean) {
        sign_layout.removeAllViews();
        back_layout.removeAllViews();
        String conper;
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        try {
            float conplan = 0;
            float conreal = 0;
            float feeplan = 0;
            float feereal = 0;
            if (!StringUtils.isEmpty(dataBean.getConplan())) {
                conplan = Float.parseFloat(dataBean.getConplan());
            }
            if (!StringUtils.isEmpty(dataBean.getConreal())) {
                conreal = Float.parseFloat(dataBean.getConreal());
            }
            if (!StringUtils.isEmpty(dataBean.getFeeplan())) {
                feeplan = Float.parseFloat(dataBean.getFeeplan());
            }
            if (!StringUtils.isEmpty(dataBean.getFeereal())) {
                feereal = Float.parseFloat(dataBean.getFeereal());
            }
            sign_fact_tv.setText(FACT_TIP + StringUtils.formatNum2Points(conreal) + "亿");
            sign_plan_tv.setText(PLAN_TIP + StringUtils.formatNum2Points(conplan) + "亿");
            back_plan_tv.setText(PLAN_TIP + StringUtils.formatNum2Points(feeplan) + "亿");
            back_fact_tv.setText(FACT_TIP + StringUtils.formatNum2Points(feereal) + "亿");

            // The percentage passes through formatNum2Points as a string and is parsed back to a
            // float for CirclePercent; a parse failure anywhere lands in the catch and shows the
            // zero view.
            if (conplan == 0) {
                conper = 0.0 + "";
            } else {
                if (conreal > conplan) {
                    conper = 100 + "";
                } else {
                    conper = StringUtils.formatNum2Points(conreal / conplan * 100);
                }
            }
            String feeper;
            if (feeplan == 0) {
                feeper = 0.0 + "";
            } else {
                if (feereal > feeplan) {
                    feeper = 100 + "";
                } else {
                    feeper = StringUtils.formatNum2Points(feereal / feeplan * 100);
                }

            }

            // is_can_view_detail_data is passed on, so each circle follows the current area's
            // permission.
            sign_layout.addView(new CirclePercent(getActivity(), Float.parseFloat(conper), "签约",is_can_view_detail_data));
            back_layout.addView(new CirclePercent(getActivity(), Float.parseFloat(feeper), "回款",is_can_view_detail_data));
        } catch (Exception e) {
            initErrorView();
        }
    }

    /**
     * Sends the startup data query with the first area as default, after setting the permission
     * visibility and area label from it. quarter_id is set again from the last quarter entry. A
     * null or empty list shows the zero view and a toast and sends nothing.
     */
    private void initData(ArrayList<PickerScrollView.Pickers> area_list) {
        if (area_list != null && area_list.size() > 0) {
            is_can_view_detail_data = area_list.get(0).isCan_view_real_data();
            if (is_can_view_detail_data){
                sign_fact_tv.setVisibility(View.VISIBLE);
                sign_plan_tv.setVisibility(View.VISIBLE);
                back_fact_tv.setVisibility(View.VISIBLE);
                back_plan_tv.setVisibility(View.VISIBLE);
            }else {
                sign_fact_tv.setVisibility(View.INVISIBLE);
                sign_plan_tv.setVisibility(View.VISIBLE);
                back_fact_tv.setVisibility(View.INVISIBLE);
                back_plan_tv.setVisibility(View.VISIBLE);
            }
            area_tv.setText(area_list.get(0).getShowConetnt());
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            showProgressDialog("");
            area_id = area_list.get(0).getShowId();
            quarter_id = quarter_list.get(quarter_list.size() - 1).getShowId();
            controller.getBImultOptiondata(10081, year, quarter_id, month_id, week_id, area_id, timestamp);
        } else {
            initErrorView();
            DialogUtil.showShortTimeToast(getActivity(), "无区域查看权限");
        }
    }

    /**
     * Zero view for missing or failed data: both circles at 0 and all four labels at 0亿, with true
     * passed as the permission flag whatever the current area is.
     */
    private void initErrorView() {
        sign_layout.removeAllViews();
        back_layout.removeAllViews();
        sign_layout.addView(new CirclePercent(getActivity(), 0.0, "签约", true));
        back_layout.addView(new CirclePercent(getActivity(), 0.0, "回款", true));
        sign_fact_tv.setText("实际：0亿");
        sign_plan_tv.setText("计划：0亿");
        back_plan_tv.setText("计划：0亿");
        back_fact_tv.setText("实际：0亿");
    }

    /**
     * Area, quarter and month clicks load their list into the shared picker and set selected
     * before showing it. Sign and back clicks open SignAndBack2Activity with TYPE 0 or 1 plus the
     * current filters and both lists, but only when the area has detail permission and both lists
     * are non-empty.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), WheelSelectWindow.class);
        switch (view.getId()) {
            case R.id.area_layout:
                if (area_list == null || area_list.size() == 0){
                    DialogUtil.showShortTimeToast(getActivity(), "无区域数据");
                    return;
                }
                selected = SELECTED_NOW.AREA;
                hideInputMethod();
                IDPickerView.setPicker(area_list);
                IDPickerView.show();
                break;
            case R.id.quarter_layout:
                if (quarter_list == null || quarter_list.size() == 0){
                    DialogUtil.showShortTimeToast(getActivity(), "无季度数据");
                    return;
                }
                selected = SELECTED_NOW.QUARTER;
                hideInputMethod();
                IDPickerView.setPicker(quarter_list);
                IDPickerView.show();
                break;
            case R.id.sign_layout:
                if (!is_can_view_detail_data){
                    DialogUtil.showShortTimeToast(getActivity(), "没有查看权限");
                    return;
                }
                if (area_list == null || area_list.size() == 0 || quarter_list == null || quarter_list.size() == 0) {
                    DialogUtil.showShortTimeToast(getActivity(), "查询条件错误");
                    return;
                }
                intent = new Intent(getActivity(), SignAndBack2Activity.class);
                intent.putExtra("TYPE", 0);
                intent.putExtra("AREA_TV", area_tv.getText().toString());
                intent.putExtra("AREA_ID", area_id);
                intent.putExtra("QUARTER_TV", quarter_tv.getText().toString());
                intent.putExtra("QUARTER_ID", quarter_id);
                intent.putExtra("QUARTER_LIST", quarter_list);
                intent.putExtra("AREA_LIST", area_list);
                intent.putExtra("WEEK", week_id);
                intent.putExtra("MONTH", month_id);
                startActivity(intent);
                break;
            case R.id.back_layout:
                if (!is_can_view_detail_data){
                    DialogUtil.showShortTimeToast(getActivity(), "没有查看权限");
                    return;
                }
                if (area_list == null || area_list.size() == 0 || quarter_list == null || quarter_list.size() == 0) {
                    DialogUtil.showShortTimeToast(getActivity(), "查询条件错误");
                    return;
                }
                intent = new Intent(getActivity(), SignAndBack2Activity.class);
                intent.putExtra("TYPE", 1);
                intent.putExtra("AREA_TV", area_tv.getText().toString());
                intent.putExtra("AREA_ID", area_id);
                intent.putExtra("QUARTER_TV", quarter_tv.getText().toString());
                intent.putExtra("QUARTER_ID", quarter_id);
                intent.putExtra("QUARTER_LIST", quarter_list);
                intent.putExtra("AREA_LIST", area_list);
                intent.putExtra("WEEK", week_id);
                intent.putExtra("MONTH", month_id);
                startActivity(intent);
                break;
            // month_list is built by initMonthkList in onActivityCreated and again on each quarter
            // change.
            case R.id.month_layout:
                selected = SELECTED_NOW.MONTH;
                hideInputMethod();
                IDPickerView.setPicker(month_list);
                IDPickerView.show();
                break;
            // With all months selected no week list is needed, so the picker opens at once with
            // just 全部. Otherwise the weeks of month_id are fetched and the picker opens from
            // onRequestSuccess, once isInitWeeks is false.
            case R.id.week_layout:
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                if (month_id.equals("0")){
                    week_list.clear();
                    week_list.add(new PickerScrollView.Pickers("0", "全部"));
                    selected = SELECTED_NOW.WEEK;
                    hideInputMethod();
                    IDPickerView.setPicker(week_list);
                    IDPickerView.show();
                }else {
                    controller.getBIWeeksInMonth(10082, year, month_id, timestamp);
                }
                break;
        }
    }

    /**
     * Ignores tasks whose timestamp this fragment did not register. Data events 10049 and 10081
     * draw the first row of the result, or the zero view when the response or its list is null or
     * empty.
     */
    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())){
            switch (bridgeTask.getEvent()){
                case 10049:
                case 10081:
                    dismissProgressDialog();
                    BIDataResponse dataResponse = (BIDataResponse) bridgeTask.getData();
                    if (dataResponse != null && dataResponse.getData() != null && dataResponse.getData().size() > 0){
                        initDataView(dataResponse.getData().get(0));
                    } else {
                        initErrorView();
                    }
                    break;
                case 10082:
                    BIWeeksInMonthResponse weeks_rsp = (BIWeeksInMonthResponse) bridgeTask.getData();
                    List<BIWeeksInMonthResponse.BIWeeksInMonthBean> weeks = new ArrayList<>();
                    weeks = weeks_rsp.getData();
                    // initWeekList overwrites week_id and week_tv with today's week, so the
                    // current choice is saved first and restored below when this response only
                    // serves to open the picker.
                    String last_week_id = week_id;
                    CharSequence last_week_text = week_tv.getText();
                    if (weeks != null && weeks.size() > 0){
                        initWeekList(weeks);
                    }else {
                        week_list.clear();
                        week_list.add(new PickerScrollView.Pickers("0", "全部"));
                        week_id = "0";
                    }

                    // On the startup response today's week stays selected, and initData sends the
                    // first query with it.
                    if (isInitWeeks) {
                        isInitWeeks = false;
                        initData(area_list);
                    } else {
                        week_id = last_week_id;
                        week_tv.setText(last_week_text);
                        selected = SELECTED_NOW.WEEK;
                        hideInputMethod();
                        IDPickerView.setPicker(week_list);
                        IDPickerView.show();
                    }
                    break;
            }
        }
    }

    /**
     * Error path for registered tasks: data events close the progress dialog and show the zero
     * view, the area-list event shows the zero view, and each handled case then passes the task to
     * BaseFragment.
     */
    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())){
            switch (bridgeTask.getEvent()){
                case 10049:
                case 10081:
                    dismissProgressDialog();
                    initErrorView();
                    super.onRequestError(bridgeTask);
                    break;
                case 10048:
                    initErrorView();
                    super.onRequestError(bridgeTask);
                    break;
                // A failed startup weeks request clears isInitWeeks and still makes the first data
                // query through initData.
                case 10082:
                    if (isInitWeeks) {
                        isInitWeeks = false;
                        initData(area_list);
                    }
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }

    /**
     * Failure path with the same handling as onRequestError, including the startup weeks case,
     * which still calls initData so the first data query is sent even without a week list.
     */
    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())){
            switch (bridgeTask.getEvent()){
                case 10049:
                case 10081:
                    dismissProgressDialog();
                    initErrorView();
                    super.onRequestFailed(bridgeTask);
                    break;
                case 10048:
                    initErrorView();
                    super.onRequestFailed(bridgeTask);
                    break;
                case 10082:
                    if (isInitWeeks) {
                        isInitWeeks = false;
                        initData(area_list);
                    }
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }

    /**
     * Applies a selection returned as the "selected_result" extra under request codes 10050 for
     * area, 10051 for quarter, 10052 for month and 10053 for week. Each uses the same id, label
     * and reset steps as the matching picker case, then re-sends the data query. One timestamp is
     * registered on every call, before the code is checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        if (requestCode == 10050 && data != null) {
            PickerScrollView.Pickers select_result = (PickerScrollView.Pickers) data.getSerializableExtra("selected_result");
            if (select_result != null) {
                area_tv.setText(select_result.getShowConetnt());
                area_id = select_result.getShowId();
            }
            is_can_view_detail_data = select_result.isCan_view_real_data();
            if (is_can_view_detail_data){
                sign_fact_tv.setVisibility(View.VISIBLE);
                sign_plan_tv.setVisibility(View.VISIBLE);
                back_fact_tv.setVisibility(View.VISIBLE);
                back_plan_tv.setVisibility(View.VISIBLE);
            }else {
                sign_fact_tv.setVisibility(View.INVISIBLE);
                sign_plan_tv.setVisibility(View.VISIBLE);
                back_fact_tv.setVisibility(View.INVISIBLE);
                back_plan_tv.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(quarter_id)) {
                DialogUtil.showShortTimeToast(getActivity(), "无季度查询条件");
                return;
            }
            if (StringUtils.isEmpty(area_id)) {
                DialogUtil.showShortTimeToast(getActivity(), "无区域查询条件");
                return;
            }
            showProgressDialog("");
            controller.getBImultOptiondata(10081, year, quarter_id, month_id, week_id, area_id, timestamp);
        }
        if (requestCode == 10051 && data != null) {
            PickerScrollView.Pickers select_result = (PickerScrollView.Pickers) data.getSerializableExtra("selected_result");
            if (select_result != null) {
                quarter_tv.setText(select_result.getShowConetnt());
                quarter_id = select_result.getShowId();
                // As in the picker's quarter case, the month and week resets must follow
                // initMonthkList, which sets month_id to the current month.
                initMonthkList(quarter_id);
                month_id = "0";
                month_tv.setText("全部");
                week_id = "0";
                week_tv.setText("全部");
            }
            if (StringUtils.isEmpty(quarter_id)) {
                DialogUtil.showShortTimeToast(getActivity(), "无季度查询条件");
                return;
            }
            if (StringUtils.isEmpty(area_id)) {
                DialogUtil.showShortTimeToast(getActivity(), "无区域查询条件");
                return;
            }
            showProgressDialog("");
            controller.getBImultOptiondata(10081, year, quarter_id, month_id, week_id, area_id, timestamp);
        }
        if (requestCode == 10052 && data != null){
            PickerScrollView.Pickers select_result = (PickerScrollView.Pickers) data.getSerializableExtra("selected_result");
            if (select_result != null){
                month_tv.setText(select_result.getShowConetnt());
                month_id = select_result.getShowId();
                week_id = "0";
                week_tv.setText("全部");
                showProgressDialog("");
                controller.getBImultOptiondata(10081, year, quarter_id, month_id, week_id, area_id, timestamp);
            }
        }
        if (requestCode == 10053 && data != null){
            PickerScrollView.Pickers select_result = (PickerScrollView.Pickers) data.getSerializableExtra("selected_result");
            if (select_result != null){
                // Same id-to-label mapping as the picker's week case: ids "0" to "5" get 全部 or
                // 第n周, and any other id leaves the label empty.
                int real_week = 0;
                String quest_week = select_result.getShowId();
                    switch (quest_week){
                        case "0":real_week = 0;break;
                        case "1":real_week = 1;break;
                        case "2":real_week = 2;break;
                        case "3":real_week = 3;break;
                        case "4":real_week = 4;break;
                        case "5":real_week = 5;break;
                        default:real_week = -1;break;
                    }
                String week = "";
                switch (real_week){
                    case 0: week = "全部";break;
                    case 1: week = "第1周";break;
                    case 2: week = "第2周";break;
                    case 3: week = "第3周";break;
                    case 4: week = "第4周";break;
                    case 5: week = "第5周";break;
                }
                week_tv.setText(week);
                week_id = select_result.getShowId();
                showProgressDialog("");
                controller.getBImultOptiondata(10081, year, quarter_id, month_id, week_id, area_id, timestamp);
            }
        }

    }

}
