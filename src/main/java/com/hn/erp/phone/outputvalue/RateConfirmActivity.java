/*
 * Shows one contract's output figures for a building in the current month and hosts three paged
 * lists of that contract's items. On each resume it sends a request through MainController, tagged
 * with a timestamp that is kept in a set, so the request callbacks only handle replies to requests
 * this activity issued. The first successful reply fills the summary text views and then builds
 * the tab strip and ViewPager once; each tab is bound to a ContractListFragment created with the
 * same contract, date and display text. The tab code keeps a list of TabModel entries and rebuilds
 * the whole strip in commit whenever the checked tab or a dot changes, while the pager adapter
 * maps page positions to tabs that have a fragment.
 */
package com.hn.erp.phone.outputvalue;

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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseFragmentActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.outputvalue.bean.ContractListResponse;
import com.hn.erp.phone.outputvalue.bean.ContractListResponse.ContractBean;
import com.hn.erp.phone.outputvalue.bean.ContractOutNodesResponse;
import com.hn.erp.phone.outputvalue.bean.ContractOutNodesResponse.ContractOutNodeBean;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UIUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;
import com.hn.erp.phone.widgets.TabViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Extends BaseFragmentActivity, whose onRequestSuccess, onRequestFailed and onRequestError
 * callbacks receive BridgeTask replies; the overrides below filter them by timestamp and dispatch
 * them by event number.
 */
public class RateConfirmActivity extends BaseFragmentActivity {

    private LinearLayout title_back_layout;
    private TextView title_tv;
    private RelativeLayout title_layout;

    private LinearLayout payable_layout, pro_date_layout;
    private TextView pay_month_tv, pay_total_tv, area_pro_tv, contract_name_tv, pro_date_tv;
    private TextView output_month_tv, output_real_tv, output_month_stop_tv;
    private GridView building_list_grid;

    private PullRefreshListView rate_listview;
    private SmartImageView search_img;
    private MainController controller = new MainController();
    /**
     * Timestamps of requests issued by this activity; entries are added in onResume and never
     * removed, so a reply to any earlier resume of this instance is still accepted.
     */
    private Set<Long> timestamps = new HashSet<>();
    /**
     * Backing list for NodeListAdapter; onRequestSuccess replaces the reference rather than the
     * contents, and the adapter reads the field on every call, so it sees the new list after
     * notifyDataSetChanged.
     */
    private List<ContractOutNodeBean> node_list = new ArrayList<>();
    private NodeListAdapter nodeListAdapter = new NodeListAdapter();
    private TabViewPager center_view_pager;

