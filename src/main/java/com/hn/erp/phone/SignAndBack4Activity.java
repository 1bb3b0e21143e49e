/*
 * Shows sign or payback figures for one area as a combined column-and-line chart, filtered by
 * year, quarter, month and week, and by project or by business type. onCreate reads the filter
 * state and request parameters from the launching Intent, and onResume sends the first detail
 * request. Each later filter change or view switch goes through requestBIdetail. Every request
 * adds its timestamp to a shared set, and the three response callbacks drop any task whose
 * timestamp is not in that set. A successful event 10061 caches the list and hands it to
 * setCoboChartData, which builds the chart through AddColumnLineData; event 10082 builds the week
 * list and opens the shared picker.
 */
package com.hn.erp.phone;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.BIRequestBean;
import com.hn.erp.phone.bean.BIWeeksInMonthResponse;
import com.hn.erp.phone.bean.BIdetailResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.wheelview.OptionsPickerView;
import com.hn.erp.phone.widgets.PickerScrollView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

/**
 * 签约回款图表界面
 * */
public class SignAndBack4Activity extends BaseTitleActivity implements View.OnClickListener {
    private TextView undone_tv, all_tv, busness_tv, quarter_select_tv, month_select_tv, week_select_tv, plan_value_tv, real_value_tv;
    private TextView project_tv,pre_plan_tv,pre_real_tv,plan_tip_tv,real_tip_tv,rate_tip_tv,unit_1,unit_2;
    private CheckBox display_detail_check;
    /**
     * Tracks the active toggle; onClick only acts when the tapped tab differs from this value, so
     * tapping the active tab sends no request.
     */
    private boolean isPro = true;// true：按项目，false：按业态
    private LinearLayout week_selcet_layout, quarter_selcet_layout, month_selcet_layout;
    /**
     * The quarter, month and week ids use "0" to mean 全年 or 全部; initTaskType derives tasktype from
     * which of quarter_id and month_id are "0".
     */
    private String month_id,quarter_id,week_id,area_id,area_tv;
    private OptionsPickerView IDPickerView;
    /**
     * cur_year comes from the Intent's "YEAR" extra and is sent with every detail and week
     * request.
     */
    private int cur_year = 0, cur_month = 0;
    private MainController controller = new MainController();
    /**
     * Holds the timestamp of every request this screen sends; a response is handled only if its
     * task timestamp is in this set.
     */
    private Set<Long> timestamps = new HashSet<Long>();

    /**
     * Set just before IDPickerView.show so the shared selection callback knows whether
     * quarter_list, month_list or week_list was on screen.
     */
    private SELECTED_NOW selected;

    private int type = 0;//type 0 签约，1回款
    private Calendar calendar;
    private ArrayList<PickerScrollView.Pickers> area_list = new ArrayList<>();
    private ArrayList<PickerScrollView.Pickers> quarter_list = new ArrayList<>();
    private ArrayList<PickerScrollView.Pickers> month_list = new ArrayList<>();
    private ArrayList<PickerScrollView.Pickers> year_list = new ArrayList<>();
    private ArrayList<PickerScrollView.Pickers> week_list = new ArrayList<>();

