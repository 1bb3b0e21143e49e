/*
 * Shows the about-us screen: a fixed layout under a title bar with a back button and no other
 * logic.
 */
package com.hn.erp.phone;

import android.os.Bundle;

import com.hn.erp.phone.base.BaseTitleActivity;

public class AboutUsActivity extends BaseTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_layout);
        setActivityTitle("关于我们", R.drawable.title_btn_back_selector);
    }
}
