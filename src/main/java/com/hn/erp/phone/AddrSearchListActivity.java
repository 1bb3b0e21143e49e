/*
 * Runs a person search that fires one request per edit of the search field and shows the replies
 * in a list. Each request is tagged with the current time in milliseconds, and the three request
 * callbacks act only on tags still in the timestamps set and on event 10022. Each reply replaces
 * the list, and the inner adapter redraws it, with a "no results" footer when it is empty. When
 * started with the "isselect" extra, rows get a checkbox for picking at most one person, and the
 * title's right button returns that person as the activity result. Tapping a row opens that
 * person's card.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.SearchManResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UIUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AddrSearchListActivity extends BaseTitleActivity {

	private LayoutInflater mInflater;
	private PullRefreshListView listView;
	private TextView list_empty_txt_view;
	private View hintView;
	private EditText search_real_et;
	private MainController controller = new MainController();
	/**
	 * Timestamps of the search requests sent from this screen. Callbacks whose timestamp is not in
	 * here are ignored. Entries are dropped when the field is cleared, so a reply still pending then
	 * is not shown.
	 */
	private Set<Long> timestamps = new HashSet<Long>();
	/**
	 * Replaced as a whole on each reply or on clearing; the adapter reads this field directly, so
	 * notifyDataSetChanged must follow each replacement.
	 */
	private ArrayList<SearchManResponse.SearchManBean> list = new ArrayList<SearchManResponse.SearchManBean>();
	private ListAdapter adapter = new ListAdapter();
	private boolean isselect = false;
	/**
	 * A bean with an empty man_id stands for "nobody selected"; that is how it starts and what
	 * unchecking resets it to.
	 */
	private SearchManResponse.SearchManBean selectedBean = new SearchManResponse.SearchManBean();
	/**
	 * Extra key under which the chosen person is returned to the caller.
	 */
	public static final String SEARCH_SELECTED_MAN="search_selected_man";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_layout);
		Intent intent=getIntent();
		if(intent!=null){
			// Select mode turns on row checkboxes and the title's right button, which
			// onTitleRightBtnClick handles.
			isselect = intent.getBooleanExtra("isselect", false);
		}
		if (isselect) {
			setActivityTitle("搜索",
					R.drawable.title_btn_back_selector, "确定", true);
		} else {
			setActivityTitle("搜索",
					R.drawable.title_btn_back_selector, true);
		}
		hintView = getLayoutInflater().inflate(R.layout.list_empty_foot_view,
				null);
		list_empty_txt_view = (TextView) hintView
				.findViewById(R.id.list_empty_txt_view);
		list_empty_txt_view.setText("没有搜索结果");
		search_real_et = (EditText) findViewById(R.id.search_real_et);
		listView = (PullRefreshListView) findViewById(R.id.list_listview);
		listView.setAdapter(adapter);
		listView.setDividerHeight(UIUtils.dpToPx(getResources(), 1));
		// Removing before adding keeps exactly one copy of the hint footer; passing false to
		// addFooterView makes it unselectable.
		listView.removeFooterView(hintView);
		listView.addFooterView(hintView, null, false);
		mInflater = LayoutInflater.from(this);
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the set makes every reply still pending fail the check in the
				// callbacks, so an old result cannot refill the emptied list.
				if (StringUtils.isEmpty(s.toString())) {
					timestamps.clear();
					list = new ArrayList<SearchManResponse.SearchManBean>();
					listView.removeFooterView(hintView);
					listView.addFooterView(hintView, null, false);
					adapter.notifyDataSetChanged();
				} else {
					// The tag is stored before the request is sent, so the callback always finds
					// it; every non-empty edit adds another tag.
					long timestamp = System.currentTimeMillis();
					timestamps.add(timestamp);
					controller.searchMan(10022,"", s.toString(),
							timestamp);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}

	@Override
	protected void onTitleRightBtnClick() {
		Intent intent=new Intent();
		// Without a chosen man_id the result is still RESULT_OK, but the intent carries no person
		// extra.
		if(selectedBean!=null&&!StringUtils.isEmpty(selectedBean.getMan_id())){
			intent.putExtra(SEARCH_SELECTED_MAN, selectedBean);
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Shows the keyboard 100 ms after the window gains focus, not immediately.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					showInputMethod(search_real_et);
				}

			}, 100L);
		}
	}

	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		// Errors from other requests, or from requests tagged before the last clear, are dropped
		// silently instead of reaching the base handling.
		if (timestamps.contains(bridgeTask.getTimestamp())
				&& bridgeTask.getEvent() == 10022) {
			super.onRequestError(bridgeTask);
		}
	}

	@Override
	protected void onRequestFailed(BridgeTask bridgeTask) {
		if (timestamps.contains(bridgeTask.getTimestamp())
				&& bridgeTask.getEvent() == 10022) {
			super.onRequestFailed(bridgeTask);
		}
	}

	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {

		if (timestamps.contains(bridgeTask.getTimestamp())
				&& bridgeTask.getEvent() == 10022) {
			SearchManResponse response = (SearchManResponse) bridgeTask
					.getData();
			list = response.getData();
			// A null data list becomes an empty one so the adapter's list.size() never
			// dereferences null; null and empty both show the hint footer.
			if (list == null) {
				list = new ArrayList<SearchManResponse.SearchManBean>();
				listView.removeFooterView(hintView);
				listView.addFooterView(hintView, null, false);
			} else if (list.size() == 0) {
				listView.removeFooterView(hintView);
				listView.addFooterView(hintView, null, false);
			} else {
				// With results the hint footer is taken away; removing it when absent is harmless.
				listView.removeFooterView(hintView);
			}
			adapter.notifyDataSetChanged();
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

		/**
		 * Builds or recycles a row and binds its checkbox, name, initials badge and click handling
		 * to the bean at this position.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final SearchManResponse.SearchManBean bean = (SearchManResponse.SearchManBean) getItem(position);
			HolderItem item = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.addr_list_item,
						parent, false);
				item = new HolderItem(convertView);
			} else {
				item = (HolderItem) convertView.getTag();
			}
			// The checkbox visibility is set on every bind, because a recycled row keeps the state
			// from its last use.
			if(isselect){
				item.select_radio.setVisibility(View.VISIBLE);
			}else{
				item.select_radio.setVisibility(View.GONE);
			}
			// A row is checked only when its man_id equals the selected one, so at most one row
			// shows as checked.
			if(selectedBean!=null&&!StringUtils.isEmpty(selectedBean.getMan_id())&&selectedBean.getMan_id().equals(bean.getMan_id())){
				item.select_radio.setChecked(true);
			}else{
				item.select_radio.setChecked(false);
			}
			final HolderItem item1 = item;
			item.select_radio.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Checking stores this bean and unchecking resets to an empty bean; the
					// refresh that follows unchecks any other row, keeping the selection single.
					if(item1.select_radio.isChecked()){
						if(selectedBean!=null&&StringUtils.isEmpty(selectedBean.getMan_id())){
							selectedBean=bean;
						}else if(!selectedBean.getMan_id().equals(bean.getMan_id())){
							selectedBean=bean;
						}
					}else{
						selectedBean=new SearchManResponse.SearchManBean();
					}
					adapter.notifyDataSetChanged();
				}
			});
			item.addr_numm_tv.setVisibility(View.INVISIBLE);
			item.arrow_img.setVisibility(View.INVISIBLE);
			item.user_img_tv.setVisibility(View.VISIBLE);
			String man_name = bean.getMan_name();
			String man_id=bean.getMan_id();
			item.addr_dept_tv.setText(man_name);
			item.addr_numm_tv.setVisibility(View.INVISIBLE);
			if (!StringUtils.isEmpty(man_name)) {

				// Names longer than two characters show the characters at indexes 1 and 2, e.g.
				// "ABCD" shows "BC"; shorter names are shown whole.
				if (man_name.length() > 2) {
					item.user_img_tv.setText(man_name.substring(1, 3));
				} else {
					item.user_img_tv.setText(man_name);
				}
			}
			int i = 0;
			if(!StringUtils.isEmpty(man_id)){
				// man_id must parse as a decimal integer, otherwise parseInt throws. Its last
				// digit picks one of ten circle colours, e.g. "1234" gives 4 and
				// circle_list_name_5_shape. An empty id uses colour 1. A negative id gives a
				// negative remainder, which falls to default and leaves the recycled background as
				// it was.
				i = Integer.parseInt(man_id)%10;
			}
			switch (i) {
			case 0:
				item.user_img_tv.setBackground(getResources().getDrawable(
						R.drawable.circle_list_name_1_shape));
				break;
			case 1:
				item.user_img_tv.setBackground(getResources().getDrawable(
						R.drawable.circle_list_name_2_shape));
				break;
			case 2:
				item.user_img_tv.setBackground(getResources().getDrawable(
						R.drawable.circle_list_name_3_shape));
				break;
			case 3:
				item.user_img_tv.setBackground(getResources().getDrawable(
						R.drawable.circle_list_name_4_shape));
				break;
			case 4:
				item.user_img_tv.setBackground(getResources().getDrawable(
						R.drawable.circle_list_name_5_shape));
				break;
			case 5:
				item.user_img_tv.setBackground(getResources().getDrawable(
						R.drawable.circle_list_name_6_shape));
				break;
			case 6:
				item.user_img_tv.setBackground(getResources().getDrawable(
						R.drawable.circle_list_name_7_shape));
				break;
			case 7:
				item.user_img_tv.setBackground(getResources().getDrawable(
						R.drawable.circle_list_name_8_shape));
				break;
			case 8:
				item.user_img_tv.setBackground(getResources().getDrawable(
						R.drawable.circle_list_name_9_shape));
				break;
			case 9:
				item.user_img_tv.setBackground(getResources().getDrawable(
						R.drawable.circle_list_name_10_shape));
				break;

			default:
				break;
			}
			// The listener is reassigned on every bind so a recycled row opens the card of the
			// person it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AddrSearchListActivity.this,
							ManCardActivity.class);
					intent.putExtra("MANID", bean.getMan_id());
					startActivity(intent);
				}
			});
			convertView.setTag(item);
			return convertView;
		}

		/**
		 * Holds the row's child views, looked up once when the row is inflated, so binding does no
		 * repeated findViewById calls.
		 */
		private class HolderItem {
			private TextView addr_dept_tv;
			private TextView addr_numm_tv;
			private SmartImageView arrow_img;
			private RelativeLayout personal_layout;
			private LinearLayout org_layout;
			private TextView user_img_tv;
			private TextView station_tv;
			private TextView name_tv;
			private CheckBox select_radio;

			public HolderItem(View view) {
				addr_dept_tv = (TextView) view
						.findViewById(R.id.addr_dept_tv);
				addr_numm_tv = (TextView) view
						.findViewById(R.id.addr_numm_tv);
				arrow_img = (SmartImageView) view
						.findViewById(R.id.arrow_img);
				personal_layout = (RelativeLayout) view
						.findViewById(R.id.personal_layout);
				org_layout = (LinearLayout) view.findViewById(R.id.org_layout);
				user_img_tv = (TextView) view.findViewById(R.id.user_img_tv);
				station_tv = (TextView) view.findViewById(R.id.station_tv);
				name_tv = (TextView) view.findViewById(R.id.name_tv);
				select_radio=(CheckBox)view.findViewById(R.id.select_radio);
			}
		}

	}
}
