/*
 * Shows documents in four tabs above a swipeable pager, and opens a search screen whose criteria
 * are cached per document type. onCreate builds one DocumentFragment per tab and registers each as
 * a TabModel through addTab. It then calls showTopTab, which creates the pager adapter, and
 * commit, which draws the tab strip; commit must follow showTopTab because it writes into mTab and
 * notifies mMyAdapter. Paging and tab clicks both end in setTabChecked, which marks one tab,
 * redraws the strip and records its index in type. The adapter keeps the visible page in
 * curFragment, which the search click and its result use to read and write searchCacheMap.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragmentActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.SearchDocOpitionBean;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UIUtils;
import com.hn.erp.phone.widgets.SmartImageView;
import com.hn.erp.phone.widgets.TabViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DocumentsActivity extends BaseFragmentActivity implements View.OnClickListener{


	/**
	 * Tab definitions in the order added; a position in this list is the tab index used by
	 * setTabChecked, while pager positions skip entries whose fragment is null.
	 */
	private ArrayList<TabModel> mTabList = new ArrayList<TabModel>();
	private MyAdapter mMyAdapter;
	private TabViewPager mViewPager;
	/**
	 * The strip in use, set to mTopTab or mBottomTab by showTopTab or showBottomTab; commit draws
	 * into it, so one of those must run first.
	 */
	private LinearLayout mTab;
	private LinearLayout mBottomTab;
	private LinearLayout mTopTab;
	/**
	 * Pixel width that commit splits evenly among the tabs.
	 */
	private int mScreenWidth;
	/**
	 * Tab height in dp; commit multiplies it by the screen density.
	 */
	private int mTabHeight = 40;
	private float mTabItemTextSize = 14;
	private int mTabItemTextNormalResource = 0;
	private int mTabItemTextCheckedResource = 0;
	/**
	 * Read by commit to decide whether the checked tab shows its underline divider; the bottom
	 * strip never shows one.
	 */
	private boolean isShowTopTab = true;

	private Set<Long> timestamps = new HashSet<Long>();
	private MainController controller = new MainController();

	private int mTabBackgroundResource;

	private TextView title_tv;
	private LinearLayout title_back_layout,spinner_layout;
	private RelativeLayout title_layout;

	private SmartImageView search_img;
	private EditText search_doc_et;
	private final String DOC_SE_FUNNAME="移动端公文查询";
	private DocumentFragment documentAllFragment;
	private DocumentFragment documentLandFragment;
	private DocumentFragment documentPropertyFragment;
	private DocumentFragment documentBusinessFragment;
	private View bottom_divider;
	public static final String DOC_SEARCH_OPTIONS="doc_search_options";
	/**
	 * Index of the last checked tab, written by onTabCheckChanged and read by onDestroy to reset
	 * that tab's cached search.
	 */
	private int type=0;
	/**
	 * Replaced by the adapter's setPrimaryItem with the page on screen; the search code uses its
	 * getType() as the cache key.
	 */
	private DocumentFragment curFragment = new DocumentFragment();
	/**
	 * Static, so cached search options per document type outlive this activity instance and are
	 * shared by later ones.
	 */
	public static HashMap<Integer, SearchDocOpitionBean> searchCacheMap = new HashMap<>();
	private SearchDocOpitionBean bean = new SearchDocOpitionBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tabs_title_layout);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_tv=(TextView) findViewById(R.id.title_tv);
		title_tv.setText("公文");
		title_back_layout = (LinearLayout) findViewById(R.id.title_back_layout);
		title_back_layout.setVisibility(View.VISIBLE);
		title_back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		spinner_layout = (LinearLayout) findViewById(R.id.spinner_layout);
		spinner_layout.setVisibility(View.GONE);

		search_img = (SmartImageView) findViewById(R.id.search_img);
		search_img.setVisibility(View.VISIBLE);
		search_img.setOnClickListener(this);

		// The constructor arguments count 0 to 3 in the same order in which the tabs are added
		// below.
		documentAllFragment = new DocumentFragment(0);
		documentLandFragment = new DocumentFragment(1);
		documentPropertyFragment = new DocumentFragment(2);
		documentBusinessFragment = new DocumentFragment(3);
		

		mScreenWidth = UIUtils.getScreenWidth();
		mTabBackgroundResource = R.color.tab_background_color;
		mTabItemTextNormalResource = R.color.hn_text_gray;
		mTabItemTextCheckedResource = R.color.main_theme;
		mViewPager = (TabViewPager) this.findViewById(R.id.center_view_pager);
		mBottomTab = (LinearLayout) this.findViewById(R.id.bottom_layout);
		mTopTab = (LinearLayout) this.findViewById(R.id.top_layout);
		bottom_divider = this.findViewById(R.id.bottom_divider);

		// Each tab brings its own click listener, so commit uses it instead of the default one;
		// setCurrentItem with false jumps without the slide animation.
		addTab(documentAllFragment, "全部",
				R.drawable.main_icon_un,
				R.drawable.main_icon, new OnClickListener() {
						
						public void onClick(View v) {
							getViewPager().setCurrentItem(0,false);
						}
					});
		addTab(documentLandFragment, "地产",
				R.drawable.main_icon_un,
				R.drawable.main_icon, new OnClickListener() {
						
						public void onClick(View v) {
							getViewPager().setCurrentItem(1,false);
						}
					});
		addTab(documentPropertyFragment, "物业",
				R.drawable.main_icon_un,
				R.drawable.main_icon, new OnClickListener() {
						
						public void onClick(View v) {
							getViewPager().setCurrentItem(2,false);
						}
					});
		addTab(documentBusinessFragment, "商业",
				R.drawable.main_icon_un,
				R.drawable.main_icon, new OnClickListener() {
						
						public void onClick(View v) {
							getViewPager().setCurrentItem(3,false);
						}
					});
		
		// These setters only store values; they take effect when commit draws the strip below.
		setViewPagerScrollAble(true);
		setTabHeight(40);
		setTabBackgroundResource(R.color.white);
		setTabItemTextSize(13);
		setTabItemTextNormalResource(R.color.vk_black);
		setTabItemTextCheckedResource(R.color.theme_color);
		showTopTab();
		commit();
		// The pager does not report its first page through onPageSelected, so type is set here for
		// the initial tab.
		onTabCheckChanged(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the entry for the last checked tab index is reset; because the map is static,
		// entries for other types remain.
		searchCacheMap.put(type, null);
	}

	/**
	 * Switching strips rebuilds the adapter but not the tab views; commit has to run afterwards to
	 * draw into the new strip.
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

	public void initAdapter() {
		
		mMyAdapter = new MyAdapter(getSupportFragmentManager());
		// With four pages, a limit of 3 keeps every page alive whichever one is shown.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(mMyAdapter);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Maps a pager position back to a tab index by skipping tabs without a fragment, e.g.
			// tabs [A, no fragment, B] at position 1: at i=1 the empty tab raises index to 2, the
			// loop then also checks i=2, and B is marked checked.
			public void onPageSelected(int position) {
				int index = position;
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

	/**
	 * 动态添加tab
	 * 
	 * @param fragment
	 * @param text
	 */
	public void addTab(Fragment fragment, String text) {
		// Zero icons and a null listener make commit attach its default listener, which pages to
		// this tab's position.
		addTab(fragment, text, 0, 0, null);
	}

	/**
	 * 动态添加tab
	 * 
	 * @param fragment
	 * @param text
	 * @param imgNormal
	 *            正常情况下的图标
	 * @param imgSelected
	 *            选中情况下的图标
	 */
	public void addTab(Fragment fragment, String text, int imgNormal,
			int imgSelected, OnClickListener onClickListener) {

		// Inflated without a parent; commit sizes it and adds it to the strip.
		View view = LayoutInflater.from(this).inflate(R.layout.tab_item_layout,
				null);
		TabModel modle = new TabModel();
		modle.setView(view);
		modle.setText(text);
		modle.setImgNormal(imgNormal);
		modle.setImgSelected(imgSelected);
		modle.setFragment(fragment);
		modle.setOnClickListener(onClickListener);
		// The first tab added starts checked, so commit highlights it before any page has been
		// selected.
		if (mTabList.size() == 0) {
			modle.setChecked(true);
		}
		mTabList.add(modle);
	}

	/**
	 * Rebuilds the whole strip from mTabList and the current settings; it runs again after every
	 * check change or dot change.
	 */
	public void commit() {

		// 少于两个tab时不需要选项卡，直接隐藏
		if (mTabList.size() < 2) {
			mTab.setVisibility(View.GONE);
		} else {
			// Views are detached first because the same tab views are added again below, and a
			// view that still has a parent cannot be added a second time.
			mTab.removeAllViews();
			int noFragmentCount = 0;
			for (int i = 0; i < mTabList.size(); i++) {
				TabModel m = mTabList.get(i);

				View tabItem = m.getView();
				// E.g. 1080 px across four tabs gives 270 px each; this height is replaced further
				// down.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						mScreenWidth / mTabList.size(), UIUtils.dpToPx(
								getResources(), 40));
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

				// Tabs with both icons set show the corner dot, and all other tabs show the inline
				// dot.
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
				ImageView image = (ImageView) tabItem.findViewById(R.id.image);
				// The icon view is hidden here even when imgNormal and imgSelected are set.
				image.setVisibility(View.GONE);

				// The height comes from mTabHeight, e.g. 40 dp at density 3.0 gives 120 px,
				// overriding the 40 dp set above.
				LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(
						mScreenWidth / mTabList.size(),
						(int) (mTabHeight * UIUtils.getDensity()));
				tabItem.setLayoutParams(radioParams);
				tabItem.setBackgroundResource(mTabBackgroundResource);
				if (m.getOnClickListener() != null) {
					tabItem.setOnClickListener(m.getOnClickListener());
					// Counts tabs that have neither a page nor the default listener, so later
					// default tabs subtract them to find their pager position.
					if(m.getFragment()==null){
						noFragmentCount++;
					}
				} else {
					final int item = i;
					// Captured per tab because noFragmentCount keeps changing as the loop
					// continues.
					final int curNoFragmentCount = noFragmentCount;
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
		// Needs mMyAdapter, so initAdapter must have run through showTopTab or showBottomTab, even
		// when the strip is hidden.
		mMyAdapter.notifyDataSetChanged();
	}

	/** 设置角标是否显示 */
	public void setRedDotVisivilityByIndex(int index, boolean isShow) {
		mTabList.get(index).setShowDot(isShow);
		commit();
	}

	/**
	 * Leaves exactly one tab checked; an index outside the list leaves none checked but is still
	 * passed to onTabCheckChanged.
	 */
	protected void setTabChecked(int index) {
		for (int i = 0; i < mTabList.size(); i++) {
			if (i == index) {
				mTabList.get(i).setChecked(true);
			} else {
				mTabList.get(i).setChecked(false);
			}
		}

		commit();
		onTabCheckChanged(index);
	}

	/**
	 * Stores the index in type, which onDestroy reads.
	 */
	protected void onTabCheckChanged(int tabIndex) {
		// 用于被子类重写
		type=tabIndex;

	}

	public TabViewPager getViewPager() {
		return mViewPager;
	}

	public ArrayList<TabModel> getTabList() {
		return mTabList;
	}

	/***
	 * 设置ViewPager是否允许滑动
	 * 
	 * @param scrollAble
	 */
	public void setViewPagerScrollAble(boolean scrollAble) {
		// Guards against calls made before the pager is looked up in onCreate.
		if (mViewPager != null) {
			mViewPager.setScrollAble(scrollAble);
		}
	}

	/** 设置Tab的高度 */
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
	 * Holds one tab's view, label, icons, page, listener, dot flag and checked flag, all read by
	 * commit on each redraw.
	 */
	public class TabModel {

		private View view;
		private String text = "";
		private int imgNormal = 0;
		private int imgSelected = 0;
		private Fragment fragment;
		private OnClickListener onClickListener;
		private boolean isShowDot = false;
		private boolean isChecked = false;

		/** 当前tab的视图 */
		public View getView() {
			return view;
		}

		/** 设置当前tab的视图 */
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
	
	private class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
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
			// Only tabs with a fragment count as pages; here all four have one, so the count is 4.
			int size = mTabList.size();
			for(int i = 0; i < mTabList.size(); i++){
				if(mTabList.get(i).getFragment()==null){
					size--;
				}
			}
			return size;
		}


		/**
		 * Both destroyItem overloads do nothing, so pages that leave the pager are never detached
		 * and their fragments keep their state.
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {

		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			// The cast holds because every page added in onCreate is a DocumentFragment.
			curFragment = (DocumentFragment) object;
			super.setPrimaryItem(container, position, object);
		}
		
		public DocumentFragment getCurFragment(){
			return curFragment;
		}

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Passes the cached options for the visible page's type, or null if that type has none
			// yet.
			case R.id.search_img:
				Intent intent = new Intent(DocumentsActivity.this, DocmentSearchActivity.class);
				bean = searchCacheMap.get(curFragment.getType());
				intent.putExtra(DOC_SEARCH_OPTIONS, bean);
				startActivityForResult(intent, 10030);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==10030&&null!=data){
			SearchDocOpitionBean bean = (SearchDocOpitionBean) data.getSerializableExtra("search_doc_bean");
			// Only a result with at least one non-empty criterion replaces the cache; an empty
			// form leaves the earlier options and the list as they were.
			if (null!=bean&&!isObjectNull(bean)){
				searchCacheMap.put(curFragment.getType(), bean);
				// Asks the visible page to rebuild through initView(0,0) once the cache entry for
				// its type has been updated.
				curFragment.initView(0,0);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 判断查询条件是否为空
	 *
	 * @param bean
	 * @return
	 */
	public static boolean isObjectNull(SearchDocOpitionBean bean) {
		// Returns true for null or when all five fields (begin time, end time, keyword, area type,
		// info type) are empty; the first non-empty field returns false, e.g. a bean with only an
		// end time gives false.
		boolean flag = true;
		if (bean == null) {
			return flag;
		}
		if (!StringUtils.isEmpty(bean.getBeginTime())) {
			flag = false;
			return flag;
		}
		if (!StringUtils.isEmpty(bean.getEndTime())) {
			flag = false;
			return flag;
		}

		if (!StringUtils.isEmpty(bean.getKeyword())) {
			flag = false;
			return flag;
		}
		if (!StringUtils.isEmpty(bean.getArea_type())) {
			flag = false;
			return flag;
		}
		if (!StringUtils.isEmpty(bean.getInfo_type())) {
			flag = false;
			return flag;
		}
		return flag;
	}
}
