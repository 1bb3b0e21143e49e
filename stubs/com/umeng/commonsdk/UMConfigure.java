// Stands in for the Umeng common SDK (com.umeng.commonsdk). There is no analytics service here,
// so init only writes to the log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init, no analytics service in this build");
    }
}
