/*
 * Shows a drill-down contact directory: a path strip of organization levels above a list of
 * departments and people, both rebuilt from each response to event 10013 of MainController.selMan.
 * A request is sent on the first visible display (root id "1"), on a tap on a path entry or a list
 * row, and on Enter in the search field. Each request's millisecond timestamp is stored in a
 * shared set, and the three response callbacks act only on tasks whose timestamp is in it. A
 * success replaces list and calls initView, which splits entries into path and rows and refreshes
 * both views. The first load needs onActivityCreated to have run before the visible hint turns
 * true.
 */
package com.hn.erp.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hn.erp.phone.MainActivity.MyOnTouchListener;
import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.KnowledgeTypeResponse;
import com.hn.erp.phone.bean.SelectManResponse;
import com.hn.erp.phone.bean.SelectManResponse.SelectManBean;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.AddrRecycleView;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Receives taps on the path strip through AddrRecycleView's item listener and taps on the search
 * icon through onClick.
 */
public class AddressListFragment extends BaseFragment implements AddrRecycleView.OnItemClickLitener, OnClickListener {
	/** 标题栏 */
	private TextView title_tv;
	private EditText search_et;
	private SmartImageView search_img;
	private AddrRecycleView orglist_recview;
	private PullRefreshListView dept_man_listview;
	private View convertView;
	private View hintView;
	/** 部门list */
	private ArrayList<SelectManBean> list = new ArrayList<SelectManBean>();
	/**
	 * Rows shown by ListAdapter: entries whose level is empty or below 100.
	 */
	private ArrayList<SelectManBean> dept_man_List = new ArrayList<SelectManBean>();
	/**
	 * Path entries; initView always puts a synthetic root (id "1", level "110") first.
	 */
	private ArrayList<SelectManBean> orgRecyList = new ArrayList<SelectManBean>();
	private ListAdapter adapter = new ListAdapter();
	private LayoutInflater mInflater;
	/**
	 * Both flags must be true before requestData sends the initial load.
	 */
	private boolean isVisible = false;
	private boolean isInitView = false;
	private MyOnTouchListener searchListener;
	/**
	 * 主控制器
	 */
	private MainController controller = new MainController();

	/**
	 * Timestamps of requests sent from this fragment; entries are only added, and membership is
	 * the sole test the response callbacks use.
	 */
	private Set<Long> timestamps = new HashSet<Long>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		convertView = inflater.inflate(R.layout.fragment_addr_layout,
				container, false);
		title_tv = (TextView) convertView.findViewById(R.id.title_tv);
		title_tv.setText("通讯录");
		hintView = getActivity().getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
		search_et = (EditText)convertView.findViewById(R.id.search_real_et);
		search_img = (SmartImageView) convertView.findViewById(R.id.search_img);
		search_img.setVisibility(View.VISIBLE);
		search_img.setOnClickListener(this);

