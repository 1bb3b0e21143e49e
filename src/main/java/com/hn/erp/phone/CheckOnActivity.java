/*
 * Shows a month calendar of attendance for the current month and the previous one. requestData
 * fetches all records once. initView then splits them, by the month field of each record's date,
 * into current and previous record lists, day sets and exception lists, and hands the current
 * month's sets to MonthDateView. The arrow buttons swap which pair of sets the view shows and
 * update isCurmonth, which decides the exception list the title button passes to
 * CheckOnDealActivity. Tapping a day finds that day's record in the shown month's list and fills
 * the detail panel, or shows the no-data text.
 */
package com.hn.erp.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.CheckOnResponse;
import com.hn.erp.phone.bean.CheckOnResponse.CheckOnBean;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.MonthDateView;
import com.hn.erp.phone.widgets.MonthDateView.DateClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 考勤页面
 */
public class CheckOnActivity extends BaseTitleActivity implements OnClickListener{
	
	private MainController controller = new MainController();
	/**
	 * Timestamps of the requests sent here. Callbacks carrying any other timestamp are ignored.
	 */
	private Set<Long> timestamps = new HashSet<Long>();
	/**
	 * Replaced by the response data. The day-click listener does nothing while this is null or
	 * empty.
	 */
	private List<CheckOnBean> checkon_list = new ArrayList<CheckOnResponse.CheckOnBean>();
	private ImageView iv_left, iv_right;
	private MonthDateView monthDateView;
	private TextView tv_date, tv_week, tv_today, date_tv, class_tv, checkon_time_tv, real_checkon_time_tv,
			closingetime_tv, real_closing_time_tv, remark_tv, nodata_tv;
	private ScrollView detail_scroll;
	
