/*
 * Shows one of three lists picked by type: for type 1, the logged-in user's work plans one month
 * at a time; for types 2 and 3, a document list fetched with flag "0" or "1". Loading is lazy,
 * because initView sends a request only once the view exists and the tab is visible. Each request
 * records its timestamp in timestamps, and the list answers are handled only when their timestamp
 * is one of those. The month text in cur_date_tv is the paging state itself, and getYearAndMonth
 * reads it back. Tapping a document either opens it online or downloads it on a worker thread,
 * which reports through myHandler to open the file and mark it read.
 */
package com.hn.erp.phone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.DocAttachResponse;
import com.hn.erp.phone.bean.DocListResponse;
import com.hn.erp.phone.bean.WorkPlanResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.FileDoadLoadUtils;
import com.hn.erp.phone.utils.FtpAndZlibUtils;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.DateCustomPickerDialog;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lint is silenced because of the constructor taking type. The adapters read the list and doc_list
 * fields on every call, so a callback can replace either list object and then call
 * notifyDataSetChanged.
 */
@SuppressLint("ValidFragment")
public class WorkPlanFragment extends BaseFragment implements View.OnClickListener {

	private LayoutInflater mInflater;
	private View convertView;
	private PullRefreshListView list_listview;
	private MainController controller = new MainController();
	private TextView list_empty_txt_view;
	private View hintView;

	/**
	 * Holds the timestamp of every request this fragment sent; the filtered branches of the
	 * callbacks ignore any answer whose timestamp is not in this set.
	 */
	private Set<Long> timestamps = new HashSet<Long>();
	/**
	 * Rows of ListAdapter. A 10028 answer replaces the whole object, and an absent or empty result
	 * becomes a new empty list so getCount has something to count.
	 */
	private ArrayList<WorkPlanResponse.WorkPlanBean> list = new ArrayList<>();
	private ArrayList<DocListResponse.DocBean> doc_list = new ArrayList<>();
	private ListAdapter adapter = new ListAdapter();
	/**
	 * isInitView and isVisible must both be true before initView sends anything; they are set from
	 * onActivityCreated and setUserVisibleHint, which can arrive in either order.
	 */
	private boolean isInitView = false;
	private boolean isVisible = false;

	private LinearLayout select_date_layout;
	private SmartImageView add_img;
	private SmartImageView sub_img;
	private TextView cur_date_tv;

	private Calendar cal;
	/**
	 * cur_year and cur_month are today's year and 1-based month and act as the upper limit for
	 * paging; month holds Calendar's 0-based month.
	 */
	private int cur_year, cur_month, month;

	/**
	 * Filter value passed with every plan list request; initView sets it to -1 and the paging
	 * buttons reuse it.
	 */
	private int iscomplete;

	private String manid = "";
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Row of the plan last tapped; the 10062 and 10063 answers update this row of list.
	 */
	private int cur_position = 0;

	/**
	 * 1 selects the plan list with the month bar; any other value uses DocumentsAdapter and hides
	 * the month bar, and initView loads only for 1, 2 or 3.
	 */
	private int type;
	private String FILE_PATH = "";
	private String filename = "";
	private String isdoc = "";
	private int year;
	private int cur_count = 10;
	private String man_id = "";
	private String fileid = "";
	private String mid = "";
	/**
	 * Static, so one value is shared by every instance: 0 lets the next 10024 answer clear an
	 * unread mark, and that answer then sets it to 1 so later ones change nothing.
	 */
	private static int refresh_count = 0;
	/**
	 * Row of doc_list last tapped, used by the 10024 answer to clear that row's unread mark.
	 */
	private int position;
	private DocumentsAdapter documentsAdapter = new DocumentsAdapter();

	public WorkPlanFragment() {

	}

