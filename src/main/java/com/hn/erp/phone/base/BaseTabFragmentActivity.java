/*
 * Builds a tab bar, shown at the top or the bottom of the screen, over a swipeable pager of
 * fragments. Subclasses call addTab for each tab and then commit, which rebuilds every tab view
 * from mTabList and styles it by its checked state. Tabs with no fragment appear in the bar but
 * get no pager page, so the adapter and the page-change listener both turn pager positions into
 * tab-list indexes by skipping such tabs. Swiping to a page calls setTabChecked, which redraws the
 * bar through commit and then calls the onTabCheckChanged hook. onCreate selects the top bar by
 * default, so showBottomTab and the style setters must run before commit.
 */
package com.hn.erp.phone.base;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.R;
import com.hn.erp.phone.utils.UIUtils;
import com.hn.erp.phone.widgets.TabViewPager;

import java.util.ArrayList;

public abstract class BaseTabFragmentActivity extends BaseTitleFragmentActivity {
    /**
     * Every tab in insertion order, including tabs with no fragment; indexes into this list are
     * tab indexes, which differ from pager positions once any tab lacks a fragment.
     */
    private ArrayList<TabModel> mTabList = new ArrayList<BaseTabFragmentActivity.TabModel>();
    /**
     * Whichever bar is active, as set by showTopTab or showBottomTab; commit fills this one.
     */
    private LinearLayout mTab;
    private LinearLayout mBottomTab;// 底部tab
    private LinearLayout mTopTab;// 顶部tab
    private TabViewPager mViewPager;
    private MyAdapter mMyAdapter;
    /**
     * Turned into pixels in commit by multiplying by the screen density, so 40 at a density of 3
     * gives 120 px.
     */
    private int mTabHeight = 40;// 单位:dp
    private float mTabItemTextSize = 12;
    private int mTabBackgroundResource;
    /**
     * Read once in onCreate; commit splits it evenly, so 1080 px across 4 tabs gives each tab 270
     * px.
     */
    private int mScreenWidth;

    private int mTabItemTextNormalResource=0;// text颜色
    private int mTabItemTextCheckedResource=0;// text颜色