	//是否是本月的标志
	private boolean isCurmonth = true;
	/**
	 * Day numbers of exception entries for each month. A day appears twice when its record is
	 * split into two entries, and the list size is the count shown on the title button.
	 */
	final List<Integer> pre_elist = new ArrayList<Integer>();
	final List<Integer> cur_elist = new ArrayList<Integer>();
	/**
	 * Records per month, reversed from the server order by initView. getSelectDayBean returns the
	 * first record that matches a day.
	 */
	private List<CheckOnBean> pre_list = new ArrayList<CheckOnResponse.CheckOnBean>();
	private List<CheckOnBean> cur_list = new ArrayList<CheckOnResponse.CheckOnBean>();
	/**
	 * Exception records per month; the title button sends one of these lists to
	 * CheckOnDealActivity.
	 */
	private List<CheckOnBean> pre_e_list = new ArrayList<CheckOnResponse.CheckOnBean>();
	private List<CheckOnBean> cur_e_list = new ArrayList<CheckOnResponse.CheckOnBean>();
	Calendar calendar = Calendar.getInstance();
	private int cur_year, cur_month, preMonthDays;
	/**
	 * Day numbers that have any record in each month. The calendar view gets one set, and the
	 * click listener tests membership in it.
	 */
	private Set<Integer> cur_set = new HashSet<Integer>();
	private Set<Integer> pre_set = new HashSet<Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkon_month_layout);
		setActivityTitle("考勤", R.drawable.title_btn_back_selector);
		
		iv_left = (ImageView)findViewById(R.id.iv_left); 
		iv_right = (ImageView)findViewById(R.id.iv_right); 
		monthDateView = (MonthDateView)findViewById(R.id.monthDateView); 
		tv_date = (TextView)findViewById(R.id.date_text); 
		tv_week = (TextView)findViewById(R.id.week_text); 
		tv_week.setVisibility(View.GONE);
		tv_today = (TextView)findViewById(R.id.tv_today); 
		tv_today.setVisibility(View.GONE);
		iv_left.setOnClickListener(this); 
		iv_right.setOnClickListener(this); 
		tv_today.setOnClickListener(this);  
		monthDateView.setTextView(tv_date, tv_week);  
		
		cur_year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 makes cur_month run from 1 to 12.
		cur_month = calendar.get(Calendar.MONTH)+1;
		date_tv = (TextView)findViewById(R.id.date_tv);
		class_tv = (TextView)findViewById(R.id.class_tv);
		checkon_time_tv = (TextView)findViewById(R.id.checkon_time_tv);
		real_checkon_time_tv = (TextView)findViewById(R.id.real_checkon_time_tv);
		closingetime_tv = (TextView)findViewById(R.id.closingetime_tv);
		real_closing_time_tv = (TextView)findViewById(R.id.real_closing_time_tv);
		remark_tv = (TextView)findViewById(R.id.remark_tv);
		nodata_tv = (TextView)findViewById(R.id.nodata_tv);
		detail_scroll = (ScrollView)findViewById(R.id.detail_scroll);
		
		nodata_tv.setVisibility(View.VISIBLE);
		detail_scroll.setVisibility(View.GONE);
		
		calendar.set(Calendar.YEAR, cur_year);
		// Because MONTH is zero-based, cur_month-2 selects the previous month. For January this is
		// -1, which the lenient Calendar rolls back to December of the prior year.
		calendar.set(Calendar.MONTH, cur_month-2);
		preMonthDays = calendar.getActualMaximum(Calendar.DATE);
		
		// 监听点击事件  
		monthDateView.setDateClick(new DateClick() {  
		  @Override
		  public void onClickOnDate() {  
			  // The listener does nothing until a non-empty record list has arrived.
			  if(checkon_list!=null&&checkon_list.size()>0){
					//对比当前显示月份
					int select_day = monthDateView.getmSelDay();
					// A selected day of 0 means no day is selected.
					if(select_day==0){
						return;
					}
					// Only the month decides which set is used, and any shown month other than
					// cur_month is treated as the previous month.
					if(monthDateView.getmCurSelectMonth()==cur_month){
						if(!cur_set.contains(select_day)){
							DialogUtil.showShortTimeToast(getApplicationContext(), "无考勤记录");
							initCheckDetail(null);
							return;
						}
						initCheckDetail(getSelectDayBean(select_day, true));
					}else{
						if(pre_set.contains(select_day)){
							initCheckDetail(getSelectDayBean(select_day, false));
						}else{
							DialogUtil.showShortTimeToast(getApplicationContext(), "无考勤记录");
							initCheckDetail(null);
						}
					}
				}  
		  	}
		}); 
		
		// Without login info nothing is requested, so the calendar keeps no marks and day taps do
		// nothing.
		if(HNApplication.getLoginInfo()!=null){
			requestData();
		}else{
			DialogUtil.showShortTimeToast(getApplicationContext(), "登录信息错误，请重新登录");
		}
	}
	
	@Override
	protected void onTitleRightBtnClick() {
		//异常处理
		Intent intent = new Intent(CheckOnActivity.this, CheckOnDealActivity.class);
		// isCurmonth follows the last accepted arrow press, so the list sent matches the month on
		// screen.
		if(isCurmonth){
			intent.putExtra("EX_LIST", (Serializable)cur_e_list);
		}else{
			intent.putExtra("EX_LIST", (Serializable)pre_e_list);
		}
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			//判断当前显示月份
			if(cur_month==1){
				if(monthDateView.getmCurSelectMonth()==12){
					DialogUtil.showShortTimeToast(getApplicationContext(), "最多只能查看到上月考勤");
					break;
				}
			}else{
				if(monthDateView.getmCurSelectMonth()<cur_month){
					DialogUtil.showShortTimeToast(getApplicationContext(), "最多只能查看到上月考勤");
					break;
				}
			}
			// The previous month's sets are handed over before onLeftClick, so the view draws that
			// month with its marks. The detail panel is reset because the old selection no longer
			// applies.
			isCurmonth = false;
			nodata_tv.setVisibility(View.VISIBLE);
			detail_scroll.setVisibility(View.GONE);
			monthDateView.setCheckSet(pre_set);
			monthDateView.setDaysHasThingList(pre_elist);  
			monthDateView.onLeftClick();
			if(pre_elist.size()>0){
				setActivityTitle("考勤", R.drawable.title_btn_back_selector, "异常处理（"+pre_elist.size()+"）");
			}else{
				setActivityTitle("考勤", R.drawable.title_btn_back_selector, "");
			}
			break;
		case R.id.iv_right:
			// Both year and month must match, because the month before January lies in another
			// year.
			if(monthDateView.getCUrSelectYear()==cur_year&&monthDateView.getmCurSelectMonth()==cur_month){
				DialogUtil.showShortTimeToast(getApplicationContext(), "已是当前月份");
				break;
			}
			isCurmonth = true;
			nodata_tv.setVisibility(View.VISIBLE);
			detail_scroll.setVisibility(View.GONE);
			monthDateView.setCheckSet(cur_set);
			monthDateView.setDaysHasThingList(cur_elist);  
			monthDateView.onRightClick();
			if(cur_elist.size()>0){
				setActivityTitle("考勤", R.drawable.title_btn_back_selector, "异常处理（"+cur_elist.size()+"）");
			}else{
				setActivityTitle("考勤", R.drawable.title_btn_back_selector, "");
			}
			break;
		case R.id.tv_today:
			monthDateView.setTodayToView(); 
			break;
		default:
			break;
		}
	}
	
	private void requestData(){
		long timestamp = System.currentTimeMillis();
		// The timestamp is recorded before sending, so the reply passes the callbacks' timestamp
		// check.
		timestamps.add(timestamp);
		showProgressDialog("");
		controller.getCheckOnInfo(10058, HNApplication.getLoginInfo().getMan_id(), timestamp);
	}
	
	private void initView(List<CheckOnBean> templist){
		// The record lists and day sets are cleared here before being refilled from the response.
		cur_list.clear();
		pre_list.clear();
		pre_set.clear();
		cur_set.clear();
		//分割本月和上月的考勤
		for (CheckOnBean bean: templist) {
			// The normalised date is split on "-", with field 1 read as the month and field 2 as
			// the day. For example, a month field "05" parses to 5 and is compared with cur_month.
			// Any record not in the current month goes to the previous-month lists.
			if(Integer.parseInt(StringUtils.getStringToDateNoTimeStr(bean.getD9999()).split("-")[1])==cur_month){
				cur_list.add(bean);
				cur_set.add(Integer.parseInt(StringUtils.getStringToDateNoTimeStr(bean.getD9999()).split("-")[2]));
			}else{
				pre_list.add(bean);
				pre_set.add(Integer.parseInt(StringUtils.getStringToDateNoTimeStr(bean.getD9999()).split("-")[2]));
			}
		}
		//倒序
		Collections.reverse(pre_list);
		Collections.reverse(cur_list);
		
		//本月异常处理
		for (CheckOnBean bean : cur_list) {
			// A non-empty remark marks a record as an exception. When both actual times (K3104 and
			// K3106, shown as actual clock-in and clock-out) are empty, the record is relabelled
			// as one missing punch and a clone carries the other. One such day therefore adds two
			// entries, so such a day plus one other remarked day gives a count of 3.
			if(!StringUtils.isEmpty(bean.getRemark())){
				if(StringUtils.isEmpty(bean.getK3104())&&StringUtils.isEmpty(bean.getK3106())){
					bean.setRemark("缺上班卡");
					cur_elist.add(Integer.parseInt(StringUtils.getStringToDateNoTimeStr(bean.getD9999()).split("-")[2]));
					cur_e_list.add(bean);
					try {
						// A clone is made so the two entries keep separate remarks. If cloning
						// throws, only the first entry is kept.
						CheckOnBean tempbean = (CheckOnBean) bean.clone();
						tempbean.setRemark("缺下班卡");
						cur_elist.add(Integer.parseInt(StringUtils.getStringToDateNoTimeStr(tempbean.getD9999()).split("-")[2]));
						cur_e_list.add(tempbean);
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
				}else{
					cur_elist.add(Integer.parseInt(StringUtils.getStringToDateNoTimeStr(bean.getD9999()).split("-")[2]));
					cur_e_list.add(bean);
				}
			}
		}
		
		//上月异常处理
		for (CheckOnBean bean : pre_list) {
			// The same rules as for the current month, applied to the previous month's lists.
			if(!StringUtils.isEmpty(bean.getRemark())){
				if(StringUtils.isEmpty(bean.getK3104())&&StringUtils.isEmpty(bean.getK3106())){
					bean.setRemark("缺上班卡");
					pre_elist.add(Integer.parseInt(StringUtils.getStringToDateNoTimeStr(bean.getD9999()).split("-")[2]));
					pre_e_list.add(bean);
					try {
						CheckOnBean tempbean = (CheckOnBean) bean.clone();
						tempbean.setRemark("缺下班卡");
						pre_elist.add(Integer.parseInt(StringUtils.getStringToDateNoTimeStr(tempbean.getD9999()).split("-")[2]));
						pre_e_list.add(tempbean);
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
				}else{
					pre_elist.add(Integer.parseInt(StringUtils.getStringToDateNoTimeStr(bean.getD9999()).split("-")[2]));
					pre_e_list.add(bean);
				}
			}
		}
		
		// The view starts on the current month, so that month's sets are applied. With no
		// exceptions, the two-argument title call is used and no count is shown.
		monthDateView.setCheckSet(cur_set);
		monthDateView.setDaysHasThingList(cur_elist);  
		if(cur_elist.size()>0){
			setActivityTitle("考勤", R.drawable.title_btn_back_selector, "异常处理（"+cur_elist.size()+"）");
		}else{
			setActivityTitle("考勤", R.drawable.title_btn_back_selector);
		}
	}
	
	/**
	 * A null bean shows the no-data text and hides the details. Otherwise each field is filled
	 * from the bean, and the remark shows in gray as "无" when empty or in red when set.
	 */
	private void initCheckDetail(CheckOnBean bean){
		if(bean==null){
			nodata_tv.setVisibility(View.VISIBLE);
			detail_scroll.setVisibility(View.GONE);
		}else{
			nodata_tv.setVisibility(View.GONE);
			detail_scroll.setVisibility(View.VISIBLE);
			date_tv.setText(StringUtils.getStringToDateNoTimeStr(bean.getD9999()));
			class_tv.setText(bean.getK3100());
			checkon_time_tv.setText(StringUtils.getStringToTimeStr(bean.getK3103()));
			real_checkon_time_tv.setText(StringUtils.getStringToTimeStr(bean.getK3104()));
			closingetime_tv.setText(StringUtils.getStringToTimeStr(bean.getK3105()));
			real_closing_time_tv.setText(StringUtils.getStringToTimeStr(bean.getK3106()));
			if(StringUtils.isEmpty(bean.getRemark())){
				remark_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
				remark_tv.setText("无");
			}else{
				remark_tv.setTextColor(getResources().getColor(R.color.vk_text_red));
				remark_tv.setText(bean.getRemark());
			}
		}
	}
	
	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		if(timestamps.contains(bridgeTask.getTimestamp())){
			switch (bridgeTask.getEvent()) {
			case 10058:
				dismissProgressDialog();
				CheckOnResponse response = (CheckOnResponse)bridgeTask.getData();
				if(response!=null){
					// The raw list is kept so the day-click listener can tell whether any data
					// arrived.
					checkon_list = response.getData();
					//初始化view
					initView(checkon_list);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		if(timestamps.contains(bridgeTask.getTimestamp())){
			switch (bridgeTask.getEvent()) {
			case 10058:
				// The dialog is closed first, then the base class handles the error.
				dismissProgressDialog();
				super.onRequestError(bridgeTask);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onRequestFailed(BridgeTask bridgeTask) {
		if(timestamps.contains(bridgeTask.getTimestamp())){
			switch (bridgeTask.getEvent()) {
			case 10058:
				dismissProgressDialog();
				super.onRequestFailed(bridgeTask);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Scans the shown month's list and compares the day field of each record's date with the given
	 * day. It returns null when no record matches, which initCheckDetail shows as no data. Callers
	 * test the day set before calling.
	 */
	private CheckOnBean getSelectDayBean(int day, boolean isCurMonth){
		if(isCurMonth){
			for (CheckOnBean bean : cur_list) {
				if(Integer.parseInt(StringUtils.getStringToDateNoTimeStr(bean.getD9999()).split("-")[2])==day){
					return bean;
				}
			}
		}else{
			for (CheckOnBean bean : pre_list) {
				if(Integer.parseInt(StringUtils.getStringToDateNoTimeStr(bean.getD9999()).split("-")[2])==day){
					return bean;
				}
			}
		}
		return null;
	}
}
