/*
 * Reuses the about-us layout as a scan-to-download screen. It hides both topic text views and
 * makes the code image and both tip text views visible.
 */
package com.hn.erp.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.widgets.SmartImageView;

public class CodePicActivity extends BaseTitleActivity {
    // 主题一
    private TextView topic_1;
    // 主题二
    private TextView topic_2;
    // 圖片
    private SmartImageView code_img;
    // 小提示
    private TextView code_tip;
    // 底部小提示
    private TextView code_tip_sub_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_layout);
        setActivityTitle("扫描下载", R.drawable.title_btn_back_selector);
        topic_1 = (TextView) findViewById(R.id.topic_1);
        topic_2 = (TextView) findViewById(R.id.topic_2);
        code_img = (SmartImageView) findViewById(R.id.code_img);
        // INVISIBLE keeps the topics' space in the layout, whereas GONE would remove it.
        topic_1.setVisibility(View.INVISIBLE);
        topic_2.setVisibility(View.INVISIBLE);

        code_tip = (TextView) findViewById(R.id.code_tip);
        code_tip_sub_tv = (TextView) findViewById(R.id.code_tip_sub_tv);
        // These views are made visible explicitly, since the shared layout may start with them
        // hidden.
        code_img.setVisibility(View.VISIBLE);
        code_tip.setVisibility(View.VISIBLE);
        code_tip_sub_tv.setVisibility(View.VISIBLE);
    }
}
