/*
 * Hosts a titled screen with four tabs, each a CommonFragment built for one type code (1 to 4),
 * shown in a ViewPager whose tab strip is drawn by hand at the top or bottom. addTab collects tabs
 * into mTabList, then commit rebuilds the strip views and refreshes MyAdapter, which maps pager
 * positions to tabs by skipping tabs that have no fragment. The page the pager makes primary
 * becomes curFragment, and its type chooses which search request the clear button and returned
 * search results send through MainController. Search criteria per type live in the static
 * searchCacheMap, which also decides whether the clear button shows. onCreateView must run first,
 * because initView needs the inflated views and showTopTab must set mTab and the adapter before
 * commit.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.FlowSearchReqBean;
import com.hn.erp.phone.bean.LoginResponse;
import com.hn.erp.phone.bean.SelectManResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.PreferencesUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UIUtils;
import com.hn.erp.phone.widgets.SmartImageView;
import com.hn.erp.phone.widgets.TabViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Carries a constructor with arguments, which the suppressed lint check would otherwise flag; the
 * no-argument constructor leaves loginBean as a fresh empty LoginBean, and that bean is handed to
 * every CommonFragment.
 */
@SuppressLint("ValidFragment")
public class BackLogFragment extends BaseFragment implements
		View.OnClickListener {
	private CommonFragment todoFragment;
	private CommonFragment doneFragment;
	private CommonFragment ccFragment;
	private CommonFragment searchFragment;
	
	private TabViewPager mViewPager;
	/**
	 * Fragment type codes 1 to 4, passed to each CommonFragment, used as searchCacheMap keys and
	 * matched against curFragment.getType(); the tab order in initView puts type n at pager
	 * position n - 1.
	 */
	private final int UNDO = 1;
	private final int DONE = 2;
	private final int CC = 3;
	private final int SEARCH = 4;
	/**
	 * Found by the same id as mViewPager, so both fields point to one pager.
	 */
	private TabViewPager center_view_pager;
	private TextView title_tv;
	private EditText search_et;
	private Spinner search_sp;
	
	/**
	 * Tabs in the order added; an index here is a tab index, which equals the pager position only
	 * when every earlier tab has a fragment.
	 */
	private ArrayList<TabModel> mTabList = new ArrayList<TabModel>();
	
	private MyAdapter mMyAdapter;
	
	/**
	 * Whichever strip, top or bottom, showTopTab or showBottomTab picked last; commit writes into
	 * it, so one of them must run first.
	 */
	private LinearLayout mTab;
	private int mScreenWidth;
	private int mTabHeight = 40;
	private float mTabItemTextSize = 14;
	private int mTabBackgroundResource = 0;
	private int mTabItemTextNormalResource = 0;
	private int mTabItemTextCheckedResource = 0;
	
	private LinearLayout mTopTab, mBottomTab;
	
	private boolean isShowTopTab = true;
	
	private View convertView;
	private SmartImageView search_img;
	private TextView endtime_tv,begintime_tv;
	private int byear,bmonth,bday,eyear,emonth,eday;
	private Calendar cal;
	private EditText search_real_et;

	private LinearLayout date_layout;


	private TextView clear_search_tv;

	private InputMethodManager mInputMethodManager;
	private MainActivity.MyOnTouchListener searchListener;
	private LinearLayout spinner_layout;
	private View bottom_divider;
	private RelativeLayout title_layout;

	private int serachType;
	private TextView search_createmanidst_tv;
	private LoginResponse.LoginBean loginBean = new LoginResponse.LoginBean();
	private MainController controller = new MainController();
	/**
	 * Gets the current time in milliseconds for each search request sent from this fragment; the
	 * same value is passed to requestFlowSearchList.
	 */
	private Set<Long> timestamps = new HashSet<>();
	/**
	 * True between onResume and onPause.
	 */
	private boolean isShowing = false;

	public BackLogFragment(LoginResponse.LoginBean loginBean) {
		this.loginBean = loginBean;
	}

	public BackLogFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		convertView = inflater.inflate(R.layout.fragment_tabs_title_layout, container, false);
		mScreenWidth = UIUtils.getScreenWidth();
		mTabBackgroundResource = R.color.tab_background_color;
		mTabItemTextNormalResource = R.color.main_dark_grey;
		mTabItemTextCheckedResource = R.color.main_theme;
		search_et = (EditText) convertView.findViewById(R.id.search_et);
		search_et.setOnClickListener(this);
		search_sp = (Spinner) convertView.findViewById(R.id.search_sp);
		clear_search_tv = (TextView) convertView.findViewById(R.id.clear_search_tv);
		clear_search_tv.setOnClickListener(this);
		mViewPager = (TabViewPager) convertView.findViewById(R.id.center_view_pager);
		mBottomTab = (LinearLayout) convertView.findViewById(R.id.bottom_layout);
		mTopTab = (LinearLayout) convertView.findViewById(R.id.top_layout);
		bottom_divider = convertView.findViewById(R.id.bottom_divider);
		title_layout = (RelativeLayout) convertView.findViewById(R.id.title_layout);
		spinner_layout = (LinearLayout) convertView.findViewById(R.id.spinner_layout);
		search_real_et = (EditText) convertView.findViewById(R.id.search_real_et);
		center_view_pager = (TabViewPager) convertView.findViewById(R.id.center_view_pager);
		center_view_pager.setOnClickListener(this);
		title_tv = (TextView) convertView.findViewById(R.id.title_tv);
		search_createmanidst_tv = (TextView) convertView.findViewById(R.id.search_createmanidst_tv);
		// Opens the person picker with request code 10013.
		search_createmanidst_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectManListActivity.class);
				startActivityForResult(intent, 10013);
			}
		});
		title_tv.setText("流程");
		search_img = (SmartImageView) convertView.findViewById(R.id.search_img);
		search_img.setVisibility(View.VISIBLE);
		search_img.setOnClickListener(this);
		date_layout = (LinearLayout) convertView.findViewById(R.id.date_layout);
		search_real_et = (EditText) convertView.findViewById(R.id.search_real_et);
		mInputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);//提供操作软键盘的接口
		// A press whose y coordinate exceeds 250 px hides the soft keyboard; returning false
		// leaves the event to the activity's other handlers.
		searchListener = new MainActivity.MyOnTouchListener() {
			@Override
			public boolean onTouch(MotionEvent ev) {
				switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (ev.getY() > 250) {
							hideInputMethod();
						}
						break;
				}
				return false;
			}
		};
		((MainActivity) getActivity()).registerMyOnTouchListener(searchListener);
		// initView runs only after all views are found, because showTopTab and commit use mTopTab,
		// mBottomTab, mViewPager and clear_search_tv.
		initView();
		return convertView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Registered in onCreateView, so each view gets one listener and it goes with the view.
		((MainActivity) getActivity()).unregisterMyOnTouchListener(searchListener);
	}

	private void initView() {
		// New fragments are built on every onCreateView, each getting this fragment, its type code
		// and loginBean.
		todoFragment = new CommonFragment(this, UNDO,loginBean);
		doneFragment = new CommonFragment(this, DONE,loginBean);
		ccFragment = new CommonFragment(this, CC,loginBean);
		searchFragment = new CommonFragment(this, SEARCH,loginBean);
		// Each tab gets its own listener that jumps to a fixed pager position without animation,
		// so commit takes the listener branch for all four tabs here.
		addTab(todoFragment, "待办", R.drawable.visitor_normal, R.drawable.main_icon,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getViewPager().setCurrentItem(0,false);
					}
				});
		addTab(doneFragment, "已办", R.drawable.manage_normal, R.drawable.main_icon,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getViewPager().setCurrentItem(1,false);
					}
				});
		addTab(ccFragment, "抄送", R.drawable.manage_normal, R.drawable.main_icon,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getViewPager().setCurrentItem(2,false);
					}
				});
		addTab(searchFragment, "查询", R.drawable.manage_normal, R.drawable.main_icon,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getViewPager().setCurrentItem(3,false);
					}
				});
		// The style setters only store values; they take effect because commit runs after them.
		setViewPagerScrollAble(true);
		setTabHeight(40);
		setTabBackgroundResource(R.color.white);
		setTabItemTextSize(14);
		setTabItemTextNormalResource(R.color.vk_black);
		setTabItemTextCheckedResource(R.color.theme_color);
		// showTopTab must come before commit, since it sets mTab and creates mMyAdapter, both of
		// which commit uses.
		showTopTab();
		commit();
		// Sets the clear button for the first tab, which addTab marked checked, using cache key
		// type 1.
		onTabCheckChanged(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		isShowing = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isShowing = false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	private void setSpinner(Spinner spinner,ArrayList<String> array) {
		ArrayAdapter<String> accountTypesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_checked_text, array);
		accountTypesAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
		spinner.setAdapter(accountTypesAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						serachType = 1;
						search_real_et.setEnabled(true);
						search_real_et.setVisibility(View.VISIBLE);
						date_layout.setVisibility(View.GONE);
						search_real_et.setHint("输入流程说明");
						search_createmanidst_tv.setVisibility(View.GONE);

						break;
					case 1:
						serachType = 2;
						search_real_et.setVisibility(View.GONE);
						date_layout.setVisibility(View.VISIBLE);
						search_createmanidst_tv.setVisibility(View.GONE);
						endtime_tv.setText("");
						begintime_tv.setText("");
						break;
					case 2:
						serachType = 3;
						search_real_et.setVisibility(View.GONE);
						date_layout.setVisibility(View.GONE);
						search_createmanidst_tv.setVisibility(View.VISIBLE);
						search_createmanidst_tv.setHint("选择创建人");
						break;
					default:
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	private boolean isVisible = false;

	private boolean isInitView = false;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		// Each time this page becomes visible to the user a system log entry is sent.
		if (isVisible) {
			HNApplication.sendSysLog("20", "", "流程", "2");
		}
	}

	public void showBottomTab() {
		// Switches to the bottom strip, where commit hides every underline because isShowTopTab is
		// false, and shows the divider line; it builds a new adapter, so commit should follow to
		// draw the tabs.
		isShowTopTab = false;
		mTopTab.setVisibility(View.GONE);
		mBottomTab.setVisibility(View.VISIBLE);
		bottom_divider.setVisibility(View.VISIBLE);
		mTab = mBottomTab;
		initAdapter();
	}

	public void showTopTab() {
		isShowTopTab = true;
		mTopTab.setVisibility(View.VISIBLE);
		mBottomTab.setVisibility(View.GONE);
		mTab = mTopTab;
		initAdapter();
	}

	public void initAdapter() {
		// A new adapter on each call replaces the pager's previous one; an offscreen limit of 3
		// keeps all four pages alive around the current one.
		mMyAdapter = new MyAdapter(getChildFragmentManager());
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(mMyAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Converts a pager position to a tab index by stepping past tabs with no fragment.
				// With tabs A, B (no fragment), C and position 1: i=0 keeps 1, i=1 hits B and
				// makes it 2, i=2 ends the loop, so tab 2 (C) is checked. All four tabs here have
				// fragments, so the index is unchanged.
				int index = arg0;
				for (int i = 0; i <= index; i++) {
					if (mTabList.get(i).getFragment() == null) {
						index++;
					}
				}
				setTabChecked(index);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	public void addTab(Fragment fragment, String tabText) {
		addTab(fragment, tabText, 0, 0, null);
	}

	/**
	 * Only the first tab added starts checked. The image ids are stored, but commit hides the
	 * image view, so they only decide which dot view shows.
	 */
	public void addTab(Fragment fragment, String tabText, int imgNormal, int imgSelected,
			View.OnClickListener onClickListener) {
		// Inflated without a parent; commit assigns its layout params when it adds it to the
		// strip.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_layout, null);
		TabModel modle = new TabModel();
		modle.setView(view);
		modle.setText(tabText);
		modle.setImgNormal(imgNormal);
		modle.setImgSelected(imgSelected);
		modle.setFragment(fragment);
		modle.setOnClickListener(onClickListener);
		if (mTabList.size() == 0) {
			modle.setChecked(true);
		}
		mTabList.add(modle);
	}

	/**
	 * Rebuilds the whole strip from mTabList, so it must be called after any change to checked
	 * state, dots or styles. With fewer than two tabs the strip is hidden, and the adapter is
	 * refreshed in both cases.
	 */
	public void commit() {
		if (mTabList.size() < 2) {
			mTab.setVisibility(View.GONE);
		} else {
			mTab.removeAllViews();
			int noFragmentCount = 0;
			for (int i = 0; i < mTabList.size(); i++) {
				TabModel m = mTabList.get(i);
				View tabItem = m.getView();
				// Each tab gets an equal share of the screen width, e.g. 1080 px over 4 tabs gives
				// 270 px.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth / mTabList.size(), UIUtils.dpToPx(getResources(), 40));
				tabItem.setLayoutParams(params);
				View divider = tabItem.findViewById(R.id.divider);
				divider.setBackgroundColor(getResources().getColor(R.color.theme_color));
				// The checked tab's underline shows only on the top strip.
				if (isShowTopTab) {
					if (m.isChecked()) {
						divider.setVisibility(View.VISIBLE);
					} else {
						divider.setVisibility(View.GONE);
					}
				} else {
					divider.setVisibility(View.GONE);
				}
				TextView textView = (TextView) tabItem.findViewById(R.id.text);
				// Tabs with blank text keep the layout's default text and styling.
				if (m.getText() != null && !m.getText().trim().isEmpty()) {
					textView.setText(m.getText());
					if (m.isChecked()) {
						textView.setTextColor(getResources().getColor(mTabItemTextCheckedResource));
					} else {
						textView.setTextColor(getResources().getColor(mTabItemTextNormalResource));
					}
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabItemTextSize);
				}
				ImageView dot = (ImageView) tabItem.findViewById(R.id.dot);
				ImageView rightTopDot = (ImageView) tabItem.findViewById(R.id.right_top_dot);
				// Tabs lacking either image use the plain dot; tabs with both use the top-right
				// dot. All four tabs here pass both images, so their red dot shows at the top
				// right.
				if (m.isShowDot()) {
					if (m.getImgNormal() == 0 || m.getImgSelected() == 0) {
						rightTopDot.setVisibility(View.GONE);
						dot.setVisibility(View.VISIBLE);
					} else {
						rightTopDot.setVisibility(View.VISIBLE);
						dot.setVisibility(View.GONE);
					}
				} else {
					rightTopDot.setVisibility(View.GONE);
					dot.setVisibility(View.GONE);
				}
				ImageView img = (ImageView) tabItem.findViewById(R.id.image);
				img.setVisibility(View.GONE);

				// These params replace the ones set above, so the height is mTabHeight in dp
				// scaled by density, e.g. 40 × 3.0 = 120 px.
				LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(mScreenWidth / mTabList.size(),
						(int) (mTabHeight * UIUtils.getDensity()));
				tabItem.setLayoutParams(radioParams);
				tabItem.setBackgroundResource(mTabBackgroundResource);
				if (m.getOnClickListener() != null) {
					tabItem.setOnClickListener(m.getOnClickListener());
					// Counts tabs with their own listener but no fragment, so later default
					// listeners can subtract them from their tab index.
					if (m.getFragment() == null) {
						noFragmentCount++;
					}
				} else {
					// Default listener: the pager position is the tab index minus the count of
					// earlier listener tabs lacking a fragment, e.g. tab 3 after one such tab
					// opens page 2.
					final int item = i;
					final int curNoFragmentCount = noFragmentCount;
					tabItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mViewPager.setCurrentItem(item - curNoFragmentCount);
						}
					});
				}
				mTab.addView(m.getView());
			}
		}
		// Makes the adapter re-read getCount and getItem so tabs added or changed since the last
		// call are reflected.
		mMyAdapter.notifyDataSetChanged();
	}

	/**
	 * 根据下标设置界面是否显示红点
	 */
	public void setRedDotVisivilityByIndex(int index, boolean isShow) {
		// index is a position in mTabList, not a pager position; the whole strip is redrawn to
		// show the dot.
		mTabList.get(index).setShowDot(isShow);
		commit();
	}

	protected void setTabChecked(int arg0) {
		// Marks exactly one tab checked by tab index, redraws the strip, then updates the clear
		// button for that tab.
		for (int i = 0; i < mTabList.size(); i++) {
			if (i == arg0) {
				mTabList.get(i).setChecked(true);
			} else {
				mTabList.get(i).setChecked(false);
			}
		}
		commit();
		onTabCheckChanged(arg0);
	}

	protected void onTabCheckChanged(int tabIndex) {
		// Uses tabIndex + 1 as the searchCacheMap key, which matches the type codes because tabs
		// were added in the order UNDO, DONE, CC, SEARCH. The clear button shows only when that
		// type has a non-empty cached search.
		if (isObjNull(searchCacheMap.get(tabIndex + 1))) {
			clear_search_tv.setVisibility(View.GONE);
		} else {
			clear_search_tv.setVisibility(View.VISIBLE);
		}

	}

	public TabViewPager getViewPager() {
		return mViewPager;
	}

	/**
	 * Per-tab state read by commit to draw the strip and by MyAdapter to find pages; text defaults
	 * to empty and both images to 0, which commit treats as missing.
	 */
	public class TabModel {
		private View view;
		private Fragment fragment;
		private View.OnClickListener onClickListener;
		private String text = "";
		private int imgNormal = 0;
		private int imgSelected = 0;
		private boolean isShowDot = false;
		private boolean isChecked = false;

		public View getView() {
			return view;
		}

		public void setView(View view) {
			this.view = view;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public boolean isShowDot() {
			return isShowDot;
		}

		public void setShowDot(boolean isShowDot) {
			this.isShowDot = isShowDot;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		public int getImgSelected() {
			return imgSelected;
		}

		public void setImgSelected(int imgSelected) {
			this.imgSelected = imgSelected;
		}

		public int getImgNormal() {
			return imgNormal;
		}

		public void setImgNormal(int imgNormal) {
			this.imgNormal = imgNormal;
		}

		public Fragment getFragment() {
			return fragment;
		}

		public void setFragment(Fragment fragment) {
			this.fragment = fragment;
		}

		public View.OnClickListener getOnClickListener() {
			return onClickListener;
		}

		public void setOnClickListener(View.OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
		}
	}

	private class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Same skip loop as onPageSelected: a pager position maps to the next tab that has a
			// fragment.
			int index = arg0;
			for (int i = 0; i <= index; i++) {
				if (mTabList.get(i).getFragment() == null) {
					index++;
				}
			}
			return mTabList.get(index).getFragment();
		}

		@Override
		public int getCount() {
			// Pages exist only for tabs with a fragment, so tabs without one are subtracted, e.g.
			// five tabs with one lacking a fragment give four pages.
			int size = mTabList.size();
			for (int i = 0; i < mTabList.size(); i++) {
				if (mTabList.get(i).getFragment() == null) {
					size--;
				}
			}
			return size;
		}

		/**
		 * These empty overrides skip FragmentPagerAdapter's own destroyItem, which would detach
		 * the page, so pages stay attached once created.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Runs whenever the pager settles a primary page; the cast holds because every tab
			// here supplies a CommonFragment. position + 1 is stored as the current type, matching
			// codes 1 to 4 given the tab order.
			curFragment = ((CommonFragment) object);
			PreferencesUtil.setIntValue(getActivity(), "cur_fragment_type", position + 1);
			super.setPrimaryItem(container, position, object);
		}
		/**获取当前显示的fragment*/
		public CommonFragment getCurfFragment() {
			return curFragment;
		}
	}

	public void setViewPagerScrollAble(boolean scrollAble) {
		if (mViewPager != null) {
			mViewPager.setScrollAble(scrollAble);
		}
	}

	public void setTabHeight(int mTabItemHeight) {
		mTabHeight = mTabItemHeight;
	}

	public void setTabBackgroundResource(int selectorRes) {
		mTabBackgroundResource = selectorRes;
	}

	public void setTabItemTextSize(float mTabTextSize) {
		mTabItemTextSize = mTabTextSize;
	}

	public void setTabItemTextNormalResource(int mTabTextColor) {
		mTabItemTextNormalResource = mTabTextColor;
	}

	public void setTabItemTextCheckedResource(int mTabTextCheckedColor) {
		mTabItemTextCheckedResource = mTabTextCheckedColor;
	}

	public void setCurrentTabItem(int index) {
		getViewPager().setCurrentItem(index, true);
	}

	public ArrayList<TabModel> getTabList() {
		return mTabList;
	}
	/**
	 * Static, so cached search criteria per type outlive this fragment and are shared by all
	 * instances; a null or empty entry means no active search for that type.
	 */
	public static HashMap<Integer,FlowSearchReqBean> searchCacheMap = new HashMap<>();
	/**
	 * Replaced by the pager's primary page in setPrimaryItem; onClick and onActivityResult read
	 * its type to choose the request.
	 */
	private CommonFragment curFragment = new CommonFragment();
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.clear_search_tv:
				// Clearing drops the cached criteria for the current type and reloads its first
				// page with only the user id set. Types 1 to 3 share request code 10004 and differ
				// by search type "1", "3" or "5"; type 4 uses 10026 with no search type set.
				searchCacheMap.put(curFragment.getType(),null);
				clear_search_tv.setVisibility(View.GONE);
				long timestamp = System.currentTimeMillis();
				timestamps.add(timestamp);
				FlowSearchReqBean bean = new FlowSearchReqBean();
				bean.setManid(HNApplication.getLoginInfo().getMan_id());
				bean.setPageindex(1);
				switch (curFragment.getType()) {
					case UNDO:
						bean.setSearchType("1");
						controller.requestFlowSearchList(10004,bean,timestamp);
						break;
					case DONE:
						bean.setSearchType("3");
						controller.requestFlowSearchList(10004,bean,timestamp);
						break;
					case CC:
						bean.setSearchType("5");
						controller.requestFlowSearchList(10004,bean,timestamp);
						break;
					case SEARCH:
						controller.requestFlowSearchList(10026,bean,timestamp);
						break;
				}
				break;
			case R.id.search_et:
				spinner_layout.setVisibility(View.VISIBLE);
				break;
			case R.id.search_img:
				// Opens the search form with the current type and its cached criteria, which may
				// be null; the result comes back to onActivityResult with code 10015.
				Intent intent = new Intent(getActivity(), BackLogSearchActivity.class);
				intent.putExtra("TYPE",curFragment.getType());
				intent.putExtra(FLOW_SEARCH_OPTIONS,searchCacheMap.get(curFragment.getType()));
				startActivityForResult(intent, 10015);
				break;
		}
	}

	public static final String FLOW_SEARCH_OPTIONS = "flow_search_options";
	protected void hideInputMethod() {
		// Hides the soft keyboard using the decor view's window token with no flags.
		if (getActivity().getWindow().getDecorView() != null) {
			mInputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	private boolean inRangeOfView(View view, MotionEvent ev) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y
				|| ev.getY() > (y + view.getHeight())) {
			return false;
		}
		return true;
	}

	@Override
	protected void onRequestError(BridgeTask bridgeTask) {

	}

	@Override
	protected void onRequestFailed(BridgeTask bridgeTask) {

	}

	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {

	}
	
	/**
	 * 待办搜索结果接收
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only codes 10015 and 10016 with data are handled here; every result still goes on to
		// super.
		if ((requestCode == 10015 || requestCode == 10016) && data != null) {
			long timestamp = System.currentTimeMillis();
			int requestType = curFragment.getType();
			timestamps.add(timestamp);
			FlowSearchReqBean  searchCacheBean = (FlowSearchReqBean) data.getSerializableExtra("flow_search_type");
			// The returned bean is cached even when null, which clears that type's criteria.
			searchCacheMap.put(curFragment.getType(),searchCacheBean);
			if (searchCacheBean != null) {
				ArrayList<SelectManResponse.SelectManBean> selectedManList = searchCacheBean.getSelectedManList();
				StringBuilder creatorStr = new StringBuilder();
				// Joins the chosen creator ids with commas, e.g. ids 7 and 9 build "7,9," and the
				// last comma is cut to give "7,9"; an empty list gives "", and a null list leaves
				// the creator ids as they were.
				if (selectedManList != null) {
					for (SelectManResponse.SelectManBean slected : selectedManList) {
						creatorStr.append(slected.getId()).append(",");
					}
					if (creatorStr.length() == 0) {
						searchCacheBean.setCreatorIdS("");
					} else {
						searchCacheBean.setCreatorIdS(creatorStr.substring(0, creatorStr.length() - 1));
					}
				}

				// Types 1 to 3 reuse request code 10004 with search types "1", "3" or "5";
				// anything else reaches the branch that acts only for type 4.
				if (requestType < 4) {
					if (requestType == UNDO) {
            searchCacheBean.setSearchType("1");
            controller.requestFlowSearchList(10004, searchCacheBean, timestamp);
          } else if (requestType == DONE) {
						searchCacheBean.setSearchType("3");
						controller.requestFlowSearchList(10004, searchCacheBean, timestamp);
					} else if (requestType == CC) {
						searchCacheBean.setSearchType("5");
						controller.requestFlowSearchList(10004, searchCacheBean, timestamp);
					}
				} else {
					if (curFragment.getType() == 4) {
						ArrayList<SelectManResponse.SelectManBean> selectedAuthorManList = searchCacheBean.getSelectedAuthorManList();
						// Join ids are reset first and rebuilt from the author list only for
						// search type "7", joined with commas the same way as creators.
						searchCacheBean.setJoinManIds("");
						if (searchCacheBean.getSearchType().equals("7")) {
							StringBuilder jionManStr = new StringBuilder();
							for (SelectManResponse.SelectManBean jion : selectedAuthorManList) {
								jionManStr.append(jion.getId()).append(",");
							}
							if (jionManStr.length() == 0) {
								searchCacheBean.setJoinManIds("");
							} else {
								searchCacheBean.setJoinManIds(jionManStr.substring(0, jionManStr.length() - 1));
							}
						}
						// The query list always searches as the logged-in user.
						searchCacheBean.setManid(HNApplication.getLoginInfo().getMan_id());
						controller.requestFlowSearchList(10026, searchCacheBean, timestamp);
					}
				}

				// The clear button follows whether the new criteria hold anything.
				if (isObjNull(searchCacheBean)) {
					clear_search_tv.setVisibility(View.GONE);
				} else {
					clear_search_tv.setVisibility(View.VISIBLE);
				}

			} else {
				// A null bean shows a toast and sets the clear button from the cache, which the
				// put above has just set to null for this type.
				DialogUtil.showShortTimeToast(getActivity(), "数据错误");
				if (isObjNull(searchCacheMap.get(curFragment.getType()))) {
					clear_search_tv.setVisibility(View.GONE);
				} else {
					clear_search_tv.setVisibility(View.VISIBLE);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decides clear-button visibility in onTabCheckChanged and onActivityResult.
	 */
	private boolean isObjNull(FlowSearchReqBean bean) {
		// && binds tighter than ||. The bean counts as empty when it is null, or when creator ids,
		// both dates, description, flow number and JoinManIds are all empty and both person lists
		// are empty with search type "0".
		return bean == null
						|| (StringUtils.isEmpty(bean.getCreatorIdS())
						&& StringUtils.isEmpty(bean.getbDate())
						&& StringUtils.isEmpty(bean.geteDate())
						&& StringUtils.isEmpty(bean.getFlowDesc()))
						&& StringUtils.isEmpty(bean.getFlowNum())
						&& ((StringUtils.isEmpty(bean.getJoinManIds())
						&& ((bean.getSelectedAuthorManList() == null || bean.getSelectedAuthorManList().size() == 0)
						&& (bean.getSelectedManList() == null || bean.getSelectedManList().size() == 0)
						&& bean.getSearchType().equals("0"))));
	}
}
