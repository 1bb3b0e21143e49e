// Stands in for the Alibaba cloud push SDK (com.alibaba.sdk.android.push): the callback of a push call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
