package com.hn.erp.phone.invest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.invest.bean.ProListResponse;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟投项目列表
 */
public class InvestProListActivity extends BaseTitleActivity {

    private PullRefreshListView invest_pro_listview;

    private List<ProListResponse.ProBean> pro_list = new ArrayList<>();

    private InvestProListAdapter adapter = new InvestProListAdapter();

    private TextView list_empty_txt_view;

    private View hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_pro_list_layout);
        setActivityTitle("跟投项目列表", R.drawable.title_btn_back_selector);

        hintView = getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
        list_empty_txt_view = (TextView) hintView.findViewById(R.id.list_empty_txt_view);

        invest_pro_listview = (PullRefreshListView) findViewById(R.id.invest_pro_listview);
        invest_pro_listview.setAdapter(adapter);

        Intent intent = getIntent();
        if (intent == null) {
            list_empty_txt_view.setText("暂无跟投项目");
            invest_pro_listview.removeFooterView(hintView);
            invest_pro_listview.addFooterView(hintView, null, false);
            adapter.notifyDataSetChanged();
        } else {
            pro_list = intent.getParcelableArrayListExtra("PRO_LIST");
            if (pro_list == null || pro_list.size() <= 0) {
                list_empty_txt_view.setText("暂无跟投项目");
                invest_pro_listview.removeFooterView(hintView);
                invest_pro_listview.addFooterView(hintView, null, false);
            } else {
                invest_pro_listview.removeFooterView(hintView);
            }
            adapter.notifyDataSetChanged();
        }
    }


    class InvestProListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pro_list != null ? pro_list.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return pro_list != null ? pro_list.get(i) : new ProListResponse.ProBean();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ProListResponse.ProBean bean = (ProListResponse.ProBean) getItem(i);
            HolderItem holderItem = null;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.invest_pro_list_item, viewGroup, false);
                holderItem = new HolderItem(view);
            } else {
                holderItem = (HolderItem) view.getTag();
            }

            holderItem.pro_name_tv.setText(bean.getProjname());

            if (!StringUtils.isEmpty(bean.getClearstate())) {
                if (bean.getClearstate().equals("0")) {
                    holderItem.pro_status_tv.setText("未结算");
                    holderItem.pro_status_tv.setBackground(getResources().getDrawable(R.drawable.theme_corner_shape));
                    holderItem.refund_date_tv.setText(StringUtils.isEmpty(bean.getCashbackdateplan()) ? "--" : StringUtils.getStringToDateNoTimeStr(bean.getCashbackdateplan()));
                    holderItem.refund_tip_tv.setText("计划返还本金日期");
                    holderItem.share_bonus_tip_tv.setText("预计分红结算日期");
                    holderItem.share_bonus_date_tv.setText(StringUtils.isEmpty(bean.getPlandate()) ? "--" : StringUtils.getStringToDateNoTimeStr(bean.getPlandate()));
                } else if (bean.getClearstate().equals("1")) {
                    holderItem.pro_status_tv.setText("已结算");
                    holderItem.pro_status_tv.setBackground(getResources().getDrawable(R.drawable.green_corner_shape));
                    holderItem.refund_date_tv.setText(StringUtils.isEmpty(bean.getCapitaloutdate()) ? "--" : StringUtils.getStringToDateNoTimeStr(bean.getCapitaloutdate()));
                    holderItem.refund_tip_tv.setText("本金返还日期");
                    holderItem.share_bonus_tip_tv.setText("分红结算日期");
                    holderItem.share_bonus_date_tv.setText(StringUtils.isEmpty(bean.getRealdate()) ? "--" : StringUtils.getStringToDateNoTimeStr(bean.getRealdate()));
                } else {
                    holderItem.pro_status_tv.setText("未结算");
                    holderItem.pro_status_tv.setBackground(getResources().getDrawable(R.drawable.theme_corner_shape));
                    holderItem.refund_date_tv.setText(StringUtils.isEmpty(bean.getCashbackdateplan()) ? "--" : StringUtils.getStringToDateNoTimeStr(bean.getCashbackdateplan()));
                    holderItem.refund_tip_tv.setText("计划返还本金日期");
                    holderItem.share_bonus_tip_tv.setText("预计分红结算日期");
                    holderItem.share_bonus_date_tv.setText(StringUtils.isEmpty(bean.getPlandate()) ? "--" : StringUtils.getStringToDateNoTimeStr(bean.getPlandate()));
                }
            } else {
                holderItem.pro_status_tv.setText("未结算");
                holderItem.pro_status_tv.setBackground(getResources().getDrawable(R.drawable.theme_corner_shape));
                holderItem.refund_date_tv.setText(StringUtils.isEmpty(bean.getCashbackdateplan()) ? "--" : StringUtils.getStringToDateNoTimeStr(bean.getCashbackdateplan()));
                holderItem.refund_tip_tv.setText("计划返还本金日期");
                holderItem.share_bonus_tip_tv.setText("预计分红结算日期");
                holderItem.share_bonus_date_tv.setText(StringUtils.isEmpty(bean.getPlandate()) ? "--" : StringUtils.getStringToDateNoTimeStr(bean.getPlandate()));
            }

            if (!StringUtils.isEmpty(bean.getMoney())) {
                holderItem.total_invest_tv.setText(StringUtils.formatPrice(Double.parseDouble(bean.getMoney()), false, 2));
            } else {
                holderItem.total_invest_tv.setText("0.00");
            }
            if (!StringUtils.isEmpty(bean.getCapitalmoney())) {
                holderItem.refund_tv.setText(StringUtils.formatPrice(Double.parseDouble(bean.getCapitalmoney()), false, 2));
            } else {
                holderItem.refund_tv.setText("0.00");
            }
            if (!StringUtils.isEmpty(bean.getYearrateplan())) {
                holderItem.total_profit_tv.setText(StringUtils.formatPrice(Double.parseDouble(bean.getYearrateplan()), false, 2));
            } else {
                holderItem.total_profit_tv.setText("0.00");
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(InvestProListActivity.this, InvestProInfoActivity.class).putExtra("PRO_BEAN", bean));
                }
            });
            view.setTag(holderItem);
            return view;
        }


        private class HolderItem {
            TextView pro_name_tv;

            TextView pro_status_tv;

            TextView total_invest_tv;

            TextView refund_tv;

            TextView total_profit_tv;

            TextView refund_date_tv;

            TextView share_bonus_date_tv;

            TextView refund_tip_tv;

            TextView share_bonus_tip_tv;

            public HolderItem(View view) {
                pro_name_tv = (TextView) view.findViewById(R.id.pro_name_tv);

                pro_status_tv = (TextView) view.findViewById(R.id.pro_status_tv);

                total_invest_tv = (TextView) view.findViewById(R.id.total_invest_tv);

                refund_tv = (TextView) view.findViewById(R.id.refund_tv);

                total_profit_tv = (TextView) view.findViewById(R.id.total_profit_tv);

                refund_tip_tv = (TextView) view.findViewById(R.id.refund_tip_tv);

                share_bonus_tip_tv = (TextView) view.findViewById(R.id.share_bonus_tip_tv);

                refund_date_tv = (TextView) view.findViewById(R.id.refund_date_tv);

                share_bonus_date_tv = (TextView) view.findViewById(R.id.share_bonus_date_tv);
            }
        }
    }

}
