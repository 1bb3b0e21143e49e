/*
 * Shows one investment project passed in as a parcelable extra: its amounts, rates and settlement
 * state, plus three lists and an unread-news badge. onCreate fills the static views from the bean
 * and seeds two fixed plan/actual date rows. It then attaches the three adapters and asks
 * MainController for bonus nodes, capital returns and bonus returns under one timestamp. Each
 * onResume asks for the unread-news count under a fresh timestamp. The onRequest* callbacks act
 * only on timestamps this activity issued; they append node rows or replace the list fields the
 * adapters read, then notify those adapters.
 */
package com.hn.erp.phone.invest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.HNApplication;
import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.invest.bean.BonusBackListResponse;
import com.hn.erp.phone.invest.bean.BoundNodesResponse;
import com.hn.erp.phone.invest.bean.InvestNewsUnreadCountResponse;
import com.hn.erp.phone.invest.bean.ProListResponse;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.ListViewInScrollView;
import com.hn.erp.phone.widgets.SmartImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class InvestProInfoActivity extends BaseTitleActivity {
	/**
	 * Views found in onCreate; most are looked up only when a project bean is present, so they
	 * stay null otherwise.
	 */
	private TextView total_invest_money_tv,benjin_enter_date_tv,benjin_rate_tv,refund_money_tv,total_profit_money_tv,
	rate_fact_tv,year_rate_tv,invest_days_tv,invest_status_tv,invest_msg_count_tv,rate_fact_tip_tv,year_rate_tip_tv,
	plan_fact_rate_tv,fact_fact_rate_tv,fact_year_rate_tv,plan_year_rate_tv,total_bonus_back_money_tv,total_capital_back_money_tv,
	empty_bonus_list_tip_tv,empty_capital_list_tip_tv;
	private ListViewInScrollView plan_fact_listview,benjin_back_listview,profit_back_listview;
	/**
	 * Backing rows for the plan/actual timeline: index 0 and 1 are the fixed opening and
	 * principal-return dates from onCreate, and any later rows are bonus nodes appended by the
	 * 10105 response.
	 */
	private List<PlanAndFactBean> pro_fact_list = new ArrayList<PlanAndFactBean>();
	/**
	 * Rows for the capital-return list. The 10106 handler swaps in the response's list, and
	 * BackCapitalListAdapter reads this field on each call, so the swap shows once the adapter is
	 * notified.
	 */
	private List<BonusBackListResponse.BonusBackBean> benjin_back_list = new ArrayList<BonusBackListResponse.BonusBackBean>();
	/**
	 * Rows for the bonus-return list, swapped in by the 10107 handler and read the same way by
	 * BackBonusListAdapter.
	 */
	private List<BonusBackListResponse.BonusBackBean> profit_back_list = new ArrayList<BonusBackListResponse.BonusBackBean>();
	private PlanFactListAdapter adapter = new PlanFactListAdapter();
	private BackCapitalListAdapter benjin_back_adapter = new BackCapitalListAdapter();
	private BackBonusListAdapter profit_back_adapter = new BackBonusListAdapter();
	/**
	 * Starts as an empty bean but is overwritten by the intent extra, which may be null; onResume
	 * and the title button check for that null.
	 */
	ProListResponse.ProBean bean = new ProListResponse.ProBean();
	private MainController controller = new MainController();
	/**
	 * Every timestamp this activity sends with a request; a response whose timestamp is not in
	 * here is skipped by all three result callbacks. The set only grows, one entry per onResume
	 * plus one for the initial batch.
	 */
	private Set<Long> timestamps = new HashSet<Long>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_proinfo_layout);
		// These four are looked up before the intent check because the capital and bonus response
		// handlers write to them.
		empty_bonus_list_tip_tv = (TextView)findViewById(R.id.empty_bonus_list_tip_tv);
		empty_capital_list_tip_tv = (TextView)findViewById(R.id.empty_capital_list_tip_tv);
		total_bonus_back_money_tv = (TextView)findViewById(R.id.total_bonus_back_money_tv);
		total_capital_back_money_tv = (TextView)findViewById(R.id.total_capital_back_money_tv);
		Intent intent = getIntent();
		if(intent != null){
			// A missing extra yields null here, which leads to the "no project info" branch below.
			bean = intent.getParcelableExtra("PRO_BEAN");
			if(bean != null){
				setActivityTitle(bean.getProjname(), R.drawable.title_btn_back_selector, "项目资讯");
				plan_fact_listview = (ListViewInScrollView)findViewById(R.id.plan_fact_listview);
				benjin_back_listview = (ListViewInScrollView)findViewById(R.id.benjin_back_listview);
				profit_back_listview = (ListViewInScrollView)findViewById(R.id.profit_back_listview);
				invest_msg_count_tv = (TextView)findViewById(R.id.invest_msg_count_tv);
				invest_status_tv = (TextView)findViewById(R.id.invest_status_tv);
				invest_days_tv = (TextView)findViewById(R.id.invest_days_tv);
				total_invest_money_tv = (TextView)findViewById(R.id.total_invest_money_tv);
				benjin_enter_date_tv = (TextView)findViewById(R.id.benjin_enter_date_tv);
				benjin_rate_tv = (TextView)findViewById(R.id.benjin_rate_tv);
				refund_money_tv = (TextView)findViewById(R.id.refund_money_tv);
				total_profit_money_tv = (TextView)findViewById(R.id.total_profit_money_tv);
				rate_fact_tv = (TextView)findViewById(R.id.rate_fact_tv);
				year_rate_tv = (TextView)findViewById(R.id.year_rate_tv);
				rate_fact_tip_tv = (TextView)findViewById(R.id.rate_fact_tip_tv);
				year_rate_tip_tv = (TextView)findViewById(R.id.year_rate_tip_tv);
				plan_fact_rate_tv = (TextView)findViewById(R.id.plan_fact_rate_tv);
				fact_fact_rate_tv = (TextView)findViewById(R.id.fact_fact_rate_tv);
				plan_year_rate_tv = (TextView)findViewById(R.id.plan_year_rate_tv);
				fact_year_rate_tv = (TextView)findViewById(R.id.fact_year_rate_tv);
				// Settlement state picks the top two rate figures: "1" shows the actual rates with
				// a green badge, while an empty value or any other value shows the planned rates
				// with the theme badge.
				if(StringUtils.isEmpty(bean.getClearstate())){
					invest_status_tv.setText("未结算");
					invest_status_tv.setBackground(getResources().getDrawable(R.drawable.theme_corner_shape));
					rate_fact_tip_tv.setText("计划实得收益率");
					year_rate_tip_tv.setText("计划年化收益率");
					// An empty rate shows "--"; otherwise the string is parsed as a double and
					// formatted to two decimals, so "8.5" goes through formatPrice(8.5, false, 2).
					// A non-numeric string makes parseDouble throw NumberFormatException.
					rate_fact_tv.setText(StringUtils.isEmpty(bean.getGetinrateplan())?"--":StringUtils.formatPrice(Double.parseDouble(bean.getGetinrateplan()), false, 2));
					year_rate_tv.setText(StringUtils.isEmpty(bean.getYearrateplan())?"--":StringUtils.formatPrice(Double.parseDouble(bean.getYearrateplan()), false, 2));
				}else if(bean.getClearstate().equals("1")){
					invest_status_tv.setText("已结算");
					invest_status_tv.setBackground(getResources().getDrawable(R.drawable.green_corner_shape));
					rate_fact_tip_tv.setText("实际实得收益率");
					year_rate_tip_tv.setText("实际年化收益率");
					rate_fact_tv.setText(StringUtils.isEmpty(bean.getGetinratereal())?"--":StringUtils.formatPrice(Double.parseDouble(bean.getGetinratereal()), false, 2));
					year_rate_tv.setText(StringUtils.isEmpty(bean.getYearratereal())?"--":StringUtils.formatPrice(Double.parseDouble(bean.getYearratereal()), false, 2));
				}else{
					invest_status_tv.setText("未结算");
					invest_status_tv.setBackground(getResources().getDrawable(R.drawable.theme_corner_shape));
					rate_fact_tip_tv.setText("计划实得收益率");
					year_rate_tip_tv.setText("计划年化收益率");
					rate_fact_tv.setText(StringUtils.isEmpty(bean.getGetinrateplan())?"--":StringUtils.formatPrice(Double.parseDouble(bean.getGetinrateplan()), false, 2));
					year_rate_tv.setText(StringUtils.isEmpty(bean.getYearrateplan())?"--":StringUtils.formatPrice(Double.parseDouble(bean.getYearrateplan()), false, 2));
				}
				// Invest days are shown as given, not parsed.
				invest_days_tv.setText(StringUtils.isEmpty(bean.getInvestdays())?"--":bean.getInvestdays());
				total_invest_money_tv.setText(StringUtils.isEmpty(bean.getMoney())?"--":StringUtils.formatPrice(Double.parseDouble(bean.getMoney()), false,2));
				// Dates go through getStringToDateNoTimeStr, so only the date part is displayed.
				benjin_enter_date_tv.setText(StringUtils.isEmpty(bean.getCapitalenterdate())?"--":StringUtils.getStringToDateNoTimeStr(bean.getCapitalenterdate()));
				benjin_rate_tv.setText(StringUtils.isEmpty(bean.getRate())?"--":StringUtils.formatPrice(Double.parseDouble(bean.getRate()), false,2));
				refund_money_tv.setText(StringUtils.isEmpty(bean.getCapitalmoney())?"--":StringUtils.formatPrice(Double.parseDouble(bean.getCapitalmoney()), false, 2));
				total_profit_money_tv.setText(StringUtils.isEmpty(bean.getBonusmoney())?"--":StringUtils.formatPrice(Double.parseDouble(bean.getBonusmoney()), false,2));
				// The comparison block always shows both planned and actual rates regardless of
				// settlement state, and only these four values get a "%" suffix.
				plan_fact_rate_tv.setText(StringUtils.isEmpty(bean.getGetinrateplan())?"--":StringUtils.formatPrice(Double.parseDouble(bean.getGetinrateplan()), false, 2)+"%");
				plan_year_rate_tv.setText(StringUtils.isEmpty(bean.getYearrateplan())?"--":StringUtils.formatPrice(Double.parseDouble(bean.getYearrateplan()), false, 2)+"%");
				fact_fact_rate_tv.setText(StringUtils.isEmpty(bean.getGetinratereal())?"--":StringUtils.formatPrice(Double.parseDouble(bean.getGetinratereal()), false, 2)+"%");
				fact_year_rate_tv.setText(StringUtils.isEmpty(bean.getYearratereal())?"--":StringUtils.formatPrice(Double.parseDouble(bean.getYearratereal()), false, 2)+"%");
			}else{
				// The return skips the fixed rows and the requests, so with no bean no list is
				// built and nothing is requested.
				DialogUtil.showShortTimeToast(getApplicationContext(), "暂无项目详情信息");
				setActivityTitle("无项目信息", R.drawable.title_btn_back_selector, "项目资讯");
				// Without a project there is nothing to list or request
				return;
			}
			// Fixed row 0, opening dates. The titles already end with a full-width colon, which is
			// why the adapter adds only a space for the first two positions. An empty date becomes
			// "", which the adapter reads as "not reached yet".
			PlanAndFactBean bean1 = new PlanAndFactBean();
			bean1.setPlan_title("计划首次开盘日期：");
			bean1.setPlan_date(StringUtils.isEmpty(bean.getFirstopendateplan())?"":StringUtils.getStringToDateNoTimeStr(bean.getFirstopendateplan()));
			bean1.setFact_title("实际首次开盘日期：");
			bean1.setFact_date(StringUtils.isEmpty(bean.getFirstopendatereal())?"":StringUtils.getStringToDateNoTimeStr(bean.getFirstopendatereal()));
			pro_fact_list.add(bean1);
			// Fixed row 1, principal-return dates, built the same way.
			PlanAndFactBean bean2 = new PlanAndFactBean();
			bean2.setPlan_title("计划本金返还日期：");
			bean2.setPlan_date(StringUtils.isEmpty(bean.getCashbackdateplan())?"":StringUtils.getStringToDateNoTimeStr(bean.getCashbackdateplan()));
			bean2.setFact_title("实际本金返还日期：");
			bean2.setFact_date(StringUtils.isEmpty(bean.getCashbackdatereal())?"":StringUtils.getStringToDateNoTimeStr(bean.getCashbackdatereal()));
			pro_fact_list.add(bean2);
			// Must run after both fixed rows are added so that node rows from the 10105 response
			// land at positions 2 and up.
			initPlanAndFactList();
			
		}else{
			DialogUtil.showShortTimeToast(getApplicationContext(), "暂无项目详情信息");
			setActivityTitle("无项目信息", R.drawable.title_btn_back_selector,"项目资讯");
		}
		
	}
	
	@Override
	protected void onTitleRightBtnClick() {
		super.onTitleRightBtnClick();
		// The bean is null here when the intent had no project extra.
		if(bean == null){
			return;
		}
		// Opens the news list in detail mode for this project's id.
		startActivity(new Intent(InvestProInfoActivity.this,InvestNewsListActivity.class)
		.putExtra("ISDETAIL", true).
		putExtra("PRO_ID", bean.getProjid()));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Skips the unread-count request when no project was passed in.
		if(bean == null){
			return;
		}
		// A new timestamp per resume means the badge count is requested again every time the
		// screen returns to the front, and each reply is accepted.
		long timestamp = System.currentTimeMillis();
		timestamps.add(timestamp);
		controller.getInvestNewsUnreadCount(10110, bean.getProjid(), HNApplication.getLoginInfo().getMan_id(), timestamp);
	}
	
	private void initPlanAndFactList(){
		// Adapters are set before the requests so that responses can simply notify them.
		plan_fact_listview.setAdapter(adapter);
		benjin_back_listview.setAdapter(benjin_back_adapter);
		profit_back_listview.setAdapter(profit_back_adapter);
		// One timestamp is shared by all three requests; the event code, not the timestamp, tells
		// their responses apart.
		long timestamp = System.currentTimeMillis();
		timestamps.add(timestamp);
		controller.getBoundsNodes(10105, bean.getProjid(), HNApplication.getLoginInfo().getMan_id(), timestamp);
		controller.getCapitalList(10106, bean.getProjid(), HNApplication.getLoginInfo().getMan_id(), timestamp);
		controller.getBonusList(10107, bean.getProjid(), HNApplication.getLoginInfo().getMan_id(), timestamp);
	}
	
	/**
	 * One timeline row: a planned title and date, an actual title and date, and an opinion line
	 * that is filled only for bonus-node rows.
	 */
	class PlanAndFactBean{
		private String plan_title,fact_title,plan_date,fact_date,opinion;

		public String getPlan_title() {
			return plan_title;
		}

		public void setPlan_title(String plan_title) {
			this.plan_title = plan_title;
		}

		public String getFact_title() {
			return fact_title;
		}

		public void setFact_title(String fact_title) {
			this.fact_title = fact_title;
		}

		public String getPlan_date() {
			return plan_date;
		}

		public void setPlan_date(String plan_date) {
			this.plan_date = plan_date;
		}

		public String getFact_date() {
			return fact_date;
		}

		public void setFact_date(String fact_date) {
			this.fact_date = fact_date;
		}

		public String getOpinion() {
			return opinion;
		}

		public void setOpinion(String opinion) {
			this.opinion = opinion;
		}
		
	}
	
	/**
	 * Renders pro_fact_list as a timeline, with a gray marker for steps without an actual date and
	 * a different marker for steps that have one.
	 */
	class PlanFactListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return pro_fact_list != null?pro_fact_list.size():0;
		}

		@Override
		public Object getItem(int position) {
			// The fallback empty bean applies only if the list field were null; getCount returns 0
			// in that case.
			return pro_fact_list != null?pro_fact_list.get(position):new PlanAndFactBean();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PlanAndFactBean bean = (PlanAndFactBean)getItem(position);
			// The holder is built once per inflated row and kept as the view's tag, so recycled
			// views skip the findViewById calls.
			HolderItem item = null;
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.invest_plan_fact_list_item, parent,false);
				item = new HolderItem(convertView);
			}else{
				item = (HolderItem)convertView.getTag();
			}
			item.fact_item_layout.setVisibility(View.VISIBLE);
			String plan_title = bean.getPlan_title();
			String fact_title = bean.getFact_title();
			// Positions 0 and 1 are the fixed rows whose titles end in a colon already; node rows
			// get " : " appended, for example "计划" plus a node name plus " : ".
			if(position < 2){
				item.plan_item_name_tv.setText(plan_title+" ");
				item.fact_item_name_tv.setText(fact_title+" ");
			}else{
				item.plan_item_name_tv.setText(plan_title+" : ");
				item.fact_item_name_tv.setText(fact_title+" : ");
			}
			item.plan_item_date_tv.setText(bean.getPlan_date());
			item.fact_item_date_tv.setText(bean.getFact_date());
			// An empty actual date hides the whole actual line and shows the gray marker.
			// Visibility is set on both branches because recycled views keep their last state.
			if(bean.getFact_date().equals("")){
				item.fact_item_layout.setVisibility(View.GONE);
				item.item_status_view.setImageDrawable(getResources().getDrawable(R.drawable.circle_gray_shape));
			}else{
				item.fact_item_layout.setVisibility(View.VISIBLE);
				item.item_status_view.setImageDrawable(getResources().getDrawable(R.drawable.circle_list_name_8_shape));
			}
			// Only node rows (position 2 and up) show the condition text, which the 10105 handler
			// wraps in parentheses.
			if(position > 1){
				item.item_desc_tv.setVisibility(View.VISIBLE);
				item.item_desc_tv.setText(bean.getOpinion());
			}else{
				item.item_desc_tv.setVisibility(View.GONE);
			}
			convertView.setTag(item);
			return convertView;
		}
		
		private class HolderItem{
			SmartImageView item_status_view;
			TextView plan_item_name_tv,plan_item_date_tv,fact_item_name_tv,fact_item_date_tv,item_desc_tv;
			LinearLayout plan_item_layout,fact_item_layout;
			public HolderItem(View view){
				item_status_view = (SmartImageView)view.findViewById(R.id.item_status_view);
				plan_item_name_tv = (TextView)view.findViewById(R.id.plan_item_name_tv);
				plan_item_date_tv = (TextView)view.findViewById(R.id.plan_item_date_tv);
				fact_item_name_tv = (TextView)view.findViewById(R.id.fact_item_name_tv);
				fact_item_date_tv = (TextView)view.findViewById(R.id.fact_item_date_tv);
				item_desc_tv = (TextView)view.findViewById(R.id.item_desc_tv);
				plan_item_layout = (LinearLayout)view.findViewById(R.id.plan_item_layout);
				fact_item_layout = (LinearLayout)view.findViewById(R.id.fact_item_layout);
			}
		}
		
	}

	/**
	 * Lists capital-return records by refund date and amount, with a "元" suffix on each amount.
	 */
	class BackCapitalListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return benjin_back_list != null?benjin_back_list.size():0;
		}

		@Override
		public Object getItem(int position) {
			// Reads the field directly, so it always sees the list last assigned by the 10106
			// handler.
			return benjin_back_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BonusBackListResponse.BonusBackBean bean = (BonusBackListResponse.BonusBackBean)getItem(position);
			HolderItem item = null;
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.invest_profit_list_item, parent,false);
				item = new HolderItem(convertView);
			}else{
				item = (HolderItem)convertView.getTag();
			}
			String date = bean.getRefunddate();
			String money = bean.getMoney();
			// Missing dates and amounts show "--"; an empty amount displays as "--元".
			item.item_date_tv.setText(StringUtils.isEmpty(date)?"--":StringUtils.getStringToDateNoTimeStr(date));
			item.item_money_tv.setText((StringUtils.isEmpty(money)?"--":StringUtils.formatPrice(Double.parseDouble(money), false, 2))+"元");
			convertView.setTag(item);
			return convertView;
		}
		
		private class HolderItem{
			TextView item_date_tv,item_money_tv;
			public HolderItem(View view){
				item_date_tv = (TextView)view.findViewById(R.id.item_date_tv);
				item_money_tv = (TextView)view.findViewById(R.id.item_money_tv);
			}
		}
		
	}
	
	/**
	 * Same row layout as the capital list, but the date comes from getRealdate and the data from
	 * profit_back_list.
	 */
	class BackBonusListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return profit_back_list != null?profit_back_list.size():0;
		}

		@Override
		public Object getItem(int position) {
			return profit_back_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BonusBackListResponse.BonusBackBean bean = (BonusBackListResponse.BonusBackBean)getItem(position);
			HolderItem item = null;
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.invest_profit_list_item, parent,false);
				item = new HolderItem(convertView);
			}else{
				item = (HolderItem)convertView.getTag();
			}
			// Unlike the capital adapter, which shows getRefunddate, this uses the record's real
			// date.
			String date = bean.getRealdate();
			String money = bean.getMoney();
			item.item_date_tv.setText(StringUtils.isEmpty(date)?"--":StringUtils.getStringToDateNoTimeStr(date));
			item.item_money_tv.setText((StringUtils.isEmpty(money)?"--":StringUtils.formatPrice(Double.parseDouble(money), false, 2))+"元");
			convertView.setTag(item);
			return convertView;
		}
		
		private class HolderItem{
			TextView item_date_tv,item_money_tv;
			public HolderItem(View view){
				item_date_tv = (TextView)view.findViewById(R.id.item_date_tv);
				item_money_tv = (TextView)view.findViewById(R.id.item_money_tv);
			}
		}
		
	}

	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		// Filters by timestamp first, so replies to requests this activity did not send are
		// ignored even when the event code matches.
		if(timestamps.contains(bridgeTask.getTimestamp())){
			switch(bridgeTask.getEvent()){
			case 10110:
				InvestNewsUnreadCountResponse newsResponse = (InvestNewsUnreadCountResponse)bridgeTask.getData();
				if(newsResponse != null){
					List<InvestNewsUnreadCountResponse.CountBean> news_count_list = newsResponse.getData();
					// A null or empty count list hides the badge, and so does a first total that
					// is empty or exactly "0".
					if(news_count_list != null && news_count_list.size() > 0){
						String new_count = news_count_list.get(0).getTotal();
						if(!StringUtils.isEmpty(new_count) && !new_count.equals("0")){
							invest_msg_count_tv.setVisibility(View.VISIBLE);
							invest_msg_count_tv.setText(news_count_list.get(0).getTotal());
						}else{
							invest_msg_count_tv.setVisibility(View.GONE);
						}
					}else{
						invest_msg_count_tv.setVisibility(View.GONE);
					}
				}
				break;
		case 10105:
			BoundNodesResponse boundResponse = (BoundNodesResponse)bridgeTask.getData();
			if(boundResponse != null){
				List<BoundNodesResponse.BoundNodeBean>  node_list = boundResponse.getData();
				// Each node becomes one appended row titled with the planned or actual prefix plus
				// the node name. Empty dates become "" so the adapter greys them out. The request
				// is made once per onCreate, so the rows are appended once.
				if(node_list != null && node_list.size() > 0){
					for(int i = 0 ; i < node_list.size();i++){
						BoundNodesResponse.BoundNodeBean bean = node_list.get(i);
						PlanAndFactBean bean1 = new PlanAndFactBean();
						if(i < node_list.size() - 1){
							bean1.setPlan_title("计划"+bean.getBonusnodename());
						}else{
							bean1.setPlan_title("计划"+bean.getBonusnodename());
						}
						bean1.setPlan_date(StringUtils.isEmpty(bean.getPlandate())?"":StringUtils.getStringToDateNoTimeStr(bean.getPlandate()));
						if(i < node_list.size() - 1){
							bean1.setFact_title("实际"+bean.getBonusnodename());
						}else{
							bean1.setFact_title("实际"+bean.getBonusnodename());
						}
						bean1.setFact_date(StringUtils.isEmpty(bean.getRealdate())?"":StringUtils.getStringToDateNoTimeStr(bean.getRealdate()));
						// The condition is wrapped in parentheses; a null condition still produces
						// the text "(null)".
						bean1.setOpinion("("+bean.getBonuscondition()+")");
						pro_fact_list.add(bean1);
					}
					adapter.notifyDataSetChanged();
				}else{
					// A null response and an empty node list both show the same "no bonus nodes"
					// toast.
					DialogUtil.showShortTimeToast(getApplicationContext(), "暂无分红节点");
				}
			}else{
				DialogUtil.showShortTimeToast(getApplicationContext(), "暂无分红节点");
			}
			break;
		case 10106:
			BonusBackListResponse benjin_list_response = (BonusBackListResponse)bridgeTask.getData();
			if(benjin_list_response != null){
				// Replaces the list object the capital adapter reads; the removals below act on
				// this new list.
				benjin_back_list = benjin_list_response.getData();
				if(benjin_back_list != null && benjin_back_list.size() > 0){
					double total_bonus_money = 0;
					Iterator<BonusBackListResponse.BonusBackBean> iterator = benjin_back_list.iterator();
					while(iterator.hasNext()){
						BonusBackListResponse.BonusBackBean element = iterator.next();
						// Records whose amount is empty or exactly "0" are dropped through the
						// iterator so removal is legal during the loop. "0.00" is not equal to
						// "0", so it stays as a row. For the amounts "1000", "0" and "250.5", two
						// rows remain and the total is 1250.5.
						if(StringUtils.isEmpty(element.getMoney()) || element.getMoney().equals("0")){
							iterator.remove();
						}else{
							total_bonus_money += StringUtils.isEmpty(element.getMoney())?0:Double.parseDouble(element.getMoney());
						}
					}
					// If the filtering removed every row, the total is shown as the literal
					// "0.00元" and the empty tip is shown.
					if(benjin_back_list.size() == 0){
						total_capital_back_money_tv.setText("0.00"+"元");
						benjin_back_adapter.notifyDataSetChanged();
						empty_capital_list_tip_tv.setVisibility(View.VISIBLE);
					}else{
						total_capital_back_money_tv.setText(StringUtils.formatPrice(total_bonus_money, false, 2)+"元");
						benjin_back_adapter.notifyDataSetChanged();
						empty_capital_list_tip_tv.setVisibility(View.GONE);
					}
					
				}else{
					// When the response's list is null or empty, the adapter is notified and the
					// empty tip is shown, but the total text is left as it was. A null list still
					// gives getCount 0.
					benjin_back_adapter.notifyDataSetChanged();
					empty_capital_list_tip_tv.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 10107:
			BonusBackListResponse profit_list_response = (BonusBackListResponse)bridgeTask.getData();
			if(profit_list_response != null){
				// Same flow as the capital case, but it replaces the bonus-return list and writes
				// the bonus total and bonus empty tip.
				profit_back_list = profit_list_response.getData();
				if(profit_back_list != null && profit_back_list.size() > 0){
					double total_bonus_money = 0;
					Iterator<BonusBackListResponse.BonusBackBean> iterator = profit_back_list.iterator();
					while(iterator.hasNext()){
						BonusBackListResponse.BonusBackBean element = iterator.next();
						// The same "0" and empty filter as the capital list, so a single record of
						// "500" gives the text formatPrice(500, false, 2) + "元".
						if(StringUtils.isEmpty(element.getMoney()) || element.getMoney().equals("0")){
							iterator.remove();
						}else{
							total_bonus_money += StringUtils.isEmpty(element.getMoney())?0:Double.parseDouble(element.getMoney());
						}
					}
					if(profit_back_list.size() == 0){
						total_bonus_back_money_tv.setText("0.00"+"元");
						profit_back_adapter.notifyDataSetChanged();
						empty_bonus_list_tip_tv.setVisibility(View.VISIBLE);
					}else{
						total_bonus_back_money_tv.setText(StringUtils.formatPrice(total_bonus_money, false, 2)+"元");
						profit_back_adapter.notifyDataSetChanged();
						empty_bonus_list_tip_tv.setVisibility(View.GONE);
					}
				}else{
					profit_back_adapter.notifyDataSetChanged();
					empty_bonus_list_tip_tv.setVisibility(View.VISIBLE);
				}
			}
			break;
			}
		}
	}

	@Override
	protected void onRequestFailed(BridgeTask bridgeTask) {
		// Failures reach the base handling only for the four event codes this activity sends and
		// only when the timestamp is its own; any other failure is dropped.
		if(timestamps.contains(bridgeTask.getTimestamp())){
			switch(bridgeTask.getEvent()){
			case 10110:
			case 10105:
			case 10106:
			case 10107:
				super.onRequestFailed(bridgeTask);
				break;
			}
		}
	}

	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		// Errors are filtered the same way as failures before the base class handles them.
		if(timestamps.contains(bridgeTask.getTimestamp())){
			switch(bridgeTask.getEvent()){
			case 10110:
			case 10105:
			case 10106:
			case 10107:
				super.onRequestError(bridgeTask);
				break;
			}
		}
	}
}
