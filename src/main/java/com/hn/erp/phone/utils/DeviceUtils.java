/*
 * Lazily creates one shared instance on first getInstance call; init stores the application
 * context of whatever Context it is given, so no activity is kept alive.
 */
package com.hn.erp.phone.utils;

import android.content.Context;

/**
 * Holds the application context for device queries.
 */
public class DeviceUtils {

    private static DeviceUtils instance;
    private Context context;

    public static synchronized DeviceUtils getInstance() {
        if (instance == null) {
            instance = new DeviceUtils();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
