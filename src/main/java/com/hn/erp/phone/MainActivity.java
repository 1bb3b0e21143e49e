/*
 * Main tabbed screen shown after login. onCreate builds tab fragments from the login info held by
 * HNApplication and ties four of them to pages 0–3 of the view pager. It styles the tab bar and
 * sends a login log only when the stored "LOGIN_DATE" is missing or differs from today's formatted
 * date. The screen also passes every touch event to registered MyOnTouchListener objects before
 * normal dispatch. Two back presses within one second move the task to the background. The static
 * isLoginAgain flag is set true on each creation.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.hn.erp.phone.base.BaseTabFragmentActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.LoginResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DateUtils;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.PreferencesUtil;
import com.hn.erp.phone.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class MainActivity extends BaseTabFragmentActivity  {
    public static final int USER_LOGIN = 10;//登录
    public static final int EXIT_LOGIN = 11;//注销登录
    private Set<Long> timestamps = new HashSet<Long>();
    private MainController controller = new MainController();

    private MainFragment mainFragment;
    private BackLogFragment backlogFragment;
    private AddressListFragment addresslistFragment;
    private MineFragment mineFragment;
    private MessageFragment messageFragment;

    //点击返回键的时间
    private long mLastBackKeyTime = 0;
    private boolean isCreated = false;
    //是否是从极光推送跳转过来的标志
    private boolean fromjpush = false;
    /**
     * This default instance is replaced in onCreate by the login info from HNApplication whenever
     * the intent is non-null.
     */
    private LoginResponse.LoginBean loginBean = new LoginResponse.LoginBean();

    //是否重新登录
    private static boolean isLoginAgain = false;


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setClosedable(false);
        // The flag is static, so setting it here is visible through isLoginAgain() on any
        // instance, and it stays true until setLoginAgain changes it.
        setLoginAgain(true);

        Intent intent = getIntent();
        if(intent != null){
            // The login data comes from HNApplication, not from the LOGIN_DATA extra, even though
            // the intent is checked first.
            loginBean = HNApplication.getLoginInfo();
            //进行界面的初始化
            mainFragment = new MainFragment(loginBean); //首页
            backlogFragment = new BackLogFragment(loginBean); //流程
            addresslistFragment = new AddressListFragment(); //通讯录
            // MineFragment receives only the man id; MainFragment and BackLogFragment receive the
            // whole bean.
            mineFragment = new MineFragment(loginBean.getMan_id()); //我的
            messageFragment = new MessageFragment(); // 消息界面
            addTab(mainFragment, "首页", R.drawable.main_icon_un, R.drawable.main_icon,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The page indices in these four handlers follow the order of the
                            // addTab calls. Reordering the tabs means changing these numbers as
                            // well.
                            getViewPager().setCurrentItem(0,false);
                        }
                    });
            addTab(backlogFragment, "流程", R.drawable.todo_icon_un, R.drawable.todo_icon,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getViewPager().setCurrentItem(1,false);
                        }
                    });
            addTab(addresslistFragment, "通讯录", R.drawable.addresslist_icon_un, R.drawable.addresslist_icon,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getViewPager().setCurrentItem(2,false);
                        }
                    });
            addTab(mineFragment, "我的", R.drawable.mine_icon_un, R.drawable.mine_icon,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getViewPager().setCurrentItem(3,false);
                        }
                    });
            showBottomTab();
            setViewPagerScrollAble(false);
            setTabHeight(48);
            setTabBackgroundResource(R.color.white);

            //  设置字体及颜色
            setTabItemTextSize(11);
            setTabItemTextNormalResource(R.color.hn_text_gray);
            setTabItemTextCheckedResource(R.color.theme_color);
            // commit runs after all tabs are added and styled. onTabCheckChanged(0) then marks the
            // first tab as current.
            commit();
            onTabCheckChanged(0);
            isCreated = true;

            //判断是否是当天第一次登录
            String last_date = PreferencesUtil.getStringValue(this,"LOGIN_DATE","");
            if(StringUtils.isEmpty(last_date)){
                //发送登录日志
                HNApplication.sendSysLog("10", "", "登录", "2");
                //保存登录日期时间
                PreferencesUtil.setValue(this,"LOGIN_DATE", DateUtils.getBirthdayDateString(new Date()));
            }else{
                //当前的日期
                String cur_date = DateUtils.getBirthdayDateString(new Date());
                // Compares formatted date strings. If the stored string equals today's, nothing is
                // sent. Any difference, including an earlier day, sends the log and overwrites the
                // stored date.
                if(!cur_date.equals(last_date)){
                    //发送登录日志
                    HNApplication.sendSysLog("10", "", "登录", "2");
                    //保存登录日期时间
                    PreferencesUtil.setValue(this,"LOGIN_DATE", DateUtils.getBirthdayDateString(new Date()));
                }
            }
        }else{
            DialogUtil.showShortTimeToast(getApplicationContext(),"登录返回信息错误");
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every registered listener sees the event before normal dispatch. Their boolean results
        // are ignored, so they cannot consume the event.
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 10 is only the initial capacity; any number of listeners can be registered.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(
            10);
    public void registerMyOnTouchListener(MyOnTouchListener myGestureListener) {
        onTouchListeners.add(myGestureListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myGestureListener) {
        // ArrayList.remove drops a single matching entry, so a listener registered twice must be
        // unregistered twice.
        onTouchListeners.remove(myGestureListener);
    }

    public interface MyOnTouchListener {
        public boolean onTouch(MotionEvent ev);
    }

    public boolean getTitleBarVisibility() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if(intent != null){
            // The extra is read again on every resume. If FROMJPUSH is true, the first page is
            // selected.
            fromjpush = intent.getBooleanExtra("FROMJPUSH", false);
            if(fromjpush){
                getViewPager().setCurrentItem(0,false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only delegates to super; since setIntent is not called, getIntent() in onResume still
        // returns the original launching intent.
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // Example: a first press at time t shows the toast and stores t. A press at t+800
            // gives 800, which is not over 1000, so the task goes to the background. A press at
            // t+1500 instead shows the toast again and stores the new time.
            if (currentTime - mLastBackKeyTime > 1000) {
                Toast.makeText(this,"再按一次退出",Toast.LENGTH_SHORT).show();
                mLastBackKeyTime = currentTime;
            } else {
                //将应用退到后台
                moveTaskToBack(true);
            }
            // The back key is always consumed here, so this activity is never finished by back; at
            // most it is moved to the background.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onNetworkON() {
        super.onNetworkON();
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {

            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {

            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {

            }
        }
    }

    @Override
    protected void onTabCheckChanged(int tabIndex) {
        super.onTabCheckChanged(tabIndex);
    }

    /**
     * Uses the same 0–3 page order as the tab click handlers.
     */
    public void setCurrentTabItem(int tabIndex){
        getViewPager().setCurrentItem(tabIndex,false);
    }

    public void updateLoginState() {
    }


    public static boolean isLoginAgain() {
        return isLoginAgain;
    }

    public static void setLoginAgain(boolean isLogin) {
        MainActivity.isLoginAgain = isLogin;
    }

}
