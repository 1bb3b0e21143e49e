/*
 * Reads and writes single values in one private SharedPreferences file, whose name is held in a
 * static field shared by every method. getInstance replaces that name for all later calls, so it
 * has to run before the getters and setters; before that they use the default name. The setters
 * use apply, which changes the in-memory values at once and writes them to disk in the background.
 */
package com.hn.erp.phone.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置读写。所有值都存在 getInstance 指定名称的 SharedPreferences 文件中。
 */
public class PreferencesUtil {

    private static String prefsName = "PreferencesUtil";

    /**
     * Sets the name of the preferences file used by every getter and setter, and returns it.
     */
    public static SharedPreferences getInstance(Context context, String name) {
        // The new name applies to every later call from any caller, not only to the preferences
        // returned here.
        prefsName = name;
        return getPreferences(context);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void setValue(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int getIntValue(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void setIntValue(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }
}
