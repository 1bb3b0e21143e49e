/*
 * Sets up a custom window title bar with a left button, a centered title or search box, and a
 * right button. onCreate requests the custom-title window feature, or no title when
 * getTitleBarVisibility returns false. The bar's views are found lazily by initActivityTitle on
 * the first setActivityTitle call, which must follow setContentView. Every setter and click hook
 * needs that call to have happened first. Clicks on either part of a side go through one listener
 * to overridable hooks, and onResume repaints the bar in theme colors once it exists.
 */
package com.hn.erp.phone.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hn.erp.phone.R;
import com.hn.erp.phone.widgets.MarqueeTextView;

public abstract class BaseTitleActivity extends BaseActivity {

    /**
     * Title bar views; all stay null until initActivityTitle runs, so the setters below need a
     * setActivityTitle call first.
     */
    protected TextView titleLeftText;
    protected TextView titleRightText;
    protected ImageView titleRightImage;
    protected MarqueeTextView titleCenterText;
    protected ImageView titleCenterImage;
    protected LinearLayout titleLeftOuter;
    protected LinearLayout titleRightOuter;

    protected EditText searchEt;

    protected ProgressBar progressBar;

    /**
     * Also serves as the sign that the bar has been built, which both initActivityTitle and
     * onResume check.
     */
    private RelativeLayout rootLayout;
    private LinearLayout titleLayout;
    private LinearLayout searchLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before the subclass calls setContentView, which is why
        // this runs straight after super.onCreate.
        if (getTitleBarVisibility()) {
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skipped until the bar exists; each resume resets the background and text colors,
        // replacing any change made through changeTitleBarBackgroundColor or changeTitleTextColor.
        if (getTitleBarVisibility() && rootLayout != null) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.theme_color));
            titleCenterText.setTextColor(getResources().getColor(R.color.white));
            titleRightText.setTextColor(getResources().getColor(R.color.white));
            titleLeftText.setTextColor(getResources().getColor(R.color.white));

            titleCenterImage.setBackgroundResource(R.drawable.community_spinner);
        }
    }

    /**
     * Subclasses return false for a window with no title; initActivityTitle then builds nothing,
     * and the title setters would reach null views.
     */
    public boolean getTitleBarVisibility() {
        return true;
    }

    /**
     * 设置titlebar信息,左右按钮都不显示
     */
    protected void setActivityTitle(String centerText) {
        // Passing 0 keeps the left button's default background.
        setActivityTitle(centerText, 0);
        setTitleLeftVisible(false);
    }

    /**
     * 设置titlebar信息,默认的box按钮,右边不显示
     */
    protected void setActivityTitle(final String centerText, int leftTextBgResource) {
        initActivityTitle(false);
        setTitleCenterText(centerText);

        if (leftTextBgResource != 0) {
            titleLeftText.setBackgroundResource(leftTextBgResource);
        }
    }

    /**
     * 设置titlebar信息,默认的box按钮,右边不显示
     */
    protected void setActivityTitle(final String centerText, int leftTextBgResource, final boolean showSearch) {
        // showSearch has an effect only on the first call, since initActivityTitle builds the bar
        // once.
        initActivityTitle(showSearch);
        setTitleCenterText(centerText);

        if (leftTextBgResource != 0) {
            titleLeftText.setBackgroundResource(leftTextBgResource);
        }
    }

    /**
     * 设置titlebar信息,左右显示文字
     */
    protected void setActivityTitle(final String centerText, final String leftText, final String rightText) {
        initActivityTitle(false);
        setTitleCenterText(centerText);
        titleLeftText.setText(leftText);
        titleRightText.setText(rightText);
        setTitleRightVisible(true);
    }

    /**
     * 设置titlebar信息,左边背景,右边显示文字
     */
    protected void setActivityTitle(final String centerText, int leftTextBgResource, final String rightText) {
        initActivityTitle(false);
        setTitleCenterText(centerText);
        titleLeftText.setBackgroundResource(leftTextBgResource);
        titleRightText.setText(rightText);
        titleRightText.setTextColor(getResources().getColor(R.color.white));
        setTitleRightVisible(true);
    }

    /**
     * 设置titlebar信息,left和right都有背景
     */
    protected void setActivityTitle(final String centerText, int leftTextBgResource, int rightTextBgResource) {
        initActivityTitle(false);
        setTitleCenterText(centerText);
        titleLeftText.setBackgroundResource(leftTextBgResource);
        titleRightText.setBackgroundResource(rightTextBgResource);
        setTitleRightVisible(true);
    }

    /**
     * 设置titlebar信息,左边背景,右边显示文字
     */
    protected void setActivityTitle(final String centerText, int leftTextBgResource, String rightText, final boolean showSearch) {
        initActivityTitle(showSearch);
        setTitleCenterText(centerText);
        titleLeftText.setBackgroundResource(leftTextBgResource);
        titleRightText.setText(rightText);
        titleRightText.setTextColor(getResources().getColor(R.color.white));
        setTitleRightVisible(true);
    }

    /**
     * INVISIBLE keeps the button's space so the centered title does not shift, and disabling the
     * outer container stops its clicks.
     */
    protected void setTitleLeftVisible(boolean visible) {
        if (visible) {
            titleLeftText.setVisibility(View.VISIBLE);
            titleLeftOuter.setEnabled(true);
        } else {
            titleLeftText.setVisibility(View.INVISIBLE);
            titleLeftOuter.setEnabled(false);
        }
    }

    protected void setTitleRightVisible(boolean visible) {
        if (visible) {
            titleRightText.setVisibility(View.VISIBLE);
            titleRightOuter.setEnabled(true);
        } else {
            titleRightText.setVisibility(View.INVISIBLE);
            titleRightOuter.setEnabled(false);
        }
    }

    protected void showTitleRightImage(boolean showRightImageArrow) {
        if (showRightImageArrow) {
            titleRightText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // -1 repeats the marquee with no limit.
            titleRightText.setMarqueeRepeatLimit(-1);
            titleRightText.setFocusableInTouchMode(true);
            titleRightImage.setVisibility(View.VISIBLE);
        } else {
            titleRightImage.setVisibility(View.GONE);
        }
    }

    protected void setTitleRightTextBgResource(int rightTextBgResource) {
        titleRightText.setBackgroundResource(rightTextBgResource);
        setTitleRightVisible(true);
    }

    protected void setTitleLeftTextBgResource(int leftTextBgResource) {
        titleLeftText.setBackgroundResource(leftTextBgResource);
        setTitleLeftVisible(true);
    }

    protected void setTitleRightText(String rightText) {
        titleRightText.setText(rightText);
        setTitleRightVisible(true);
    }

    protected void setTitleLeftText(int leftText) {
        titleLeftText.setText(leftText);
        setTitleLeftVisible(true);
    }

    protected void setTitleCenterText(String centerText) {
        // Titles longer than 10 characters scroll as a marquee: a 12-character title scrolls,
        // while a 10-character one stays still. centerText must not be null, since its length is
        // read.
        if (centerText.length() > 10) {
            titleCenterText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleCenterText.setMarqueeRepeatLimit(-1);
            titleCenterText.setFocusableInTouchMode(true);
            titleCenterText.setVisibility(View.VISIBLE);
        }
        titleCenterText.setText(centerText);
    }

    protected void changeTitleTextColor(int color) {
        titleCenterText.setTextColor(color);
    }

    /**
     * Takes a color value, not a resource id, and is undone by the next onResume.
     */
    protected void changeTitleBarBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
    }

    /**
     * Runs once, because the rootLayout check skips every later call. setFeatureInt loads the
     * title layout and must come after setContentView.
     */
    protected void initActivityTitle(boolean showSearch) {
        if (getTitleBarVisibility() && rootLayout == null) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title_bar_layout);

            rootLayout = (RelativeLayout) findViewById(R.id.title_background);
            titleLayout = (LinearLayout) findViewById(R.id.title_center);
            searchLayout = (LinearLayout) findViewById(R.id.search_layout);

            searchEt = (EditText) findViewById(R.id.search_et);

            // Search mode swaps the centered title for the search field and gives the field focus.
            if (showSearch) {
                titleLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchEt.setEnabled(true);
                searchEt.setFocusable(true);
                searchEt.setFocusableInTouchMode(true);
                searchEt.requestFocus();
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
            }


            titleLeftOuter = (LinearLayout) findViewById(R.id.title_btn_left_outer);
            titleLeftText = (TextView) findViewById(R.id.title_btn_left);
            progressBar = (ProgressBar) findViewById(R.id.progress);
            titleCenterText = (MarqueeTextView) findViewById(R.id.title_text_center);
            titleCenterImage = (ImageView) findViewById(R.id.title_icon_center);
            titleRightOuter = (LinearLayout) findViewById(R.id.title_btn_right_outer);
            titleRightText = (TextView) findViewById(R.id.title_btn_right);
            titleRightImage = (ImageView) findViewById(R.id.title_right_go);


            titleCenterText.setOnClickListener(titleOnClickListener);
            titleCenterImage.setOnClickListener(titleOnClickListener);
            titleLeftOuter.setOnClickListener(titleOnClickListener);
            titleLeftText.setOnClickListener(titleOnClickListener);
            titleRightOuter.setOnClickListener(titleOnClickListener);
            titleRightText.setOnClickListener(titleOnClickListener);

            progressBar.setVisibility(View.GONE);
            titleCenterImage.setVisibility(View.GONE);

            // The right side starts hidden; the overloads that take right text or a right
            // background turn it back on.
            setTitleRightVisible(false);
            showTitleRightImage(false);
        }
    }

    /**
     * Each side's inner view and outer container lead to the same hook, so either area triggers
     * it.
     */
    private View.OnClickListener titleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_btn_left:
                case R.id.title_btn_left_outer:
                    onTitleLeftBtnClick();
                    break;
                case R.id.title_btn_right:
                case R.id.title_btn_right_outer:
                    onTitleRightBtnClick();
                    break;
                case R.id.title_text_center:
                case R.id.title_icon_center:
                    onTitleCenterClick();
                    break;
            }
        }
    };

    /**
     * Default back action: finishes only while the left button is visible, so
     * setActivityTitle(String), which hides it, turns this off.
     */
    protected void onTitleLeftBtnClick() {
        if (titleLeftText.getVisibility() == View.VISIBLE)
            finish();
    }

    /**
     * Hooks for subclasses; both do nothing by default.
     */
    protected void onTitleRightBtnClick() {
    }

    protected void onTitleCenterClick() {
    }
}