		search_et.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_DOWN keeps one Enter press from searching twice, since the
				// key also arrives as ACTION_UP; returning false leaves the key to default
				// handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (StringUtils.isEmpty(search_et.getText().toString()))
						DialogUtil.showShortTimeToast(getActivity(),
								"请输入搜索内容");
					else{
						long timestamp = System.currentTimeMillis();
						timestamps.add(timestamp);
						//请求搜索结果
						showProgressDialog("");
						// Searches within the logged-in user's department id using the typed text.
						controller.selMan(10013,HNApplication.getLoginInfo().getDept_id(), search_et.getText().toString(), timestamp);
						hideInputMethod();
					}
				}
				return false;
			}
		});
    dept_man_listview = (PullRefreshListView)convertView.findViewById(R.id.addr_listview);
		orglist_recview = (AddrRecycleView)convertView.findViewById(R.id.addrlist_recview);
		orglist_recview.setOnItemClickLitener(this);
		orglist_recview.setVisibility(View.VISIBLE);
		mInflater = LayoutInflater.from(getActivity());
		dept_man_listview.setAdapter(adapter);
		//注册屏幕滑动事件
		searchListener = new MyOnTouchListener() {
			@Override
			public boolean onTouch(MotionEvent ev) {
				// A press lower than 240 pixels on screen hides the search field and the keyboard.
				if(ev.getAction() == MotionEvent.ACTION_DOWN && ev.getY()>240) {
					search_et.setVisibility(View.GONE);
					hideInputMethod();
				}
				return true;
			}
		};
		((MainActivity) getActivity()).registerMyOnTouchListener(searchListener);

		return convertView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set here rather than in onCreateView, so a visible hint that arrives earlier does
		// nothing and a later hint change is needed.
		isInitView = true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser){
			HNApplication.sendSysLog("20", "", "通讯录", "2");
		}
		// Runs on every hint change, hidden ones included; the guard in requestData turns most
		// calls into no-ops.
		requestData();
	}

	private void requestData(){
		// Loads only while list is empty, so a filled directory is not reloaded when shown again,
		// but an empty response leads to a new request each time the page becomes visible.
		if (isVisible && isInitView && (list == null || list.size() == 0)){
			showProgressDialog("");
			long timestamp = System.currentTimeMillis();
			timestamps.add(timestamp);
			// Empty search text with root id "1" asks for the top level.
			controller.selMan(10013,"1", "", timestamp);
		}
	}

	/**
	 * Rebuilds path and rows from list; levels must parse as integers, or parseInt throws.
	 */
	private void initView() {
		orgRecyList.clear();
		dept_man_List.clear();
		SelectManBean orgSelRoot =  new SelectManBean();
		orgSelRoot.setId("1");
		orgSelRoot.setLevel("110");
		orgSelRoot.setName("通讯录");
		orgRecyList.add(orgSelRoot);

		for (SelectManBean bean:list){
			String level = bean.getLevel();
			int index = orgRecyList.size()-1;
			SelectManBean item = orgRecyList.get(index);
			if (StringUtils.isEmpty(level))
				dept_man_List.add(bean);
			else if (Integer.parseInt(level) >= 100){
				// Appends when the current last path entry has the higher level, otherwise inserts
				// before it. Trace: [root 110], bean 105 gives [110, 105]; then bean 108 gives
				// [110, 108, 105], so 105 stays last.
				if (Integer.parseInt(item.getLevel()) > Integer.parseInt(bean.getLevel()))
					orgRecyList.add(bean);
				else
					orgRecyList.add(index, bean);
			}
			else
				dept_man_List.add(bean);
			// Scrolls the rows back to the top once any row exists.
			if(dept_man_List.size() > 0){
				dept_man_listview.setSelection(0);
			}
		}
		// Removing first keeps the empty-hint footer from being added twice; the false flag makes
		// it unselectable.
		if (dept_man_List.size() == 0){
			dept_man_listview.removeFooterView(hintView);
			dept_man_listview.addFooterView(hintView, null, false);
		}
		else
			dept_man_listview.removeFooterView(hintView);

		adapter.notifyDataSetChanged();
		// Passing the last index shows the deepest path entry as current.
		orglist_recview.update(orgRecyList);
		//设置RecycleView当前显示
        orglist_recview.setCurrentShow(orgRecyList.size()-1);
	}
	
	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		// Responses with an unknown timestamp or another event are ignored.
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case 10013:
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
			case 10013:
				dismissProgressDialog();
				super.onRequestFailed(bridgeTask);
				break;
			}
		}
	}

	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case 10013:
				dismissProgressDialog();
				// Event 10013 always carries a SelectManResponse here.
				SelectManResponse response = (SelectManResponse) bridgeTask.getData();
				list = response.getData();
				// A null payload becomes an empty list, so initView shows only the root and the
				// empty hint.
				if (list == null){
					list = new ArrayList<SelectManBean>();
				}
				initView();
				break;
			}
		}
	}

	/**
	 * A path tap reloads with that entry's id; the path itself is rebuilt from the response, not
	 * trimmed here.
	 */
	@Override
	public void onItemClick(View view, int position,
			SelectManBean category) {
		// 进入下级目录
		long timestamp = System.currentTimeMillis();
		timestamps.add(timestamp);
		showProgressDialog("");
		controller.selMan(10013,category.getId(), "", timestamp);
	}

	/**
	 * These path callbacks are required by the listener interface and do nothing.
	 */
	@Override
	public void onLastItemClick(View view) {
	}

	@Override
	public void onPathLastItemClick(View view) {
	}

	@Override
	public void onPathItemClick(View view, int position, KnowledgeTypeResponse.KnowledgeTypeBean category) {
	}

	@Override
	public void onClick(View v) {
		// Only the search icon is registered with this listener.
		switch (v.getId()){
			case R.id.search_img:
				// 开启搜索界面
				Intent intent = new Intent(getActivity(), AddrSearchListActivity.class);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Reads dept_man_List directly, so notifyDataSetChanged must follow each change to it, as
	 * initView does.
	 */
	class ListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return dept_man_List.size();
		}

		@Override
		public Object getItem(int position) {
			return dept_man_List.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SelectManBean bean = (SelectManBean) getItem(position);
			final HolderItem item;
			// Holder pattern: a fresh row gets a HolderItem, and the tag is set again at the end
			// of every bind.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.addr_list_item, parent,
						false);
				item = new HolderItem(convertView);
			} else {
				item = (HolderItem) convertView.getTag();
			}

			String level = bean.getLevel();
			// Level "1" marks a person, whose count and arrow are hidden; other rows show an
			// arrow.
			if (!StringUtils.isEmpty(level) && level.equals("1")){
				item.addr_numm_tv.setVisibility(View.INVISIBLE);
				item.arrow_img.setVisibility(View.INVISIBLE);
			}
			else{
				item.addr_numm_tv.setText("");
				item.arrow_img.setVisibility(View.VISIBLE);
				item.addr_numm_tv.setVisibility(View.VISIBLE);
			}

			item.addr_dept_tv.setText(bean.getName());

			if ("1".equals(level)){
				item.user_img_tv.setVisibility(View.VISIBLE);
				// The avatar shows the second and third characters of names longer than two, so
				// "ABCD" shows "BC"; shorter names appear whole.
				if (bean.getName().length() > 2)
					item.user_img_tv.setText(bean.getName().substring(1, 3));
				else
					item.user_img_tv.setText(bean.getName());
				int nameColor = 0;
				if (!StringUtils.isEmpty(bean.getId())){
					// The last digit of the numeric id picks one of ten backgrounds, e.g. id 1234
					// gives 4 and circle_list_name_5_shape; an empty id gives 0.
					int id = Integer.parseInt(bean.getId());
					nameColor = id % 10;
				}
				switch (nameColor){
					case 0:
						item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_1_shape));
						break;
					case 1:
						item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_2_shape));
						break;
					case 2:
						item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_3_shape));
						break;
					case 3:
						item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_4_shape));
						break;
					case 4:
						item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_5_shape));
						break;
					case 5:
						item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_6_shape));
						break;
					case 6:
						item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_7_shape));
						break;
					case 7:
						item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_8_shape));
						break;
					case 8:
						item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_9_shape));
						break;
					case 9:
						item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_10_shape));
						break;
				}
			} else {
				item.user_img_tv.setVisibility(View.GONE);
			}
			// Hides the count on every row, overriding the visibility set above.
			item.addr_numm_tv.setVisibility(View.INVISIBLE);
			// A new listener per bind captures the bean now at this position, so recycled rows act
			// on the right entry.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A person opens ManCardActivity with its id as MANID; any other row requests
					// its children.
					if ("1".equals(bean.getLevel())){
						// 跳转到个人名牌
						Intent intent = new Intent(getActivity(), ManCardActivity.class);
						intent.putExtra("MANID", bean.getId());
						startActivity(intent);
					}else{
						long timestamp = System.currentTimeMillis();
						timestamps.add(timestamp);
						// 请求下级目录
						showProgressDialog("");
						controller.selMan(10013,bean.getId(), "", timestamp);
					}
				}
			});
			convertView.setTag(item);
			return convertView;
		}

		/**
		 * Caches the row's child views so findViewById runs only when a row is first inflated.
		 */
		private class HolderItem {
			TextView addr_dept_tv;
			TextView addr_numm_tv;
			SmartImageView arrow_img;
			RelativeLayout personal_layout;
			LinearLayout org_layout;
			TextView station_tv;
			TextView name_tv;
			TextView user_img_tv;

			public HolderItem(View view) {
				addr_dept_tv = (TextView) view.findViewById(R.id.addr_dept_tv);
				addr_numm_tv = (TextView) view.findViewById(R.id.addr_numm_tv);
				arrow_img = (SmartImageView)view.findViewById(R.id.arrow_img);
				personal_layout = (RelativeLayout)view.findViewById(R.id.personal_layout);
				org_layout = (LinearLayout)view.findViewById(R.id.org_layout);
				station_tv = (TextView)view.findViewById(R.id.station_tv);
				name_tv = (TextView)view.findViewById(R.id.name_tv);
				user_img_tv =  (TextView) view.findViewById(R.id.user_img_tv);
			}
		}
	}

}
