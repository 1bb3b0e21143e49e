/*
 * Runs a two-page intro pager with dot indicators. Leaving the last page either closes the screen,
 * when opened with FROM_MAIN, or starts a startup chain. That chain checks for updates (event
 * 10034), may show an update dialog, then logs in with saved credentials (event 10001) or opens
 * LoginActivity. Each request's timestamp is stored in timestamps, and the callbacks act only on
 * results whose timestamp is in that set. Errors and failures of either request show a toast and
 * go to LoginActivity.
 */
package com.hn.erp.phone;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.hn.erp.phone.base.BaseActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.LoginResponse;
import com.hn.erp.phone.bean.UpdateInfoResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.PreferencesUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UIUtils;
import com.hn.erp.phone.utils.UpdateManager;
import com.hn.erp.phone.widgets.SmartImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private List<View> viewList = new ArrayList<View>();
    private LinearLayout indicators;

    /**
     * Sized for three, but initView fills and onPageSelected reads only indices 0 and 1, one per
     * page.
     */
    ImageView[] points = new ImageView[3];

    /**
     * Cleared the first time a drag past the last page triggers jumpToNext and never set back, so
     * swiping can start the chain once per instance.
     */
    private boolean canJumpPage = true;
    private boolean isLastPage = false;
    private boolean isDragPage = false;

    /**
     * Timestamps of the requests sent from here; results carrying any other timestamp are ignored.
     */
    private Set<Long> timestamps = new HashSet<>();

    private MainController controller = new MainController();
    private boolean isFromMain = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        indicators = (LinearLayout) findViewById(R.id.indicators);
        Intent intent = getIntent();
        if (intent != null){
            isFromMain =  intent.getBooleanExtra("FROM_MAIN",false);
        }
        initView();
    }

    private void initView() {
        // Records that the guide has been shown as soon as it is built, before the user reaches
        // the end.
        PreferencesUtil.setBooleanValue(this,"ISGUIDE",true);
        LayoutInflater inflater = LayoutInflater.from(this);
        viewList = new ArrayList<View>();
        View view;
        ImageView iv;
        // Builds one page and one 15dp indicator dot, with a 5dp right margin, per page.
        for (int i = 0; i < 2; i++) {
            view = inflater.inflate(R.layout.guide, null);
            viewList.add(view);
            iv = new ImageView(this);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.rightMargin = UIUtils.dpToPx(getResources(), 5);
            param.width = UIUtils.dpToPx(getResources(), 15);
            param.height = UIUtils.dpToPx(getResources(), 15);
            iv.setImageResource(R.drawable.focued);
            // The current page uses the unfocued drawable (as in onPageSelected), so page 0 starts
            // marked as current.
            if (i == 0) {
                iv.setImageResource(R.drawable.unfocued);
            }
            iv.setLayoutParams(param);
            indicators.addView(iv);
            points[i] = iv;
        }
        mAdapter = new ViewPagerAdapter(viewList);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isFromMain){
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // On the last page, a drag whose offset is back at 0 pixels means the user tried to swipe
        // past the end; the flag is cleared first so this fires once.
        if (isLastPage && isDragPage && positionOffsetPixels == 0 && canJumpPage) {
            canJumpPage = false;
            jumpToNext();
        }
    }

    private void jumpToNext() {
        if (isFromMain){
            finish();
        }else {
            // The timestamp is recorded before the request is sent so its result can be matched in
            // the callbacks.
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            String versionName = StringUtils.getAppVersionName(getApplicationContext());
            String type = "Android";
            controller.getUpdateInfo(10034,versionName,type,timestamp);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Position 1 is the last of the two pages.
        isLastPage = position == 1;
        for (int i = 0; i < 2; i++) {
            if (i == position) {
                points[i].setImageResource(R.drawable.unfocued);
            } else {
                points[i].setImageResource(R.drawable.focued);
            }
        }
        indicators.invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 1 is the ViewPager dragging state; idle or settling clears the flag.
        isDragPage = state == 1;
    }

    private void jumpToLogin(){
        String account = PreferencesUtil.getStringValue(HNApplication.getInstance(),"KEY_CURRENT_USER_ID","");
        String password = PreferencesUtil.getStringValue(HNApplication.getInstance(),"KEY_CURRENT_USER_PASSWORD","");
        // Missing saved ID or password goes straight to LoginActivity; otherwise an automatic
        // login is sent.
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            dismissProgressDialog();
            finish();
        } else {
            // The value login returns is stored so that onRequestSuccess accepts the 10001 reply.
            timestamps.add(new MainController().login(10001, account, password));
        }
    }

    private void loginErrorJump(){
        dismissProgressDialog();
        DialogUtil.showShortTimeToast(getApplicationContext(),"登录失败，请重新登录");
        startActivity(new Intent(this,LoginActivity.class));
        finish();
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10001:
                    LoginResponse loginResponse = (LoginResponse) bridgeTask.getData();
                    ArrayList<LoginResponse.LoginBean> loginList = loginResponse.getData();
                    if (loginList != null && !loginList.isEmpty()) {
                        LoginResponse.LoginBean loginBean = loginList.get(0);
                        // Code "0" means success: the bean is saved as JSON under LOGIN_BEAN and
                        // passed to MainActivity; any other code or an empty list goes to
                        // loginErrorJump.
                        if (loginBean.getCode().equals("0")) {
                            Gson gson = new Gson();
                            String login_str = gson.toJson(loginBean);
                            PreferencesUtil.setValue(getApplicationContext(), "LOGIN_BEAN", login_str);
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.putExtra("login_data", loginBean);
                            startActivity(intent);
                            finish();
                        }else {
                            loginErrorJump();
                        }
                    } else {
                        loginErrorJump();
                    }
                    break;
                case 10034:
                    UpdateInfoResponse response = (UpdateInfoResponse) bridgeTask.getData();
                    ArrayList<UpdateInfoResponse.UpdateInfoBean> list = response.getData();
                    // The dialog appears only when the first entry is enabled; otherwise login
                    // proceeds at once.
                    if (list != null && list.size() > 0 && list.get(0).isIs_enable()) {
                        final UpdateManager updateManager = new UpdateManager(this);
                        DialogUtil.showAppCustomDialog(this, list.get(0).getVersion_desc(), list.get(0).getChangelog(), "不更新", "更新",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // For a mandatory update this listener only shows a toast
                                        // and closes the screen; otherwise it continues to login.
                                        if (list.get(0).isMust_update()) {
                                            DialogUtil.showShortTimeToast(getApplicationContext(), "您需要更新版本才能正常使用");
                                            finish();
                                        } else {
                                            jumpToLogin();
                                            dialog.dismiss();
                                        }
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A mandatory update asks for storage write permission,
                                        // then shows the download dialog; otherwise the login
                                        // screen opens with ISUPDATE set.
                                        if (list.get(0).isMust_update()) {
                                            RxPermissions rxPermissions = new RxPermissions(GuideActivity.this);
                                            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean aBoolean) throws Exception {
                                                    if (aBoolean) {
                                                        updateManager.showDownloadDialog();
                                                    } else {
                                                        // Refusal only shows a toast, leaving the dialog
                                                        // flow and this screen as they are.
                                                        DialogUtil.showShortTimeToast(getApplicationContext(), "下载文件被拒绝");
                                                    }
                                                }
                                            });
                                        } else {
                                            Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                                            intent.putExtra("ISUPDATE", true);
                                            startActivity(intent);
                                            dismissProgressDialog();
                                            finish();
                                        }
                                    }
                                });
                    } else {
                        jumpToLogin();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // An error on either request, including the update check, skips automatic login and falls
        // back to the login screen.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10001:
                case 10034:
                    loginErrorJump();
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        // Failures are handled the same way as errors.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10001:
                case 10034:
                    loginErrorJump();
                    break;
            }
        }
    }

    /**
     * Serves the views inflated in initView through the View-based PagerAdapter callbacks.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private List<View> viewList;

        public ViewPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        /**
         * Only detaches the view; it stays in viewList and is re-added by instantiateItem.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return viewList != null ? viewList.size() : 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewList.get(position), 0);
            SmartImageView guideImageView = (SmartImageView) viewList.get(position).findViewById(R.id.guide_image_view);
            Button jump_btn = (Button) viewList.get(position).findViewById(R.id.jump_btn);
            // The button reads enter when the guide leads on to login and exit when it was opened
            // with FROM_MAIN.
            if (!isFromMain){
                jump_btn.setText("进入");
            }else {
                jump_btn.setText("退出");
            }
            // Position 0 hides the button. Position 1 shows it and calls jumpToNext directly,
            // without the canJumpPage check used for swiping. With two pages the default branch is
            // not reached.
            switch (position) {
                case 0:
                    jump_btn.setVisibility(View.GONE);
                    guideImageView.setBackgroundResource(R.drawable.guide_1);
                    break;
                case 1:
                    guideImageView.setBackgroundResource(R.drawable.guide_2);
                    jump_btn.setVisibility(View.VISIBLE);
                    jump_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpToNext();
                        }
                    });
                    break;
                default:
                    jump_btn.setVisibility(View.GONE);
                    guideImageView.setImageResource(R.drawable.guide_1);
                    break;
            }

            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity comparison matches pages
            // to their keys.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * No adapter state is saved, and restoreState ignores what it is given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }
}
