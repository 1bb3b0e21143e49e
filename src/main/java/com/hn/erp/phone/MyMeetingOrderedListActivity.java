/*
 * Shows the logged-in user's meeting-room bookings one Monday-to-Sunday week at a time, and lets
 * the user step between weeks, edit a booking or cancel it. Every list load goes through
 * controller.getMeetingList with event 10060, using the range held in firstDate and endtDate. A
 * cancellation goes through updateOrderMeetingRoom with event 10042. Results arrive in
 * onRequestSuccess, onRequestError and onRequestFailed, which act only on tasks whose timestamp
 * was recorded in timestamps when the request was sent. The chosen week is kept in cur_firstday
 * and cur_endday, so onResume reloads that same week through reInitData, for example after
 * returning from the edit screen.
 */
package com.hn.erp.phone;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.MyOrderMeetingRoomsResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MyMeetingOrderedListActivity extends BaseTitleActivity implements View.OnClickListener{
	private PullRefreshListView list_listview;
	private LayoutInflater mInflater;
	private SmartImageView sub_img,add_img;
	private TextView cur_date_tv;
	private LinearLayout select_date_layout,select_layout;
	/**
	 * Sent to the list request as a string and also read by the adapter. With 0, tapping a row
	 * opens a read-only detail screen; with any other value, each row shows edit and cancel
	 * buttons. It starts at 1 and nothing in this class changes it.
	 */
	private int type=1;
	private boolean isVisible = false;
	private boolean isInitVIew = false;
	private MainController controller = new MainController();
	/**
	 * Timestamps of every request this activity has sent. Callbacks for a task whose timestamp is
	 * not in this set are ignored.
	 */
	private Set<Long> timestamps = new HashSet<Long>();
	private ListAdapter adapter = new ListAdapter();
	/**
	 * Rows shown by the adapter. Each 10060 response replaces this list outright, and a successful
	 * cancel shortens it by one.
	 */
	List<MyOrderMeetingRoomsResponse.MyOrderRoomBean> list = new ArrayList<MyOrderMeetingRoomsResponse.MyOrderRoomBean>();
	/**
	 * The single yyyy-MM-dd format used to build request dates. Formatting a Date and parsing it
	 * back with it also drops the time of day.
	 */
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	private String date_now; 
	private String man_id = "";
	private View hintView;
	/**
	 * firstDate and endtDate are the range of the current request. cur_firstday and cur_endday
	 * remember the last chosen week so it survives onResume. All four hold yyyy-MM-dd strings.
	 */
	private String firstDate,endtDate,cur_firstday,cur_endday;
	/**
	 * Row index to remove when the 10042 cancel request succeeds. It is set just before that
	 * request is sent.
	 */
	private int delete_position = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_layout);
		setActivityTitle("我的预定", R.drawable.title_btn_back_selector);
		list_listview = (PullRefreshListView)findViewById(R.id.list_listview);
		list_listview.setDividerHeight(1);
		mInflater = LayoutInflater.from(this);
		list_listview.setAdapter(adapter);
        select_date_layout = (LinearLayout)findViewById(R.id.select_date_layout);
        select_date_layout.setVisibility(View.VISIBLE);
        select_layout = (LinearLayout)findViewById(R.id.select_layout);
        select_layout.setVisibility(View.GONE);
        sub_img = (SmartImageView)findViewById(R.id.sub_img);
        add_img = (SmartImageView)findViewById(R.id.add_img);
        sub_img.setOnClickListener(this);
        add_img.setOnClickListener(this);
        cur_date_tv = (TextView)findViewById(R.id.cur_date_tv);
        String date = df.format(new Date());
        date_now = date;
        // Inflated once and reused, so onRequestSuccess can remove and re-add the same footer
        // view.
        hintView = getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
        // Without login info, man_id stays empty and initData still sends the request with it.
        if (HNApplication.getLoginInfo()!=null) {
			man_id = HNApplication.getLoginInfo().getMan_id();
		}else {
			DialogUtil.showShortTimeToast(getApplicationContext(), "登录信息错误，请重新登录");
		}
        initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so a fresh start sends a second request for the same
		// week. Later resumes reload the week the user last chose.
		reInitData();
	}
	
	//取得指定日期所在周的第一天
		public  Date getFirstDayOfWeek(Date date){
			Calendar c = new GregorianCalendar();
			c.setFirstDayOfWeek(Calendar.MONDAY);//设置周一为一周开始的第一天
			c.setTime(date);
			c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
			return c.getTime();
		}
		
		/**
		 * Counts Monday as 1 through Sunday as 7 and steps back to Monday. Example: a Wednesday
		 * has DAY_OF_WEEK 4, which gives 3 and an add of -2 days. The result carries the current
		 * time of day, which callers drop through df.
		 */
		public static Date getWeekStartTime(){
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			Calendar cal = Calendar.getInstance();
			//获取当天在这周的第几天
			int day_of_week = cal.get(Calendar.DAY_OF_WEEK) - 1;
			if (day_of_week == 0){
			//如果为周日，则设置为7
			day_of_week = 7;
			}
			cal.add(Calendar.DATE, - day_of_week + 1);
			return cal.getTime();
		}
		
		/**
		 * Uses the same weekday count as getWeekStartTime but steps forward to Sunday. For a
		 * Wednesday that is -3 + 7 = 4 days ahead; on a Sunday the count is 7, so the add is 0.
		 */
		public static Date getWeekEndTime(){
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			Calendar cal = Calendar.getInstance();
			//获取当天在这周的第几天
			int day_of_week = cal.get(Calendar.DAY_OF_WEEK) - 1;
			if (day_of_week == 0){
			//如果为周日，则设置为7
			day_of_week = 7;
			}
			cal.add(Calendar.DATE, - day_of_week + 7);
			return cal.getTime();
		}
		
		//取得指定日期所在周的最后一天
		public  Date getLastDayOfWeek(Date date){
			Calendar c = new GregorianCalendar();
			c.setFirstDayOfWeek(Calendar.MONDAY);
			c.setTime(date);
			c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek()+6);
			return c.getTime();
		}
		
		/**
		 * Returns the week of the year with Monday-start weeks and minimal days set to 7. Week 1
		 * is therefore the first full Monday-to-Sunday week, and days before it count as the last
		 * week of the previous year. The DAY_OF_WEEK set before setTime has no effect, because
		 * setTime replaces every field.
		 */
		public int getCurIndexWeek(Date date){
			Calendar cal = Calendar.getInstance();
			cal.setFirstDayOfWeek(Calendar.MONDAY);
			cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			cal.setMinimalDaysInFirstWeek(7);
			cal.setTime(date);
			int weeks = cal.get(Calendar.WEEK_OF_YEAR);
			return weeks;
		}
		
		/**
		 * Counts whole weeks between date and this week's Monday, both at midnight. Dividing by a
		 * week in milliseconds and rounding absorbs an hour gained or lost to daylight saving.
		 * Example: next Monday is 7 days ahead, giving 1; last Monday gives -1.
		 */
		private long weeksFromCurrent(Date date) throws ParseException {
			long start = df.parse(df.format(getWeekStartTime())).getTime();
			return Math.round((date.getTime() - start) / (7 * 24 * 60 * 60 * 1000.0));
		}

	@Override
	public void onClick(View v) {
		// Each click gets its own timestamp so the response it triggers passes the filter in
		// onRequestSuccess.
		long timestamp = System.currentTimeMillis();
		timestamps.add(timestamp);
		switch (v.getId()) {
		case R.id.add_img:
			try {
				// The day after the current end date is next week's Monday, and the new range runs
				// to the end of that week.
				if (!StringUtils.isEmpty(endtDate)) {
					String firstday = getNextDay(endtDate);
					String endday = df.format(getLastDayOfWeek(df.parse(firstday)));
					firstDate = firstday;
					endtDate = endday;
					showProgressDialog("");
					cur_firstday = firstday;
					cur_endday = endday;
					int indexweek = getCurIndexWeek(df.parse(firstDate));
					long offset = weeksFromCurrent(df.parse(firstDate));
					// A difference of exactly one week from the current week adds a next or
					// previous tag to the label.
					if (offset==0) {
                        // For offset 0 the label reuses curIndexweek from initData rather than
                        // indexweek.
                        cur_date_tv.setText("本周(第"+curIndexweek+"周)");
					}else if(offset==1){
						cur_date_tv.setText("第"+indexweek+"周(下一周)");
					}else if(offset==-1){
						cur_date_tv.setText("第"+indexweek+"周(上一周)");
					}else {
						cur_date_tv.setText("第"+indexweek+"周");
					}
					// Sends event 10060; its result replaces the list in onRequestSuccess.
					controller.getMeetingList(10060, man_id, type+""
							, firstday, endday, timestamp);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case R.id.sub_img:
			try {
				// The day before the current Monday is the previous Sunday, and getFirstDayOfWeek
				// moves that back six days to its Monday.
				if (!StringUtils.isEmpty(firstDate)) {
					String endday = getPreDay(firstDate);
					String firstday = df.format(getFirstDayOfWeek(df.parse(endday)));
					firstDate = firstday;
					endtDate = endday;
					showProgressDialog("");
					int indexweek = getCurIndexWeek(df.parse(firstDate));
					long offset = weeksFromCurrent(df.parse(firstDate));
					if (offset==0) {
                        cur_date_tv.setText("本周(第"+curIndexweek+"周)");
					}else if(offset==1){
						cur_date_tv.setText("第"+indexweek+"周(下一周)");
					}else if(offset==-1){
						cur_date_tv.setText("第"+indexweek+"周(上一周)");
					}else {
						cur_date_tv.setText("第"+indexweek+"周");
					}
					// Remembered so that onResume reloads this week.
					cur_firstday = firstday;
					cur_endday = endday;
					controller.getMeetingList(10060, man_id, type+""
							, firstday, endday, timestamp);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	private String addOrsubDay(int number){
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(df.parse(cur_date_tv.getText().toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.add(Calendar.DAY_OF_YEAR,number);
		Date result = calendar.getTime();
		return df.format(result);
	}
	
	/**
	 * Returns the day after a yyyy-MM-dd string. If parsing fails, the calendar keeps the current
	 * time, so the result is tomorrow.
	 */
	private String getNextDay(String day){
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(df.parse(day));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.add(Calendar.DAY_OF_YEAR,1);
		Date result = calendar.getTime();
		return df.format(result);
	}
	
	/**
	 * Returns the day before a yyyy-MM-dd string. If parsing fails, the result is yesterday.
	 */
	private String getPreDay(String day){
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(df.parse(day));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.add(Calendar.DAY_OF_YEAR,-1);
		Date result = calendar.getTime();
		return df.format(result);
	}
	
	/**
	 * Maps DAY_OF_WEEK (Sunday 1 to Saturday 7) to 0 for Sunday through 6 for Saturday, matching
	 * the switch in getView. If parsing fails, it returns today's weekday.
	 */
	private int getIndexWeek(String day){
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(df.parse(day));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar.get(Calendar.DAY_OF_WEEK)-1;
	}
	
	/**
	 * Week number of the current week, computed once in initData. Every label for offset 0 uses
	 * it.
	 */
	private int curIndexweek = 0; 
	public void initData(){
		// cur_firstday is empty until a week has been chosen, so this loads the current week.
		// Otherwise it restores the remembered week.
		if (StringUtils.isEmpty(cur_firstday)) {
			firstDate = df.format(getWeekStartTime());
			endtDate = df.format(getWeekEndTime());
			try {
				curIndexweek = getCurIndexWeek(df.parse(firstDate));
				cur_date_tv.setText("本周(第"+curIndexweek+"周)");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}else {
			endtDate = cur_endday;
			firstDate = cur_firstday;
			try {
				int indexweek = getCurIndexWeek(df.parse(firstDate));
				long offset = weeksFromCurrent(df.parse(firstDate));
				if (offset==0) {
                    cur_date_tv.setText("本周(第"+curIndexweek+"周)");
				}else if(offset==1){
					cur_date_tv.setText("第"+indexweek+"周(下一周)");
				}else if(offset==-1){
					cur_date_tv.setText("第"+indexweek+"周(上一周)");
				}else {
					cur_date_tv.setText("第"+indexweek+"周");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Whichever callback handles the 10060 result dismisses this dialog.
		showProgressDialog("");
		long timestamp = System.currentTimeMillis();
		timestamps.add(timestamp);
		controller.getMeetingList(10060, man_id, type+""
				, firstDate, endtDate, timestamp);
	}
	
	public void reInitData(){
		try {
			// If no week is remembered yet but initData has set firstDate, that range becomes the
			// remembered week. If neither is set, nothing is requested.
			if (StringUtils.isEmpty(cur_firstday)) {
				if (StringUtils.isEmpty(firstDate)) {
					return;
				}else {
					cur_firstday = firstDate;
					cur_endday = endtDate;
				}
			}
			firstDate = cur_firstday;
			endtDate = cur_endday;
			int indexweek = getCurIndexWeek(df.parse(firstDate));
			long offset = weeksFromCurrent(df.parse(firstDate));
			if (offset==0) {
                cur_date_tv.setText("本周(第"+curIndexweek+"周)");
			}else if(offset==1){
				cur_date_tv.setText("第"+indexweek+"周(下一周)");
			}else if(offset==-1){
				cur_date_tv.setText("第"+indexweek+"周(上一周)");
			}else {
				cur_date_tv.setText("第"+indexweek+"周");
			}
			showProgressDialog("");
			long timestamp = System.currentTimeMillis();
			timestamps.add(timestamp);
			controller.getMeetingList(10060, man_id, type+""
					, firstDate, endtDate, timestamp);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onRequestSuccess(BridgeTask task) {
		// Drops results for requests this activity did not start.
		if (!timestamps.contains(task.getTimestamp())) {
			return;
		}
		switch (task.getEvent()) {
		case 10042:
			dismissProgressDialog();
			// Removes the row whose cancellation the user confirmed. delete_position is the
			// adapter position captured when the request was sent.
			list.remove(delete_position);
			adapter.notifyDataSetChanged();
			break;
		case 10060:
			dismissProgressDialog();
			MyOrderMeetingRoomsResponse res = (MyOrderMeetingRoomsResponse)task.getData();
			if (res!=null) {
				// The response list replaces the field outright. Null or empty data becomes a
				// fresh empty list, so getCount keeps working.
				list = res.getData();
				if (list==null||list.size()==0) {
					list = new ArrayList<MyOrderMeetingRoomsResponse.MyOrderRoomBean>();
					// Removing the footer first means consecutive empty weeks never add a second
					// copy of it. The footer is added as non-selectable.
					list_listview.removeFooterView(hintView);
					list_listview.addFooterView(hintView, null, false);
				}else {
					list_listview.removeFooterView(hintView);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onRequestError(BridgeTask task) {
		// Handles only the two events this screen sends, then runs the base class handling.
		if (!timestamps.contains(task.getTimestamp())) {
			return;
		}
		switch (task.getEvent()) {
		case 10042:
		case 10060:
			dismissProgressDialog();
			super.onRequestError(task);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onRequestFailed(BridgeTask task) {
		if (!timestamps.contains(task.getTimestamp())) {
			return;
		}
		switch (task.getEvent()) {
		case 10042:
		case 10060:
			dismissProgressDialog();
			super.onRequestFailed(task);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the outer list field directly, so reassigning list and then calling
	 * notifyDataSetChanged is enough to refresh.
	 */
	class ListAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final MyOrderMeetingRoomsResponse.MyOrderRoomBean bean = (MyOrderMeetingRoomsResponse.MyOrderRoomBean) getItem(position);
			HolderItem item ;
			// A new row gets a fresh HolderItem; a recycled row reuses the holder stored in its
			// tag, which is set at the end of this method.
			if (convertView==null) {
				convertView = mInflater.inflate(R.layout.order_meeting_room_item_layout, parent, false);
				item = new HolderItem(convertView);
			}else {
				item = (HolderItem)convertView.getTag();
			}
			// Listeners are set on every bind, so a recycled row always acts on its current bean.
			if (type==0) {
				item.right_img.setVisibility(View.VISIBLE);
				item.meeting_edit_layout.setVisibility(View.GONE);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyMeetingOrderedListActivity.this, MeetingDetailActivity.class);
						intent.putExtra("ROOMBEAN", bean);
						intent.putExtra("READ", true);
						startActivity(intent);
					}
				});
			}else {
				item.right_img.setVisibility(View.GONE);
				item.meeting_edit_layout.setVisibility(View.VISIBLE);
				item.meeting_edite_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyMeetingOrderedListActivity.this, MeetingRoomOrderActivity.class);
						intent.putExtra("ROOMBEAN", bean);
						intent.putExtra("MODIFY", true);
						startActivity(intent);
					}
				});
				item.meeting_delete_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtil.showAppCustomDialog(MyMeetingOrderedListActivity.this, "", "确定取消该会议室？", "取消", "确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Sends the booking back with isvalid set to false under event
								// 10042, which this screen treats as a cancel.
								long timestamp = System.currentTimeMillis();
								timestamps.add(timestamp);
								// Rewrites the date and times in place into the strings
								// StringUtils produces. isvideo becomes "1" for "true" and "0" for
								// anything else, all before the bean is sent.
								String order_date = StringUtils.getStringToDateNoTimeStr(bean.getOrderdate());
								String begin_time = StringUtils.getStringToTimeStr(bean.getBegintime());
								String end_time = StringUtils.getStringToTimeStr(bean.getEndtime());
								bean.setOrderdate(order_date);
								bean.setBegintime(begin_time);
								bean.setEndtime(end_time);
								bean.setIsvalid(false);
								if (bean.getIsvideo().equals("true")) {
									bean.setIsvideo("1");
								}else {
									bean.setIsvideo("0");
								}
								showProgressDialog("");
								// Captured so onRequestSuccess knows which row to drop.
								delete_position = position;
								controller.updateOrderMeetingRoom(10042, bean, 
										bean.getTitle(), bean.getMan_ids(), bean.getMan_names(), timestamp);
							}
						});
					}
				});
			}
			try {
				df.parse(StringUtils.getStringToDateNoTimeStr(bean.getOrderdate()));
				new Date();
				// Shows only the first five characters of each formatted time.
				item.meeting_begintime_tv.setText(StringUtils.getStringToTimeStr(bean.getBegintime()).substring(0, 5));
				item.meeting_endtime_tv.setText(StringUtils.getStringToTimeStr(bean.getEndtime()).substring(0, 5));
				// Shows the today marker when the booking's date string equals today's yyyy-MM-dd.
				if (StringUtils.getStringToDateNoTimeStr(bean.getOrderdate()).equals(df.format(new Date()))) {
					item.today_tv.setVisibility(View.VISIBLE);
				}else {
					item.today_tv.setVisibility(View.GONE);
				}
				// An hour above 12 shows red and anything else shows green. For example, a 12:30
				// start is green and a 13:00 start is red.
				if (Integer.parseInt(StringUtils.getStringToTimeStr(bean.getBegintime()).substring(0, 5).split(":")[0])>12) {
					item.half_day_view.setImageDrawable(getResources().getDrawable(R.color.red));
				}else {
					item.half_day_view.setImageDrawable(getResources().getDrawable(R.color.green));
				} 
			} catch (ParseException e) {
				e.printStackTrace();
			}
			item.meeting_title_tv.setText(bean.getTitle());
			item.meeting_room_tv.setText(bean.getMr_name());
			item.cur_date_tv.setText(StringUtils.getStringToDateNoTimeStr(bean.getOrderdate()));
			String week = "";
			// The weekday index 0 to 6 from getIndexWeek picks the day character shown after 周.
			// Any other value leaves it blank.
			int cur_week = getIndexWeek(bean.getOrderdate());
			switch (cur_week) {
			case 0:
				week = "日";
				break;
			case 1:
				week = "一";
				break;
			case 2:
				week = "二";
				break;
			case 3:
				week = "三";
				break;
			case 4:
				week = "四";
				break;
			case 5:
				week = "五";
				break;
			case 6:
				week = "六";
				break;
			default:
				break;
			}
			// The date header is hidden when the previous row in the list has the same weekday. Row 0
			// always shows its header.
			if (position!=0&&getIndexWeek(list.get(position-1).getOrderdate())==getIndexWeek(bean.getOrderdate())) {
				item.date_layout.setVisibility(View.GONE);
			}else {
				item.date_layout.setVisibility(View.VISIBLE);
			}
			item.cur_week_day_tv.setText("周"+week);
			// The tag is refreshed on every bind so a recycled view returns this holder.
			convertView.setTag(item);
			return convertView;
		}
		
		/**
		 * Looks up each row's child views once per inflated row, so getView avoids repeated
		 * findViewById calls.
		 */
		private class HolderItem{
			TextView meeting_begintime_tv,meeting_endtime_tv,meeting_title_tv
			,meeting_room_tv,cur_date_tv,cur_week_day_tv,today_tv;
			LinearLayout meeting_edit_layout,date_layout;
			SmartImageView right_img,half_day_view;
			SmartImageView meeting_delete_img,meeting_edite_img;
			public HolderItem(View v) {
				meeting_begintime_tv = (TextView)v.findViewById(R.id.meeting_begintime_tv);
				meeting_endtime_tv = (TextView)v.findViewById(R.id.meeting_endtime_tv);
				meeting_title_tv = (TextView)v.findViewById(R.id.meeting_title_tv);
				meeting_room_tv = (TextView)v.findViewById(R.id.meeting_room_tv);
				meeting_edit_layout =(LinearLayout)v.findViewById(R.id.meeting_edit_layout);
				meeting_delete_img = (SmartImageView)v.findViewById(R.id.meeting_delete_img);
				meeting_edite_img = (SmartImageView)v.findViewById(R.id.meeting_edite_img);
				right_img = (SmartImageView)v.findViewById(R.id.right_img);
				cur_date_tv = (TextView)v.findViewById(R.id.cur_date_tv);
				cur_week_day_tv = (TextView)v.findViewById(R.id.cur_week_day_tv);
				date_layout = (LinearLayout)v.findViewById(R.id.date_layout); 
				half_day_view = (SmartImageView)v.findViewById(R.id.half_day_view);
				today_tv = (TextView)v.findViewById(R.id.today_tv);
			}
		}
		
	}
}
