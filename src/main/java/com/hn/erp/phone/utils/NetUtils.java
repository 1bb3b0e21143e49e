/*
 * Reports the active network as none, Wi-Fi or other, using the connectivity manager's active
 * network info; a null context or a missing manager counts as no network.
 */
package com.hn.erp.phone.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    /**
     * -1 without a connected network, 1 on Wi-Fi, 0 on any other connection.
     */
    public static int getNetWorkState(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Only TYPE_WIFI counts as Wi-Fi; mobile, Ethernet or any other connected type all report
        // NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
