package com.hn.erp.phone.invest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.HNApplication;
import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.invest.bean.InvestNewsUnreadCountResponse;
import com.hn.erp.phone.invest.bean.ProListResponse;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.SmartImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * 我的跟投
 */
public class MyInvestActivity extends BaseTitleActivity implements View.OnClickListener {


    private PieChartView pieChartView;

    private LinearLayout type_layout;

    private PieChartData pd = new PieChartData();

    private int[] colors_line = {R.color.bi_color_green, R.color.bi_color_yellow, R.color.bi_color_zong, R.color.bi_color_blue, R.color.bi_color_pink, R.color.bi_color_zi, R.color.bi_color_orange, R.color.bi_color_light_yellow};

    private TextView invest_msg_count_tv;

    private TextView all_pro_tv;

    private SmartImageView all_pro_img;

    private List<ProListResponse.ProBean> pro_list = new ArrayList<>();

    private MainController controller = new MainController();

    private Set<Long> timestamps = new HashSet<>();

    private TextView total_invest_money_tv;

    private TextView total_profit_money_tv;

    private TextView total_invest_pro_num_tv;

    private TextView refund_money_tv;

    private TextView unrefund_money_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invest_layout);
        setActivityTitle("我的跟投", R.drawable.title_btn_back_selector, "项目资讯");


        pieChartView = (PieChartView) findViewById(R.id.piechart);
        type_layout = (LinearLayout) findViewById(R.id.type_layout);


        invest_msg_count_tv = (TextView) findViewById(R.id.invest_msg_count_tv);

        all_pro_tv = (TextView) findViewById(R.id.all_pro_tv);
        all_pro_tv.setOnClickListener(this);
        all_pro_img = (SmartImageView) findViewById(R.id.all_pro_img);
        all_pro_img.setOnClickListener(this);

        total_invest_money_tv = (TextView) findViewById(R.id.total_invest_money_tv);
        total_profit_money_tv = (TextView) findViewById(R.id.total_profit_money_tv);
        total_invest_pro_num_tv = (TextView) findViewById(R.id.total_invest_pro_num_tv);

        refund_money_tv = (TextView) findViewById(R.id.refund_money_tv);

        unrefund_money_tv = (TextView) findViewById(R.id.unrefund_money_tv);

        long timesamp = System.currentTimeMillis();
        timestamps.add(timesamp);

        showProgressDialog("");
        controller.getMyInvestProList(10104, HNApplication.getLoginInfo().getMan_id(), "0", timesamp);
        controller.getAllInvestNews(10108, HNApplication.getLoginInfo().getMan_id(), timesamp);

    }

    @Override
    protected void onResume() {
        super.onResume();
        long timesamp = System.currentTimeMillis();
        timestamps.add(timesamp);

        controller.getInvestNewsUnreadCount(10110, "0", HNApplication.getLoginInfo().getMan_id(), timesamp);

    }


    @Override
    protected void onTitleRightBtnClick() {
        startActivity(new Intent(this, InvestNewsListActivity.class));
    }

    double total_invest_money = 0;

    private void initDataView() {

        total_invest_pro_num_tv.setText(pro_list.size() + "");
        double total_profit_money = 0;
        double refund_money = 0;

        for (ProListResponse.ProBean bean : pro_list) {
            if (!StringUtils.isEmpty(bean.getMoney())) {
                total_invest_money += Double.parseDouble(bean.getMoney());
            }
            if (!StringUtils.isEmpty(bean.getExpectedearn())) {
                total_profit_money += Double.parseDouble(bean.getExpectedearn());
            }
            if (!StringUtils.isEmpty(bean.getCapitalmoney())) {
                refund_money += Double.parseDouble(bean.getCapitalmoney());
            }
        }
        total_invest_money_tv.setText(StringUtils.formatPrice(total_invest_money, false, 0));
        total_profit_money_tv.setText(StringUtils.formatPrice(total_profit_money, false, 0));

        refund_money_tv.setText(StringUtils.formatPrice(refund_money, false, 0));

        unrefund_money_tv.setText(StringUtils.formatPrice(total_invest_money - refund_money, false, 0));

        initPieChartView();
        setPiechartDataView();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_pro_tv:

            case R.id.all_pro_img:

                startActivity(new Intent(this, InvestProListActivity.class).putParcelableArrayListExtra("PRO_LIST", (ArrayList) pro_list));
                break;

            default:

                break;
        }
    }


    private void initPieChartView() {
        pieChartView.setViewportCalculationEnabled(true);
        pieChartView.setValueSelectionEnabled(true);
        pieChartView.setAlpha(0.9f);
        pieChartView.setCircleFillRatio(0.8f);
    }

    private void setPiechartDataView() {

        pd.setHasLabels(true);

        pd.setHasLabelsOnlyForSelected(false);

        pd.setHasLabelsOutside(true);

        pd.setHasCenterCircle(true);

        // 设置中间圆的颜色
        pd.setCenterCircleColor(Color.WHITE);
        // 设置中间圆所占饼图百分比
        pd.setCenterCircleScale(0.4f);
        // 设置中间圆文字1
        pd.setCenterText1("本金分布");
        // 设置中间圆文字1颜色
        pd.setCenterText1Color(getResources().getColor(R.color.vk_text_black));
        // 设置中间圆文字1字体大小
        pd.setCenterText1FontSize(11);

        List<SliceValue> sliceList = new ArrayList<>();

        ProListResponse.ProBean bean = null;
        float rate = 0;

        for (int i = 0; i < pro_list.size(); i++) {
            bean = pro_list.get(i);
            rate = 0;
            if (!StringUtils.isEmpty(bean.getMoney())) {
                rate = Float.parseFloat(bean.getMoney()) / Float.parseFloat(total_invest_money + "");
            }
            if (i > 7) { //超过8条，颜色文字对应，取余展示
                int num = i % 8;
                //百分比，颜色，标签
                sliceList.add(new SliceValue(rate).setColor(getResources().getColor(colors_line[num])).setLabel(bean.getProjaliasname() + ": " + (StringUtils.isEmpty(bean.getMoney()) ? "0.00" : StringUtils.formatPrice(Double.parseDouble(bean.getMoney()), false, 2)) + "元"));
            } else { //8条及以内正常匹配
                sliceList.add(new SliceValue(rate).setColor(getResources().getColor(colors_line[i])).setLabel(bean.getProjaliasname() + ": " + (StringUtils.isEmpty(bean.getMoney()) ? "0.00" : StringUtils.formatPrice(Double.parseDouble(bean.getMoney()), false, 2)) + "元"));

            }

        }
        pd.setValues(sliceList);
        pieChartView.setPieChartData(pd);
    }

    private void initExColor() {

        type_layout.removeAllViews();

        for (int i = 0; i < pro_list.size(); i++) {
            LinearLayout subLayout = new LinearLayout(this);
            subLayout.setOrientation(LinearLayout.HORIZONTAL);
            int num = 0;
            //一行三个控件
            for (int j = i; j < pro_list.size(); j++) {
                ProListResponse.ProBean bean = pro_list.get(j);
                View view = getLayoutInflater().inflate(R.layout.city_bi_exline_item, null, false);
                View ex_color_view = view.findViewById(R.id.ex_head_color_view);
                ex_color_view.setBackgroundColor(getResources().getColor(colors_line[j]));
                TextView ex_tip_tv = (TextView) view.findViewById(R.id.ex_tip_tv);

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

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        if (!timestamps.contains(bridgeTask.getTimestamp())) {
            return;
        }

        switch (bridgeTask.getEvent()) {

            case 10104:
                dismissProgressDialog();
                ProListResponse response = (ProListResponse) bridgeTask.getData();
                if (response != null) {
                    pro_list = response.getData();
                    if (pro_list == null || pro_list.size() <= 0) {
                        DialogUtil.showShortTimeToast(getApplicationContext(), "暂无数据");
                        return;
                    }
                    initDataView();
                } else {
                    DialogUtil.showShortTimeToast(getApplicationContext(), "暂无数据");
                    return;
                }
                break;

            case 10110:

                InvestNewsUnreadCountResponse unreadCountResponse = (InvestNewsUnreadCountResponse) bridgeTask.getData();
                if (unreadCountResponse != null) {
                    List<InvestNewsUnreadCountResponse.CountBean> beanList = unreadCountResponse.getData();
                    if (beanList == null || beanList.size() <= 0) {
                        invest_msg_count_tv.setVisibility(View.GONE);
                    } else {
                        String cnt = beanList.get(0).getTotal();
                        if (StringUtils.isEmpty(cnt) || cnt.equals("0")) {
                            invest_msg_count_tv.setVisibility(View.GONE);
                        } else {
                            invest_msg_count_tv.setVisibility(View.VISIBLE);
                            invest_msg_count_tv.setText(beanList.get(0).getTotal());
                        }
                    }
                }
                break;

            default:

                break;
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        if (!timestamps.contains(bridgeTask.getTimestamp())) {
            return;
        }

        switch (bridgeTask.getEvent()) {
            case 10104:
                dismissProgressDialog();
                super.onRequestError(bridgeTask);
                break;

            default:

                break;
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (!timestamps.contains(bridgeTask.getTimestamp())) {
            return;
        }

        switch (bridgeTask.getEvent()) {
            case 10104:
                dismissProgressDialog();
                super.onRequestFailed(bridgeTask);
                break;

            default:

                break;
        }
    }
}