    private ArrayList<PickerScrollView.Pickers> all_select_list = new ArrayList<>();
    /**
     * Becomes true once setCoboChartData draws a non-empty list; onResume only requests while it
     * is false, so coming back to a drawn chart does not reload it.
     */
    private boolean isFirst = false;
    private ComboLineColumnChartView comboChart;
    private int usertypeid = 0;
    private int tasktype = 0; //0 按年， 1按季， 2 按月
    private int showtype = 0; //0 项目， 1 业态
    LinearLayout switch_layout;
    /**
     * The last list received for event 10061; the detail checkbox redraws from it without a new
     * request.
     */
    private List<BIdetailResponse.BIdetailBean> BI_list = new ArrayList<>();
    private AddColumnLineData addColumnLineData = new AddColumnLineData();
    /**
     * Request parameters from the Intent; onResume copies tasktype, usertypeid and showtype out of
     * it for the first request.
     */
    private BIRequestBean bean = new BIRequestBean();
    private int real_year = 0;
    private int real_month = 0;
    /**
     * Once set, initWeekList restores the user's week_id after its automatic search for the week
     * containing today.
     */
    private boolean isHitFromSelect = false;//周是否由用户手动选中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signandback_2_layout);
        setActivityTitle(" ", R.drawable.title_btn_back_selector);
        switch_layout = (LinearLayout) findViewById(R.id.switch_layout);
        undone_tv = (TextView) findViewById(R.id.undone_tv);
        all_tv = (TextView) findViewById(R.id.all_tv);
        undone_tv.setText("项目");
        all_tv.setText("业态");
        undone_tv.setBackgroundColor(getResources().getColor(R.color.theme_color));
        undone_tv.setTextColor(getResources().getColor(R.color.white));
        all_tv.setBackgroundColor(getResources().getColor(R.color.white));
        all_tv.setTextColor(getResources().getColor(R.color.theme_color));
        undone_tv.setOnClickListener(this);
        all_tv.setOnClickListener(this);
        project_tv = (TextView) findViewById(R.id.project_tv);
        busness_tv = (TextView) findViewById(R.id.busness_tv);
        project_tv.setOnClickListener(this);
        busness_tv.setOnClickListener(this);

        quarter_select_tv = (TextView) findViewById(R.id.quarter_select_tv);
        month_select_tv = (TextView) findViewById(R.id.month_select_tv);
        week_select_tv = (TextView) findViewById(R.id.week_select_tv);

        quarter_selcet_layout = (LinearLayout) findViewById(R.id.quarter_selcet_layout);
        month_selcet_layout = (LinearLayout) findViewById(R.id.month_selcet_layout);
        week_selcet_layout = (LinearLayout) findViewById(R.id.week_selcet_layout);
        quarter_selcet_layout.setOnClickListener(this);
        month_selcet_layout.setOnClickListener(this);
        week_selcet_layout.setOnClickListener(this);

