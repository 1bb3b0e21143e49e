/*
 * Callback that receives a View so the implementer can set up a custom layout.
 */
package com.hn.erp.phone.wheelview.listener;

import android.view.View;

public interface CustomListener {

    /**
     * can get layout.
     */
    void customLayout(View v);
}
