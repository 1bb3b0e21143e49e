/*
 * Builds the five-tab business analysis screen after fetching the areas the logged-in user may
 * view. onCreate sends the area request tagged with a timestamp. On success, initData turns each
 * area into a picker entry in area_list, and only then does initView create the fragments and
 * their tabs, so every fragment receives the filled list. If no login info exists, no request is
 * sent and a toast asks the user to log in again.
 */
package com.hn.erp.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.hn.erp.phone.base.BaseTabFragmentActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.BIAreaListResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.widgets.PickerScrollView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 经营分析
 */

public class BIsActivity extends BaseTabFragmentActivity {
    private LinearLayout switch_layout;
    private SignAndBackFragment signAndbackFragment;
    private StoreFragment cargovalueFragment;
    private PremiumFragment premiumFragment;
    private HotListFragment hotlistFragment;
    private PriceFragment priceFragment;

    /**
     * Timestamps of this screen's requests; every callback ignores tasks whose timestamp is not
     * listed here.
     */
    private Set<Long> timestamps = new HashSet<Long>();
    private MainController controller = new MainController();

    /**
     * One list instance is passed to all five fragments, so they share the same area entries.
     */
    private ArrayList<PickerScrollView.Pickers> area_list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityTitle("经营分析", R.drawable.title_btn_back_selector);

        switch_layout = (LinearLayout) findViewById(R.id.switch_layout);
        // The switch bar is hidden; the tabs that initView adds are used instead.
        switch_layout.setVisibility(View.GONE);

        long timestamp = System.currentTimeMillis();
        // The timestamp is stored before the request is sent, so a fast reply still passes the
        // check in the callbacks.
        timestamps.add(timestamp);
        if (null != HNApplication.getLoginInfo()) {
            String man_id = HNApplication.getLoginInfo().getMan_id();
            controller.getBIareaList(10048, man_id, timestamp);
        } else {
            DialogUtil.showShortTimeToast(getApplicationContext(), "登录信息错误，请重新登录");
        }

    }

    //初始化控件
    private void initView() {
        // The fragments are created only after the area entries have been added, so each one
        // receives the same non-empty list.
        signAndbackFragment = new SignAndBackFragment(area_list);
        cargovalueFragment = new StoreFragment(area_list);
        premiumFragment = new PremiumFragment(area_list);
        hotlistFragment = new HotListFragment(area_list);
        priceFragment = new PriceFragment(area_list);

        addTab(signAndbackFragment, "签约回款", R.drawable.visitor_normal, R.drawable.main_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index must match the order of the addTab calls: 0 to 4 follow the order tabs are
                // added.
                getViewPager().setCurrentItem(0, false);
            }
        });

        addTab(cargovalueFragment, "剩余货值", R.drawable.visitor_normal, R.drawable.main_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewPager().setCurrentItem(1, false);
            }
        });

        addTab(premiumFragment, "成交溢价", R.drawable.visitor_normal, R.drawable.main_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewPager().setCurrentItem(2, false);
            }
        });

        addTab(hotlistFragment, "热销排名", R.drawable.visitor_normal, R.drawable.main_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewPager().setCurrentItem(3, false);
            }
        });

        addTab(priceFragment, "价格趋势", R.drawable.visitor_normal, R.drawable.main_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewPager().setCurrentItem(4, false);
            }
        });

        // Swipe paging is turned off, so the tab clicks above are the only way to change pages.
        setViewPagerScrollAble(false);
        setShowTabImg(false);
        setTabHeight(43);
        setItemDividerColor(R.color.white);
        setTabBackgroundResource(R.color.theme_color_light);
        setTabItemTextSize(15);
        setTabItemTextNormalResource(R.color.vk_black);
        setTabItemTextCheckedResource(R.color.white);
        showTopTab();
        commit();
        // Called last, after commit, to mark the first tab as selected.
        onTabCheckChanged(0);  //定义第一次选中
    }

    /**
     * 初始化接口返回的列表
     *
     * @param list
     */

    private void initData(List<BIAreaListResponse.BIAreaBean> list) {
        // A null or empty list only shows a toast, and initView is not called, so no tabs are
        // built.
        if (list != null && list.size() > 0) {
            for (BIAreaListResponse.BIAreaBean x : list) {
                // Each entry keeps the area id, the area name and the can_view_real flag from the
                // response.
                PickerScrollView.Pickers pickers = new PickerScrollView.Pickers(x.getArea_id(), x.getArea_name(), x.isCan_view_real());
                area_list.add(pickers);
            }
            initView();
        } else {
            DialogUtil.showShortTimeToast(getApplicationContext(), "获取权限列表失败");
        }
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10048:
                    BIAreaListResponse response = (BIAreaListResponse) bridgeTask.getData();
                    // A null response is ignored without a message.
                    if (response != null) {
                        initData(response.getData());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // For the area request, errors and failures fall back to the base class handling; other
        // events are ignored.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10048:
                    super.onRequestError(bridgeTask);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10048:
                    super.onRequestFailed(bridgeTask);
                    break;
                default:
                    break;
            }
        }
    }
}