        display_detail_check = (CheckBox) findViewById(R.id.display_detail_check);
        display_detail_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    disPlayDetailData(true);
                } else {
                    disPlayDetailData(false);
                }
            }
        });
        pre_plan_tv = (TextView) findViewById(R.id.pre_plan_tv);
        plan_value_tv = (TextView) findViewById(R.id.plan_value_tv);
        pre_real_tv = (TextView) findViewById(R.id.pre_real_tv);
        real_value_tv = (TextView) findViewById(R.id.real_value_tv);
        plan_tip_tv = (TextView) findViewById(R.id.plan_tip_tv);
        real_tip_tv = (TextView) findViewById(R.id.real_tip_tv);
        rate_tip_tv = (TextView) findViewById(R.id.rate_tip_tv);
        unit_1 = (TextView) findViewById(R.id.unit_1);
        unit_2 = (TextView) findViewById(R.id.unit_2);
        calendar = Calendar.getInstance();
        real_year = calendar.get(Calendar.YEAR);
        real_month = calendar.get(Calendar.MONTH) + 1;
        // Fills quarter_list and month_list from today's date, but quarter_list is replaced by the
        // Intent's list and month_list is rebuilt by initMonthkList a few lines later.
        initYearAndMonthList(real_year, real_month);


        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("TYPE", 0);//type  0签约，1 回款
            quarter_id = intent.getStringExtra("QUARTER_ID");
            area_id = intent.getStringExtra("AREA_ID");
            quarter_select_tv.setText(intent.getStringExtra("QUARTER_TV"));
            quarter_list = (ArrayList<PickerScrollView.Pickers>) intent.getSerializableExtra("QUARTER_LIST");
            // Rebuilds month_list for the passed quarter; the month_id this chooses is overwritten
            // by the "MONTH" extra on the next line.
            initMonthkList(quarter_id);
            // The "MONTH" and "WEEK" extras must be present: equals is called on them directly,
            // and month_id is parsed as an int below.
            month_id = intent.getStringExtra("MONTH");
            if (month_id.equals("0")) {
                month_select_tv.setText("全部");
            } else {
                month_select_tv.setText(month_id + "月");
            }
            week_id = intent.getStringExtra("WEEK");
            if (week_id.equals("0")) {
                week_select_tv.setText("全部");
            } else {
                week_select_tv.setText("第" + week_id + "周");
            }
            area_tv = intent.getStringExtra("AREA_TV");
            cur_year = intent.getIntExtra("YEAR", cur_year);


            // Parses month_id, so "0" gives 0 and a non-numeric value throws
            // NumberFormatException.
            cur_month = Integer.parseInt(month_id);
            area_list = (ArrayList<PickerScrollView.Pickers>) intent.getSerializableExtra("AREA_LIST");
            bean = (BIRequestBean) intent.getSerializableExtra("REQUEST_PARAMS");
            // For example quarter_id "2" with month_id "0" gives tasktype 1; onResume later
            // replaces this with the value carried in bean.
            initTaskType();
            initComboChart();
            // In the business-type view both toggles are made unclickable and the switch row is
            // hidden, and the title also includes the "TYPENAME" extra.
            if (bean.getShowtype() == 1) {//按业态显示时隐藏切换
                isPro = false;
                undone_tv.setBackgroundColor(getResources().getColor(R.color.theme_color));
                undone_tv.setTextColor(getResources().getColor(R.color.white));
                all_tv.setBackgroundColor(getResources().getColor(R.color.white));
                all_tv.setTextColor(getResources().getColor(R.color.theme_color));
                undone_tv.setClickable(false);
                all_tv.setClickable(false);
                switch_layout.setVisibility(View.GONE);
                if (type == 0) {
                    setActivityTitle(intent.getStringExtra("TYPENAME") + "-" + area_tv + "各项目签约图表", R.drawable.title_btn_back_selector);
                } else {
                    setActivityTitle(intent.getStringExtra("TYPENAME") + "-" + area_tv + "各项目回款图表", R.drawable.title_btn_back_selector);
                }
            } else {
                isPro = true;
                switch_layout.setVisibility(View.VISIBLE);
                undone_tv.setBackgroundColor(getResources().getColor(R.color.theme_color));
                undone_tv.setTextColor(getResources().getColor(R.color.white));
                all_tv.setBackgroundColor(getResources().getColor(R.color.white));
                all_tv.setTextColor(getResources().getColor(R.color.theme_color));
                undone_tv.setClickable(true);
                all_tv.setClickable(false);
                if (type == 0) {
                    setActivityTitle(area_tv + "签约图表", R.drawable.title_btn_back_selector);
                } else {
                    setActivityTitle(area_tv + "回款图表", R.drawable.title_btn_back_selector);
                }

            }

            // Built only in the Intent branch, so the selector taps in onClick depend on this call
            // having run.
            initIDPickerView();

        } else {
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
        }

    }


    /**
     * One picker serves all three selectors; options1 is an index into whichever list onClick last
     * passed to setPicker. A quarter choice rebuilds the month list and resets month and week to
     * "0". A month choice resets only the week. Each branch recomputes tasktype before requesting.
     */
    private void initIDPickerView() {
        IDPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                switch (selected) {
                    case QUARTER:
                        PickerScrollView.Pickers quarter = quarter_list.get(options1);
                        quarter_select_tv.setText(quarter.getShowConetnt());
                        quarter_id = quarter.getShowId();
                        // initMonthkList writes month_id and the month label itself, so the reset
                        // to "全部" and "0" must come after it.
                        initMonthkList(quarter_id);
                        month_select_tv.setText("全部");
                        month_id = "0";
                        week_select_tv.setText("全部");
                        week_id = "0";
                        initTaskType();
                        showProgressDialog("");
                        requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id, week_id);
                        break;
                    case MONTH:
                        PickerScrollView.Pickers month = month_list.get(options1);
                        month_select_tv.setText(month.getShowConetnt());
                        month_id = month.getShowId();
                        week_id = "0";
                        week_select_tv.setText("全部");
                        initTaskType();
                        showProgressDialog("");
                        requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id, week_id);
                        break;
                    case WEEK:
                        PickerScrollView.Pickers week = week_list.get(options1);
                        isHitFromSelect = true;
                        week_id = week.getShowId();
                        if (!week_id.equals("0")) {
                            // Keeps only the first three characters of the entry text, so
                            // "第2周(0106-0112)" shows as "第2周"; the "全部" entry is shown whole.
                            week_select_tv.setText(week.getShowConetnt().substring(0,3));
                        } else {
                            week_select_tv.setText(week.getShowConetnt());
                        }
                        initTaskType();
                        showProgressDialog("");
                        requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id, week_id);
                        break;
                    default:
                        break;
                }
            }
        }).setTitleText("").setContentTextSize(20).setDividerColor(R.color.theme_color).setSelectOptions(0, 1)
                .setBgColor(Color.WHITE).setTitleBgColor(R.color.main_bg).setTitleColor(Color.LTGRAY)
                .setCancelColor(R.color.white).setSubmitColor(R.color.white)
                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(true).setLabels("", "", "").build();
    }

    /**
     * Week is not considered: quarter "0" gives 0 (year), a quarter with month "0" gives 1, and
     * both set gives 2. For example quarter "3" with month "8" gives 2.
     */
    private void initTaskType() {
        if (quarter_id.equals("0")) {
            tasktype = 0;
        } else if (month_id.equals("0")) {
            tasktype = 1;
        } else {
            tasktype = 2;
        }
    }

    /**
     * Quarters 1 to 4 map to first months 1, 4, 7 and 10, and the list gets "全部" plus three
     * months; quarter "3" gives 全部, 7月, 8月, 9月. Quarter 0 or any other number yields only "全部" and
     * month_id "0". For a real quarter, month_id becomes the current calendar month and the label
     * is updated to match. A non-numeric id throws NumberFormatException.
     */
    private void initMonthkList(String quarter_id) {
        month_list.clear();
        int month = 0;
        switch (Integer.parseInt(quarter_id)) {
            case 0:
                month = 0;
                break;
            case 1:
                month = 1;
                break;
            case 2:
                month = 4;
                break;
            case 3:
                month = 7;
                break;
            case 4:
                month = 10;
                break;
            default:
                break;
        }
        if (month == 0) {
            month_list.add(new PickerScrollView.Pickers("0", "全部"));
            month_id = "0";
        } else {
            month_list.add(new PickerScrollView.Pickers("0", "全部"));
            for (int i = month; i < month + 3; i++) {
                month_list.add(new PickerScrollView.Pickers("" + i, i + "月"));
            }
            month_id = "" + (1 + calendar.get(Calendar.MONTH));
        }

        if (month_id.equals("0")) {
            month_select_tv.setText("全部");
        } else {
            month_select_tv.setText(month_id + "月");
        }

    }

    /**
     * 是否显示明细数据
     */
    private void disPlayDetailData(boolean isDetail) {
        // Redraws from the cached BI_list only, so toggling detail costs no network request.
        setCoboChartData(BI_list, isDetail);
    }



    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst && bean != null) {
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            showProgressDialog("");
            tasktype = bean.getTasktype();
            usertypeid = bean.getUsertypeid();
            showtype = bean.getShowtype();
            // Unlike requestBIdetail, this path registers its timestamp inline before calling the
            // controller, so the response passes the timestamp filter.
            controller.getBIdetail(10061, showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id,week_id, timestamp);
        }
    }

    /**
     * Turns on zoom and value selection; the touch listener handlers have empty bodies, so
     * touching a value changes only the chart's own selection state.
     */
    private void initComboChart() {
        comboChart = (ComboLineColumnChartView) findViewById(R.id.combochart);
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
        comboChart.setValueSelectionEnabled(true);
    }

    /**
     * Copies the maximum viewport and narrows it to x from -1 to 5, so about six units are visible
     * and the rest are reached by scrolling. The bottom is pinned at 0 so columns start from zero.
     * It must run after the chart data is set, because the maximum viewport depends on that data.
     */
    private Viewport initViewPort( ) {
        Viewport tempViewport = new Viewport(comboChart.getMaximumViewport());
        tempViewport.bottom = 0; //此处用来设置柱状图的底部
        tempViewport.left = -1;

        tempViewport.right = 5;
        return tempViewport;
    }
    /**
     * Adds twelve entries counting down from the given year, so years Y gives Y, Y-1 … Y-11, with
     * the id equal to the shown text.
     */
    private void initSelectYears(int years) {
        for (int i = 0; i < 12; i++) {
            PickerScrollView.Pickers _pick = new PickerScrollView.Pickers();
            _pick.setShowConetnt(years - i + "");
            _pick.setShowId(years - i + "");
            year_list.add(_pick);
        }
    }

    /**
     * For another year it offers 全年 plus all four quarters and twelve months. For the current
     * year, quarter_len is StringUtils.getQuarterByMonth of the zero-based calendar month plus
     * one, so only quarters 1 to quarter_len-1 are added. all_select_list ends up as the quarters
     * followed by the months.
     */
    private void initYearAndMonthList(int currentYear, int currentMonth) {
        int quarter_len = 5;
        if (currentYear != real_year) {
            // The month list is built from currentMonth, so the current year lists months 1 up to
            // the current month.
            currentMonth = 12; //如果不是当前年，月份显示12
            quarter_list.clear();
        } else {
            quarter_list.clear();
            quarter_len = StringUtils.getQuarterByMonth(calendar.get(Calendar.MONTH)) + 1;
        }
        PickerScrollView.Pickers _quarter1 = new PickerScrollView.Pickers();
        _quarter1.setShowId("0");
        _quarter1.setShowConetnt("全年");
        quarter_list.add(_quarter1);
        for (int i = 1; i < quarter_len; i++) {
            PickerScrollView.Pickers _quarter = new PickerScrollView.Pickers();
            _quarter.setShowId(i + "");
            switch (i) {
                case 1:
                    _quarter.setShowConetnt("一季度");
                    break;
                case 2:
                    _quarter.setShowConetnt("二季度");
                    break;
                case 3:
                    _quarter.setShowConetnt("三季度");
                    break;
                case 4:
                    _quarter.setShowConetnt("四季度");
                    break;
                default:
                    break;
            }
            quarter_list.add(_quarter);
        }

        month_list.clear();
        for (int i = 1; i <= currentMonth; i++) {
            PickerScrollView.Pickers _pick = new PickerScrollView.Pickers();
            _pick.setShowConetnt(i + "月份");
            _pick.setShowId(i + "");
            month_list.add(_pick);
        }
        all_select_list.clear();
        all_select_list.addAll(month_list);
        all_select_list.addAll(0, quarter_list);
    }



    /**
     * Registers the timestamp before calling the controller so the matching response passes the
     * filter in the callbacks.
     */
    private void requestBIdetail(int showtype, String area_id, int usertypeid, int tasktype, int year, String quarter_id, String month_id,String week_id) {
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        showProgressDialog("");
        controller.getBIdetail(10061, showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id, week_id, timestamp);

    }

    /**
     * Does nothing but show a toast when the list is null or empty, leaving the previous chart in
     * place. Otherwise it builds the lines and the columns from the same list with the same type
     * and detail flag, and combines them into one chart data object. It then sets the axes from
     * addColumnLineData's label values and finally narrows the viewport.
     */
    private void setCoboChartData(List<BIdetailResponse.BIdetailBean> BI_list, boolean isDetail) {
        if (BI_list != null && BI_list.size() > 0) {
            // Marks that a chart has been drawn, which stops onResume from requesting again.
            isFirst = true;
            ComboLineColumnChartData comboLineColumnChartData = new ComboLineColumnChartData();
            comboChart.setComboLineColumnChartData(comboLineColumnChartData);

            List<Line> lines = addColumnLineData.initDataLine(BI_list, type, isDetail);
            LineChartData lineChartData = addColumnLineData.initLineCharData(lines);
            lineChartData.setLines(lines);

            comboLineColumnChartData.setLineChartData(lineChartData);

            List<Column> columns = addColumnLineData.initColumnLine(BI_list, type, isDetail);
            // Reads the max values held by addColumnLineData, so it is placed after the line and
            // column lists have been built from BI_list.
            initTopTip();
            ColumnChartData columnChartData = addColumnLineData.initColumnCharData(columns,comboChart);
            columnChartData.setColumns(columns);
            comboLineColumnChartData.setColumnChartData(columnChartData);

            comboLineColumnChartData.setValueLabelBackgroundEnabled(false);
            comboLineColumnChartData.setValueLabelsTextColor(Color.BLACK);
            comboLineColumnChartData.setValueLabelTextSize(12);
            comboLineColumnChartData.setValueLabelTypeface(Typeface.MONOSPACE);

            Axis axisX = new Axis().setHasLines(true);
            Axis axisY = new Axis().setHasLines(false);

            axisX.setValues(addColumnLineData.getAxixValues());
            axisX.setTextColor(Color.BLACK);
            axisX.setTextSize(10);
            axisX.setHasTiltedLabels(false);
            axisX.setMaxLabelChars(6);

            axisY.setValues(addColumnLineData.getaxixYValues());
            axisY.setMaxLabelChars(7);
            axisY.setAutoGenerated(true);
            axisY.setTextColor(Color.BLACK);
            comboLineColumnChartData.setAxisXBottom(axisX);
            comboLineColumnChartData.setAxisYLeft(axisY);
            comboChart.setComboLineColumnChartData(comboLineColumnChartData);

            // Applied after the final setComboLineColumnChartData so the copied maximum viewport
            // reflects the new data.
            Viewport viewport = initViewPort();
            comboChart.setCurrentViewport(viewport);
        } else {
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据为空");
        }

    }

    /**
     * Labels follow type (0 sign, 1 payback), with both units set to "万". Values are rounded by
     * adding 0.5 and truncating to int, so 1234.5 shows 1235; for negatives the truncation goes
     * toward zero, so -2.7 shows -2.
     */
    private void initTopTip() {
        unit_1.setText("万");
        unit_2.setText("万");
        if (type == 0) {   //type 0：签约  1：回款
            pre_plan_tv.setText("计划签约");
            plan_value_tv.setText((int)( addColumnLineData.maxConPlanValue+ 0.5) + "");
            pre_real_tv.setText("实际签约");
            real_value_tv.setText((int)(addColumnLineData.maxConRealValue + 0.5) + "");
            plan_tip_tv.setText("计划签约");
            real_tip_tv.setText("实际签约");
            rate_tip_tv.setText("完成率");
        } else {
            pre_plan_tv.setText("计划回款");
            plan_value_tv.setText((int)(addColumnLineData.maxFeePlanValue + 0.5)+"");
            pre_real_tv.setText("实际回款");
            real_value_tv.setText((int)(addColumnLineData.maxFeeRealValue + 0.5) + "");
            plan_tip_tv.setText("计划回款");
            real_tip_tv.setText("实际回款");
            rate_tip_tv.setText("完成率");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quarter_selcet_layout:
                selected = SELECTED_NOW.QUARTER;
                hideInputMethod();
                IDPickerView.setPicker(quarter_list);
                IDPickerView.show();
                break;
            case R.id.month_selcet_layout:
                selected = SELECTED_NOW.MONTH;
                hideInputMethod();
                IDPickerView.setPicker(month_list);
                IDPickerView.show();
                break;
            case R.id.week_selcet_layout:
                //月份为全部时，周只能选择全部
                long timestamp3 = System.currentTimeMillis();
                // The timestamp is registered before either branch, including the local "全部" case
                // that sends no request.
                timestamps.add(timestamp3);
                if(month_id.equals("0")){
                    week_list.clear();
                    week_list.add(new PickerScrollView.Pickers("0", "全部"));
                    selected = SELECTED_NOW.WEEK;
                    hideInputMethod();
                    IDPickerView.setPicker(week_list);
                    IDPickerView.show();
                }else{
                    controller.getBIWeeksInMonth(10082, cur_year + "",month_id,timestamp3);
                }

                break;
            case R.id.all_tv://业态
                if (isPro) {
                    isPro = false;
                    showtype = 1;
                    all_tv.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    all_tv.setTextColor(getResources().getColor(R.color.white));
                    undone_tv.setBackgroundColor(getResources().getColor(R.color.white));
                    undone_tv.setTextColor(getResources().getColor(R.color.theme_color));
                    showProgressDialog("");
                    requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id, week_id);
                }
                break;
            case R.id.undone_tv:
                if (!isPro) {
                    isPro = true;
                    showtype = 0;
                    undone_tv.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    undone_tv.setTextColor(getResources().getColor(R.color.white));
                    all_tv.setBackgroundColor(getResources().getColor(R.color.white));
                    all_tv.setTextColor(getResources().getColor(R.color.theme_color));
                    showProgressDialog("");
                    requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id, week_id);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Expects a "yyyy-MM-dd"-style string and joins month and day, so "xxxx-01-06" becomes "0106".
     * A string with fewer than three dash-separated parts throws ArrayIndexOutOfBoundsException.
     */
    private String getStringDateNoYear(String date) {
        String[] _split = date.split("-");
        return _split[1] + _split[2];
    }

    /**
     * Index 0 is always labelled "全部" whatever data[0] holds, and entries from 1 on read
     * "第i周(MMdd-MMdd)". It then sets week_id to the week containing today and updates the label
     * unless the user picked a week. Any parse error is caught and printed, leaving week_id at its
     * last assigned value.
     */
    private void initWeekList(List<BIWeeksInMonthResponse.BIWeeksInMonthBean> data) {
        week_list.clear();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        // Saved before the search overwrites week_id, so a week the user already chose can be
        // restored at the end.
        String picked_week = week_id;
        String week_month_now = "";
        String week_date_now = "";
        try {
            week_month_now = df.format(new Date()).split("-")[1];
            week_date_now = df.format(new Date()).split("-")[2];
            for (int i = 0; i < data.size(); i++) {
                if (i == 0) {
                    week_list.add(new PickerScrollView.Pickers(i + "", "全部"));
                    week_id = "0";
                } else {
                    String start_date = getStringDateNoYear(data.get(i).getBegindate());
                    String end_date = getStringDateNoYear(data.get(i).getEnddate());
                    week_list.add(new PickerScrollView.Pickers(i + "", "第" + i + "周" + "(" + start_date + "-" + end_date + ")"));
                }
            }

            //找出包含今天的周，按月日比较
            int today = Integer.parseInt(week_month_now) * 100 + Integer.parseInt(week_date_now);
            // For example 5 March gives today 305, and a week "0302" to "0308" spans 302 to 308,
            // so it matches. The year is ignored, so a week running from "1230" to "0105" has
            // start above end and never matches. No match leaves week_id "0".
            for (int i = 0; i < data.size(); i++) {
                String start_date = getStringDateNoYear(data.get(i).getBegindate());
                String start_month = "";
                String start_date_day = "";
                if (!StringUtils.isEmpty(start_date)) {
                    start_month = start_date.substring(0, 2);
                    start_date_day = start_date.substring(2, 4);
                }
                String end_date = getStringDateNoYear(data.get(i).getEnddate());
                String end_month = "";
                String end_date_date = "";
                if (!StringUtils.isEmpty(end_date)) {
                    end_month = end_date.substring(0, 2);
                    end_date_date = end_date.substring(2, 4);
                }
                int start = Integer.parseInt(start_month) * 100 + Integer.parseInt(start_date_day);
                int end = Integer.parseInt(end_month) * 100 + Integer.parseInt(end_date_date);
                if (start <= today && end >= today) {
                    week_id = i + "";
                    break;
                } else {
                    week_id = "0";
                }
            }
            // Once the user has picked a week, isHitFromSelect stays true in the shown code, so
            // later week lists no longer overwrite the label, and week_id is put back below.
            if (!isHitFromSelect) {
                if (week_id.equals("0")) {
                    week_select_tv.setText("全部");
                } else {
                    week_select_tv.setText("第" + week_id + "周");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Restores the user's pick, so a fresh week list only changes the options shown, not the
        // selected week.
        if (isHitFromSelect) {
            week_id = picked_week;
        }
    }

    @Override
    protected void onRequestSuccess(BridgeTask task) {
        if (timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10061:
                    dismissProgressDialog();
                    BIdetailResponse response = (BIdetailResponse) task.getData();
                    if (response != null) {
                        //重刷数据时保持默认状态
                        display_detail_check.setChecked(false);
                        BI_list = response.getData();
                        setCoboChartData(BI_list, false);

                    }
                    break;
                case 10082://查询所选月份各周
                    BIWeeksInMonthResponse weekresponse = (BIWeeksInMonthResponse) task.getData();
                    List<BIWeeksInMonthResponse.BIWeeksInMonthBean> weeklist = new ArrayList<BIWeeksInMonthResponse.BIWeeksInMonthBean>();
                    weeklist = weekresponse.getData();
                    // With an empty or null week list the picker is not opened and nothing else
                    // happens.
                    if (weeklist != null && weeklist.size() > 0) {
                        initWeekList(weeklist);
                        selected = SELECTED_NOW.WEEK;
                        hideInputMethod();
                        IDPickerView.setPicker(week_list);
                        IDPickerView.show();
                    }
                    break;
            }
        }

    }

    @Override
    protected void onRequestError(BridgeTask task) {
        if (timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10061:
                case 10082:
                    dismissProgressDialog();
                    super.onRequestError(task);
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask task) {
        if (timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10061:
                case 10082:
                    dismissProgressDialog();
                    super.onRequestFailed(task);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Serializable s = data.getSerializableExtra("selected_result");
            PickerScrollView.Pickers result = (PickerScrollView.Pickers) s;
            switch (requestCode) {
                case 10063://季度
                    quarter_select_tv.setText(result.getShowConetnt());
                    quarter_id = result.getShowId();
                    initMonthkList(quarter_id);
                    month_select_tv.setText("全部");
                    month_id = "0";
                    week_select_tv.setText("全部");
                    week_id = "0";
                    initTaskType();
                    showProgressDialog("");
                    requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id, week_id);
                    break;
                case 10060://月
                    month_select_tv.setText(result.getShowConetnt());
                    month_id = result.getShowId();
                    week_id = "0";
                    week_select_tv.setText("全部");
                    initTaskType();
                    showProgressDialog("");
                    requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id, week_id);
                    break;
                case 10061://周
                    isHitFromSelect = true;
                    week_id = result.getShowId();
                    if (!week_id.equals("0")) {
                        // Same three-character cut as in the picker callback, so a labelled week
                        // shows only "第N周".
                        week_select_tv.setText(result.getShowConetnt().substring(0,3));
                    } else {
                        week_select_tv.setText(result.getShowConetnt());
                    }
                    initTaskType();
                    showProgressDialog("");
                    requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id, week_id);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Tells the shared picker callback which list it was showing.
     */
    private enum SELECTED_NOW {
         WEEK,MONTH,QUARTER
    }
}
