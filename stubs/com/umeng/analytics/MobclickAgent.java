// Stands in for the Umeng analytics SDK (com.umeng.analytics). There is no analytics service here,
// so the calls only write to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
