/*
 * Picks the slide animation resource for a picker: for Gravity.BOTTOM it returns slide-in or
 * slide-out by isInAnimation, and for any other value, including BOTTOM combined with other flags,
 * it returns -1.
 */
package com.hn.erp.phone.wheelview;

import android.view.Gravity;

import com.hn.erp.phone.R;

/**
 * 类描述：动画util
 */
public class PickerViewAnimateUtil {

    private static final int INVALID = -1;


    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
        }
        return INVALID;
    }
}
