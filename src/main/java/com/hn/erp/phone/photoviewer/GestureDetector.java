package com.hn.erp.phone.photoviewer;

import android.view.MotionEvent;

/**
 * Implementations turn raw MotionEvents into calls on the listener set here.
 */
public interface GestureDetector {
    boolean onTouchEvent(MotionEvent ev);
    boolean isScaling(); // Returns true if the user is currently scaling.
    void setOnGestureListener(OnGestureListener listener);
}
