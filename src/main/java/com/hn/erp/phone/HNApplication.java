/*
 * Sets up each process of the app and holds app-wide shared state. onCreate installs the crash
 * handler and the UMConfigure SDK in every process. When the current process name can be resolved,
 * it also sets up preferences and device utilities. Only in the main process does it set the
 * static instance, display metrics, the image loader and a listener for failed network requests.
 * The static helpers read the logged-in user from stored JSON, send system logs through
 * MainController, and query ActivityManager for the process name and foreground state.
 */
package com.hn.erp.phone;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.Gson;
import com.hn.erp.phone.base.BridgeHandler;
import com.hn.erp.phone.base.BridgeListener;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.base.CrashHandler;
import com.hn.erp.phone.bean.LoginResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DeviceUtils;
import com.hn.erp.phone.utils.PreferencesUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UIUtils;
import com.hn.erp.phone.widgets.PickerScrollView;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HNApplication extends Application {

    /**
     * Used only as the log tag for push channel registration results.
     */
    private static final String TAG = "AliPush Init";

    /**
     * Assigned only in initAppForMainProcess, so getInstance returns null in any other process and
     * before onCreate finishes.
     */
    private static HNApplication instance = null;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both read and write are requested together, even though only write access is checked before
     * asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * These getters hand out the live collections, so changes made by one caller are seen by every
     * other caller; the setters swap in a whole new reference.
     */
    private ArrayList<PickerScrollView.Pickers> area_list = new ArrayList<>();
    private HashMap<String, List<PickerScrollView.Pickers>> project_hash = new HashMap<>();
    private List<MainFragment.FuncItemBean> func_item_list = new ArrayList<>();

    public ArrayList<PickerScrollView.Pickers> getArea_list() {
        return area_list;
    }
    public void setArea_list(ArrayList<PickerScrollView.Pickers> area_list) {
        this.area_list = area_list;
    }

    /**
     * No request is made when write access is already granted; otherwise the user's answer arrives
     * in the activity's permission result callback with request code 1.
     */
    public static void verifyStoragePermissions(Activity activity) {

        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, //申请WRITE_EXTERNAL_STORAGE权限
                "android.permission.WRITE_EXTERNAL_STORAGE");

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }


    public List<MainFragment.FuncItemBean> getFunc_item_list() {
        return func_item_list;
    }

    public void setFunc_item_list(List<MainFragment.FuncItemBean> func_item_list) {
        this.func_item_list = func_item_list;
    }

    public HashMap<String, List<PickerScrollView.Pickers>> getProject_hash() {
        return project_hash;
    }

    public void setProject_hash(HashMap<String, List<PickerScrollView.Pickers>> project_hash) {
        this.project_hash = project_hash;
    }

    /**
     *
     * @param logType 日志类型，为10时附带设备信息
     */
    public static void sendSysLog(String logType, String keyId, String keyName, String platFormType) {

        // Without a stored login no log is sent, because the man id comes from that stored bean.
        LoginResponse.LoginBean bean=getLoginInfo();
        if(bean==null)
            return;
        String manId = getLoginInfo().getMan_id();
        String logMemo="";

        //设备日志，要记录设备型号，操作系统等信息
        if(logType.equals("10")){
            String brand=Build.BRAND;
            String model=android.os.Build.MODEL;
            String os=android.os.Build.VERSION.RELEASE;
            String net = getOperators(HNApplication.getInstance());
            logMemo=brand+" - "+model+" - Android "+os+(StringUtils.isEmpty(net)?"":(" - "+net));
        }

        // Logs of any other type are sent with an empty memo.
        MainController controller= new MainController();
        controller.sendSysLog(10112,manId,logType,keyId,keyName,logMemo,platFormType);

    }

    /**
     * 获取手机运营商，无法识别时返回空字符串
     */
    public static String getOperators(Context context){
        String result="";
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // getSimOperator gives the MCC+MNC digits of the SIM. Only the listed codes are mapped to
        // one of three carrier names; any other code, or a null value, leaves the result empty.
        String operator = telManager.getSimOperator();
        if(operator!=null){
            if(operator.equals("46000") || operator.equals("46002") || operator.equals("46007")){
                result="中国移动";
            }else if(operator.equals("46001")){
                result="中国联通";
            }else if(operator.equals("46003")||operator.equals("46011")){
                result="中国电信";
            }
        }
        return result;
    }

    public static HNApplication getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Application.onCreate runs once in every process of the app, so the process is identified
        // first to decide how much setup to do.
        String processName = getProcessName(this, android.os.Process.myPid());

        CrashHandler.getInstance().init(this);

        UMConfigure.init(this, 1, null);

        // When the name cannot be found, only the crash handler and UMConfigure have been
        // initialised, and preferences, device utilities and main-process setup are all skipped.
        if (processName == null) {
            return;
        }
        PreferencesUtil.getInstance(this,"PreferencesUtil");
        DeviceUtils device = DeviceUtils.getInstance();
        device.init(getApplicationContext());

        // The main process name is the application package, so this test holds only while this
        // class sits in the package whose name matches that process name.
        boolean defaultProcess = processName.equals(this.getClass().getPackage().getName());

        //在主进程中初始化
        if (defaultProcess) {
            initAppForMainProcess();
        }
        //remote 进程
        else if (processName.contains(":remote")) {

        }
    }

    /**
     * Registration completes asynchronously. Success and failure are only logged, and a failure is
     * not retried.
     */
    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "init cloudchannel success");
            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    /**
     * Returns null when nothing is stored under LOGIN_BEAN. Because it reads through getInstance,
     * it relies on the main-process setup having already run.
     */
    public static LoginResponse.LoginBean getLoginInfo() {
        String json = PreferencesUtil.getStringValue(HNApplication.getInstance(), "LOGIN_BEAN", "");

        LoginResponse.LoginBean bean=null;
        if (!StringUtils.isEmpty(json)) {
            Gson mGson=new Gson();
            bean=mGson.fromJson(json,LoginResponse.LoginBean.class);
        }

        return bean;
    }

    private void initAppForMainProcess() {

        instance = this;
        BridgeHandler.getInstance();
        UIUtils.initDisplayMetrics(this);

        // Disk-cached images live under the app's private cache directory, which the system may
        // clear.
        File imageCacheDir = new File(getCacheDir() + File.separator
                + "ch_image_cache");

        // The memory cache holds bitmaps through weak references, so they can be reclaimed under
        // memory pressure. The disk cache is capped at 256 MiB and names its files by MD5 of the
        // key.
        ImageLoader.getInstance().init(
                new ImageLoaderConfiguration.Builder(getApplicationContext())
                        .memoryCache(new WeakMemoryCache()).diskCache(
                        new LruDiscCache(imageCacheDir,
                                new Md5FileNameGenerator(), 256 * 1024 * 1024))
                        .build());

        super.onCreate();

        // 监听网络错误信息
        BridgeHandler.getInstance().getEventDispatcher().registerListener(netRequestFailedHandler);
    }

    /**
     * Scans the running processes for a matching pid. It returns null both when the system gives
     * no list and when the pid is not found.
     */
    public static String getProcessName(Context cxt, int pid) {

        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();

        if (runningApps == null) {

            return null;
        }

        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {

            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Returns true only when this app's main process has foreground importance and the keyguard is
     * not restricting input. A null context, a missing process list, a locked screen or background
     * importance all give false.
     */
    public static boolean isInForeground(Context ctx){

        boolean running=false;
        if(ctx!=null) {
            ActivityManager activityManager = (ActivityManager) ctx.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

            String packageName=ctx.getApplicationContext().getPackageName();

            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

            if (appProcesses ==null) return running;

            KeyguardManager keyguardManager = (KeyguardManager)ctx.getSystemService(Context.KEYGUARD_SERVICE);
            // The lock state is read once, before the loop, and applies to every process checked.
            boolean isLockedState = keyguardManager.inKeyguardRestrictedInputMode();

            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if(appProcess.processName.equals(packageName)){
                    // Any importance other than foreground or visible counts as background.
                    boolean isBackground = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                    boolean isLocked = isLockedState;

                    if (isBackground || isLocked){
                        return running;
                    }
                    // 仅可见但不在前台时继续查找
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                        return true;
                    }
                }
            }
        }

        return running;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate runs, so that classes in secondary dex files can be
        // loaded during startup.
        MultiDex.install(this);
    }

    /**
     * Held in a field so that the same listener instance is registered with the bridge event
     * dispatcher.
     */
    private BridgeListener netRequestFailedHandler = new BridgeListener() {

        @Override
        public void onEvent(int event, Object HttpTask) {

            // 54：网络请求失败
            if(event == 54){
                BridgeTask task = (BridgeTask) HttpTask;

                // The task's code value is narrowed to int before matching. Codes outside the
                // three listed cases are ignored.
                switch ((int)task.getCodeValue()) {
                    case 1007:
                    case 1008:
                    case 1113:
                        // Both cached calendars are cleared before message 501 is sent on the
                        // task, so whatever handles that message finds them already empty.
                        Cache.getInstance().setSignCarAuthCalender(null);
                        Cache.getInstance().setSignManEntranceCalender(null);

                        task.sendMessage(501);
                        break;
                }
            }
        }
    };

}
