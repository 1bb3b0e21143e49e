/*
 * Shows the signed-in user's meeting room bookings in a pull-to-refresh list, and lets each row
 * open the booking for editing or cancel it after a confirmation dialog. Each resume, and each
 * successful cancel, asks the shared controller for the bookings and records the request timestamp
 * in a set. The three request callbacks act only on tasks whose timestamp is in that set, then
 * dispatch on the event id. A bookings result replaces the backing list, shows or hides an
 * empty-hint footer and refreshes the adapter.
 */
package com.hn.erp.phone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.MyOrderMeetingRoomsResponse;
import com.hn.erp.phone.bean.ReCallResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class MyMeetingOrderActivity extends BaseTitleActivity {
	/**
	 * The adapter reads this field directly in getCount and getItem, so assigning a new list needs
	 * notifyDataSetChanged before the list view sees it.
	 */
	private ArrayList<MyOrderMeetingRoomsResponse.MyOrderRoomBean> list = new ArrayList<MyOrderMeetingRoomsResponse.MyOrderRoomBean>();
	private PullRefreshListView list_listview;
	private RoomsOrderdapter adapter;
	private View hintView;
	private MainController controller = new MainController();
	/**
	 * Holds the timestamp of every request this screen sends; callbacks whose timestamp is not
	 * here are ignored. Entries are only added, never removed.
	 */
	private Set<Long> timestamps = new HashSet<Long>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_layout);
		setActivityTitle("我的预定", R.drawable.title_btn_back_selector);
		list_listview = (PullRefreshListView) findViewById(R.id.list_listview);
		adapter = new RoomsOrderdapter(this);
		list_listview.setAdapter(adapter);
		// Inflated once and reused as the footer that marks an empty result.
		hintView = getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
	}

	/**
	 * Reloads on every resume, so returning from the edit screen shows current bookings.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(HNApplication.getLoginInfo() == null) {
			DialogUtil.showShortTimeToast(getApplicationContext(), "登录信息错误，请重新登录");
		} else {
			String man_id = HNApplication.getLoginInfo().getMan_id();
			// The same timestamp goes into the set and into the request, which lets the callbacks
			// match the reply to this call.
			long timestamp = System.currentTimeMillis();
			timestamps.add(timestamp);
			controller.getMyOrderMeetingRooms(10041, man_id, timestamp);
		}
	}
	class RoomsOrderdapter extends BaseAdapter {
		private LayoutInflater minflater;

		public RoomsOrderdapter(Context context) {
			minflater = LayoutInflater.from(context);
		}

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
			// The row's bean is captured as final so the click listeners below act on this row's
			// booking.
			final MyOrderMeetingRoomsResponse.MyOrderRoomBean bean = (MyOrderMeetingRoomsResponse.MyOrderRoomBean) getItem(position);
			HolderItem item;
			if (convertView == null) {
				convertView = minflater.inflate(R.layout.order_meeting_room_item_layout, parent, false);
				item = new HolderItem(convertView);
			} else {
				// Recycled rows carry the holder set as their tag at the end of this method.
				item = (HolderItem) convertView.getTag();
			}
			// The date part of the booking is parsed again, and the first label is shown when it
			// falls on the current calendar day, otherwise the second. A parse failure leaves the
			// label as it was.
			try {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				Date order_date = df.parse(StringUtils.getStringToDateNoTimeStr(bean.getOrderdate()));
				Date now_date = new Date();
				if(isSameDate(order_date,now_date)){
					item.which_day_tv.setText("今天");
				} else {
					item.which_day_tv.setText("明天");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Keeps the first five characters of each formatted time; for a time formatted as
			// 09:30:00 that gives 09:30.
			item.room_time_tv.setText(StringUtils.getStringToTimeStr(bean.getBegintime()).substring(0,5) + " - " +StringUtils.getStringToTimeStr(bean.getEndtime()).substring(0,5));
			item.room_name_tv.setText(bean.getMr_name());
			// Listeners are set on every call, so a recycled row always acts on the bean it now
			// shows.
			item.modify_room_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyMeetingOrderActivity.this, MeetingRoomOrderActivity.class);
					// The MODIFY flag and the booking bean are the extras the edit screen
					// receives.
					intent.putExtra("MODIFY", true);
					intent.putExtra("ROOMBEAN", bean);
					startActivity(intent);
				}
			});
			item.cancel_room_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first button only dismisses the dialog; the second sends the cancel.
					DialogUtil.showAppCustomDialog(MyMeetingOrderActivity.this, "", "确定取消该会议室？", "取消",
							"确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Recorded before sending so the cancel reply passes the
                                    // timestamp check in the callbacks.
                                    long timestamp = System.currentTimeMillis();
                                    timestamps.add(timestamp);
									// Rewrites the bean's date and times into their formatted
									// strings and marks it invalid, in place, then sends it as
									// the cancel.
									String order_date = StringUtils.getStringToDateNoTimeStr(bean.getOrderdate());
									String begin_time =StringUtils.getStringToTimeStr(bean.getBegintime());
									String end_time =StringUtils.getStringToTimeStr(bean.getEndtime());
									bean.setOrderdate(order_date);
									bean.setBegintime(begin_time);
									bean.setEndtime(end_time);
									bean.setIsvalid(false);
									// Event 10042 is handled by the matching case in the three
									// callbacks.
									controller.updateOrderMeetingRoom(10042, bean,
											bean.getTitle(), bean.getMan_ids(), bean.getMan_names(), timestamp);
                                }
                            });
				}
			});
			convertView.setTag(item);
			return convertView;
		}
		private class HolderItem {
			private TextView which_day_tv;
			private TextView room_name_tv;
			private TextView room_time_tv;
			private TextView modify_room_tv;
			private TextView cancel_room_tv;

			HolderItem(View view) {

			}
		}
	}

	/**
	 * Compares year, month and day of month in the default calendar and ignores the time of day.
	 * Two times a few hours apart on one day give true; the same day of month in two different
	 * months gives false.
	 */
	private static boolean isSameDate(Date date1, Date date2) {

		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);

		boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
		boolean isSameDate = isSameMonth
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);

		return isSameDate;
	}
	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		// Replies to requests not started here are dropped.
		if(timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
				case 10041:
					MyOrderMeetingRoomsResponse res = (MyOrderMeetingRoomsResponse)bridgeTask.getData();
					if(res != null) {
						list = res.getData();
						if(list == null) {
							list = new ArrayList<>();
						}
						// The footer is removed before it is added, so repeated loads never stack
						// a second hint; it is added as not selectable.
						if(list.size() == 0) {
							list_listview.removeFooterView(hintView);
							list_listview.addFooterView(hintView, null, false);
						} else {
							list_listview.removeFooterView(hintView);
						}
						adapter.notifyDataSetChanged();
					}
					break;
				case 10042:
					ReCallResponse reCallResponse = (ReCallResponse)bridgeTask.getData();
					// A cancel reply with data shows the server message only when the first
					// entry's code is "0".
					ArrayList<ReCallResponse.ReCallBean> data = reCallResponse.getData();
					if(data != null) {
                        String code = data.get(0).getCode();
                        if(code.equals("0")) {
                            DialogUtil.showShortTimeToast(getApplicationContext(), data.get(0).getMessage());
                        }
                    } else {
						// A reply with no data is treated as success, and the list is reloaded
						// with a new tracked request.
						DialogUtil.showShortTimeToast(getApplicationContext(), "取消成功");
						String man_id = HNApplication.getLoginInfo().getMan_id();
						long timestamp = System.currentTimeMillis();
						timestamps.add(timestamp);
						controller.getMyOrderMeetingRooms(10041, man_id, timestamp);
                    }
					break;
			}
		}
	}
	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		if(timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
				// With no break, this case runs on into the next, so the base error handling runs
				// for both events after the footer is updated.
				case 10041:
					if(list.size() == 0) {
						list_listview.removeFooterView(hintView);
						list_listview.addFooterView(hintView, null, false);
					} else {
						list_listview.removeFooterView(hintView);
					}
				case 10042:
					super.onRequestError(bridgeTask);
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onRequestFailed(BridgeTask bridgeTask) {
		if(timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
				case 10041:
					// Same footer rule and fall-through as in onRequestError, here for failed
					// requests.
					if(list.size() == 0) {
						list_listview.removeFooterView(hintView);
						list_listview.addFooterView(hintView, null, false);
					} else {
						list_listview.removeFooterView(hintView);
					}
				case 10042:
					super.onRequestFailed(bridgeTask);
					break;
				default:
					break;
			}
		}
	}
}
