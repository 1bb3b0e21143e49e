/*
 * Shows a three-second countdown, then either sends first-time users to the guide screen or checks
 * for an app update and logs in with stored credentials. Two handlers drive the timing: handler
 * ticks the countdown each second, while mHandler fires GO_LOGIN after SPLASH_DELAY_MILLIS and
 * sends the update request (event 10034). The update reply leads either to an update dialog or to
 * jumpToLogin, which opens LoginActivity or sends a silent login (event 10001) whose success opens
 * MainActivity. A failure or error from either request ends in loginErrorJump.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hn.erp.phone.base.BaseActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.LoginResponse;
import com.hn.erp.phone.bean.UpdateInfoResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.ApkUpdateUtils;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.PreferencesUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UpdateManager;
import com.hn.erp.phone.widgets.SmartImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 启动页面，显示倒数3秒
 */
public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Holds only the update request's timestamp; the login request is sent without one.
     */
    private Set<Long> timestamps = new HashSet<Long>();
    /**
     * 3000 ms matches three one-second countdown ticks, so the count reaches 0 at about the time
     * GO_LOGIN fires.
     */
    private static final long SPLASH_DELAY_MILLIS = 3000;
    private int count = 3;//3秒倒计时
    private TextView countdowntime_tv;
    private TextView jump_countdown_tv;
    private TextView time_unit_tv;
    private SmartImageView image;
    private Animation animation;
    private static final int GO_LOGIN = 1000;
    private MainController controller = new MainController();
    /**
     * Message 0 decrements the count and reschedules itself every second until count hits 0, then
     * posts message 1, which falls to default and ends the loop.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getCount();
                    if (count != 0) {
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void getCount() {
        // Starting from 3, the ticks show 2 and 1, and at 0 a waiting text replaces the number and
        // the unit is hidden. The animation is reset so it replays on every tick.
        count--;
        if (count == 0) {
            countdowntime_tv.setText("请稍后...");
            time_unit_tv.setVisibility(View.INVISIBLE);
        } else {
            countdowntime_tv.setText("" + count);
            time_unit_tv.setVisibility(View.VISIBLE);
        }
        animation.reset();
        countdowntime_tv.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        countdowntime_tv = (TextView) findViewById(R.id.countdowntime_tv);
        jump_countdown_tv = (TextView) findViewById(R.id.jump_countdown_tv);
        time_unit_tv = (TextView) findViewById(R.id.time_unit_tv);
        jump_countdown_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages on both handlers so no countdown tick or GO_LOGIN runs after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 请求成功回调
     */
    @Override
    protected void onRequestSuccess(BridgeTask task) {
        // The login reply is matched by event alone, because jumpToLogin sends it with no
        // timestamp. Code "0" in the first entry counts as success: the entry is saved as JSON
        // under LOGIN_BEAN and passed to MainActivity. Any other code, or an empty or missing
        // list, goes to loginErrorJump.
        if (task.getEvent() == 10001) {
            LoginResponse response = (LoginResponse) task.getData();
            ArrayList<LoginResponse.LoginBean> list = response.getData();
            if (list != null && list.size() > 0) {
                LoginResponse.LoginBean bean = list.get(0);
                if (bean.getCode().equals("0")) {
                    // 保存用户信息
                    Gson gson = new Gson();
                    String loginStr = gson.toJson(bean);
                    PreferencesUtil.setValue(getApplicationContext(), "LOGIN_BEAN", loginStr);
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("login_data", bean);
                    startActivity(intent);
                    finish();
                } else {
                    loginErrorJump();
                }
            } else {
                loginErrorJump();
            }
        }

        if (timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {


                case 10034:
                    UpdateInfoResponse response = (UpdateInfoResponse) task.getData();
                    ArrayList<UpdateInfoResponse.UpdateInfoBean> list = response.getData();
                    if (list != null && list.size() > 0) {
                        // Only an enabled first entry shows the dialog; an empty list or a
                        // disabled entry goes straight to jumpToLogin.
                        if (list.get(0).isIs_enable()) {
                            UpdateManager updateManager = new UpdateManager(this);
                            DialogUtil.showAppCustomDialog(this, list.get(0).getVersion_desc(), list.get(0).getChangelog(), "不更新", "更新",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Declining a mandatory update closes this screen;
                                            // declining an optional one continues to the login
                                            // step.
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
                                            // Accepting a mandatory update needs storage write
                                            // permission before the download dialog is shown;
                                            // accepting an optional one opens LoginActivity with
                                            // ISUPDATE set to true.
                                            if (list.get(0).isMust_update()) {

                                                RxPermissions rxPermissions = new RxPermissions(SplashActivity.this);
                                                rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {
                                                    @Override
                                                    public void accept(Boolean aBoolean) throws Exception {
                                                        if (aBoolean) {
                                                            updateManager.showDownloadDialog();
                                                        } else {
                                                            DialogUtil.showShortTimeToast(getApplicationContext(), "下载文件被拒绝");
                                                        }
                                                    }
                                                });

                                            } else {
                                                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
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
                    } else {
                        jumpToLogin();
                    }
                    break;
            }
        }
    }

    /**
     * Shared exit for a failed login and a failed update check: closes the progress dialog, shows
     * the login-failure toast and opens LoginActivity.
     */
    private void loginErrorJump() {
        dismissProgressDialog();
        DialogUtil.showShortTimeToast(getApplicationContext(), "登录失败，请重新登录");
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onRequestFailed(BridgeTask task) {
        // A failed update check and a failed silent login both end on the login screen.
        if (timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {

                case 10034:
                    loginErrorJump();
                    break;

            }
        }

        if (task.getEvent() == 10001) {
            loginErrorJump();
        }
    }

    @Override
    protected void onRequestError(BridgeTask task) {
        if (timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10034:
                    loginErrorJump();
                    break;

            }
        }
        if (task.getEvent() == 10001) {
            loginErrorJump();
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                getCount();
                if (count != 0) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            switch (msg.what) {
                case GO_LOGIN:
                    // Until ISGUIDE is true in preferences, the guide screen opens instead and the
                    // update check is skipped.
                    if (!PreferencesUtil.getBooleanValue(getApplicationContext(), "ISGUIDE", false)) {
                        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                        finish();
                        break;
                    }
                    //每次进入都去获取更新信息
                    long timestamp1 = System.currentTimeMillis();
                    timestamps.add(timestamp1);
                    String version = StringUtils.getAppVersionName(getApplicationContext());
                    String platfrom = "Android";
                    controller.getUpdateInfo(10034, version, platfrom, timestamp1);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 初始化界面
     */
    private void init() {
        animation = AnimationUtils.loadAnimation(this, R.anim.animation_countdown);
        handler.sendEmptyMessageDelayed(0, 1000);// 开始倒计时
        mHandler.sendEmptyMessageDelayed(GO_LOGIN, SPLASH_DELAY_MILLIS);
    }

    private void jumpToLogin() {
        //得到用户名和密码进行静默登录，如果没得到就打开登录界面
        String userId = PreferencesUtil.getStringValue(HNApplication.getInstance(), "KEY_CURRENT_USER_ID", "");
        String password = PreferencesUtil.getStringValue(HNApplication.getInstance(), "KEY_CURRENT_USER_PASSWORD", "");
        // If either the stored user id or password is empty, no silent login is attempted.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(password)) {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            dismissProgressDialog();
            finish();
        }else{
            // The login is sent with no timestamp; onRequestSuccess matches its reply by event
            // 10001.
            MainController controller   = new MainController();
            controller.login(10001,userId, password);
        }
    }

    /**
     * Uses the system download service when ApkUpdateUtils reports it usable; otherwise the
     * address is opened with ACTION_VIEW so another app can fetch it.
     */
    public void download() {
        String appUrl = "https://download.example:16666/Android/app.apk";
        if (!ApkUpdateUtils.canDownloadState(getApplicationContext())) {
            // 系统下载服务不可用，提示用户用浏览器下载
            Toast.makeText(this, "系统下载服务不可用，请用浏览器下载更新", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(appUrl);
            intent.setData(content_url);
            startActivity(intent);

        } else {
            ApkUpdateUtils.download(this, appUrl, getResources().getString(R.string.app_name));
        }
    }


    /**
     * 用户同意权限回调接口
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
