/*
 * Shows one flow record in three tabs: form, opinions and diagram. Each tab is a
 * CommonFormDetailFragment built from the URL, MID, MANID and TYPE extras of the launching intent.
 * The fragments differ only in the second constructor argument, 1, 2 or 3. The title's right
 * button forwards to the popup menu of whichever fragment the pager shows, and successful requests
 * with certain event codes close the screen. The static canSign flag is rewritten on each tab
 * check change from isfromSign, which only setCurrentTabItem(2) raises.
 */
package com.hn.erp.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTabFragmentActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.ReCallResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;

import java.util.HashSet;
import java.util.Set;

public class FormDetailActivity extends BaseTabFragmentActivity{

    /**
     * The three fragments share type, URL, MID and Man_Id; their second argument (1, 2, 3) lines
     * up with pager positions 0, 1, 2.
     */
    private CommonFormDetailFragment flowFragment;
    private CommonFormDetailFragment commentFragment;
    private CommonFormDetailFragment flowPicFragment;

    private TextView titleRightText;
    /**
     * Assigned only inside the non-null intent branch of onCreate, and setRightTitleVisible
     * dereferences it.
     */
    private ImageView titleRigthMenu;

    private MainController controller = new MainController();
    private Set<Long> timestamps = new HashSet<>();


    private String MID;
    private String Man_Id;
    private String htmlUrl;
    private int type = 1;

    /**
     * One-shot marker: set by setCurrentTabItem(2), then copied into canSign and cleared by the
     * next onTabCheckChanged.
     */
    private boolean isfromSign = false;
    /**
     * Static, so the value is shared by every instance and outlives this activity; it is true only
     * when the latest tab check change came after a setCurrentTabItem(2) call.
     */
    public static boolean canSign = false;
    public static boolean isError = false;

    private String flowDesc = "";

    /**
     * 宿主Activity中为TabFragment提供ViewPager
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle("详情", R.drawable.title_btn_back_selector);
        Intent intent = getIntent();
        if (intent != null) {
            htmlUrl = intent.getStringExtra("URL");
            MID = intent.getStringExtra("MID");
            Man_Id = intent.getStringExtra("MANID");
            // TYPE defaults to 1 when the extra is absent and is passed unchanged to all three
            // fragments.
            type = intent.getIntExtra("TYPE",1);
            flowDesc = intent.getStringExtra("DESC");
            titleRigthMenu = (ImageView) findViewById(R.id.title_right_menu);
            flowFragment = new CommonFormDetailFragment(type,1,htmlUrl,MID,Man_Id);
            commentFragment = new CommonFormDetailFragment(type,2,htmlUrl,MID,Man_Id);
            flowPicFragment = new CommonFormDetailFragment(type,3,htmlUrl,MID,Man_Id);
            addTab(flowFragment, "流程表单",
                    R.drawable.visitor_normal, R.drawable.main_icon,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getViewPager().setCurrentItem(0, false);
                        }
                    });
            addTab(commentFragment, "流程意见",
                    R.drawable.visitor_normal, R.drawable.main_icon,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getViewPager().setCurrentItem(1, false);
                        }
                    });
            addTab(flowPicFragment, "流程图",
                    R.drawable.visitor_normal, R.drawable.main_icon,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getViewPager().setCurrentItem(2, false);
                        }
                    });

            // Swiping is off, so the tab shown changes only through the tab click listeners or
            // setCurrentTabItem.
            setViewPagerScrollAble(false);
            setShowTabImg(false);
            setTabHeight(48);
            setTabBackgroundResource(R.color.white);
            setTabItemTextSize(16);
            setTabItemTextNormalResource(R.color.vk_black);
            setTabItemTextCheckedResource(R.color.theme_color);
            showTopTab();
            commit();
            // Checks tab 0 explicitly; isfromSign is still false here, so canSign starts false for
            // this screen.
            onTabCheckChanged(0);
            HNApplication.sendSysLog("30",MID,flowDesc,"2");
        } else {
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
        }
    }

    @Override
    protected void onTitleRightBtnClick() {
        // The pager's current index picks which fragment pops its menu, anchored on the title menu
        // icon; any other index does nothing.
        switch (getViewPager().getCurrentItem()) {
            case 0:
                flowFragment.popuMenu(titleRigthMenu);
                break;
            case 1:
                commentFragment.popuMenu(titleRigthMenu);
                break;
            case 2:
                flowPicFragment.popuMenu(titleRigthMenu);
                break;
        }
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        switch (bridgeTask.getEvent()) {
            // Finishes only when the first returned bean has code "0"; an empty list yields a null
            // bean and the screen stays open.
            case 10036:
                ReCallResponse response = (ReCallResponse) bridgeTask.getData();
                if (response != null) {
                    ReCallResponse.ReCallBean reCallBean = response.getData().isEmpty() ? null : response.getData().get(0);
                    if (reCallBean != null && reCallBean.getCode().equals("0")) {
                        finish();
                    }
                }
                break;
            // These events close the screen on any success result, without inspecting the data.
            case 10011:
            case 10015:
            case 10016:
            case 10017:
            case 10035:
                finish();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back always closes this activity directly.
        finish();
    }

    public void setRightTitleVisible(boolean isVisble) {
        if (isVisble) {
            titleRigthMenu.setVisibility(View.VISIBLE);
        } else {
            titleRigthMenu.setVisibility(View.GONE);
        }
    }


    public void setCurrentTabItem(int index) {
        // Only index 2 marks the switch as coming from here; unlike tab clicks, this switch is
        // animated.
        if (index == 2) {
            isfromSign = true;
        }
        getViewPager().setCurrentItem(index,true);
    }

    @Override
    protected void onTabCheckChanged(int tabIndex) {
        super.onTabCheckChanged(tabIndex);
        // Example: setCurrentTabItem(2) sets isfromSign, the tab change copies true into canSign
        // and clears isfromSign; a later click on tab 0 then sets canSign false.
        canSign = isfromSign;
        isfromSign = false;
    }
}