    /**
     * 数据相关内容
     */
    private String contract_id, building_id, city_name, building_name;
    /**
     * Current year and 1-based month, taken from the device clock in onCreate; they stay 0 if no
     * Intent was delivered.
     */
    private int year, month;
    /**
     * contractBean holds the first entry of the latest reply and is null until one arrives;
     * contract_bean is read from the Intent extra "BEAN".
     */
    private ContractBean contract_bean, contractBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, since a window feature cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output_confirm_layout);
        // Visibility is set in code for each section: the payable block, building grid, node list
        // and search icon are hidden while the pager and date row are shown.
        payable_layout = (LinearLayout) findViewById(R.id.payable_layout);
        payable_layout.setVisibility(View.GONE);
        center_view_pager = (TabViewPager) findViewById(R.id.center_view_pager);
        center_view_pager.setVisibility(View.VISIBLE);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("进度确认");
        title_back_layout = (LinearLayout) findViewById(R.id.title_back_layout);
        title_back_layout.setVisibility(View.VISIBLE);
        title_back_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_img = (SmartImageView) findViewById(R.id.search_img);
        search_img.setVisibility(View.GONE);

        pay_month_tv = (TextView) findViewById(R.id.pay_month_tv);
        pay_total_tv = (TextView) findViewById(R.id.pay_total_tv);
        area_pro_tv = (TextView) findViewById(R.id.area_pro_tv);
        pro_date_tv = (TextView) findViewById(R.id.pro_date_tv);
        contract_name_tv = (TextView) findViewById(R.id.contract_name_tv);
        output_month_tv = (TextView) findViewById(R.id.output_month_tv);
        output_real_tv = (TextView) findViewById(R.id.output_real_tv);
        output_month_stop_tv = (TextView) findViewById(R.id.output_month_stop_tv);
        building_list_grid = (GridView) findViewById(R.id.building_list_grid);
        building_list_grid.setVisibility(View.GONE);
        pro_date_layout = (LinearLayout) findViewById(R.id.pro_date_layout);
        pro_date_layout.setVisibility(View.VISIBLE);
        rate_listview = (PullRefreshListView) findViewById(R.id.rate_listview);
        rate_listview.setVisibility(View.GONE);
        // The adapter is attached while the list is still hidden, so node data arriving later only
        // needs notifyDataSetChanged.
        rate_listview.setAdapter(nodeListAdapter);
        Intent mIntent = getIntent();
        if (mIntent != null) {
            contract_id = mIntent.getStringExtra("CONTRACT_ID");
            building_id = mIntent.getStringExtra("BUILDING_ID");
            city_name = mIntent.getStringExtra("CITY_NAME");
            building_name = mIntent.getStringExtra("BUILD_NAME");
            contract_bean = mIntent.getParcelableExtra("BEAN");
            Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so adding 1 gives the calendar month: in March the
            // field holds 2 and month becomes 3.
            month = cal.get(Calendar.MONTH) + 1;
        } else {
            DialogUtil.showLongTimeToast(getApplicationContext(),
                    "数据获取错误");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sends a fresh request; the timestamp is stored before sending so the reply
        // passes the check in the callbacks.
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        controller.getOutvalueByBuilding(10097, contract_id, building_id, year, month, timestamp);
        // curFragment is set by the pager adapter's setPrimaryItem, so it is null until the tabs
        // exist; after that the visible page reloads its own data on every resume.
        if (curFragment != null) {
            curFragment.initData();
        }
    }

    /**
     * These three getters return raw strings of contractBean and need a successful reply first,
     * since contractBean is null before that and the call would throw NullPointerException.
     */
    public String getOutput_month_plan() {
        return contractBean.getCurmonthplan();
    }

    public String getOutput_month_real() {
        return contractBean.getCurmonthfact();
    }

    public String getOutput_month_stop() {
        return contractBean.getContractfactoutvalue();
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // Replies whose timestamp is not in the set are ignored without touching the progress
        // dialog.
        if (!timestamps.contains(bridgeTask.getTimestamp())) {
            return;
        }
        switch (bridgeTask.getEvent()) {
            case 10097: {
                dismissProgressDialog();
                ContractListResponse response = (ContractListResponse) bridgeTask.getData();
                if (response != null) {
                    List<ContractBean> list = response.getData();
                    if (list != null && list.size() > 0) {
                        // Only the first contract of the list is used.
                        contractBean = list.get(0);
                        // Builds text of the form city-project:building, showing -- when the
                        // project name is empty.
                        area_pro_tv.setText(city_name + "-"
                                + (StringUtils.isEmpty(contractBean.getProject_name()) ? "--" : contractBean.getProject_name())
                                + ":" + building_name);
                        pro_date_tv.setText(year + "年" + month + "月");
                        contract_name_tv.setText(StringUtils.isEmpty(contractBean.getContractname()) ? "--" : contractBean.getContractname());
                        // Each amount string is parsed as a double and divided by 10000 before
                        // being passed to StringUtils.formatPrice with false and 2, e.g. "1234500"
                        // becomes 123.45; an empty value shows 0.00 without parsing.
                        output_month_tv.setText(StringUtils.isEmpty(contractBean.getCurmonthplan()) ? "0.00" : StringUtils.formatPrice(Double.parseDouble(contractBean.getCurmonthplan()) / 10000, false, 2));
                        output_real_tv.setText(StringUtils.isEmpty(contractBean.getCurmonthfact()) ? "0.00" : StringUtils.formatPrice(Double.parseDouble(contractBean.getCurmonthfact()) / 10000, false, 2));
                        output_month_stop_tv.setText(StringUtils.isEmpty(contractBean.getContractfactoutvalue()) ? "0.00" : StringUtils.formatPrice(Double.parseDouble(contractBean.getContractfactoutvalue()) / 10000, false, 2));
                        pay_month_tv.setText(StringUtils.isEmpty(contractBean.getCurmonthpayable()) ? "0.00" : StringUtils.formatPrice(Double.parseDouble(contractBean.getCurmonthpayable()) / 10000, false, 2));
                        pay_total_tv.setText(StringUtils.isEmpty(contractBean.getContractpayableoutvalue()) ? "0.00" : StringUtils.formatPrice(Double.parseDouble(contractBean.getContractpayableoutvalue()) / 10000, false, 2));
                        // initTabView does nothing once tabs exist, so later replies update only
                        // these text views, not the fragments created from the first reply.
                        initTabView();
                    } else {
                        DialogUtil.showLongTimeToast(getApplicationContext(),
                                        "数据获取失败，请重试");
                    }
                }
            }
            break;
            case 10098:
                try {
                    dismissProgressDialog();
                    ContractOutNodesResponse node_response = (ContractOutNodesResponse) bridgeTask.getData();
                    if (node_response != null) {
                        // The field is reassigned to the reply's list, so the adapter reads it on
                        // its next getCount and getView calls.
                        node_list = node_response.getData();
                        if (node_list != null && node_list.size() > 0) {
                            nodeListAdapter.notifyDataSetChanged();
                        } else {
                            DialogUtil.showLongTimeToast(getApplicationContext(),
                                    "暂无相关合同节点");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (!timestamps.contains(bridgeTask.getTimestamp())) {
            return;
        }
        // Only the two events this screen handles reach the base class; other events are dropped
        // without calling super.
        switch (bridgeTask.getEvent()) {
            case 10097:
            case 10098:
                dismissProgressDialog();
                super.onRequestFailed(bridgeTask);
                break;
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        if (!timestamps.contains(bridgeTask.getTimestamp())) {
            return;
        }
        // Same filtering as onRequestFailed, applied to error replies.
        switch (bridgeTask.getEvent()) {
            case 10097:
            case 10098:
                dismissProgressDialog();
                super.onRequestError(bridgeTask);
                break;
        }
    }

    /**
     * Lists contract nodes with a view holder stored as each row's tag; tapping a row opens a
     * confirmation screen chosen by the node's confirmbase value.
     */
    class NodeListAdapter extends BaseAdapter  {

        @Override
        public int getCount() {
            return node_list != null ? node_list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // position must lie within the list, or List.get throws; a null list yields an empty
            // bean.
            return node_list != null ? node_list.get(position) : new ContractOutNodeBean();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ContractOutNodeBean bean = (ContractOutNodeBean) getItem(position);
            HolderItem item;
            // New rows get a holder built from their child views; recycled rows reuse the holder
            // stored as their tag by an earlier call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.rateconfirm_list_item,
                        parent, false);
                item = new HolderItem(convertView);
            } else {
                item = (HolderItem) convertView.getTag();
            }
            item.node_name_tv.setText(StringUtils.isEmpty(bean.getOutnodename()) ? "--" : bean.getOutnodename());
            item.confirmed_node_floor_tv.setText(StringUtils.isEmpty(bean.getNodecurendvalue()) ? "--" : bean.getNodecurendvalue());
            item.total_node_floor_tv.setText(StringUtils.isEmpty(bean.getMaxnum()) ? "--" : bean.getMaxnum());
            item.node_unit_tv.setText(StringUtils.isEmpty(bean.getNodenumberunit()) ? "--" : bean.getNodenumberunit());
            // The listener is set on every bind, not only at inflation, because a recycled row
            // must capture the bean of its new position.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // confirmbase "10" opens ProFloorConfirmActivity and "50" opens
                    // ProRateConfirmActivity, both receiving the node, the contract and the
                    // current area and date text; any other value shows an error toast.
                    if ("10".equals(bean.getConfirmbase())) {
                        if (!StringUtils.isEmpty(bean.getContractpaynodeid())) {
                            bean.getContractpaynodeid();
                        }
                        startActivity(new Intent(RateConfirmActivity.this, ProFloorConfirmActivity.class).
                                putExtra("CONTRACT_NODE", bean)
                                .putExtra("CONTRACT_BEAN", contractBean)
                                .putExtra("PRO_AREA", area_pro_tv.getText().toString())
                                .putExtra("PRO_DATE", pro_date_tv.getText().toString()));
                    } else if ("50".equals(bean.getConfirmbase())) {
                        startActivity(new Intent(RateConfirmActivity.this, ProRateConfirmActivity.class).
                                putExtra("CONTRACT_NODE", bean)
                                .putExtra("CONTRACT_BEAN", contractBean)
                                .putExtra("PRO_AREA", area_pro_tv.getText().toString())
                                .putExtra("PRO_DATE", pro_date_tv.getText().toString()));
                    } else {
                        DialogUtil.showLongTimeToast(getApplicationContext(), "数据发生错误");
                    }
                }
            });
            // The tag is set after binding on both paths; for recycled rows it stores the same
            // holder again.
            convertView.setTag(item);
            return convertView;
        }

        /**
         * Caches a row's child views so findViewById runs once per inflated row.
         */
        private class HolderItem {
            SmartImageView node_status_img;
            TextView node_name_tv, confirmed_node_floor_tv, total_node_floor_tv, node_unit_tv;

            public HolderItem(View view) {
                node_name_tv = (TextView) view.findViewById(R.id.node_name_tv);
                confirmed_node_floor_tv = (TextView) view.findViewById(R.id.confirmed_node_floor_tv);
                total_node_floor_tv = (TextView) view.findViewById(R.id.total_node_floor_tv);
                node_status_img = (SmartImageView) view.findViewById(R.id.node_status_img);
                node_unit_tv = (TextView) view.findViewById(R.id.node_unit_tv);
            }
        }
    }

    /**************************************
     * tab
     *************************************/
    /**
     * Tab列表
     */
    private ArrayList<TabModel> mTabList = new ArrayList<TabModel>();
    /**
     * ViewPager实现左右切换页面
     */
    private TabViewPager mViewPager;
    /**
     * Built in initAdapter; commit calls notifyDataSetChanged on it, so initAdapter (through
     * showTopTab or showBottomTab) must run before commit.
     */
    private MyAdapter mMyAdapter;
    /**
     * Page currently shown by the pager, recorded in MyAdapter.setPrimaryItem and refreshed from
     * onResume.
     */
    private ContractListFragment curFragment;

    /**
     * 用于储存的tab容器
     */
    private LinearLayout mTab, mBottomTab, mTopTab;
    /**
     * 屏幕宽度
     */
    private int mScreenWidth;
    /**
     * 单个tab的高度
     */
    private int mTabHeight = 40;
    /**
     * 单个tab的背景
     */
    private int mTabBackgroundResource;
    /**
     * tab字体大小
     */
    private float mTabItemTextSize = 14;
    /**
     * tab的字体的颜色
     */
    private int mTabItemTextNormalResource = 0;
    /**
     * 选中tab这字体的颜色
     */
    private int mTabItemTextCheckedResource = 0;

    /**
     * Chooses the top or bottom strip; in the top strip commit shows the divider under the checked
     * tab only, in the bottom strip no tab divider is shown.
     */
    private boolean isShowTopTab = true;

    private View bottom_divider;
    /**
     * Holds one tab's view, text, images, dot and checked state plus its fragment and click
     * handler; commit reads these to draw the strip, and a null fragment means the tab has no
     * pager page.
     */
    public class TabModel {

        /**
         * tab封装的view
         */
        private View view;
        /**
         * tab的字
         */
        private String text = "";

        /**
         * tab的图片
         */
        private int imgNormal = 0;
        /**
         * tab选中时的图片
         */
        private int imgSelected = 0;
        /**
         * 是否显示提示点
         */
        private boolean isShowDot = false;
        /**
         * 是否是选中的tab
         */
        private boolean isChecked = false;

        /**
         * 当前tab绑定的Fragment
         */
        private Fragment fragment;

        /**
         * 当前tab的onClick事件
         */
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
     * 初始化Tab的布局
     */


    private void initTabView() {
        // Tabs are built only once: later replies find mTabList filled and skip this block.
        if (mTabList == null || mTabList.size() <= 0) {
            // The three fragments share contract, date and display strings and differ only in the
            // first argument, 1, 2 or 3.
            ContractListFragment f1 = new ContractListFragment(1, contract_id, building_id, year, month,
                    contractBean, area_pro_tv.getText().toString(), pro_date_tv.getText().toString());
            ContractListFragment f2 = new ContractListFragment(2, contract_id, building_id, year, month,
                    contractBean, area_pro_tv.getText().toString(), pro_date_tv.getText().toString());
            ContractListFragment f3 = new ContractListFragment(3, contract_id, building_id, year, month,
                    contractBean, area_pro_tv.getText().toString(), pro_date_tv.getText().toString());

            // The background and text colors assigned here are replaced by the setters called
            // below before commit reads them.
            this.mScreenWidth = UIUtils.getScreenWidth();
            mTabBackgroundResource = R.color.tab_background_color;
            mTabItemTextNormalResource = R.color.hn_text_gray;
            mTabItemTextCheckedResource = R.color.main_theme;
            // These views must be found before showTopTab and commit, which use mTopTab,
            // mBottomTab, bottom_divider and mViewPager.
            mViewPager = (TabViewPager) findViewById(R.id.center_view_pager);
            mBottomTab = (LinearLayout) findViewById(R.id.bottom_layout);
            mTopTab = (LinearLayout) findViewById(R.id.top_layout);
            bottom_divider = findViewById(R.id.bottom_divider);
            // Each handler jumps to its page without animation; since all three tabs have
            // fragments, tab index and page index are the same.
            addTab(f1, "未确认", R.drawable.visitor_normal, R.drawable.main_icon, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    getViewPager().setCurrentItem(0, false);
                }
            });

            addTab(f2, "待申报", R.drawable.visitor_normal, R.drawable.main_icon, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    getViewPager().setCurrentItem(1, false);
                }
            });
            addTab(f3, "已申报", R.drawable.visitor_normal, R.drawable.main_icon, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    getViewPager().setCurrentItem(2, false);
                }
            });


            // Setters run before showTopTab and commit because commit reads height, background,
            // text size and colors when drawing each tab.
            setViewPagerScrollAble(true);
            setTabHeight(38);
            setTabBackgroundResource(R.color.white);
            setTabItemTextSize(14);
            setTabItemTextNormalResource(R.color.vk_black);
            setTabItemTextCheckedResource(R.color.theme_color);
            // showTopTab picks the strip and creates the adapter that commit then notifies, so
            // this order must be kept.
            showTopTab();
            commit();
            // onTabCheckChanged is an empty hook here; tab 0 is already checked because addTab
            // marks the first tab added.
            onTabCheckChanged(0);

        }

    }

    /**
     * Switching strips recreates the pager adapter but does not draw tabs; commit must be called
     * afterwards to fill the new strip.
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
     * Sets a new FragmentPagerAdapter on each call. An offscreen limit of 3 keeps up to three
     * pages on each side alive, which with three pages covers all of them.
     */
    public void initAdapter() {
        mMyAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mMyAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

                // Turns the page position into a tab index by skipping tabs without a fragment:
                // with tabs A, B (no fragment), C, page 1 bumps index to 2 at i=1, so tab C is
                // checked.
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

    private class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            // Same page-to-tab mapping as onPageSelected, so page n returns the fragment of the
            // n-th tab that has one.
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
            // Counts only tabs with a fragment; here all three have one, so the pager has 3 pages.
            int size = mTabList.size();
            for (int i = 0; i < mTabList.size(); i++) {
                if (mTabList.get(i).getFragment() == null) {
                    size--;
                }
            }
            return size;
        }

        // 不销毁Fragment
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        public void destroyItem(View container, int position, Object object) {
        }

        // 设置当前Fragment
        @SuppressWarnings("deprecation")
        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            // The cast needs every page to be a ContractListFragment, which holds for the three
            // fragments added in initTabView.
            curFragment = (ContractListFragment) object;

            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * Tab without images or click handler; commit then gives it a listener that selects its page.
     */
    public void addTab(Fragment fragment, String text) {
        addTab(fragment, text, 0, 0, null);
    }

    /**
     * The tab view is inflated without a parent, so its layout params are set in commit when it is
     * added to the strip.
     */
    public void addTab(final Fragment fragment, String tabText, int imgNormal, int imgSelected, OnClickListener onClickListener) {
        View tabItem = LayoutInflater.from(this).inflate(R.layout.tab_item_layout, null);
        TabModel modle = new TabModel();
        modle.setView(tabItem);
        modle.setText(tabText);
        modle.setImgNormal(imgNormal);
        modle.setImgSelected(imgSelected);

        modle.setFragment(fragment);
        modle.setOnClickListener(onClickListener);
        // Only the first tab added starts checked.
        if (mTabList.size() == 0) {
            modle.setChecked(true);
        }

        mTabList.add(modle);
    }

    public void commit() {
        // A strip with fewer than two tabs is hidden; the adapter is still notified at the end.
        if (mTabList.size() < 2) {
            mTab.setVisibility(View.GONE);
        } else {
            // Every call rebuilds the strip from mTabList, so a change to a TabModel shows only
            // after commit.
            mTab.removeAllViews();
            // Counts tabs seen so far that have a click handler but no fragment; tabs without a
            // handler subtract it to find their page index.
            int noFragmentCount = 0;
            for (int i = 0; i < mTabList.size(); i++) {
                final TabModel m = mTabList.get(i);
                final View tabItem = m.getView();

                // These 40dp params are replaced further down by params built from mTabHeight.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, UIUtils.dpToPx(getResources(), 40), 1);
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
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.mTabItemTextSize);
                }
                ImageView dot = (ImageView) tabItem.findViewById(R.id.dot);
                ImageView right_top_dot = (ImageView) tabItem.findViewById(R.id.right_top_dot);
                // When the tab has both images set the dot appears at the top right, otherwise the
                // plain dot is used; the image view itself is hidden below.
                if (m.isShowDot()) {
                    if (m.getImgNormal() != 0 && m.getImgSelected() != 0) {
                        right_top_dot.setVisibility(View.VISIBLE);
                        dot.setVisibility(View.GONE);
                    } else {
                        right_top_dot.setVisibility(View.GONE);
                        dot.setVisibility(View.VISIBLE);
                    }
                } else {
                    right_top_dot.setVisibility(View.GONE);
                    dot.setVisibility(View.GONE);
                }
                ImageView image = (ImageView) tabItem.findViewById(R.id.image);
                image.setVisibility(View.GONE);

                // Height in pixels is mTabHeight times the screen density: with 38 and density 3.0
                // each tab is 114 px tall; zero width with weight 1 splits the strip evenly.
                LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(0, (int) (mTabHeight * UIUtils.getDensity()), 1);
                tabItem.setLayoutParams(radioParams);
                tabItem.setBackgroundResource(mTabBackgroundResource);
                if (m.getOnClickListener() != null) {
                    tabItem.setOnClickListener(m.getOnClickListener());
                    if (m.getFragment() == null) {
                        noFragmentCount++;
                    }
                } else {
                    // Index and skip count are copied into finals so the listener keeps the values
                    // from this pass of the loop.
                    final int item = i;
                    final int curNoFragmentCount = noFragmentCount;
                    tabItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mViewPager.setCurrentItem(item - curNoFragmentCount);
                        }
                    });
                }
                mTab.addView(m.getView());
            }
        }
        // Runs on both paths, so the pager recounts its pages even when the strip is hidden.
        mMyAdapter.notifyDataSetChanged();
    }

    /**
     * index is a position in mTabList, not a page index; the whole strip is redrawn.
     */
    public void setRedDotVisivilityByIndex(int index, boolean isShow) {
        mTabList.get(index).setShowDot(isShow);
        commit();
    }

    /**
     * Exactly one tab ends checked when arg0 is in range and none when it is not; the strip is
     * redrawn before the hook is called.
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
     * 当ViewPager切换过程中回调函数
     *
     * @param tabIndex
     */
    protected void onTabCheckChanged(int tabIndex) {
    }

    public TabViewPager getViewPager() {
        return mViewPager;
    }

    public ArrayList<TabModel> getTabList() {
        return mTabList;
    }

    /**
     * Does nothing until mViewPager has been found in initTabView.
     */
    public void setViewPagerScrollAble(boolean scrollAble) {
        if (mViewPager != null) {
            mViewPager.setScrollAble(scrollAble);
        }
    }

    /**
     * Value in dp, multiplied by screen density in commit; takes effect at the next commit.
     */
    public void setTabHeight(int mTabItemHeight) {
        this.mTabHeight = mTabItemHeight;
    }

    public void setTabBackgroundResource(int selectorRes) {
        this.mTabBackgroundResource = selectorRes;
    }

    /**
     * Size in sp, applied at the next commit.
     */
    public void setTabItemTextSize(float mTabTextSize) {
        this.mTabItemTextSize = mTabTextSize;
    }

    public void setTabItemTextNormalResource(int mTabTextColor) {
        this.mTabItemTextNormalResource = mTabTextColor;
    }

    public void setTabItemTextCheckedResource(int mTabTextCheckedColor) {
        this.mTabItemTextCheckedResource = mTabTextCheckedColor;
    }
}
