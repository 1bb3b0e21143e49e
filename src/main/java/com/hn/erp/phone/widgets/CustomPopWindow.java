/*
 * Builds a small drop-down menu from a layout, sends taps on both of its text entries to one click
 * handler, and passes the chosen action to a listener set through setCallBack. The constructor
 * fixes whether recall is allowed. That flag sets both the colour of the recall entry and what a
 * tap on it does. showPopupwindowUp toggles the menu against an anchor view, so the same button
 * can open and close it.
 */
package com.hn.erp.phone.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hn.erp.phone.R;
import com.hn.erp.phone.utils.DialogUtil;

/**
 * Menu of the flow detail title bar: "撤回" (recall) and "复制流程" (copy flow). A tap closes the menu
 * and calls the matching callback. When the flow cannot be recalled the recall entry is grayed and
 * only shows a toast.
 */
public class CustomPopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Receives the chosen action; the menu is already dismissed when either method runs.
     */
    public interface oncallBackPopuListener {
        void reCall();

        void copyflow();
    }

    private final Activity context;
    private final boolean canUndo;
    /**
     * Optional; when it is null, a tap still closes the menu but nothing else happens.
     */
    private oncallBackPopuListener callBack;

    public CustomPopWindow(Activity context, boolean canUndo) {
        this.context = context;
        this.canUndo = canUndo;
        // Inflated without a parent, so the window size is set in code below rather than taken
        // from the layout root.
        View contentView = LayoutInflater.from(context).inflate(R.layout.custom_pop_window_layout, null);
        TextView recall_tv = (TextView) contentView.findViewById(R.id.custom_pop_window_recall_tv);
        TextView copy_tv = (TextView) contentView.findViewById(R.id.custom_pop_window_copy_tv);
        if (!canUndo) {
            recall_tv.setTextColor(context.getResources().getColor(R.color.main_around_grey));
        }
        recall_tv.setOnClickListener(this);
        copy_tv.setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a transparent background, so a tap outside the menu
        // or the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.popup_anim_style);
    }

    public void setCallBack(oncallBackPopuListener callBack) {
        this.callBack = callBack;
    }

    /** Shows the menu below parent, right-aligned with it; a second call closes it. */
    public void showPopupwindowUp(View parent) {
        if (isShowing()) {
            dismiss();
            return;
        }
        View contentView = getContentView();
        // The content has not been laid out before the first show, so it is measured unconstrained
        // to learn its width.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The x offset lines up the menu's right edge with the anchor's right edge: an anchor 300
        // px wide and a menu 120 px wide give an offset of 180.
        showAsDropDown(parent, parent.getWidth() - contentView.getMeasuredWidth(), 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.custom_pop_window_recall_tv) {
            // The menu stays open when recall is refused, so the toast appears while the entry is
            // still visible.
            if (!canUndo) {
                DialogUtil.showShortTimeToast(context, "该流程不能撤回");
                return;
            }
            dismiss();
            if (callBack != null) {
                callBack.reCall();
            }
        } else if (id == R.id.custom_pop_window_copy_tv) {
            dismiss();
            if (callBack != null) {
                callBack.copyflow();
            }
        }
    }
}
