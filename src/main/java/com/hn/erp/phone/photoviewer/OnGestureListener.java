/*
 * Callback interface that receives drag offsets, fling velocities, and scale steps with their
 * focus point.
 */
package com.hn.erp.phone.photoviewer;

public interface OnGestureListener {
    void onDrag(float dx, float dy);
    void onFling(float startX, float startY, float velocityX, float velocityY);
    void onScale(float scaleFactor, float focusX, float focusY);
}
