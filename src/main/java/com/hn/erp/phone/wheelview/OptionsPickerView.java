/*
 * Builds, all in code, a full-screen translucent dialog whose bottom panel holds a title bar over
 * three wheels, and reports the chosen indexes when the submit button is tapped. setPicker fills
 * the first wheel. Each wheel's selection listener then refills the next wheel from the nested
 * lists, so the second and third lists act as a tree indexed by the wheels above them. show and
 * dismiss animate the panel in and out. The dismissing flag stops a second exit animation from
 * starting while one is already running. Tapping the dimmed area, tapping cancel or pressing back
 * each dismiss the dialog without reporting.
 */
package com.hn.erp.phone.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.wheelview.adapter.WheelAdapter;
import com.hn.erp.phone.wheelview.listener.OnItemSelectedListener;

import java.util.List;

/**
 * Bottom panel with a title bar (取消 / title / 确定) over one to three linked wheels. The
 * second wheel shows options2Items.get(first wheel's index), the third
 * options3Items.get(first).get(second). 确定 reports the indexes to OnOptionsSelectListener.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder builder;
    private final Dialog dialog;
    private final LinearLayout panel;
    private final View submitView;
    /**
     * There are always three wheels; setPicker hides the ones whose lists are null rather than
     * removing them.
     */
    private final WheelView[] wheels = new WheelView[3];
    private List<?> options1Items;
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;
    /**
     * This is true from the start of the exit animation until the posted dialog.dismiss() has run,
     * so repeated dismiss calls in that window return early.
     */
    private boolean dismissing;

    private OptionsPickerView(Builder b) {
        builder = b;
        Context context = b.context;
        // Density converts dp to px for the title bar height and the button padding.
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(b.titleBgColor);
        TextView cancel = titleButton(context, "取消", b.cancelColor, density);
        TextView submit = titleButton(context, "确定", b.submitColor, density);
        TextView title = new TextView(context);
        title.setText(b.titleText);
        title.setTextColor(b.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        titleBar.addView(cancel);
        // Width 0 with weight 1 gives the title all the space left between the two buttons.
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        submitView = submit;

        LinearLayout wheelBox = new LinearLayout(context);
        wheelBox.setBackgroundColor(b.bgColor);
        for (int i = 0; i < wheels.length; i++) {
            WheelView w = new WheelView(context);
            // WheelView.setTextSize takes px, so the sp setting is converted here. For example, 18
            // sp at a scaled density of 2 gives 36 px, which makes each wheel row 79 px tall.
            w.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentTextSize,
                    context.getResources().getDisplayMetrics()));
            w.setTextColorCenter(b.textColorCenter);
            w.setDividerColor(b.dividerColor);
            // Wheel i takes labels[i]; all three wheels share the same centerLabel mode.
            w.setLabel(b.labels[i], b.centerLabel);
            wheels[i] = w;
            wheelBox.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // A new selection on the first wheel replaces the second wheel's adapter. setAdapter
        // resets that wheel to item 0, which fires its own listener when the list is not empty, so
        // the third wheel is refilled as well.
        wheels[0].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (options2Items != null) {
                    // itemAt gives null for an index outside options2Items, and a null-backed
                    // ListAdapter shows no items.
                    wheels[1].setAdapter(new ListAdapter(itemAt(options2Items, index)));
                }
            }
        });
        wheels[1].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (options3Items != null) {
                    // The outer index is read from the first wheel's offset at this moment, and
                    // the inner index is the second wheel's new selection.
                    wheels[2].setAdapter(new ListAdapter(itemAt(itemAt(options3Items,
                            wheels[0].getCurrentItem()), index)));
                }
            }
        });

        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // A clickable panel consumes taps on itself, so only taps on the area around it reach
        // root's listener, which dismisses.
        panel.setClickable(true);
        panel.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(44 * density)));
        panel.addView(wheelBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x60000000);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(root);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Back is consumed on both down and up, but dismiss runs only on up, so one press
                // triggers a single dismiss.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });

        // One listener serves all three views: only the submit view reports the indexes first;
        // every path then dismisses.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == submitView) {
                    returnData();
                }
                dismiss();
            }
        };
        root.setOnClickListener(click);
        cancel.setOnClickListener(click);
        submit.setOnClickListener(click);
    }

    private static TextView titleButton(Context context, String text, int color, float density) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        // 16 dp of horizontal padding widens the tap area beside the text.
        int pad = Math.round(16 * density);
        tv.setPadding(pad, 0, pad, 0);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return tv;
    }

    /**
     * This returns null for a null list or an out-of-range index. The element is cast unchecked,
     * so each element of the outer list must itself be a List.
     */
    private static List<?> itemAt(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size() ? (List<?>) list.get(index) : null;
    }

    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /**
     * Passing null for options2Items or options3Items hides that wheel and makes returnData report
     * 0 for it.
     */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        // GONE rather than INVISIBLE, so the visible wheels split the width between them through
        // their equal weights.
        wheels[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        // Setting this adapter selects item 0 and fires the listener chain, which fills the second
        // and third wheels before the saved options are applied.
        wheels[0].setAdapter(new ListAdapter(options1Items));
        // The first wheel's selection refills the second, the second's the third.
        wheels[0].setCurrentItem(builder.option1);
        // This has to follow the first wheel's setCurrentItem, because that call replaces the
        // second wheel's adapter and resets it to 0. For example, with option1 = 2 and option2 =
        // 1, the second wheel shows options2Items.get(2) at index 1, and the third wheel shows
        // options3Items.get(2).get(1) at index 0. Out-of-range options are clamped by WheelView.
        wheels[1].setCurrentItem(builder.option2);
    }

    private void returnData() {
        // Nothing to choose from an empty list, so no indexes are reported.
        if (builder.listener == null || options1Items == null || options1Items.isEmpty()) {
            return;
        }
        // Hidden wheels are reported as 0, and the submit view is passed as the clicked View.
        builder.listener.onOptionsSelect(wheels[0].getCurrentItem(),
                options2Items == null ? 0 : wheels[1].getCurrentItem(),
                options3Items == null ? 0 : wheels[2].getCurrentItem(), submitView);
    }

    public void show() {
        // A second show while the dialog is up would restart the entry animation, so it returns
        // early.
        if (isShowing()) {
            return;
        }
        // Clears the flag so the next dismiss is accepted, even if an earlier exit had left it
        // set.
        dismissing = false;
        dialog.show();
        // The flag passed here is true; dismiss asks for the same gravity with false.
        panel.startAnimation(AnimationUtils.loadAnimation(builder.context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        // Ignored when the dialog is not shown or an exit animation is already running.
        if (!isShowing() || dismissing) {
            return;
        }
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(builder.context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dialog is closed on a later pass of the panel's message queue, after the
                // animation callback returns. dismissing is cleared only then, so show() still
                // sees the dialog as showing until that point.
                panel.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        dismissing = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        panel.startAnimation(out);
    }

    /**
     * Wraps any List for a wheel. A null list acts as an empty one, with 0 items and indexOf
     * returning -1.
     */
    private static class ListAdapter implements WheelAdapter<Object> {
        private final List<?> items;

        ListAdapter(List<?> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // There is no null check here. WheelView only asks for positions below getItemsCount,
            // which is 0 for a null list.
            return items.get(position);
        }

        @Override
        public int indexOf(Object o) {
            return items == null ? -1 : items.indexOf(o);
        }
    }

    /**
     * Collects the appearance settings and initial selections. Each build() creates a new picker
     * from the values at that moment, so later setter calls do not change pickers already built.
     */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int titleColor = 0xff000000;
        private int titleBgColor = 0xfff5f5f5;
        private int bgColor = Color.WHITE;
        private int cancelColor = 0xff057dff;
        private int submitColor = 0xff057dff;
        private int textColorCenter = 0xff2a2a2a;
        private int dividerColor = 0xffd5d5d5;
        /**
         * Given in sp and converted to px when the picker is built.
         */
        private int contentTextSize = 18;
        /**
         * These are the initial indexes for the first two wheels, applied by setPicker and clamped
         * to each list's size. There is no initial index for the third wheel, which starts at 0.
         */
        private int option1;
        private int option2;
        private boolean centerLabel;
        /**
         * One label per wheel, empty by default; setLabels replaces all three at once.
         */
        private String[] labels = {"", "", ""};

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        // Some callers pass R.color ids where a colour is expected; those are looked up.
        private int color(int value) {
            // Only values whose top byte matches this pattern are looked up as resources. If the
            // lookup fails, or the pattern does not match, the int is used as a colour unchanged.
            if ((value >>> 24) == 0x7f) {
                try {
                    return context.getResources().getColor(value);
                } catch (Resources.NotFoundException e) {
                    return value;
                }
            }
            return value;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setContentTextSize(int sizeSp) {
            this.contentTextSize = sizeSp;
            return this;
        }

        public Builder setDividerColor(int color) {
            this.dividerColor = color(color);
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        public Builder setBgColor(int color) {
            this.bgColor = color(color);
            return this;
        }

        public Builder setTitleBgColor(int color) {
            this.titleBgColor = color(color);
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color(color);
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color(color);
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color(color);
            return this;
        }

        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color(color);
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            labels = new String[]{label1, label2, label3};
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
