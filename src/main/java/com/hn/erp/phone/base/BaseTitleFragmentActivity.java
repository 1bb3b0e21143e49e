/*
 * Gives activities a custom title bar with left, center and right areas whose taps go to
 * overridable hooks. onCreate requests either the custom-title or the no-title window feature from
 * getTitleBarVisibility. A subclass then calls initActivityTitle, directly or through
 * setActivityTitle; it installs the title layout once, copies its views into the fields, attaches
 * one shared click listener and hides the progress bar, center image and right area. The view
 * fields stay null until that call, so every title setter depends on it having run.
 */
package com.hn.erp.phone.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hn.erp.phone.R;

/**
 * 带标题栏的基本页面
 * <p>
 * 标题栏分为左、中、右三个部分。左右两部可以控制显示，也用于点击响应。左部默认用于
 * 返回上页，右部和中部的点击事件可由子类重载处理。
 * </p>
 */
public abstract class BaseTitleFragmentActivity extends
        BaseFragmentActivity {

    /**
     * Serves as the initialized flag: it is non-null only after initActivityTitle has run, and
     * both that method and onResume test it.
     */
    private RelativeLayout rootLayout;
    private LinearLayout titleLeftOuter;// 标题栏左侧文字外层。
    protected TextView titleLeftText;// 标题栏左侧文字。
    protected ImageView titleCenterImage;// 标题栏中间图片。
    protected TextView titleCenterText;// 标题栏中间文字。
    protected ProgressBar progressBar;// 发送请求刷新进度框。
    private LinearLayout titleRightOuter;// 标题栏右侧文字外层。
    protected ImageView titleRightImage;//标题栏右侧图标
    private ImageView title_right_menu;//标题栏右侧菜单控件，随右侧区域一起显示
    protected TextView titleRightText;// 标题栏右侧文字。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before a content view is set, which holds when a
        // subclass calls setContentView after super.onCreate.
        if (getTitleBarVisibility()) {
            this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        } else {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps this from running before initActivityTitle has filled the view
        // fields. On every resume it also overwrites any color set through changeTitleTextColor or
        // changeTitleBarBackgroundColor.
        if (getTitleBarVisibility() && rootLayout != null) {
            rootLayout.setBackgroundColor(getResources().getColor(
                    R.color.theme_color));
            titleCenterText.setTextColor(getResources().getColor(R.color.white));
            titleRightText.setTextColor(getResources().getColor(R.color.white));
            titleLeftText.setTextColor(getResources().getColor(R.color.white));
            titleCenterImage.setBackgroundResource(R.drawable.community_spinner);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置是否显示标题栏，默认显示标题栏。
     *
     * @return 是否显示标题栏。
     */
    public boolean getTitleBarVisibility() {
        // Overriding this to return false gives a window with no title, and initActivityTitle then
        // does nothing and leaves every title view null, so such a subclass must not call the
        // title setters.
        return true;
    }

    /**
     * 设置标题栏的标题和左侧文字背景。
     *
     * @param title  标题
     * @param resId1 左侧文字背景资源Id
     */
    protected void setActivityTitle(String title, int resId1) {
        // Repeated calls only set text and background, because initActivityTitle does no work once
        // rootLayout is set.
        initActivityTitle();
        setTitleCenterText(title);
        titleLeftText.setBackgroundResource(resId1);
    }

    /**
     * 设置标题栏的标题和左侧文字背景，右侧文字有内容，设为可见。
     *
     * @param title  标题
     * @param resId1 左侧文字背景资源Id
     * @param right  右侧文本
     */
    protected void setActivityTitle(String title, int resId1, String right) {
        initActivityTitle();
        setTitleCenterText(title);
        titleLeftText.setBackgroundResource(resId1);
        titleRightText.setText(right);
        setTitleRightVisible(true);
    }

    /**
     * 设置标题栏左侧区域是否可见。
     *
     * @param visible 左侧区域是否可见。
     */
    protected void setTitleLeftVisible(boolean visible) {
        // INVISIBLE keeps the text's space, so the center title does not shift. Disabling the
        // outer container stops clicks on it, and a view that is not visible gets no touches.
        if (visible) {
            titleLeftText.setVisibility(View.VISIBLE);
            titleLeftOuter.setEnabled(true);
        } else {
            titleLeftText.setVisibility(View.INVISIBLE);
            titleLeftOuter.setEnabled(false);
        }
    }

    /**
     * 设置标题栏右侧区域是否可见。
     *
     * @param v 右侧区域是否可见。
     */
    protected void setTitleRightVisible(boolean v) {
        if (v) {
            titleRightText.setVisibility(View.VISIBLE);
            title_right_menu.setVisibility(View.VISIBLE);
            titleRightOuter.setEnabled(true);
        } else {
            titleRightText.setVisibility(View.INVISIBLE);
            title_right_menu.setVisibility(View.INVISIBLE);
            titleRightOuter.setEnabled(false);
        }
    }

    /**
     * Shows or hides the right arrow icon. Showing it also gives the right text an endless marquee
     * (repeat limit -1) and makes it focusable in touch mode so the marquee can run; hiding it
     * does not undo those text settings. GONE frees the icon's space, unlike the INVISIBLE used
     * for the text.
     */
    protected void showTitleRightImage(boolean show) {
        if (show) {
            titleRightText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleRightText.setMarqueeRepeatLimit(-1);
            titleRightText.setFocusableInTouchMode(true);
            titleRightImage.setVisibility(View.VISIBLE);
        } else {
            titleRightImage.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题栏右侧文字样式。
     *
     * @param resId  文字背景资源Id
     */
    protected void setTitleRightTextBgResource(int resId) {
        titleRightText.setBackgroundResource(resId);
        // Each style or text setter here also makes its area visible and tappable.
        setTitleRightVisible(true);
    }

    /**
     * 设置标题栏左侧文字样式。
     *
     * @param resId  文字背景资源Id
     */
    protected void setTitleLeftTextBgResource(int resId) {
        titleLeftText.setBackgroundResource(resId);
        setTitleLeftVisible(true);
    }

    /**
     * 设置标题右侧文字内容。
     *
     * @param p_szText 文字内容。
     */
    protected void setTitleRightText(String p_szText) {
        titleRightText.setText(p_szText);
        setTitleRightVisible(true);
    }

    /**
     * 设置标题左侧文字内容。
     *
     * @param p_Text 文字内容。
     */
    protected void setTitleLeftText(int p_Text) {
        // p_Text is a string resource id, not a character count.
        titleLeftText.setText(p_Text);
        setTitleLeftVisible(true);
    }

    /**
     * 设置标题中央文字内容。文字超过10个字符时以跑马灯方式显示。
     *
     * @param p_szText 文字内容。
     */
    protected void setTitleCenterText(String p_szText) {
        // Length counts UTF-16 chars, and p_szText must not be null. A 12-character title gets
        // marquee scrolling, while a 6-character one is set as plain text. The marquee settings
        // stay in place, so a later short title keeps them.
        if (p_szText.length() > 10) {
            titleCenterText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleCenterText.setMarqueeRepeatLimit(-1);
            titleCenterText.setFocusableInTouchMode(true);
            titleCenterText.setVisibility(View.VISIBLE);
        }
        titleCenterText.setText(p_szText);
    }

    /**
     * 修改标题文本颜色。
     *
     * @param colorId 颜色值
     */
    protected void changeTitleTextColor(int colorId) {
        // colorId is a resolved color value, as setTextColor(int) expects, not a resource id;
        // onResume resets the color to white.
        titleCenterText.setTextColor(colorId);
    }

    /**
     * 修改标题背景颜色。
     *
     * @param color 颜色
     */
    protected void changeTitleBarBackgroundColor(int color) {
        // onResume replaces this color with the theme color on each resume.
        rootLayout.setBackgroundColor(color);
    }

    /**
     * 启用及初始化标题栏。
     */
    protected void initActivityTitle() {
        // Runs once per activity because of the rootLayout check, and only when onCreate requested
        // the custom title feature for this window.
        if (getTitleBarVisibility() && rootLayout == null) {
            getWindow()
                    .setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                            R.layout.base_title_bar_layout);
            rootLayout = (RelativeLayout) findViewById(R.id.title_background);
            titleLeftOuter = (LinearLayout) findViewById(R.id.title_btn_left_outer);
            titleLeftText = (TextView) findViewById(R.id.title_btn_left);
            progressBar = (ProgressBar) findViewById(R.id.progress);

            titleCenterText = (TextView) findViewById(R.id.title_text_center);
            titleCenterImage = (ImageView) findViewById(R.id.title_icon_center);

            titleRightOuter = (LinearLayout) findViewById(R.id.title_btn_right_outer);
            titleRightText = (TextView) findViewById(R.id.title_btn_right);
            titleRightImage = (ImageView) findViewById(R.id.title_right_go);
            title_right_menu = (ImageView) findViewById(R.id.title_right_menu);

            titleCenterText.setOnClickListener(titleOnClickListener);
            titleCenterImage.setOnClickListener(titleOnClickListener);
            titleLeftOuter.setOnClickListener(titleOnClickListener);
            titleLeftText.setOnClickListener(titleOnClickListener);
            titleRightOuter.setOnClickListener(titleOnClickListener);
            titleRightText.setOnClickListener(titleOnClickListener);
            title_right_menu.setOnClickListener(titleOnClickListener);

            progressBar.setVisibility(View.GONE);
            titleCenterImage.setVisibility(View.GONE);
            // The right area starts hidden until a setter shows it; the left area keeps the state
            // its layout gives.
            setTitleRightVisible(false);

            showTitleRightImage(false);
        }
    }

    private View.OnClickListener titleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Outer container and inner view map to the same hook, so a tap on either has one
            // effect; other ids fall through with no action.
            switch (v.getId()) {
                case R.id.title_btn_left:
                case R.id.title_btn_left_outer:
                    onTitleLeftBtnClick();
                    break;
                case R.id.title_btn_right:
                case R.id.title_btn_right_outer:
                case R.id.title_right_menu:
                    onTitleRightBtnClick();
                    break;
                case R.id.title_icon_center:
                case R.id.title_text_center:
                    onTitleCenterClick();
                    break;
            }
        }
    };

    /**
     * 当按下标题栏左侧按钮事件。左侧文字标签可见时，按下后执行finish操作。
     */
    protected void onTitleLeftBtnClick() {
        // Because setTitleLeftVisible(false) makes the text INVISIBLE, hiding the left area also
        // turns off this back action; an override replaces the check entirely.
        if (titleLeftText.getVisibility() == View.VISIBLE) {
            // 如果返回按钮可见才进行反应，否则不需要反应。
            finish();
        }
    }

    /**
     * 当按下标题栏右侧按钮事件。如果需要，可以重载此事件。
     */
    protected void onTitleRightBtnClick() {

    }

    /**
     * 当按下标题栏中间区域事件。如果需要，可以重载此事件。
     */
    protected void onTitleCenterClick() {

    }
}
