/*
 * Converts between dp and pixels and reports screen metrics. getDensity and getScreenWidth read
 * the metrics cached by initDisplayMetrics, or the system metrics before it runs. The converters
 * read the density of the resources they are given and round by adding 0.5.
 */
package com.hn.erp.phone.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class UIUtils {

    private static DisplayMetrics displayMetrics;

    /**
     * Keeps the display metrics that getDensity and getScreenWidth read.
     */
    public static void initDisplayMetrics(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics getDisplayMetrics() {
        return displayMetrics != null ? displayMetrics : Resources.getSystem().getDisplayMetrics();
    }

    /** Screen density, e.g. 3.0 for 480 dpi. */
    public static float getDensity() {
        return getDisplayMetrics().density;
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Resources res, int dp) {
        // Example: 15 dp at density 1.5 gives 22.5 + 0.5 = 23.0, so 23 px.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // Example: 100 px at density 3.0 gives 33.3 + 0.5 = 33.8, so 33 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
