/*
 * Shows one person's monthly wage breakdown and lets the user switch months to fetch another.
 * onCreate takes a first WageResponse, a password and a month list from the launching Intent, then
 * fills every figure through initViewData. Picking a month in the picker sends a wage request
 * (event 10113) through MainController, tagged with a timestamp. The three request callbacks act
 * only on tasks whose timestamp is in the shared timestamps set, and each outcome calls
 * initViewData again or hands off to the base class. Views must be bound before initViewData runs,
 * and the picker must exist before the date row is clicked.
 */
package com.hn.erp.phone.wage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hn.erp.phone.HNApplication;
import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.wage.bean.WageResponse;
import com.hn.erp.phone.wheelview.OptionsPickerView;
import com.hn.erp.phone.widgets.PickerScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WageActivity extends BaseTitleActivity {

    /**
     * Month picker built once in initIDPickerView; its item list is set from month_list each time
     * the date row is clicked, so it shows the current contents.
     */
    private OptionsPickerView IDPickerView;
    /**
     * Sends the wage requests; replies come back through the onRequest* callbacks, not as return
     * values.
     */
    private MainController controller = new MainController();
    /**
     * Timestamps of the requests this screen has sent; callbacks ignore any BridgeTask whose
     * timestamp is not here. Nothing is ever removed, so a reply to any earlier selection is still
     * accepted.
     */
    private Set<Long> timestamps = new HashSet<>();
    @BindView(R.id.after_tax_total_tv)
    TextView after_tax_total_tv;
    @BindView(R.id.cut_total_tv)
    TextView cut_total_tv;
    @BindView(R.id.sp_subsidy_tv)
    TextView sp_subsidy_tv;
    @BindView(R.id.pre_tax_total_tv)
    TextView pre_tax_total_tv;
    @BindView(R.id.base_wage_tv)
    TextView base_wage_tv;
    @BindView(R.id.regular_wage_tv)
    TextView regular_wage_tv;
    @BindView(R.id.sub_wage_tv)
    TextView sub_wage_tv;
    @BindView(R.id.cqzz_wage_tv)
    TextView cqzz_wage_tv;
    @BindView(R.id.work_plan_day_tv)
    TextView work_plan_day_tv;
    @BindView(R.id.work_real_day_tv)
    TextView work_real_day_tv;
    @BindView(R.id.work_rate_tv)
    TextView work_rate_tv;
    @BindView(R.id.merit_total_wage_tv)
    TextView merit_total_wage_tv;
    @BindView(R.id.merit_wage_tv)
    TextView merit_wage_tv;
    @BindView(R.id.commission_wage_tv)
    TextView commission_wage_tv;
    @BindView(R.id.overtime_wage_tv)
    TextView overtime_wage_tv;
    @BindView(R.id.subsidy_total_tv)
    TextView subsidy_total_tv;
    @BindView(R.id.subsidy_traffic_tv)
    TextView subsidy_traffic_tv;
    @BindView(R.id.work_long_subsidy_tv)
    TextView work_long_subsidy_tv;
    @BindView(R.id.meals_subsidy_tv)
    TextView meals_subsidy_tv;
    @BindView(R.id.other_subsidy_tv)
    TextView other_subsidy_tv;
    @BindView(R.id.reward_punishment_total_tv)
    TextView reward_punishment_total_tv;
    @BindView(R.id.marketing_re_pun_tv)
    TextView marketing_re_pun_tv;
    @BindView(R.id.check_re_pun_tv)
    TextView check_re_pun_tv;
    @BindView(R.id.flow_overtime_re_pun_tv)
    TextView flow_overtime_re_pun_tv;
    @BindView(R.id.operate_re_pun_tv)
    TextView operate_re_pun_tv;
    @BindView(R.id.shebao_total_tv)
    TextView shebao_total_tv;
    @BindView(R.id.shebao_cut_tv)
    TextView shebao_cut_tv;
    @BindView(R.id.gongjijin_cut_tv)
    TextView gongjijin_cut_tv;
    @BindView(R.id.income_tax_total_tv)
    TextView income_tax_total_tv;
    @BindView(R.id.begin_tax_tv)
    TextView begin_tax_tv;
    @BindView(R.id.income_tax_tv)
    TextView income_tax_tv;
    /**
     * Looked up with findViewById in onCreate rather than bound by ButterKnife, so it is null
     * until that lookup has run.
     */
    LinearLayout select_wage_date_layout;
    TextView wage_date_tv;
    /**
     * Months offered in the picker; onCreate replaces this list with the Intent's MONTH_LIST
     * extra, so it can become null if that extra is absent.
     */
    private List<PickerScrollView.Pickers> month_list = new ArrayList<>();
    /**
     * calendar, year and month are filled only by initSelectList.
     */
    private Calendar calendar;
    private int year, month;
    /**
     * Password forwarded unchanged with each wage request; holds whatever the Intent's PWD extra
     * was.
     */
    private String pwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage_layout);
        // Binding must come before initViewData below, which writes to the bound TextViews.
        ButterKnife.bind(this);
        setActivityTitle("工资详情", R.drawable.title_btn_back_selector);

        // Built before any click handler is set, since the handlers call IDPickerView.show().
        initIDPickerView();
        select_wage_date_layout = (LinearLayout) findViewById(R.id.select_wage_date_layout);
        wage_date_tv = (TextView) findViewById(R.id.wage_date_tv);

        select_wage_date_layout.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing BEAN extra falls to the else branch, which renders an empty WageResponse
            // so every amount shows as zero.
            WageResponse bean = (WageResponse) intent.getParcelableExtra("BEAN");
            pwd = intent.getStringExtra("PWD");
            month_list = intent.getParcelableArrayListExtra("MONTH_LIST");
            if (bean != null) {
                initViewData(bean);
            } else {
                WageResponse bean1 = new WageResponse();
                initViewData(bean1);
            }
        } else {
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
            // finish() does not leave onCreate; the month check below still runs, and with no
            // Intent month_list still holds its initial empty list, so no click handler is set.
            finish();
        }

        if (month_list != null && month_list.size() > 0) {
            // The label starts on the first list entry, e.g. year 2 and month 3 in the first item
            // give "2年3月" (year first, then month).
            wage_date_tv.setText(month_list.get(0).getYear() + "年" + month_list.get(0).getMonth() + "月");

            select_wage_date_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IDPickerView.setPicker(month_list);
                    IDPickerView.show();
                }
            });
        }
    }


    /**
     * Builds the two months before the current one, newest first, wrapping across the year
     * boundary. Example: in month 5 it adds 4 then 3 of the same year; in month 2 it adds month 1
     * of this year then month 12 of last year; in month 1 it adds 12 and 11 of last year. Entries
     * are appended, so the list grows on each call.
     */
    @SuppressLint("SetTextI18n")
    private void initSelectList() {
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 to get 1 to 12.
        month = calendar.get(Calendar.MONTH) + 1;

        if (month == 1) {
            PickerScrollView.Pickers month_1 = new PickerScrollView.Pickers("12",
                    (year - 1) + "年" + 12 + "月");
            month_1.setYear(year - 1);
            month_1.setMonth(12);
            month_list.add(month_1);

            PickerScrollView.Pickers month_2 = new PickerScrollView.Pickers("11",
                    (year - 1) + "年" + 11 + "月");
            month_2.setYear(year - 1);
            month_2.setMonth(11);
            month_list.add(month_2);

        } else if (month == 2) {
            PickerScrollView.Pickers month_1 = new PickerScrollView.Pickers("11",
                    year + "年" + 1 + "月");
            month_1.setYear(year);
            month_1.setMonth(1);
            month_list.add(month_1);

            PickerScrollView.Pickers month_2 = new PickerScrollView.Pickers("12",
                    (year - 1) + "年" + 12 + "月");
            month_2.setYear(year - 1);
            month_2.setMonth(12);
            month_list.add(month_2);
        } else {
            PickerScrollView.Pickers month_1 = new PickerScrollView.Pickers("11",
                    year + "年" + (month - 1) + "月");
            month_1.setYear(year);
            month_1.setMonth(month - 1);
            month_list.add(month_1);

            PickerScrollView.Pickers month_2 = new PickerScrollView.Pickers("12",
                    year + "年" + (month - 2) + "月");
            month_2.setYear(year);
            month_2.setMonth(month - 2);
            month_list.add(month_2);
        }

        // Shows the newest of the added months, matching the first picker row.
        wage_date_tv.setText(month_list.get(0).getYear() + "年" + month_list.get(0).getMonth() + "月");

        select_wage_date_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IDPickerView.setPicker(month_list);
                IDPickerView.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The select listener turns the chosen row into a request; the builder chain only sets the
     * picker's look.
     */
    private void initIDPickerView() {
        IDPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Guards against a null or empty list, since options1 indexes month_list directly.
                if (month_list != null && month_list.size() > 0) {
                    //返回的分别是三个级别的选中位置
                    PickerScrollView.Pickers address = month_list.get(options1);
                    wage_date_tv.setText(address.getYear() + "年" + address.getMonth() + "月");

                    // The current time is the request's tag; the callbacks later match the reply
                    // against the timestamps set.
                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    // Left up until a matching 10113 reply reaches one of the three callbacks,
                    // each of which dismisses it.
                    showProgressDialog("");
                    controller.getWageInfo(10113, HNApplication.getLoginInfo().getMan_id(), pwd, "" + address.getYear(), "" + address.getMonth(), "0", "1", timestamp);
                }
            }
        }).setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(R.color.theme_color)
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(R.color.main_bg)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(R.color.white)
                .setSubmitColor(R.color.white)
                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(true)
                .setLabels("", "", "")
                .build();
    }

    /**
     * Fills every figure from the bean; an empty field becomes zero before Double.parseDouble, and
     * each amount is formatted with two decimals. A non-numeric field makes parseDouble throw
     * NumberFormatException. Called on launch, on a successful reply and after failures with an
     * empty bean, which resets the screen to zeros.
     */
    private void initViewData(WageResponse bean) {
        String after_tax_total = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getYourgot()) ? "0.00" : bean.getYourgot()), false, 2);//实发
        String pre_tax_total = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getBtaxcosttotal()) ? "0.00" : bean.getBtaxcosttotal()), false, 2);//税前
        after_tax_total_tv.setText(after_tax_total);// 实发
        pre_tax_total_tv.setText(pre_tax_total);//税前合计
        //扣款
        String cut_total = StringUtils.formatPrice(Double.parseDouble(pre_tax_total.replaceAll(",", "")) - Double.parseDouble(after_tax_total.replaceAll(",", "")), true, 2);
        cut_total_tv.setText(cut_total);
        //项目生产补贴
        String sp_subsidy = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getM22()) ? "0.00" : bean.getM22()), false, 2);
        sp_subsidy_tv.setText(sp_subsidy);

        //基本工资
        String base_wage = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getGzxj()) ? "0.00" : bean.getGzxj()), false, 2);
        base_wage_tv.setText(base_wage);
        // 定岗工资
        String regular_wage = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getTaxcost()) ? "0.00" : bean.getTaxcost()), false, 2);
        regular_wage_tv.setText(regular_wage);
        // 补差工资
        String sub_wage = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getM5()) ? "0.00" : bean.getM5()), false, 2);
        sub_wage_tv.setText(sub_wage);
        //长期治疗工资
        String cqzz_wage = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getFixcost()) ? "0.00" : bean.getFixcost()), false, 2);
        cqzz_wage_tv.setText(cqzz_wage);
        //计划出勤
        String work_plan_day = StringUtils.isEmpty(bean.getM16()) ? "0": bean.getM16();
        //实际出勤
        String work_real_day = StringUtils.isEmpty(bean.getM17()) ? "0": bean.getM17();

        work_plan_day_tv.setText(StringUtils.formatPrice(Double.parseDouble(work_plan_day), false, 2));
        work_real_day_tv.setText(StringUtils.formatPrice(Double.parseDouble(work_real_day), false, 2));

        // Any value that parses to zero (including an empty field defaulted to "0") skips the division.
        // This avoids dividing by a zero planned count.
        if(Double.parseDouble(work_plan_day) == 0 || Double.parseDouble(work_real_day) == 0 ) {
            work_rate_tv.setText("0");
        } else {
            // Rate is actual over planned days as a percentage, e.g. 20 real and 22 planned give
            // 20 / 22 * 100 ≈ 90.909, shown to two decimals. The zero branch above shows "0"
            // without decimals.
            work_rate_tv.setText(StringUtils.formatPrice(Double.parseDouble(work_real_day) / Double.parseDouble(work_plan_day) * 100, false, 2));
        }



        //绩效合计
        String merit_total_wage = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getJxxj()) ? "0.00" : bean.getJxxj()), false, 2);
        merit_total_wage_tv.setText(merit_total_wage);

        //绩效工资
        String merit_wage = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getM3()) ? "0.00" : bean.getM3()), false, 2);
        merit_wage_tv.setText(merit_wage);

        //提成工资
        String commission_wage = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getM8()) ? "0.00" : bean.getM8()), false, 2);
        commission_wage_tv.setText(commission_wage);

        //加班工资
        String overtime_wage = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getM6()) ? "0.00" : bean.getM6()), false, 2);
        overtime_wage_tv.setText(overtime_wage);

        //补贴合计
        String subsidy_total = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getBtxj()) ? "0.00" : bean.getBtxj()), false, 2);
        subsidy_total_tv.setText(subsidy_total);

        //交通补贴
        String subsidy_traffic = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getTransportationallowances()) ? "0.00" : bean.getTransportationallowances()), false, 2);
        subsidy_traffic_tv.setText(subsidy_traffic);

        //工龄补贴
        String work_long_subsidy = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getWorkageallowances()) ? "0.00" : bean.getWorkageallowances()), false, 2);
        work_long_subsidy_tv.setText(work_long_subsidy);

        //误餐补助
        String meals_subsidy = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getMealsupplement()) ? "0.00" : bean.getMealsupplement()), false, 2);
        meals_subsidy_tv.setText(meals_subsidy);

        //其他补贴
        String other_subsidy = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getM10()) ? "0.00" : bean.getM10()), false, 2);
        other_subsidy_tv.setText(other_subsidy);

        //奖罚合计
        String reward_punishment_total = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getJfxj()) ? "0.00" : bean.getJfxj()), false, 2);
        reward_punishment_total_tv.setText(reward_punishment_total);

        //营销奖罚
        String marketing_re_pun = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getM11()) ? "0.00" : bean.getM11()), false, 2);
        marketing_re_pun_tv.setText(marketing_re_pun);

        //检验奖罚
        String check_re_pun = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getM12()) ? "0.00" : bean.getM12()), false, 2);
        check_re_pun_tv.setText(check_re_pun);

        //流程加班奖罚
        String flow_overtime_re_pun = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getM13()) ? "0.00" : bean.getM13()), false, 2);
        flow_overtime_re_pun_tv.setText(flow_overtime_re_pun);

        //运营奖罚
        String operate_re_pun = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getM14()) ? "0.00" : bean.getM14()), false, 2);
        operate_re_pun_tv.setText(operate_re_pun);


        //社保公积金扣款合计
        String shebao_total = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getM18()) ? "0.00" : bean.getM18())
                + Double.parseDouble(StringUtils.isEmpty(bean.getM20()) ? "0.00" : bean.getM20()), false, 2);
        shebao_total_tv.setText(shebao_total);

        //社保扣款
        String shebao_cut = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getM18()) ? "0.00" : bean.getM18()), false, 2);
        shebao_cut_tv.setText(shebao_cut);

        //公积金扣款
        String gongjijin_cut = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getM20()) ? "0.00" : bean.getM20()), false, 2);
        gongjijin_cut_tv.setText(gongjijin_cut);

        //纳税扣款合计
        String income_tax_total = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getPersontax()) ? "0.00" : bean.getPersontax()), false, 2);
        income_tax_total_tv.setText(income_tax_total);

        //起征点
        String begin_tax_tv = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getStarttaxpoint()) ? "0.00" : bean.getStarttaxpoint()), false, 2);
        this.begin_tax_tv.setText(begin_tax_tv);

        //个税代扣
        String income_tax_tv = StringUtils.formatPrice(Double.parseDouble(StringUtils.isEmpty(bean.getPersontax()) ? "0.00" : bean.getPersontax()), false, 2);
        // Same shadowing as above: this.income_tax_tv is the bound view, not the local string.
        this.income_tax_tv.setText(income_tax_tv);
    }

    /**
     * A success only updates the screen when it carries data; with null data the dialog is closed
     * and the previous figures stay, although the label already shows the newly chosen month.
     */
    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10113:
                    dismissProgressDialog();
                    WageResponse bean = (WageResponse) bridgeTask.getData();
                    if (bean != null) {
                        initViewData(bean);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Zeroes every figure first, then lets the base class handle the failure.
     */
    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10113:
                    dismissProgressDialog();
                    WageResponse bean = new WageResponse();
                    initViewData(bean);
                    super.onRequestFailed(bridgeTask);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Null data is treated as a month with no wage record: a toast says so and the figures reset
     * to zero. With data present, the base class handles the error and the screen keeps its
     * previous figures.
     */
    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10113:
                    dismissProgressDialog();
                    WageResponse bean = (WageResponse) bridgeTask.getData();
                    if (bean == null) {
                        DialogUtil.showShortTimeToast(getApplicationContext(), "该月工资暂无数据");
                        bean = new WageResponse();
                        initViewData(bean);
                    } else {
                        super.onRequestError(bridgeTask);
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
