/*
 * Collects the trimmed, non-blank texts of the visible TextViews under a view, an activity's
 * window or a dialog's window, depth-first in child order. Each public method feeds collect.
 * textsOnScreen also drops views whose global visible rect is empty, such as ViewPager pages
 * scrolled out of the window.
 */
package com.hn.erp.phone;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Reads what a screen shows: the texts of its visible TextViews, in layout order. */
public final class Screens {

    /**
     * Holds only static helpers, so it is not meant to be instantiated.
     */
    private Screens() {
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out, false);
        return out;
    }

    /** Only the texts inside the window's visible area (not the ViewPager's other pages). */
    public static List<String> textsOnScreen(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out, true);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out, boolean onScreen) {
        // A view that is not VISIBLE prunes its whole subtree; in on-screen mode, a view with no
        // visible part in the window does too.
        if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            // Texts are trimmed and blank ones skipped, and Buttons and EditTexts count too, being
            // TextView subclasses.
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, which gives the list its layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, onScreen);
            }
        }
    }
}