	public WorkPlanFragment(int type) {
		this.type = type;
	}

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				scanFile();
				break;
			case 1:
				DialogUtil.showShortTimeToast(getActivity(), "文件下载失败");
				break;
			case 2:
				DialogUtil.showShortTimeToast(getActivity(), "文件太大，请在电脑端查看");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Hands the downloaded file to any app that can view it, then reports the document as read.
	 */
	private void scanFile() {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Uri uri = null;
		// From API 23 on, the file is exposed as a content Uri through FileProvider, whose
		// authority string must match the declared provider, and the read grant lets the viewer
		// open it; older releases get a plain file Uri.
		if (Build.VERSION.SDK_INT > 22) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uri = FileProvider.getUriForFile(getActivity(), "com.hn.erp.phone.provider", new File(FtpAndZlibUtils.DOC_FILE_PATH));
		} else {
			uri = Uri.fromFile(new File(FtpAndZlibUtils.DOC_FILE_PATH));
		}
		// The MIME type comes from the filename field set by the tap, so it follows the name of
		// the tapped document.
		String mimetype = FtpAndZlibUtils.getMIMEType(filename);
		intent.setDataAndType(uri, mimetype);
		startActivityForResult(intent, 10027);
		// The read mark is sent right after the viewer is started, without waiting for its result.
		setDocReaded();
	}

	private void setDocReaded() {
		String funname = "移动端公文标记已读";
		long timestamp = System.currentTimeMillis();
		timestamps.add(timestamp);
		// The answer comes back as event 10024, which the unfiltered part of onRequestSuccess
		// handles using position.
		controller.setDocReaded(10024, funname, HNApplication.getLoginInfo().getMan_id(), mid, timestamp);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		convertView = inflater.inflate(R.layout.listview_layout, container, false);
		mInflater = getActivity().getLayoutInflater();
		list_listview = (PullRefreshListView) convertView.findViewById(R.id.list_listview);
		// The same list view serves both modes; only the adapter differs.
		if (type == 1) {
			list_listview.setAdapter(adapter);
		} else {
			list_listview.setAdapter(documentsAdapter);
		}

		// The empty-list footer is inflated once and added only when a list answer is empty.
		hintView = mInflater.inflate(R.layout.list_empty_foot_view, null);
		list_empty_txt_view = (TextView) hintView.findViewById(R.id.list_empty_txt_view);

		select_date_layout = (LinearLayout) convertView.findViewById(R.id.select_date_layout);
		if (type == 1)
			select_date_layout.setVisibility(View.VISIBLE);
		else
			select_date_layout.setVisibility(View.GONE);

		add_img = (SmartImageView) convertView.findViewById(R.id.add_img);
		sub_img = (SmartImageView) convertView.findViewById(R.id.sub_img);
		cur_date_tv = (TextView) convertView.findViewById(R.id.cur_date_tv);

		Calendar calendar = Calendar.getInstance();

		// cur_month adds 1 to Calendar's 0-based month so it matches the text in cur_date_tv and
		// the month values that getYearAndMonth returns.
		cal = Calendar.getInstance();
		cur_year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		cur_month = calendar.get(Calendar.MONTH) + 1;

		// Zero padding keeps the "year-MM" form; month 3 becomes "-03", which getYearAndMonth
		// splits on "-".
		if (cur_month < 10)
			cur_date_tv.setText(cur_year + "-0" + cur_month);
		else
			cur_date_tv.setText(cur_year + "-" + cur_month);

		add_img.setOnClickListener(this);
		sub_img.setOnClickListener(this);
		cur_date_tv.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The flag is set before initView so that a tab already visible loads as soon as its view
		// is ready.
		isInitView = true;
		initView();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This callback can fire before the view exists; initView then does nothing, and
		// onActivityCreated loads later.
		isVisible = isVisibleToUser;
		initView();
	}

	private void initView() {
		if (isVisible && isInitView) {
			// The timestamp is recorded before the request so its answer passes the filter in the
			// callbacks.
			long timestamp = System.currentTimeMillis();
			timestamps.add(timestamp);
			switch (type) {
			case 1:
				iscomplete = -1;
				requestData(iscomplete);
				break;
			case 2:
				showProgressDialog("");
				controller.getWorkPlan(10122, "0", HNApplication.getLoginInfo().getMan_id(), timestamp);
				break;
			case 3:
				showProgressDialog("");
				controller.getWorkPlan(10123, "1", HNApplication.getLoginInfo().getMan_id(), timestamp);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Loads the plan list for the month shown in cur_date_tv with the given filter, remembering
	 * the filter for later paging.
	 */
	public void requestData(int iscomplete) {
		long timestamp = System.currentTimeMillis();
		timestamps.add(timestamp);
		this.iscomplete = iscomplete;
		int year = getYearAndMonth().get(0);
		int month = getYearAndMonth().get(1);
		// Without login info no request is sent, and manid keeps its previous value.
		if (HNApplication.getLoginInfo() != null) {
			manid = HNApplication.getLoginInfo().getMan_id();
			showProgressDialog("");
			controller.requestWorkPlanList(10028, manid, "" + year, "" + month, "" + iscomplete, timestamp);
		} else {
			DialogUtil.showShortTimeToast(getActivity(), "登录信息错误，请重新登录");
		}
	}

	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		// These three events are handled before the timestamp filter, so their answers are applied
		// whatever request they came from.
		switch (bridgeTask.getEvent()) {
		case 10062: {
			DocAttachResponse response = (DocAttachResponse) bridgeTask.getData();
			// Marks the row at cur_position with type "1" (10062) or "2" (10063) and, when the
			// answer has attachment rows, sets the first row's mid as its flow id.
			if (response != null && list.size() > 0) {
				list.get(cur_position).setIcurdotypeid("1");
				List<DocAttachResponse.DocAttachBean> data = response.getData();
				if (data != null && data.size() > 0) {
					list.get(cur_position).setIcurdoflowid(data.get(0).getMid());
				}
			}
			break;
		}
		case 10063: {
			DocAttachResponse response1 = (DocAttachResponse) bridgeTask.getData();
			if (response1 != null && list.size() > 0) {
				list.get(cur_position).setIcurdotypeid("2");
				List<DocAttachResponse.DocAttachBean> data = response1.getData();
				if (data != null && data.size() > 0) {
					list.get(cur_position).setIcurdoflowid(data.get(0).getMid());
				}
			}
			break;
		}
		// The mark-read answer of a document opened online (isdoc "1" resets refresh_count) clears
		// the unread mark of the row tapped, on the tab on show, as DocumentFragment does.
		case 10024:
			// isCurrent is inherited from BaseFragment; together with refresh_count it limits each
			// document tap to one row update.
			if (refresh_count == 0 && isCurrent) {
				// 刷新标识符
				doc_list.get(position).setIsview("1");
				documentsAdapter.notifyDataSetChanged();
				refresh_count = 1;
			}
			break;
		}
		// Only handle responses to requests issued by this fragment
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case 10028:
				dismissProgressDialog();
				WorkPlanResponse response2 = (WorkPlanResponse) bridgeTask.getData();
				// For types 2 and 3 a plan answer is emptied and the footer says "stay tuned";
				// type 1 shows "no data" when empty.
				list = response2.getData();
				if (type == 2 || type == 3) {
					list.clear();
					
					list_empty_txt_view.setText("敬请期待...");
				} else {
					list_empty_txt_view.setText("暂无数据");
				}
				if (list == null || list.size() == 0) {
					list = new ArrayList<>();
					// The footer is removed before it is added so that repeated empty answers
					// never stack two footers.
					list_listview.removeFooterView(hintView);
					list_listview.addFooterView(hintView, null, false);
				} else {
					list_listview.removeFooterView(hintView);
				}
				adapter.notifyDataSetChanged();
				break;
			case 10122:
			case 10123:
				dismissProgressDialog();
				DocListResponse docResponse = (DocListResponse) bridgeTask.getData();
				if (docResponse != null) {
					// A null docResponse leaves the current doc_list and footer untouched.
					doc_list = docResponse.getData();
					if (doc_list != null && doc_list.size() > 0) {
						list_listview.removeFooterView(hintView);
					} else {
						doc_list = new ArrayList<>();
						list_listview.removeFooterView(hintView);
						list_listview.addFooterView(hintView, null, false);
					}
					documentsAdapter.notifyDataSetChanged();
				}
				break;

			}
		}

	}

	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		// Errors and failures go to the base class only for this fragment's own list requests,
		// after the dialog is dismissed.
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case 10028:
			case 10122:
			case 10123:
				dismissProgressDialog();
				super.onRequestError(bridgeTask);

				break;
			}
		}
	}

	@Override
	protected void onRequestFailed(BridgeTask bridgeTask) {
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case 10028:
			case 10122:
			case 10123:
				dismissProgressDialog();
				super.onRequestFailed(bridgeTask);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Year and month are parsed before the click changes the text; the timestamp recorded here
		// is also used by the picker callback.
		int year = getYearAndMonth().get(0);
		int month = getYearAndMonth().get(1);
		long timestamp = System.currentTimeMillis();
		timestamps.add(timestamp);
		switch (v.getId()) {
		case R.id.sub_img:
			// Steps back one month, crossing the year: "Y-01" becomes "(Y-1)-12" and "Y-11"
			// becomes "Y-10".
			if (month == 1) {
				cur_date_tv.setText(year - 1 + "-12");
			} else {
				if (month - 1 < 10) {
					cur_date_tv.setText(year + "-0" + (month - 1));
				} else {
					cur_date_tv.setText(year + "-" + (month - 1));
				}
			}
			showProgressDialog("");
			// getYearAndMonth is read again after setText, so the request asks for the month just
			// displayed.
			controller.requestWorkPlanList(10028, manid, "" + getYearAndMonth().get(0), "" + getYearAndMonth().get(1),
					"" + iscomplete, timestamp);
			break;
		case R.id.add_img:
			// Forward paging stops at the current month; otherwise "Y-12" becomes "(Y+1)-01" and
			// "Y-08" becomes "Y-09".
			if (cur_year == year && month == cur_month) {
				DialogUtil.showShortTimeToast(getActivity(), "已是当前月份");
			} else {
				if (month == 12) {
					cur_date_tv.setText(year + 1 + "-01");
				} else {
					if (month + 1 < 10) {
						cur_date_tv.setText(year + "-0" + (month + 1));
					} else {
						cur_date_tv.setText(year + "-" + (month + 1));
					}
				}
				showProgressDialog("");
				controller.requestWorkPlanList(10028, manid, "" + getYearAndMonth().get(0), "" + getYearAndMonth().get(1),
						"" + iscomplete, timestamp);
			}

			break;
		case R.id.cur_date_tv: {
			DateCustomPickerDialog datePickerDialog_start = new DateCustomPickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT,
					new DateCustomPickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker dp, int year, int monthOfYear, int dayOfMonth) {
							String text = "";
							// DatePicker months are 0-based, so 1 is added before padding:
							// monthOfYear 2 gives "-03".
							if (monthOfYear + 1 < 10)
								text = year + "-0" + (monthOfYear + 1);
							else
								text = year + "-" + (monthOfYear + 1);
							// Future months are rejected with a toast before the text changes, so
							// no request is sent for them.
							if (year > cur_year) {
								DialogUtil.showShortTimeToast(getActivity(), "年份不能大于今年");
								return;
							}
							if (year == cur_year) {
								if (monthOfYear + 1 > cur_month) {
									DialogUtil.showShortTimeToast(getActivity(), "月份不能大于当前月份");
									return;
								}
							}
							cur_date_tv.setText(text);
							showProgressDialog("");
							// The timestamp captured at the click is already in timestamps, so
							// this later answer still passes the filter.
							controller.requestWorkPlanList(10028, manid, "" + getYearAndMonth().get(0),
									"" + getYearAndMonth().get(1), "" + iscomplete, timestamp);

						}
					}, getYearAndMonth().get(0), getYearAndMonth().get(1) - 1, cal.get(Calendar.DAY_OF_MONTH));

			datePickerDialog_start.show();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Tells whether name, resolved against folder, lands strictly below it after canonicalisation;
	 * a name with ".." that climbs out gives false.
	 */
	private static boolean isInsideFolder(String folder, String name) throws IOException {
		String base = new File(folder).getCanonicalPath();
		String target = new File(folder, name).getCanonicalPath();
		// The separator is appended so that a sibling such as "HN_FILE2" cannot pass as a prefix
		// of "HN_FILE"; a name that resolves to the folder itself also gives false.
		return target.startsWith(base + File.separator);
	}

	/**
	 * Parses the "year-MM" text of cur_date_tv: "Y-03" gives [Y, 3], with a 1-based month. Text in
	 * another form throws NumberFormatException.
	 */
	private ArrayList<Integer> getYearAndMonth() {
		String datestr = cur_date_tv.getText().toString().trim();
		int year = Integer.parseInt(datestr.split("-")[0]);
		int month = Integer.parseInt(datestr.split("-")[1]);
		ArrayList<Integer> dateArr = new ArrayList<>();
		dateArr.add(year);
		dateArr.add(month);
		return dateArr;
	}

	class ListAdapter extends BaseAdapter {

		public ListAdapter() {
			super();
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

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each row shows the plan's due day and month, plus a status computed from its
			// planned, actual and current dates.
			final WorkPlanResponse.WorkPlanBean bean = (WorkPlanResponse.WorkPlanBean) getItem(position);

			HolderItem item;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.workplan_list_item, parent, false);
				item = new HolderItem(convertView);
			} else {
				item = (HolderItem) convertView.getTag();
			}

			// The due date is split on "-" into year, month and day; a string that fails to split
			// or parse throws into the catch, which only logs it.
			String end_date = StringUtils.getStringToDateNoTimeStr(bean.getPlanoverdate());

			try {
				String year = end_date.split("-")[0];
				String month = end_date.split("-")[1];
				String day = end_date.split("-")[2];
				item.day_tv.setText(day);
				item.year_month_tv.setText(year + "年" + month + "月");
				item.title_plan_tv.setText(bean.getItemname());
				item.type_tv.setText(bean.getProject_name());
				item.level_tv.setText(bean.getPlangrade());
				item.status_day_tv.setTextColor(getResources().getColor(R.color.vk_text_black));
				item.sub_day_layout.setVisibility(View.VISIBLE);
				// For a finished plan, the day difference between actual and planned finish picks
				// the label: negative is overdue, zero is on time with the day count hidden,
				// positive is early; the count shown is the absolute value.
				if (bean.isover()) {
					int sub_days = StringUtils.differentDays(df.parse(bean.getActualoverdate()), df.parse(bean.getPlanoverdate()));
					item.sub_day_tv.setText("" + Math.abs(sub_days));
					item.plan_status_tv.setBackground(getResources().getDrawable(R.drawable.corner_back_green_rect_shape));
					item.status_day_tv.setTextColor(getResources().getColor(R.color.vk_text_black));
					if (sub_days < 0) {
						item.status_day_tv.setText("超期");
						item.circle_layout.setBackground(getResources().getDrawable(R.drawable.circle_green_blank_shape));
						item.plan_status_tv.setText("已完成");
					} else if (sub_days == 0) {
						item.status_day_tv.setText("按期完成");
						item.circle_layout.setBackground(getResources().getDrawable(R.drawable.circle_green_blank_shape));
						item.plan_status_tv.setText("已完成");
						item.sub_day_layout.setVisibility(View.GONE);
						item.status_day_tv.setTextColor(getResources().getColor(R.color.plan_status_green));
					} else {
						item.status_day_tv.setText("提前");
						item.circle_layout.setBackground(getResources().getDrawable(R.drawable.circle_green_blank_shape));
						item.plan_status_tv.setText("已完成");
					}
				} else {
					// For an open plan, today is compared with the planned finish: negative is
					// overdue in red, zero and positive are in progress.
					int sub_days = StringUtils.differentDays(new Date(), df.parse(bean.getPlanoverdate()));
					item.sub_day_tv.setText("" + Math.abs(sub_days));
					if (sub_days < 0) {
						item.status_day_tv.setText("超期");
						item.circle_layout.setBackground(getResources().getDrawable(R.drawable.circle_red_blank_shape));
						item.plan_status_tv.setText("已超期");
						item.plan_status_tv.setBackground(getResources().getDrawable(R.drawable.corner_back_red_rect_shape));
						item.status_day_tv.setTextColor(getResources().getColor(R.color.vk_text_black));
					} else if (sub_days == 0) {
						// On the due day the count would be 0, so it is shown as "1" with the
						// "less than" label.
						item.sub_day_tv.setText("1");
						item.status_day_tv.setText("不到");
						item.circle_layout.setBackground(getResources().getDrawable(R.drawable.circle_yellow_blank_shape));
						item.plan_status_tv.setText("进行中");
						item.status_day_tv.setTextColor(getResources().getColor(R.color.vk_text_black));
						item.plan_status_tv.setBackground(getResources().getDrawable(R.drawable.corner_back_theme_color_rect_shpae));
					} else {
						item.status_day_tv.setText("还剩");
						item.circle_layout.setBackground(getResources().getDrawable(R.drawable.circle_yellow_blank_shape));
						item.plan_status_tv.setText("进行中");
						item.plan_status_tv.setBackground(getResources().getDrawable(R.drawable.corner_back_theme_color_rect_shpae));
						item.status_day_tv.setTextColor(getResources().getColor(R.color.vk_text_black));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The listener is set again on every call so a recycled view opens the bean and
			// position it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), WorkPlanDetailActivity.class);
					intent.putExtra("DATA", bean);
					startActivity(intent);
					// cur_position is stored for the 10062 and 10063 answers that may follow while
					// the detail screen is open.
					cur_position = position;
				}
			});
			convertView.setTag(item);

			return convertView;
		}

		private class HolderItem {
			private RelativeLayout circle_layout;
			private TextView day_tv;
			private TextView year_month_tv;
			private TextView title_plan_tv;
			private TextView type_tv;
			private TextView level_tv;
			private TextView sub_day_tv;
			private TextView status_day_tv;
			private TextView plan_status_tv;
			private LinearLayout sub_day_layout;

			public HolderItem(View view) {
				super();
				day_tv = (TextView) view.findViewById(R.id.day_tv);
				year_month_tv = (TextView) view.findViewById(R.id.year_month_tv);
				title_plan_tv = (TextView) view.findViewById(R.id.title_plan_tv);
				type_tv = (TextView) view.findViewById(R.id.type_tv);
				level_tv = (TextView) view.findViewById(R.id.level_tv);
				sub_day_tv = (TextView) view.findViewById(R.id.sub_day_tv);
				status_day_tv = (TextView) view.findViewById(R.id.status_day_tv);
				plan_status_tv = (TextView) view.findViewById(R.id.plan_status_tv);
				circle_layout = (RelativeLayout) view.findViewById(R.id.circle_layout);
				sub_day_layout = (LinearLayout) view.findViewById(R.id.sub_day_layout);
			}
		}
	}

	class DocumentsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return doc_list.size();
		}

		@Override
		public Object getItem(int position) {
			return doc_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each row shows read state, title, project and subtype, date and a file-type icon,
			// and sets the tap action parsed from the row's URL.
			final DocListResponse.DocBean bean = (DocListResponse.DocBean) getItem(position);
			HolderItem item;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.document_list_item, parent, false);
				item = new HolderItem(convertView);
			} else {
				item = (HolderItem) convertView.getTag();
			}
			// Isview "1" or "-1" hides the unread marker; any other value shows it.
			if (bean.getIsview().equals("1") || bean.getIsview().equals("-1"))
				item.read_sgin_img.setVisibility(View.INVISIBLE);
			else
				item.read_sgin_img.setVisibility(View.VISIBLE);

			String name = bean.getFilename();
			if (!StringUtils.isEmpty(name))
				item.title_tv.setText(name);
			else
				item.title_tv.setText("--");
			item.type_tv.setText(bean.getProject_name() + " - " + bean.getPlansubtype());
			item.time_tv.setText(StringUtils.getStringToDateNoTimeStr(bean.getFwdate()));

			try {
				// The decoded URL carries the file path followed by "&"-separated
				// filename, file id and isdoc attributes
				String urlStr = URLDecoder.decode(bean.getUrl(), "utf-8");
				// The prefix before the first "=" is removed and the rest is split on "&". For
				// example, "k=p&n=a.doc&i=7&d=0" gives path "p", filename "a.doc", file id "7" and
				// isdoc "0". Fewer parts throw into the catch.
				final String urltemp = urlStr.split("=")[0];
				final String[] fileAtrrs = urlStr.replace(urltemp + "=", "").split("&");
				final String filePath = fileAtrrs[0];
				final String filename = fileAtrrs[1].split("=")[1];
				// fileid is a fragment field, so it ends up holding the id of whichever row was
				// bound last.
				fileid = fileAtrrs[2].split("=")[1];
				final String isdoc = fileAtrrs[3].split("=")[1];
				item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.file));
				if (!StringUtils.isEmpty(filePath)) {

					// The icon follows the path's ending, and any ending not listed keeps the
					// generic file icon set just above.
					if (filePath.endsWith("doc") || filePath.endsWith("docx"))
						item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.word));
					else if (filePath.endsWith("ppt") || filePath.endsWith("pptx"))
						item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.ppt));
					else if (filePath.endsWith("xls") || filePath.endsWith("xlsx"))
						item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.excel));
					else if (filePath.endsWith("pdf"))
						item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.pdf));
				}
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// mid, position and filename are stored on the fragment because
						// setDocReaded, the 10024 answer and scanFile read them later.
						mid = bean.getMid();
						WorkPlanFragment.this.position = position;

						WorkPlanFragment.this.filename = filename;
						// isdoc "1" opens the document online and resets refresh_count so its read
						// answer can clear the row mark; any other value downloads the file.
						if (isdoc.equals("1")) {
							refresh_count = 0;
							Intent intent = new Intent(getActivity(), DocDetailActivity.class);
							intent.putExtra("FILEURL", filePath);
							intent.putExtra("FILENAME", filename);
							intent.putExtra("MID", mid);
							getActivity().startActivity(intent);
						} else {
							showProgressDialog("");
							// The download target is an HN_FILE folder on external storage, named
							// after the document's file name.
							String fileLocal = Environment.getExternalStorageDirectory().getPath() + File.separator + "HN_FILE";
							FILE_PATH = fileLocal + File.separator + filename;

							RxPermissions rxPermissions = new RxPermissions(getActivity());
							// Write permission is requested first; on refusal the dialog is
							// dismissed and a toast reports it.
							rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
								@Override
								public void accept(Boolean aBoolean) throws Exception {
									if (aBoolean) {
										// The download runs off the main thread and reports back
										// only through myHandler; an exception is printed and
										// reported as a failure.
										new Thread(new Runnable() {
											@Override
											public void run() {
												try {
													int result;
													// A name that resolves outside fileLocal is not
													// downloaded and is reported as failure code 1.
													if (isInsideFolder(fileLocal, filename)) {
														result = FileDoadLoadUtils.downLoadFromUrl(filePath, filename, fileLocal);
													} else {
														result = 1;
													}

													Message msg = new Message();
													// The download result is passed on as the message
													// code, so it is meant to be one of the codes
													// myHandler handles; other values only dismiss the
													// dialog.
													msg.what = result;
													myHandler.sendMessage(msg);
												} catch (Exception e) {
													e.printStackTrace();
													myHandler.sendEmptyMessage(1);
												}
											}
										}).start();

									} else {
										dismissProgressDialog();
										DialogUtil.showShortTimeToast(getActivity(), "读写文件被拒绝");
									}
								}
							});
						}
					}
				});
			} catch (Exception e) {
				// A row whose URL cannot be decoded or split gets the generic icon, and its
				// listener is cleared so a recycled view does not keep an old row's action.
				e.printStackTrace();
				item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.file));
				convertView.setOnClickListener(null);
			}
			// The holder is stored in the tag so a recycled view can find its child views again
			// without looking them up.
			convertView.setTag(item);
			return convertView;
		}

		private class HolderItem {
			SmartImageView read_sgin_img;
			TextView title_tv;
			TextView type_tv;
			TextView time_tv;
			private SmartImageView type_img;
			SmartImageView read_img;

			public HolderItem(View view) {
				super();
				read_img = (SmartImageView) view.findViewById(R.id.read_img);
				title_tv = (TextView) view.findViewById(R.id.title_tv);
				type_tv = (TextView) view.findViewById(R.id.type_tv);
				time_tv = (TextView) view.findViewById(R.id.time_tv);
				read_sgin_img = (SmartImageView) view.findViewById(R.id.read_sgin_img);
				type_img = (SmartImageView) view.findViewById(R.id.type_img);
			}
		}
	}
}
