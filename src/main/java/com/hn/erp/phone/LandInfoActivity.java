/*
 * Shows land records in four pager pages (all, approved, abandoned, closed deals), each a
 * LandDealFragment built with type 0 to 3 and switched by a custom tab bar. onCreate registers the
 * tabs with addTab, picks the top bar with showTopTab (which also builds the pager adapter) and
 * then calls commit, which redraws every tab from the TabModel list. Paging, tab clicks and
 * setTabChecked all feed back into commit, and onTabCheckChanged records the selected index in
 * type. The search icon opens a search screen, and its returned bean is passed to the fragment
 * that type selects.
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
import com.hn.erp.phone.bean.RequestLandInfoBean;
import com.hn.erp.phone.bean.SearchDocOpitionBean;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UIUtils;
import com.hn.erp.phone.widgets.SmartImageView;
import com.hn.erp.phone.widgets.TabViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LandInfoActivity extends BaseFragmentActivity implements OnClickListener {

	private RelativeLayout title_layout;
	private TextView title_tv;
	
	private LinearLayout title_back_layout;
	private SmartImageView search_img;

	private LandDealFragment alldealFragment;
	private LandDealFragment approvalFragment;
	private LandDealFragment abandonFragment;
	private LandDealFragment dealedFragment;
	
	private ArrayList<TabModel> mTabList = new ArrayList<TabModel>();
	private TabViewPager mViewPager;

	/**
	 * Height in dp; commit multiplies it by the screen density, so 40 at density 3 gives 120 px.
	 */
	private int mTabHeight = 40; // tab高度
	/**
	 * Size in sp, applied with COMPLEX_UNIT_SP in commit.
	 */
	private float mTabItemTextSize = 14f; // tabitem文字大小
	private int mTabBackgroundResource; // tab背景
	private int mTabItemTextNormalResource = 0; // tabitem默认颜色
	private int mTabItemTextCheckedResource = 0; // tabitem选中颜色

	private LinearLayout mTab;
	private LinearLayout mBottomTab;
	private LinearLayout mTopTab;
	private View bottom_divider;
	private int mScreenWidth;
	/**
	 * When true, commit shows the theme-colored divider under the checked tab; on the bottom bar
	 * every divider is hidden.
	 */
	private boolean isShowTopTab = true; // 是否是tab在上面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tabs_title_layout);

		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("土地信息");
		
		title_back_layout = (LinearLayout) findViewById(R.id.title_back_layout);
		title_back_layout.setVisibility(View.VISIBLE);
		title_back_layout.setOnClickListener(this);

		search_img = (SmartImageView) findViewById(R.id.search_img);
		search_img.setVisibility(View.VISIBLE);
		search_img.setOnClickListener(this);
		
		// The constructor argument matches the type codes 0 to 3 that onActivityResult switches
		// on.
		alldealFragment = new LandDealFragment(0);
		approvalFragment = new LandDealFragment(1);
		abandonFragment = new LandDealFragment(2);
		dealedFragment = new LandDealFragment(3);

		mScreenWidth = UIUtils.getScreenWidth();
		// 默认tab背景id
		mTabBackgroundResource = R.color.tab_background_color;
		// 默认tabitem文字颜色id
		mTabItemTextNormalResource = R.color.hn_text_gray;
		mTabItemTextCheckedResource = R.color.main_theme;

		// 初始化viewpager
		mViewPager = (TabViewPager) findViewById(R.id.center_view_pager);

		mBottomTab = (LinearLayout) findViewById(R.id.bottom_layout);
		mTopTab = (LinearLayout) findViewById(R.id.top_layout);

		bottom_divider = findViewById(R.id.bottom_divider);

		// 设置tab
		addTab(alldealFragment, "全部", R.drawable.main_icon_un, R.drawable.main_icon, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Jumps without animation; the page listener then calls setTabChecked so the bar
				// follows.
				getViewPager().setCurrentItem(0, false);
			}
		});
		addTab(approvalFragment, "立项", R.drawable.main_icon_un, R.drawable.main_icon, new OnClickListener() {

			@Override
			public void onClick(View v) {
				getViewPager().setCurrentItem(1, false);
			}
		});
		addTab(abandonFragment, "放弃", R.drawable.main_icon_un, R.drawable.main_icon, new OnClickListener() {

			@Override
			public void onClick(View v) {
				getViewPager().setCurrentItem(2, false);
			}
		});
		addTab(dealedFragment, "已成交", R.drawable.main_icon_un, R.drawable.main_icon, new OnClickListener() {

			@Override
			public void onClick(View v) {
				getViewPager().setCurrentItem(3, false);
			}
		});
		// 设置viewpager是否可滑动
		setViewPagerScrollAble(true);
		// TAB需要大概的height
		setTabHeight(40);
		// 设置TAB的背景颜色resource
		setTabBackgroundResource(R.color.white);
		// 设置tabitem文字大小
		setTabItemTextSize(13f);
		// 设置tabitem正常文字颜色
		setTabItemTextNormalResource(R.color.vk_black);
		// 设置tabitem被选中后文字颜色
		setTabItemTextCheckedResource(R.color.theme_color);
		// 设置tab是在顶部
		showTopTab();
		// 提交设置
		commit();
		// Sets type to 0 so a search before any page change goes to the first page.
		onTabCheckChanged(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			finish();
			break;
		case R.id.search_img:
			Intent intent = new Intent(this, LandInfoSearchActivity.class);
			// curFragment is updated by the adapter's setPrimaryItem, so this passes the visible
			// page's type.
			intent.putExtra("TYPE", curFragment.getType());
			// 10055 is the request code that onActivityResult matches.
			startActivityForResult(intent, 10055);
			break;
		}
	}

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

	private MyAdapter mMyAdapter;

	/**
	 * Building a new adapter each time resets the pager, so calling showTopTab or showBottomTab
	 * later swaps the bar and also restarts the pages.
	 */
	public void initAdapter() {
		mMyAdapter = new MyAdapter(getSupportFragmentManager());
		// With four pages, a limit of 3 keeps every page alive from any current position.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(mMyAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// Maps a pager position back to a tab index by skipping tabs without a fragment.
				// Example with tabs [A, none, B] and position 1: i=1 has no fragment, so index
				// becomes 2 and tab 2 (B) is checked.
				int index = position;
				for (int i = 0; i <= index; i++) {
					if (mTabList.get(i).getFragment() == null) {
						index++;
					}
				}
				setTabChecked(index);
			}
		});
	}

	/**
	 * 添加一个tab,没有点击事件
	 */
	public void addTab(Fragment fragment, String tabText) {
		addTab(fragment, tabText, 0, 0, null);
	}

	public void addTab(Fragment fragment, String tabText, int imgNormal, int imgSelected,
			OnClickListener onClickListener) {
		// Inflated with no parent, so the root layout params are not applied; commit sets width
		// and height itself.
		View view = LayoutInflater.from(this).inflate(R.layout.tab_item_layout, null);
		TabModel modle = new TabModel();
		modle.setView(view);
		modle.setText(tabText);
		modle.setImgNormal(imgNormal);
		modle.setImgSelected(imgSelected);
		modle.setFragment(fragment);
		modle.setOnClickListener(onClickListener);
		// Only the first tab added starts out checked.
		if (mTabList.size() == 0) {
			modle.setChecked(true);
		}
		mTabList.add(modle);
	}

	/**
	 * 此api提交布局设置，设置完tab后尽快调用此api
	 */
	@SuppressWarnings("deprecation")
	public void commit() {
		// Fewer than two tabs hides the bar entirely, but the adapter is still notified below.
		if (mTabList.size() < 2) {
			mTab.setVisibility(View.GONE);
		} else {
			mTab.removeAllViews();
			int noFragmentCount = 0;
			for (int i = 0; i < mTabList.size(); i++) {
				TabModel m = mTabList.get(i);
				View tabItem = m.getView();
				// Each tab gets an equal share of the screen width, e.g. 1080 px over 4 tabs gives
				// 270 px each.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth / mTabList.size(),
						UIUtils.dpToPx(getResources(), 40));
				tabItem.setLayoutParams(params);

				View divider = tabItem.findViewById(R.id.divider);
				divider.setBackgroundColor(getResources().getColor(R.color.theme_color));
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
				if (m.isShowDot()) {
					// The centered dot is used when either image is missing; the corner dot only
					// when both images are set.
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

				ImageView image = (ImageView) tabItem.findViewById(R.id.image);

				image.setVisibility(View.GONE);
				
				// Replaces the params set above, so the height comes from mTabHeight times density
				// rather than a fixed 40 dp.
				LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(mScreenWidth / mTabList.size(),
						(int) (mTabHeight * UIUtils.getDensity()));
				tabItem.setLayoutParams(radioParams);
				tabItem.setBackgroundResource(mTabBackgroundResource);

				if (m.getOnClickListener() != null) {
					tabItem.setOnClickListener(m.getOnClickListener());
					// Counts tabs before this one that have their own listener and no fragment, so
					// later default listeners can convert tab indices to pager positions.
					if (m.getFragment() == null) {
						noFragmentCount++;
					}
				} else {
					final int item = i;
					// Captured per tab because noFragmentCount keeps changing as the loop goes on.
					final int curNoFragmentCount = noFragmentCount;
					tabItem.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Example: for tab 3 with one fragment-less tab before it, this
							// selects pager page 2.
							mViewPager.setCurrentItem(item - curNoFragmentCount);
						}
					});
				}
				mTab.addView(m.getView());
			}
		}
		// Requires initAdapter to have run first; otherwise mMyAdapter is still null.
		mMyAdapter.notifyDataSetChanged();
	}

	/**
	 * 通过fragment index来设置是否显示
	 * @param index
	 * @param isShow
	 */
	public void setRedDotVisivilityByIndex(int index, boolean isShow) {
		// The index is a position in mTabList, so it counts fragment-less tabs too.
		mTabList.get(index).setShowDot(isShow);
		commit();
	}

	/**
	 * Marks exactly one tab as checked, redraws the bar, and then records the index as type.
	 */
	protected void setTabChecked(int tabIndex) {
		for (int i = 0; i < mTabList.size(); i++) {
			if (i == tabIndex) {
				mTabList.get(i).setChecked(true);
			} else {
				mTabList.get(i).setChecked(false);
			}
		}
		commit();
		onTabCheckChanged(tabIndex);
	}

	protected void onTabCheckChanged(int tabIndex) {
		// Stores the tab index, which here equals the fragment type because all four tabs have
		// fragments.
		type = tabIndex;
	}

	public TabViewPager getViewPager() {
		return mViewPager;
	}

	public ArrayList<TabModel> getTabList() {
		return mTabList;
	}

	public void setViewPagerScrollAble(boolean scrollAble) {
		if (mViewPager != null) {
			mViewPager.setScrollAble(scrollAble);
		}
	}

	public void setTabHeight(int mTabItemHeight) {
		this.mTabHeight = mTabItemHeight;
	}

	public void setTabBackgroundResource(int selectorRes) {
		mTabBackgroundResource = selectorRes;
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
	 * Holds one tab's view, label, icons, dot flag, checked state, page fragment and optional
	 * click listener; commit reads these fields to draw the tab.
	 */
	public class TabModel {

		// 必填字段 代表tabitem
		public View getView() {
			return view;
		}

		public void setView(View view) {
			this.view = view;
		}

		// 必填字段 代表tabitem
		private View view;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		// 选填字段 代表该item需要显示的文字
		private String text = "";

		public boolean isShowDot() {
			return isShowDot;
		}

		public void setShowDot(boolean isShowDot) {
			this.isShowDot = isShowDot;
		}

		// 选填字段 是否需要显示小圆点
		private boolean isShowDot = false;

		/**
		 * @return the isChecked
		 */
		public boolean isChecked() {
			return isChecked;
		}

		/**
		 * @param isChecked
		 *            the isChecked to set
		 */
		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		// 选填字段 记录是否被选中
		private boolean isChecked = false;

		/**
		 * @return the imgSelected
		 */
		public int getImgSelected() {
			return imgSelected;
		}

		/**
		 * @param imgSelected
		 *            the imgSelected to set
		 */
		public void setImgSelected(int imgSelected) {
			this.imgSelected = imgSelected;
		}

		/**
		 * @return the imgNormal
		 */
		public int getImgNormal() {
			return imgNormal;
		}

		/**
		 * @param imgNormal
		 *            the imgNormal to set
		 */
		public void setImgNormal(int imgNormal) {
			this.imgNormal = imgNormal;
		}

		// 选填，tab正常的图片
		private int imgNormal = 0;
		// 选填，tab选中的图片
		private int imgSelected = 0;

		public Fragment getFragment() {
			return fragment;
		}

		public void setFragment(Fragment fragment) {
			this.fragment = fragment;
		}

		// tab所指向的fragment，为null时该tab不占viewpager页面
		private Fragment fragment;

		/**
		 * @return the onClickListener
		 */
		public OnClickListener getOnClickListener() {
			return onClickListener;
		}

		/**
		 * @param onClickListener
		 *            the onClickListener to set
		 */
		public void setOnClickListener(OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
		}

		// 选填字段 tab的点击监听,如果没有则使用tab内置的点击监听
		private OnClickListener onClickListener;
	}

	/**
	 * Pages only the tabs that have a fragment, using the same skip-null mapping as the page
	 * listener.
	 */
	private class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			int index = position;
			// Pager position n maps to the n-th tab that has a fragment; tabs without one are
			// skipped.
			for (int i = 0; i <= index; i++) {
				if (mTabList.get(i).getFragment() == null) {
					index++;
				}
			}
			return mTabList.get(index).getFragment();
		}

		@Override
		public int getCount() {
			// Page count is the number of tabs minus those with a null fragment.
			int size = mTabList.size();
			for (int i = 0; i < mTabList.size(); i++) {
				if (mTabList.get(i).getFragment() == null) {
					size--;
				}
			}
			return size;
		}

		/**
		 * Both destroyItem overrides leave out the super call, so pages that leave the pager are
		 * not detached or destroyed.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// The cast assumes every page is a LandDealFragment, which holds for the four pages
			// added in onCreate.
			curFragment = (LandDealFragment) object;
			super.setPrimaryItem(container, position, object);
		}

		public LandDealFragment getCurFragment() {
			return curFragment;
		}

	}
	
	
	//类型  0-全部 1-立项 2-放弃 3-已成交 
	private int type;
	
	/**
	 * Returns true for null or when begin time, end time, keyword, area type and info type are all
	 * empty by StringUtils.isEmpty; it returns false at the first non-empty field, in that order.
	 */
	public static boolean isObjectNull(SearchDocOpitionBean object){
		boolean IsNull = true;
		if(null==object){
			return IsNull = true;
		}else{
			if(!StringUtils.isEmpty(object.getBeginTime())){
				return IsNull = false;
			}else if(!StringUtils.isEmpty(object.getEndTime())){
				return IsNull = false;
			}else if(!StringUtils.isEmpty(object.getKeyword())){
				return IsNull = false;
			}else if(!StringUtils.isEmpty(object.getArea_type())){
				return IsNull = false;
			}else if(!StringUtils.isEmpty(object.getInfo_type())){
				return IsNull = false;
			}else{
				return IsNull = true;
			}
		}
	}
	
	
	/**
	 * Starts with a type-0 fragment so the search click has a value before the pager reports its
	 * first primary item.
	 */
	private LandDealFragment curFragment = new LandDealFragment(0);
	/**
	 *@param requestCode
	 *@param resultCode
	 *@param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any result code as long as data is present; the bean comes from the SEARCH_BEAN
		// extra.
		if(requestCode == 10055 && data!=null){
			RequestLandInfoBean  infoBean = (RequestLandInfoBean) data.getSerializableExtra("SEARCH_BEAN");
			// A type outside 0 to 3 matches no case, and the result is dropped.
			switch (type) {
			case 0:
				alldealFragment.searchLandInfo(infoBean);
				break;
			case 1:
				approvalFragment.searchLandInfo(infoBean);
				break;
			case 2:
				abandonFragment.searchLandInfo(infoBean);
				break;
			case 3:
				dealedFragment.searchLandInfo(infoBean);
				break;
			}
		}
		
		// Called after the search is dispatched, so the base class also sees the result.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The three request callbacks have empty bodies, so base-class request results cause nothing
	 * on this screen.
	 */
	@Override
	protected void onRequestSuccess(BridgeTask b) {
	}
	@Override
	protected void onRequestError(BridgeTask b) {
	}
	@Override
	protected void onRequestFailed(BridgeTask b) {
	}
	
	/**
	 * Always prints two decimals with at least one integer digit, e.g. 3.14159 gives "3.14" and
	 * 0.5 gives "0.50".
	 */
	private DecimalFormat df = new DecimalFormat("######0.00");
}