    private boolean isShowTopTab=true;// 显示top或bottom tab
    private boolean isShowImg=true;// 显示Image
    private boolean isShowText=true;// 显示Text
    /**
     * -1 means no color was chosen, and commit then falls back to theme_color; any other value is
     * used as a color resource id.
     */
    private int divider_color=-1;
    private View bottom_divider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragmentactivity_tabs_layout);
        setClosedable(false);
        mScreenWidth = UIUtils.getScreenWidth();

        // Defaults that the setters further down can replace before commit runs.
        mTabBackgroundResource = R.color.tab_background_color;
        mTabItemTextNormalResource=R.color.hn_text_gray;
        mTabItemTextCheckedResource=R.color.main_theme;

        mViewPager = (TabViewPager) findViewById(R.id.center_view_pager);
        mBottomTab = (LinearLayout) findViewById(R.id.bottom_layout);
        mTopTab = (LinearLayout) findViewById(R.id.top_layout);
        bottom_divider=findViewById(R.id.bottom_divider);

        // Runs last because it needs the pager and both bars found above; it also creates the
        // adapter that commit notifies.
        showTopTab();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** 设置tab分隔线颜色 */
    protected void setItemDividerColor(int resourceId){
        divider_color=resourceId;
    }
    /** 显示底部Tab */
    public void showBottomTab(){
        isShowTopTab=false;
        mTopTab.setVisibility(View.GONE);
        mBottomTab.setVisibility(View.VISIBLE);
        bottom_divider.setVisibility(View.VISIBLE);
        mTab=mBottomTab;

        // Replaces the adapter, so this must come before commit for the tabs to be laid out in the
        // bottom bar.
        initAdapter();
    }
    /** 显示顶部Tab */
    public void showTopTab(){
        isShowTopTab=true;
        mTopTab.setVisibility(View.VISIBLE);
        mBottomTab.setVisibility(View.GONE);
        mTab=mTopTab;

        initAdapter();
    }

    public void initAdapter() {
        // A fresh adapter is built each time a bar is chosen; it reads mTabList directly, so tabs
        // added later appear after the next notifyDataSetChanged.
        mMyAdapter = new MyAdapter(getSupportFragmentManager());
        // Keeps up to three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mMyAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int index = position;
                // Turns a pager position into a tab index by skipping tabs with no fragment: with
                // tabs [A, B without fragment, C], position 1 passes A, steps over B to index 2
                // and lands on C. The loop bound grows with index, so a run of such tabs is
                // skipped in full.
                for (int i = 0; i <= index; i++) {
                    if (mTabList.get(i).getFragment() == null) {
                        index++;
                    }
                }
                // index is now a tab-list index, so highlighting and onTabCheckChanged work in tab
                // terms, not pager terms.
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
    
    public void setShowTabImg(boolean isShow){
        this.isShowImg=isShow;
    }

    public void addTab(Fragment fragment, String text) {
        // Text-only tab with no images, so its image view stays hidden, and no listener of its
        // own, so a click switches pages.
        addTab(fragment, text, 0, 0, null);
    }
    public void setShowTabText(boolean isShow){
        this.isShowText=isShow;
    }
    /**
     * Only records the tab, and nothing appears until commit. A null fragment keeps the tab out of
     * the pager, and a 0 for either image hides the image.
     */
    public void addTab(Fragment fragment, String text, int imgNormal, int imgSelected, View.OnClickListener onClickListener) {
        View v = LayoutInflater.from(this).inflate(R.layout.tab_item_layout, null);
        TabModel modle = new TabModel();
        modle.setView(v);
        modle.setText(text);

        modle.setImgNormal(imgNormal);
        modle.setImgSelected(imgSelected);
        modle.setFragment(fragment);
        modle.setOnClickListener(onClickListener);
        // The first tab added starts checked, so one tab is highlighted before any page change.
        if (mTabList.size() == 0) {
            modle.setChecked(true);
        }

        mTabList.add(modle);
    }

    public void commit() {
        // With zero or one tab the bar is hidden and not rebuilt, though the adapter is still
        // notified at the end.
        if (mTabList.size() < 2) {
            mTab.setVisibility(View.GONE);
        } else {
            // The bar is rebuilt from scratch on every call, which is why selection and dot
            // changes each end in commit.
            mTab.removeAllViews();
            int noFragmentCount = 0;
            for (int i = 0; i < mTabList.size(); i++) {
                TabModel m = mTabList.get(i);
                View tabItem = m.getView();
                // These params are replaced further down by ones whose height comes from
                // mTabHeight.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth / mTabList.size(), UIUtils.dpToPx(getResources(), 40));
                tabItem.setLayoutParams(params);
                // 3.1divider

                View divider=tabItem.findViewById(R.id.divider);
                if(divider_color!=-1){
                    divider.setBackgroundColor(getResources().getColor(divider_color));
                }else{
                    divider.setBackgroundColor(getResources().getColor(R.color.theme_color));
                }
                // The divider works as a selection underline only in the top bar; in bottom mode
                // it stays hidden on every tab.
                if(isShowTopTab){
                    if(m.isChecked){
                        divider.setVisibility(View.VISIBLE);
                    }else{
                        divider.setVisibility(View.GONE);
                    }
                }else{
                    divider.setVisibility(View.GONE);
                }
                if(isShowText){
                    // 3.2text
                    TextView textView = (TextView) tabItem.findViewById(R.id.text);
                    // A null or blank label leaves the text view as inflated, with no text, color
                    // or size applied.
                    if (m.getText() != null && !m.getText().trim().isEmpty()) {
                        textView.setText(m.getText());
                        if (m.isChecked()) {
                            textView.setTextColor(getResources().getColor(mTabItemTextCheckedResource));
                        } else {
                            textView.setTextColor(getResources().getColor(mTabItemTextNormalResource));
                        }
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabItemTextSize);
                    }
                }else{
                    TextView textView = (TextView) tabItem.findViewById(R.id.text);
                    textView.setVisibility(View.GONE);
                }


                // 3.3dot
                ImageView dot = (ImageView) tabItem.findViewById(R.id.dot);
                ImageView rightTopDot = (ImageView) tabItem.findViewById(R.id.right_top_dot);

                // When both images are set the dot goes at the image's top-right corner; otherwise
                // the inline dot is used.
                if (m.isShowDot()) {
                        if((m.getImgNormal()!=0&&m.getImgSelected()!=0)){
                            rightTopDot.setVisibility(View.VISIBLE);
                            dot.setVisibility(View.GONE);
                        }else{
                            rightTopDot.setVisibility(View.GONE);
                            dot.setVisibility(View.VISIBLE);
                        }

                } else {
                    rightTopDot.setVisibility(View.GONE);
                    dot.setVisibility(View.GONE);
                }
                // 3.4image
                ImageView img = (ImageView) tabItem.findViewById(R.id.image);
                // An image needs both resources; if either is 0 the image is hidden even when
                // isShowImg is true.
                if (m.getImgNormal() != 0 && m.getImgSelected() != 0) {

                    if(isShowImg){
                        if (m.isChecked()) {
                            img.setBackgroundResource(m.getImgSelected());
                        } else {
                            img.setBackgroundResource(m.getImgNormal());
                        }
                        img.setVisibility(View.VISIBLE);
                    }else{
                        img.setVisibility(View.GONE);
                    }

                }else{
                    img.setVisibility(View.GONE);
                }

                LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(mScreenWidth / mTabList.size(), (int) (mTabHeight * UIUtils.getDensity()));
                tabItem.setLayoutParams(radioParams);
                tabItem.setBackgroundResource(mTabBackgroundResource);

                // 3.5event
                if (m.getOnClickListener() != null) {
                    // A tab with its own listener does not switch pages when clicked.
                    tabItem.setOnClickListener(m.getOnClickListener());
                    // Only fragment-less tabs that have a listener are counted, and later tabs
                    // subtract this count to find their pager page.
                    if (m.getFragment() == null) {
                        noFragmentCount++;
                    }
                } else {
                    // Captured per tab: the tab at list index 2, after one counted fragment-less
                    // tab, opens pager page 1.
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
        // Relies on initAdapter having run, which onCreate ensures.
        mMyAdapter.notifyDataSetChanged();
    }

    public void setRedDotVisivilityByIndex(int index, boolean isShow) {
        // index is a tab-list index; the whole bar is rebuilt to show or hide the dot.
        mTabList.get(index).setShowDot(isShow);
        commit();
    }

    public void setMsgCountByIndex(int index, boolean isShow, int msgCount) {
        // Stores the count and flag on the tab, then rebuilds the bar.
        mTabList.get(index).setShowMsgCount(isShow, msgCount);
        commit();
    }

    /**
     * Marks only the tab at index as checked, or none if index is out of range, then redraws and
     * calls the hook. It does not move the pager, so a direct call highlights a tab without
     * changing the page.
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
     * Hook for subclasses; it gets the tab-list index after the bar has been redrawn.
     */
    protected void onTabCheckChanged(int tabIndex) {
    }

    public TabViewPager getViewPager() {
        return mViewPager;
    }

    public ArrayList<TabModel> getTabList() {
        // Returns the list itself, so changes made through it show at the next commit.
        return mTabList;
    }

    public void setViewPagerScrollAble(boolean scrollAble) {
        // The pager is only looked up in onCreate, so calls made before that are ignored.
        if (mViewPager != null) {
            mViewPager.setScrollAble(scrollAble);
        }
    }

    /**
     * This and the following setters take effect at the next commit, not at once.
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
     * Shows only the tabs that have a fragment, mapping each pager position onto mTabList.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Uses the same skipping as onPageSelected, so a page and its highlighted tab refer to the
         * same entry.
         */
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

        /**
         * Empty overrides skip the base class's detaching of pages, so fragments that leave the
         * offscreen window stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        /**
         * Counts only the tabs with a fragment; three tabs with one fragment-less gives two pages.
         */
        @Override
        public int getCount() {
            int size = mTabList.size();
            for (int i = 0; i < mTabList.size(); i++) {
                if (mTabList.get(i).getFragment() == null) {
                    size--;
                }
            }
            return size;
        }
    }

    /**
     * Per-tab state read by commit; isChecked decides the divider, text color and image shown.
     */
    public class TabModel {
        private View view;
        /**
         * Defaults to empty, which commit treats as no label.
         */
        private String text = "";

        /**
         * 0 means no image; both must be non-zero for the tab to show one.
         */
        private int imgNormal = 0;
        private int imgSelected = 0;

        private boolean isShowDot = false;
        private boolean isChecked = false;
        private int msgCount = 0;
        private boolean isShowMsg = false;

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

        public void setShowMsgCount(boolean isShowMsg, int msgCount) {
            this.isShowMsg = isShowMsg;
            this.msgCount = msgCount;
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
}
