// Stands in for the Alibaba cloud push SDK (com.alibaba.sdk.android.push): the push service.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    void register(Context context, CommonCallback callback);
}
