/*
 * Hosts the meeting screen as a swipeable two-page pager, a meeting list and a minutes page, under
 * a tab strip built by hand. Tabs are registered with addTab into mTabList. Then showTopTab or
 * showBottomTab picks the container and creates the pager adapter, and commit builds the strip
 * from the list; commit uses both mTab and mMyAdapter, so it must come after one of those calls.
 * Tab taps move the pager, and page changes end in setTabChecked, which updates every model's
 * checked flag, rebuilds the strip and adjusts the title bar buttons. The adapter records the
 * page-0 fragment so onResume can reload it while the first tab is current.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragmentActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.SearchDocOpitionBean;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UIUtils;
import com.hn.erp.phone.widgets.SmartImageView;
import com.hn.erp.phone.widgets.TabViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 会议列表
 */
public class MeetingListActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private MyAdapter mMyAdapter;
	private TabViewPager mViewPager;
	/**
	 * Tabs in display order; a tab whose fragment is null gets no pager page, so a tab's page
	 * index is its tab index minus the number of such tabs before it.
	 */
	private ArrayList<TabModel> mTabList = new ArrayList<TabModel>();
	/**
	 * mTab points at whichever of mTopTab or mBottomTab is in use and stays null until showTopTab
	 * or showBottomTab runs.
	 */
	private LinearLayout mTab, mBottomTab, mTopTab;
	private int mScreenWidth;
	/**
	 * Height in dp; commit multiplies it by screen density, so 40 on a density of 3.0 gives 120
	 * px.
	 */
	private int mTabHeight = 40;
	private float mTabItemTextSize = 14;
	private int mTabItemTextNormalResource = 0, mTabItemTextCheckedResource = 0, mTabBackgroundResource = 0;
	/**
	 * Decides whether commit shows the underline under the checked tab; the bottom strip never
	 * shows it.
	 */
	private boolean isShowTopTab = true;
	private RelativeLayout title_layout;
	private View bottom_divider;
	private MeetingListFragment myJionMeetingFragment;
	private MeetingMinutesFragment meetingMinutesFragment;
	private TextView add_meeting_tv;
	private DecimalFormat df = new DecimalFormat("######0.00");
	/**
	 * Index of the currently checked tab, written by onTabCheckChanged and read by onResume.
	 */
	private int type;
	/**
	 * Holds the page-0 fragment once the adapter's setPrimaryItem has run; until then it is the
	 * instance created here.
	 */
	private MeetingListFragment curFragment = new MeetingListFragment(0);
	private TextView title_tv;
	private LinearLayout title_back_layout;
	private SmartImageView search_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before any content is set, so it comes ahead of
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fragment_tabs_title_layout);
		
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("会议系统");
		title_back_layout = (LinearLayout) findViewById(R.id.title_back_layout);
		title_back_layout.setVisibility(View.VISIBLE);
		title_back_layout.setOnClickListener(this);
		search_img = (SmartImageView)findViewById(R.id.search_img);
		search_img.setVisibility(View.GONE);
		
		add_meeting_tv = (TextView) findViewById(R.id.add_meeting_tv);
		add_meeting_tv.setVisibility(View.VISIBLE);
		add_meeting_tv.setOnClickListener(this);
		
		// Page 0 must stay a MeetingListFragment because MyAdapter.setPrimaryItem casts the page-0
		// object to that type.
		myJionMeetingFragment = new MeetingListFragment(0);
		meetingMinutesFragment = new MeetingMinutesFragment();
		
		mScreenWidth = UIUtils.getScreenWidth();
		mTabBackgroundResource = R.color.tab_background_color;
		mTabItemTextNormalResource = R.color.hn_text_gray;
		mTabItemTextCheckedResource = R.color.main_theme;
		mViewPager = (TabViewPager) findViewById(R.id.center_view_pager);
		mBottomTab = (LinearLayout) findViewById(R.id.bottom_layout);
		mTopTab = (LinearLayout) findViewById(R.id.top_layout);
		bottom_divider = (View) findViewById(R.id.bottom_divider);
		
		// Both tabs supply their own click listener, so commit installs these instead of its
		// index-based one; since both also have fragments, tab index equals page index.
		addTab(myJionMeetingFragment, "我的会议", R.drawable.main_icon_un, R.drawable.main_icon, new OnClickListener() {
			@Override
			public void onClick(View v) {
				getViewPager().setCurrentItem(0, false);
				
			}
		});

		addTab(meetingMinutesFragment, "会议纪要", R.drawable.main_icon_un, R.drawable.main_icon, new OnClickListener() {
			@Override
			public void onClick(View v) {
				getViewPager().setCurrentItem(1, false);
			}
		});
		// These setters only store values; they take effect because commit runs after them.
		setViewPagerScrollAble(true);
		setTabHeight(40);
		setTabBackgroundResource(R.color.white );
		setTabItemTextSize(13);
		setTabItemTextNormalResource(R.color.vk_black);
		setTabItemTextCheckedResource(R.color.theme_color);
		// Selects the top strip and builds the adapter, which must precede commit since commit
		// dereferences mTab and mMyAdapter.
		showTopTab();
		commit();
		// Syncs the title bar for the first tab, which addTab marked checked; setting the adapter
		// does not fire onPageSelected for the initial page.
		onTabCheckChanged(0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the page-0 list each time the activity returns to the foreground while the first
		// tab is checked.
		if(type==0){
			curFragment.reInitData(0);
		}
	}

	/**
	 * Left empty, like the two callbacks below: nothing in this class starts a BridgeTask.
	 */
	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		
	}

	@Override
	protected void onRequestFailed(BridgeTask bridgeTask) {
		
	}

	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.title_back_layout:
				finish();
				break;
				
			// Opens MeetingActivity; the list is reloaded by onResume when this screen comes back.
			case R.id.add_meeting_tv:
				Intent intent = new Intent(MeetingListActivity.this,MeetingActivity.class);
				startActivity(intent);
				break;
		}
	}
	
	/**
	 * Switches to the bottom strip with its divider and rebuilds the adapter; commit must be
	 * called afterwards to fill the new container.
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
	 * Creates a new adapter on each call; an offscreen limit of 3 keeps both pages of this
	 * two-page pager alive.
	 */
	public void initAdapter() {
		mMyAdapter = new MyAdapter(getSupportFragmentManager());
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(mMyAdapter);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {
				// Converts a page index back to a tab index by stepping past fragmentless tabs:
				// with tabs A, B (no fragment), C, page 1 walks i=0 (A), i=1 (B, index becomes 2),
				// i=2 (C) and checks tab 2.
				int index = arg0;
				for (int i = 0; i <= index; i++) {
					if (mTabList.get(i).getFragment() == null) {
						index++;
					}
				}
				setTabChecked(index);
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	public void addTab(Fragment fragment, String tabText) {
		addTab(fragment, tabText, 0, 0, null);
	}

	/**
	 * The view is inflated without a parent; commit gives it layout params and adds it to mTab.
	 * Only the first tab added starts checked, making tab 0 the initial selection.
	 */
	public void addTab(Fragment fragment, String tabText, int imgNormal,
			int imgSelected, OnClickListener onClickListener) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_item_layout,
				null);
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

	public void commit() {
		// With fewer than two tabs the strip is hidden rather than built.
		if (mTabList.size() < 2) {
			mTab.setVisibility(View.GONE);
		} else {
			// Clears and re-adds the same inflated tab views on every call, resetting each one's
			// look from its model.
			mTab.removeAllViews();
			int noFragmentCount = 0;
			for (int i = 0; i < mTabList.size(); i++) {
				final int item = i;
				// Captured for the click listener below: the count of earlier tabs that have a
				// listener but no fragment.
				final int curNoFragmentCount = noFragmentCount;
				TabModel m = mTabList.get(i);
				View tabItem = m.getView();
				// Each tab gets an equal share of the screen width, for example 1080 / 2 = 540 px.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						mScreenWidth / mTabList.size(), UIUtils.dpToPx(
								getResources(), 40));
				tabItem.setLayoutParams(params);

				View divider = tabItem.findViewById(R.id.divider);
				divider.setBackgroundColor(getResources().getColor(
						R.color.theme_color));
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
				// Blank text leaves the label's text, color and size untouched.
				if (m.getText() != null && !m.getText().trim().isEmpty()) {
					textView.setText(m.getText());
					if (m.isChecked()) {
						textView.setTextColor(getResources().getColor(
								mTabItemTextCheckedResource));
					} else {
						textView.setTextColor(getResources().getColor(
								mTabItemTextNormalResource));
					}
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							mTabItemTextSize);
				}

				ImageView dot = (ImageView) tabItem.findViewById(R.id.dot);
				ImageView rightTopDot = (ImageView) tabItem
						.findViewById(R.id.right_top_dot);
				// The corner dot is used when the tab has both icon resources, otherwise the
				// centered dot; both tabs here pass icons, so a shown dot appears in the corner.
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

				ImageView img = (ImageView) tabItem.findViewById(R.id.image);
				// The icon view is always hidden, so imgNormal and imgSelected only steer which
				// dot is used.
				img.setVisibility(View.GONE);

				// These params replace the ones set above and use mTabHeight in dp converted by
				// density.
				LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(
						mScreenWidth / mTabList.size(), (int) (mTabHeight * UIUtils.getDensity()));
				tabItem.setLayoutParams(radioParams);
				tabItem.setBackgroundResource(mTabBackgroundResource);
				// A supplied listener takes the place of page switching; if that tab also has no
				// fragment it is counted, so later tabs subtract it from their page index.
				if (m.getOnClickListener() != null) {
					tabItem.setOnClickListener(m.getOnClickListener());
					if (m.getFragment() == null) {
						noFragmentCount++;
					}
				} else {
					// Maps the tab to its page: tab 2 with one fragmentless tab before it selects
					// page 1.
					tabItem.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							mViewPager.setCurrentItem(item
									- curNoFragmentCount);
						}
					});
				}
				mTab.addView(m.getView());
			}
		}
		// Tells the pager that getCount may have changed after tabs were added.
		mMyAdapter.notifyDataSetChanged();
	}

	/**
	 * 给index的tab设置显示红点
	 * 
	 * @param index
	 */
	public void setRedDotVisivilityByIndex(int index, boolean isShow) {
		// Updates the model and rebuilds the whole strip to show or hide the dot.
		mTabList.get(index).setShowDot(isShow);
		commit();
	}

	/**
	 * Expects a tab index, not a page index; onPageSelected converts before calling. One model
	 * ends up checked, then the strip is rebuilt so text color and underline follow.
	 */
	protected void setTabChecked(int arg0) {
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

	/**
	 * Records the tab in type and shows the add button only on the first tab; the search icon is
	 * hidden on both.
	 */
	protected void onTabCheckChanged(int tabIndex) {
		type = tabIndex;
		if(tabIndex==0){
			add_meeting_tv.setVisibility(View.VISIBLE);
			add_meeting_tv.setText("新增预定");
			search_img.setVisibility(View.GONE);
		}else{
			add_meeting_tv.setVisibility(View.GONE);
			search_img.setVisibility(View.GONE);
		}
	}

	public TabViewPager getViewPager() {
		return mViewPager;
	}

	public ArrayList<TabModel> getTabList() {
		return mTabList;
	}
	
	/**
	 * 设置viewPager是否可以滑动 true，是，false，否
	 * 
	 * @param scrollAble
	 */
	public void setViewPagerScrollAble(boolean scrollAble) {
		// The guard makes the call do nothing before onCreate has looked up the pager.
		if (mViewPager != null) {
			mViewPager.setScrollAble(scrollAble);
		}
	}

	/**
	 * Like the other tab setters, this only stores the value; the strip changes on the next
	 * commit.
	 */
	public void setTabHeight(int mTabItemHeight) {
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
	 * Returns true for a null bean or when StringUtils.isEmpty holds for all five of begin time,
	 * end time, keyword, area type and info type; one non-empty field makes it false.
	 */
	public static boolean isObjectNull(SearchDocOpitionBean bean){
		boolean flag = true;
		if(bean!=null){
			String beginTime = bean.getBeginTime();
			if(!StringUtils.isEmpty(beginTime)){
				flag = false;
			}
			
			String endTime = bean.getEndTime();
			if(!StringUtils.isEmpty(endTime)){
				flag = false;
			}
			
			String keyword = bean.getKeyword();
			if(!StringUtils.isEmpty(keyword)){
				flag = false;
			}
			
			String area_type = bean.getArea_type();
			if(!StringUtils.isEmpty(area_type)){
				flag = false;
			}
			String info_type = bean.getInfo_type();
			if(!StringUtils.isEmpty(info_type)){
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Per-tab state read by commit: isChecked picks text color and underline, isShowDot the dot,
	 * and fragment decides whether the tab owns a pager page.
	 */
	public class TabModel {
		private View view;
		private String text = "";
		private int imgNormal = 0;
		private int imgSelected = 0;
		private Fragment fragment;
		private boolean isShowDot = false;
		private boolean isChecked = false;
		private OnClickListener onClickListener;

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

		public OnClickListener getOnClickListener() {
			return onClickListener;
		}

		public void setOnClickListener(OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
		}

	}

	/**
	 * Pages are the non-null fragments of mTabList in order, so page positions skip fragmentless
	 * tabs.
	 */
	private class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Same page-to-tab conversion as onPageSelected, so page i returns the fragment of the
			// matching tab.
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
			// Counts only tabs with a fragment; with this activity's two tabs it returns 2.
			int size = mTabList.size();
			for (int i = 0; i < mTabList.size(); i++) {
				if (mTabList.get(i).getFragment() == null) {
					size--;
				}
			}
			return size;
		}
		
        /**
         * Empty, as is the overload below, so fragments swiped away are not detached and keep
         * their state.
         */
        @Override public void destroyItem(ViewGroup container, int position, Object object) {
        }
        
        
        @Override
		public void destroyItem(View container, int position, Object object) {
		}
        
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) 
        {
      
            // Page 0 is the meeting list, so its object is kept in curFragment for onResume; the
            // cast throws if a fragment of another type is placed first.
            if (position == 0)
            {
            	curFragment = (MeetingListFragment) object;  
            }
            
            super.setPrimaryItem(container, position, object);
        } 
        /**
         * Returns the outer activity's curFragment.
         */
        public MeetingListFragment getCurFragment(){
			return curFragment;
        }
	}

}
