/*
 * Shows a popup that lists people found by a name search and passes the tapped person to a
 * listener set by the caller. The constructor inflates the layout and registers with the shared
 * event dispatcher. If the name is empty, it shows the "no results" footer at once; otherwise it
 * starts a search through the controller, tagged with a timestamp. Replies arrive through onEvent,
 * and a success is accepted only when its timestamp was issued here. The accepted reply replaces
 * the list and refreshes the adapter. showPopupwindowUp registers the listener again and toggles
 * visibility, while dismiss unregisters it.
 */
package com.hn.erp.phone.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hn.erp.phone.HNApplication;
import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BridgeHandler;
import com.hn.erp.phone.base.BridgeListener;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.base.EventDispatcher;
import com.hn.erp.phone.bean.SearchManResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SelectManPopupWindow extends PopupWindow implements BridgeListener {

	private View conentView;

	private TextView list_empty_txt_view;

	private PullRefreshListView listView;

	private View hintView;

	/**
	 * Called from each row's click handler, so setCallBack must be called before the user can tap
	 * a row.
	 */
	private onCallBackPopuListener popuCallBack;

	/**
	 * The adapter reads this field directly, so each accepted search result replaces it as a whole
	 * instead of adding to it.
	 */
	private ArrayList<SearchManResponse.SearchManBean> list = new ArrayList<SearchManResponse.SearchManBean>();

	private MainController controller = new MainController();

	/**
	 * Timestamps of the searches this popup started; results from the dispatcher whose timestamp
	 * is not here are ignored, so tasks started elsewhere do not change this list.
	 */
	private Set<Long> timestamps = new HashSet<Long>();

	protected EventDispatcher mEventDispatcher = BridgeHandler.getInstance().getEventDispatcher();

	private LayoutInflater mInflater;

	private ListAdapter adapter = new ListAdapter();

	public void setCallBack(onCallBackPopuListener callBack) {
		this.popuCallBack = callBack;
	}

	public interface onCallBackPopuListener {
		public void selected(SearchManResponse.SearchManBean searchManBean);

	}

	public SelectManPopupWindow(Activity context, String manname) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popuwindow_select_man_layout, null);

		// Registered before initView sends the search, so the reply can reach onEvent.
		mEventDispatcher.registerListener(this);
		listView = (PullRefreshListView) conentView.findViewById(R.id.select_dialog_listview);

		// The adapter is attached before initView adds or removes the footer.
		listView.setAdapter(adapter);
		mInflater = context.getLayoutInflater();
		initView(context, manname);
		// Screen size in pixels; the width becomes w / 1.5 truncated to int, so a 1080 px wide
		// screen gives a 720 px popup, while the height is a fixed 200 dp.
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth((int) (w / 1.5));
		// 设置弹出窗体的高
		this.setHeight(UIUtils.dpToPx(HNApplication.getInstance().getResources(), 200));
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Together with the background drawable set below, a touch outside the popup dismisses it.
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.activityAnimation);
	}

	@Override
	public void onEvent(int event, Object task) {
		// Codes 51, 52 and 53 route to success, failure and error; any other event code falls
		// through and is ignored.
		switch (event) {
		case 51:
			onRequestSuccess((BridgeTask) task);
			break;
		case 52:
			onRequestFailed((BridgeTask) task);
			break;
		case 53:
			onRequestError((BridgeTask) task);
			break;
		}
	}

	protected void onRequestSuccess(BridgeTask bridgeTask) {
		// Only replies to searches issued by this popup are handled.
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			// 10022 is the request code that initView passes to searchMan.
			case 10022:
				SearchManResponse response = (SearchManResponse) bridgeTask.getData();
				list = response.getData();
				// A null or empty result shows the hint footer. Removing it first keeps a second
				// copy from being added, and false makes the footer unselectable.
				if (list == null) {
					list = new ArrayList<SearchManResponse.SearchManBean>();
					// 移除hintView防止重复添加
					listView.removeFooterView(hintView);
					listView.addFooterView(hintView, null, false);
				} else {
					if (list.size() == 0) {
						listView.removeFooterView(hintView);
						listView.addFooterView(hintView, null, false);
					} else {
						// A non-empty result hides the footer; ListView.removeFooterView simply
						// returns false when the footer is not attached.
						listView.removeFooterView(hintView);

					}

				}
				adapter.notifyDataSetChanged();
				break;
			}
		}

	}

	protected void onRequestFailed(BridgeTask bridgeTask) {
	}

	protected void onRequestError(BridgeTask bridgeTask) {
	}

	private void initView(Activity activity, String manname) {
		// The hint footer is built here, before either branch below can attach it.
		hintView = activity.getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
		list_empty_txt_view = (TextView) hintView.findViewById(R.id.list_empty_txt_view);
		list_empty_txt_view.setText("暂无搜索结果");

		// An empty name skips the request and shows the empty state right away.
		if (StringUtils.isEmpty(manname)) {
			list = new ArrayList<SearchManResponse.SearchManBean>();
			listView.removeFooterView(hintView);
			listView.addFooterView(hintView, null, false);
			adapter.notifyDataSetChanged();
		} else {
			// The timestamp is stored before the request is sent, so the reply can be matched in
			// onRequestSuccess.
			long timestamp = System.currentTimeMillis();
			timestamps.add(timestamp);
			controller.searchMan(10022, "", manname, timestamp);

		}
	}

	class ListAdapter extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is reused when non-null; its holder was stored as the tag at the end of
			// an earlier getView call.
			final SearchManResponse.SearchManBean bean = (SearchManResponse.SearchManBean) getItem(position);
			HolderItem item = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.addr_list_item, parent, false);
				item = new HolderItem(convertView);

			} else {
				item = (HolderItem) convertView.getTag();
			}

			// The shared row layout has a checkbox, count and arrow that this list does not use,
			// so they are hidden on every bind.
			item.select_radio.setVisibility(View.GONE);
			item.addr_numm_tv.setVisibility(View.INVISIBLE);
			item.arrow_img.setVisibility(View.INVISIBLE);

			item.user_img_tv.setVisibility(View.VISIBLE);
			String man_name = bean.getMan_name();
			String man_id = bean.getMan_id();

			item.addr_dept_tv.setText(man_name);
			item.addr_numm_tv.setVisibility(View.INVISIBLE);

			// The avatar text is the second and third characters for names longer than two
			// characters, e.g. "ABCDE" shows "BC"; shorter names show in full.
			if (!StringUtils.isEmpty(man_name)) {
				if (man_name.length() > 2) {
					item.user_img_tv.setText(man_name.substring(1, 3));
				} else {
					item.user_img_tv.setText(man_name);
				}

			}

			// The circle colour comes from the last decimal digit of the numeric id. For example,
			// "137" gives 7, which selects circle_list_name_8_shape. An empty id keeps 0 and gives
			// shape 1.
			int nameColor = 0;
			if (!StringUtils.isEmpty(man_id)) {
				int num = Integer.parseInt(man_id);
				nameColor = num % 10;
			}
			switch (nameColor) {
			case 0:
				item.user_img_tv.setBackground(HNApplication.getInstance().getResources().getDrawable(R.drawable.circle_list_name_1_shape));
				break;
			case 1:
				item.user_img_tv.setBackground(HNApplication.getInstance().getResources().getDrawable(R.drawable.circle_list_name_2_shape));
				break;
			case 2:
				item.user_img_tv.setBackground(HNApplication.getInstance().getResources().getDrawable(R.drawable.circle_list_name_3_shape));
				break;
			case 3:
				item.user_img_tv.setBackground(HNApplication.getInstance().getResources().getDrawable(R.drawable.circle_list_name_4_shape));
				break;
			case 4:
				item.user_img_tv.setBackground(HNApplication.getInstance().getResources().getDrawable(R.drawable.circle_list_name_5_shape));
				break;
			case 5:
				item.user_img_tv.setBackground(HNApplication.getInstance().getResources().getDrawable(R.drawable.circle_list_name_6_shape));
				break;
			case 6:
				item.user_img_tv.setBackground(HNApplication.getInstance().getResources().getDrawable(R.drawable.circle_list_name_7_shape));
				break;
			case 7:
				item.user_img_tv.setBackground(HNApplication.getInstance().getResources().getDrawable(R.drawable.circle_list_name_8_shape));
				break;
			case 8:
				item.user_img_tv.setBackground(HNApplication.getInstance().getResources().getDrawable(R.drawable.circle_list_name_9_shape));
				break;
			case 9:
				item.user_img_tv.setBackground(HNApplication.getInstance().getResources().getDrawable(R.drawable.circle_list_name_10_shape));
				break;

			default:
				break;
			}
			// A new listener is set on each bind, so a recycled row reports the bean for its
			// current position and then closes the popup.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					popuCallBack.selected(bean);
					dismiss();
				}
			});

			convertView.setTag(item);
			return convertView;
		}

		private class HolderItem {
			TextView addr_dept_tv;
			TextView addr_numm_tv;
			SmartImageView arrow_img;
			RelativeLayout personal_layout;
			LinearLayout org_layout;
			TextView user_img_tv;
			TextView station_tv;
			TextView name_tv;
			CheckBox select_radio;

			public HolderItem(View view) {
				addr_dept_tv = (TextView) view.findViewById(R.id.addr_dept_tv);
				addr_numm_tv = (TextView) view.findViewById(R.id.addr_numm_tv);
				arrow_img = (SmartImageView) view.findViewById(R.id.arrow_img);
				personal_layout = (RelativeLayout) view.findViewById(R.id.personal_layout);
				org_layout = (LinearLayout) view.findViewById(R.id.org_layout);
				user_img_tv = (TextView) view.findViewById(R.id.user_img_tv);
				station_tv = (TextView) view.findViewById(R.id.station_tv);
				name_tv = (TextView) view.findViewById(R.id.name_tv);
				select_radio = (CheckBox) view.findViewById(R.id.select_radio);
			}
		}
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */

	@SuppressLint("NewApi")
	public void showPopupwindowUp(View parent) {
		// Acts as a toggle: a second call while the popup is showing dismisses it.
		if (!this.isShowing()) {
			mEventDispatcher.registerListener(this);
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			// Offsets the popup 3 px left of the parent's screen x and down by the popup's own
			// height plus 5 px.
			showAsDropDown(parent, (location[0] - 3), getHeight() + 5, Gravity.TOP);

		} else {
			this.dismiss();
		}
	}

	/**
	 * A dismissed popup stops listening, so the dispatcher no longer holds it or sends it events.
	 * showPopupwindowUp registers it again.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		mEventDispatcher.unregisterListener(this);
	}

}
