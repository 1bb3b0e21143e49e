/*
 * Shows one meeting-minutes record as two pages, basic information and follow-up/plan, each a
 * fragment built from the MEETING_ID intent extra. onCreate registers tabs into mTabList with
 * addTab. It then picks the top tab strip, which also builds the pager adapter, and calls commit
 * to draw the strip and refresh the adapter. Swiping a page maps it back to a tab index and calls
 * setTabChecked, which updates every tab's checked flag and redraws through commit. Tabs without a
 * fragment are left out of the pager, so page and tab indexes differ when such tabs exist.
 * showTopTab or showBottomTab must run before commit, because commit reads mTab and mMyAdapter.
 */
package com.hn.erp.phone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragmentActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.UIUtils;
import com.hn.erp.phone.widgets.SmartImageView;
import com.hn.erp.phone.widgets.TabViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MeetingMinutesActivity extends BaseFragmentActivity{
	private RelativeLayout title_layout;
	private View bottom_divider;
	private TextView title_tv;
	private LinearLayout title_back_layout;
	private TextView add_meeting_tv;
	private SmartImageView search_img;
	
	private MyAdapter mMyAdapter;
	private TabViewPager mViewPager;
	private LinearLayout mBottomTab;
	private LinearLayout mTopTab;
	private LinearLayout mTab;

	/**
	 * Ordered tab list read by the adapter, the page listener and commit; indexes here are tab
	 * indexes, which count fragment-less tabs that the pager skips.
	 */
	private ArrayList<TabModel> mTabList = new ArrayList<TabModel>();
	private int mScreenWidth;
	/**
	 * Height in dp; commit multiplies it by screen density, so 40 at density 2.0 gives 80 px.
	 */
	private int mTabHeight = 40;
	private int mTabBackgroundResource;
	private float mTabItemTextSize = 14;
	private int mTabItemTextNormalResource = 0;
	private int mTabItemTextCheckedResource = 0;
	private boolean isShowTopTab = true;

	
	/**
	 * Not part of mTabList, so the pager never shows it; onResume calls reInitData on it while
	 * type is 0.
	 */
	private MeetingListFragment curFragment = new MeetingListFragment(0);
	private String meeting_id;
	private MeetingMinutesBaseInfoFragment meetingMinutesBaseInfoFragment;
	private MeetingMinutesFollowPlanFragment meetingMinutesFollowPlanFragment;
	/**
	 * Last checked tab index, written only by onTabCheckChanged; starts at 0.
	 */
	private int type;

	private DecimalFormat df = new DecimalFormat("######0.00");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tabs_title_layout);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("会议纪要详情");
		title_back_layout = (LinearLayout) findViewById(R.id.title_back_layout);
		title_back_layout.setVisibility(View.VISIBLE);
		title_back_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		add_meeting_tv = (TextView) findViewById(R.id.add_meeting_tv);
		add_meeting_tv.setVisibility(View.GONE);
		search_img = (SmartImageView) findViewById(R.id.search_img);
		search_img.setVisibility(View.GONE);

		// commit splits this width evenly across all tabs.
		mScreenWidth = UIUtils.getScreenWidth();

		// Defaults only; the setter calls later in onCreate replace all three before commit reads
		// them.
		mTabBackgroundResource = R.color.tab_background_color;
		mTabItemTextNormalResource = R.color.hn_text_gray;
		mTabItemTextCheckedResource = R.color.main_theme;

		mViewPager = (TabViewPager) findViewById(R.id.center_view_pager);
		mBottomTab = (LinearLayout) findViewById(R.id.bottom_layout);
		mTopTab = (LinearLayout) findViewById(R.id.top_layout);
		bottom_divider = findViewById(R.id.bottom_divider);
		
		Intent intent = getIntent();
		if(intent!=null){
			meeting_id = intent.getStringExtra("MEETING_ID");
		}else{
			DialogUtil.showShortTimeToast(this.getApplicationContext(), "数据错误");
			finish();
		}

		// Both pages receive the same meeting id.
		meetingMinutesBaseInfoFragment = new MeetingMinutesBaseInfoFragment(meeting_id);
		meetingMinutesFollowPlanFragment = new MeetingMinutesFollowPlanFragment(meeting_id);
		// This tab has both a fragment and a listener, so commit attaches this listener directly;
		// it jumps to page 0 without animation.
		addTab(meetingMinutesBaseInfoFragment, "基本信息", R.drawable.main_icon_un, R.drawable.main_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getViewPager().setCurrentItem(0, false);
			}
		});
		addTab(meetingMinutesFollowPlanFragment, "跟踪与计划", R.drawable.main_icon_un, R.drawable.main_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getViewPager().setCurrentItem(1, false);
			}
		});
		

		// These setters only store fields, so they must run before commit, which reads them when
		// building each tab view.
		setViewPagerScrollAble(true);
		setTabHeight(40);
		setTabBackgroundResource(R.color.white);
		setTabItemTextSize(13);
		setTabItemTextNormalResource(R.color.vk_black);
		setTabItemTextCheckedResource(R.color.theme_color);

		// Sets mTab and creates mMyAdapter, both of which commit needs.
		showTopTab();
		commit();
		// Records tab 0 as the current type, so onResume's check matches the first page shown.
		onTabCheckChanged(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (type == 0) {
			curFragment.reInitData(type);
		}
	}

	/**
	 * Swaps the visible strip and rebuilds the adapter; commit must follow to fill the new strip.
	 */
	public void showBottomTab() {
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

	/**
	 * Each call creates a new adapter. An offscreen limit of 3 keeps both pages of this screen
	 * alive.
	 */
	public void initAdapter() {
		mMyAdapter = new MyAdapter(getSupportFragmentManager());
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(mMyAdapter);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int positon) {
				// map the page index to the tab index, skipping tabs without a fragment
				int index = positon;
				// Example: with tabs [A, B without fragment, C], page 1 visits A, then B and
				// raises index to 2, then checks C and stops, so tab 2 is checked.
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

	/**
	 * With no listener, commit wires a click that moves the pager to this tab's page.
	 */
	public void addTab(Fragment fragment, String tabText) {
		addTab(fragment, tabText, 0, 0, null);
	}

	/**
	 * 
	 * @param fragment
	 * @param tabText
	 * @param imgNormal
	 * @param imgSelected
	 * @param onClickListener
	 */
	public void addTab(Fragment fragment, String tabText, int imgNormal, int imgSelected, View.OnClickListener onClickListener) {
		// Inflated without a parent; commit sets its layout params and reuses this view on every
		// redraw.
		View view = LayoutInflater.from(this).inflate(R.layout.tab_item_layout, null);
		TabModel modle = new TabModel();
		modle.setView(view);
		modle.setText(tabText);
		modle.setImgNormal(imgNormal);
		modle.setImgSelected(imgSelected);
		modle.setFragment(fragment);
		modle.setOnClickListener(onClickListener);
		// The first tab added starts checked.
		if (mTabList.size() == 0) {
			modle.setChecked(true);
		}
		mTabList.add(modle);
	};

	public void commit() {
		// With fewer than two tabs the strip is hidden, but the adapter is still notified below.
		if (mTabList.size() < 2) {
			mTab.setVisibility(View.GONE);
		} else {

			// Clears and re-adds the same stored views, so commit can run again after any state
			// change.
			mTab.removeAllViews();
			int noFragmentCount = 0;
			for (int i = 0; i < mTabList.size(); i++) {

				final int item = i;
				// Counts the earlier tabs that have a listener but no fragment, so a click maps
				// tab index to page index; with tabs [A, X listener-only, C], C's click goes to
				// page 2 minus 1, which is 1.
				final int curNoFragmentCount = noFragmentCount;

				TabModel m = mTabList.get(i);

				View tabItem = m.getView();

				// These params are replaced further down by params built from mTabHeight.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth / mTabList.size(), UIUtils.dpToPx(getResources(), 40));
				tabItem.setLayoutParams(params);
				View divider = tabItem.findViewById(R.id.divider);
				divider.setBackgroundColor(getResources().getColor(R.color.theme_color));
				// The underline shows only in top mode, and only under the checked tab.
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
				// Blank text leaves the TextView untouched, with no text, color or size applied.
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
				// The dot sits at the top right when both image resources are set; otherwise the
				// inline dot is used.
				if (m.isShowDot()) {
					if (m.getImgNormal() != 0 && m.getImgSelected() != 0) {
						rightTopDot.setVisibility(View.VISIBLE);
						dot.setVisibility(View.GONE);
					} else {
						rightTopDot.setVisibility(View.GONE);
						dot.setVisibility(View.VISIBLE);
					}
				} else {
					rightTopDot.setVisibility(View.GONE);
					dot.setVisibility(View.GONE);
				}

				// The icon is always hidden; imgNormal and imgSelected only decide where the dot
				// goes.
				ImageView image = (ImageView) tabItem.findViewById(R.id.image);
				image.setVisibility(View.GONE);

				// Example: 1080 px across two tabs gives 540 px each, with a height of mTabHeight
				// times density.
				LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(mScreenWidth / mTabList.size(), (int) (mTabHeight * UIUtils.getDensity()));
				tabItem.setLayoutParams(radioParams);
				tabItem.setBackgroundResource(mTabBackgroundResource);
				if (m.getOnClickListener() != null) {
					tabItem.setOnClickListener(m.getOnClickListener());
					if (m.getFragment() == null) {
						noFragmentCount++;
					}
				} else {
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
		// Needs initAdapter to have run first; getCount and getItem then reread mTabList.
		mMyAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示或隐藏指定标签上的红色小点点.
	 * 
	 * @param index
	 *            所需要设置的标签的位置.
	 * @param isShow
	 *            是否显示该小点点.
	 */
	public void setRedDotVisivilityByIndex(int index, boolean isShow) {
		// index is a tab index, not a page index; the redraw shows the change.
		mTabList.get(index).setShowDot(isShow);
		commit();
	}

	/**
	 * 设置TabView的选中状态
	 * 
	 * @param position
	 *            选中的位置
	 */
	protected void setTabChecked(int position) {
		// Only one tab ends up checked when position is in range; an out-of-range position leaves
		// none checked.
		for (int i = 0; i < mTabList.size(); i++) {
			if (i == position) {
				mTabList.get(i).setChecked(true);
			} else {
				mTabList.get(i).setChecked(false);
			}
		}
		commit();
		onTabCheckChanged(position);

	}

	/**
	 * TabView选中状态发生改变时回调
	 * 
	 * @param position
	 *            选中的View在TabView数组中的位置
	 */
	protected void onTabCheckChanged(int position) {
		// type feeds onResume, which reloads curFragment only while tab 0 is checked.
		type = position;
	}

	public TabViewPager getViewPager() {
		return mViewPager;
	}

	public ArrayList<TabModel> getTabList() {
		return mTabList;
	}

	/**
	 * 设置是否能滑动，true表示可以，false表示不行
	 * 
	 * @param scrollAble
	 */
	public void setViewPagerScrollAble(boolean scrollAble) {
		// Guards calls made before the pager is found in the layout.
		if (mViewPager != null) {
			mViewPager.setScrollAble(scrollAble);
		}
	}

	/**
	 * 设置Tab的高度
	 * 
	 * @param mTabItemHeight
	 */
	public void setTabHeight(int mTabItemHeight) {
		// Read only by commit, so a change shows after the next commit.
		this.mTabHeight = mTabItemHeight;
	}

	public void setTabBackgroundResource(int selectorRes) {
		this.mTabBackgroundResource = selectorRes;
	}

	public void setTabItemTextSize(float mTabTextSize) {
		this.mTabItemTextSize = mTabTextSize;
	}

	public void setTabItemTextNormalResource(int mTabTextColor) {
		this.mTabItemTextNormalResource = mTabTextColor;
	}

	public void setTabItemTextCheckedResource(int mTabTextCheckedColor) {
		this.mTabItemTextCheckedResource = mTabTextCheckedColor;
	}

	/**
	 * Holds one tab's state; the view is created once in addTab and reused on each redraw.
	 */
	public class TabModel {

		private View view;
		private String text = "";
		private int imgNormal = 0;
		private int imgSelected = 0;
		private boolean isShowDot = false;
		private boolean isChecked = false;
		private Fragment fragment;
		private View.OnClickListener onClickListener;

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

	/**
	 * Exposes only the tabs that have a fragment as pager pages, in tab order.
	 */
	private class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Same skip mapping as the page listener: with tabs [A, B without fragment, C],
			// position 1 returns C's fragment.
			int index = position;
			for (int i = 0; i <= index; i++) {
				if (mTabList.get(i).getFragment() == null) {
					index++;
				}
			}
			return mTabList.get(index).getFragment();
		}

		@Override
		public int getCount() {
			// Counts tabs with a fragment; three tabs with one missing give 2 pages.
			int size = mTabList.size();
			for (int i = 0; i < mTabList.size(); i++) {
				if (mTabList.get(i).getFragment() == null) {
					size--;
				}
			}
			return size;
		}

		// pages are kept alive; nothing is destroyed
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public void destroyItem(android.view.View container, int position, Object object) {
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Only delegates; it adds no behavior to the base method.
			super.setPrimaryItem(container, position, object);
		}

		/**
		 * Returns the activity's curFragment field, not a page held by this adapter.
		 */
		public MeetingListFragment getCurFragment() {
			return curFragment;
		}

	}

	
	/**
	 * Required base-class request callbacks; this screen handles none of them.
	 */
	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		
	}

	@Override
	protected void onRequestFailed(BridgeTask bridgeTask) {
		
	}

	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		
	}
	
}
