/*
 * Drives an ImageView's image matrix from touches: each event goes to a detector that reports
 * drags, flings and pinch scales back here, then to a platform tap detector for single and double
 * taps. Gestures edit only suppMatrix; checkAndDisplayMatrix then pulls the image back into place
 * and sets the fit followed by suppMatrix as the view's matrix. update must run whenever the
 * drawable or view size changes, since it rebuilds the fit and drops any zoom.
 */
package com.hn.erp.phone.photoviewer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Makes an ImageView zoomable: pinch or double tap to scale, drag and fling to move the zoomed
 * image, all through the view's image Matrix. A single tap is reported to OnViewTapListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * Zoom limits in suppMatrix's scale, on top of the fit: 1 is the fitted size, and pinching is
     * clamped to [1, 3].
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final GestureDetector scaleDragDetector;
    private final android.view.GestureDetector tapDetector;
    private final OverScroller scroller;
    // The image is fitted into the view by baseMatrix; the user's zoom and pan are in suppMatrix.
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused scratch matrix and rect; getDrawMatrix and getDisplayRect return these shared
     * objects, which the next call overwrites.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private OnViewTapListener viewTapListener;
    /**
     * Scroller position from the previous fling frame; each frame moves the image by the
     * difference to the new position.
     */
    private int lastFlingX;
    private int lastFlingY;

    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();
                // The scroller's offset grows as the image moves left, so the move is old minus
                // new: from x 100 to 130 the image shifts 30 pixels left.
                suppMatrix.postTranslate(lastFlingX - x, lastFlingY - y);
                checkAndDisplayMatrix();
                lastFlingX = x;
                lastFlingY = y;
                // Reposts itself each frame until the scroller finishes; an ACTION_DOWN or update
                // stops it through forceFinished.
                imageView.postOnAnimation(this);
            }
        }
    };

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        Context context = imageView.getContext();
        scroller = new OverScroller(context);
        // MATRIX scale type makes the view draw with the image matrix set here instead of fitting
        // the image itself.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        scaleDragDetector = new ScaleDragDetector(context);
        scaleDragDetector.setOnGestureListener(this);
        tapDetector = new android.view.GestureDetector(context,
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (viewTapListener != null) {
                            viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Below 2 (with a small float margin) it zooms to 2 around the tap,
                        // otherwise back to 1: at 1.5 a double tap gives 2, at 2.5 it gives 1.
                        // setScale replaces the whole suppMatrix, so any pan is dropped.
                        float scale = getScale() < MID_SCALE - 0.01f ? MID_SCALE : MIN_SCALE;
                        suppMatrix.setScale(scale, scale, e.getX(), e.getY());
                        checkAndDisplayMatrix();
                        return true;
                    }
                });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /** Fits the drawable into the view again and drops any zoom; call when either changes. */
    public void update() {
        // Stops any fling first, so the runnable does not move the new image.
        scroller.forceFinished(true);
        suppMatrix.reset();
        baseMatrix.reset();
        Drawable d = imageView.getDrawable();
        int vw = imageView.getWidth();
        int vh = imageView.getHeight();
        // With no drawable, a zero view size before layout, or a drawable without intrinsic size,
        // baseMatrix stays identity.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER scales evenly to fit inside the view and centres: a 1000x500 image in a
            // 500x500 view is scaled 0.5 and drawn from top 125.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // Reads only the x scale; every edit to suppMatrix scales both axes by the same factor, so
        // x and y agree.
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    // Keeps the image centred along an axis where it is smaller than the view, and its edges
    // outside the view where it is larger.
    private void checkAndDisplayMatrix() {
        RectF r = getDisplayRect();
        if (r != null) {
            suppMatrix.postTranslate(correction(r.left, r.right, imageView.getWidth()),
                    correction(r.top, r.bottom, imageView.getHeight()));
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    /**
     * Shift that fixes one axis: an image that fits is centred, e.g. start 10, end 110, size 200
     * gives (200-100)/2-10 = 40; a larger one has a gap at its start or end closed, e.g. start 20
     * gives -20; otherwise 0.
     */
    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch stops a running fling and keeps the parent from taking the gesture until
            // onDrag hands it back.
            scroller.forceFinished(true);
            ViewParent parent = v.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        scaleDragDetector.onTouchEvent(ev);
        tapDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Moves during a pinch are left to onScale, which already scales around the fingers'
        // focus.
        if (scaleDragDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        // Once the image cannot move further that way, the parent (a ViewPager) takes the swipe.
        RectF r = getDisplayRect();
        ViewParent parent = imageView.getParent();
        if (r != null && parent != null && Math.abs(dx) > Math.abs(dy)
                && ((dx > 0 && r.left >= -1) || (dx < 0 && r.right <= imageView.getWidth() + 1))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF r = getDisplayRect();
        if (r == null) {
            return;
        }
        // The scroller works in offsets of the view into the image: x is how far the image's left
        // edge lies left of the view.
        int x = Math.round(-r.left);
        int y = Math.round(-r.top);
        // After checkAndDisplayMatrix an image no wider than the view is centred, so x is at most
        // 0 and min and max both equal x, fixing that axis; a 1500-pixel-wide image in a
        // 1000-pixel view may scroll between 0 and 500.
        int maxX = r.width() > imageView.getWidth() ? Math.round(r.width() - imageView.getWidth()) : x;
        int maxY = r.height() > imageView.getHeight() ? Math.round(r.height() - imageView.getHeight()) : y;
        lastFlingX = x;
        lastFlingY = y;
        scroller.fling(x, y, Math.round(-velocityX), Math.round(-velocityY),
                Math.min(0, x), maxX, Math.min(0, y), maxY);
        imageView.postOnAnimation(flingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the new scale to [1, 3] and applies only the ratio: at 2.5 a factor 1.4 would
        // give 3.5, so f is 3/2.5 = 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        if (target != scale) {
            float f = target / scale;
            suppMatrix.postScale(f, f, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    /** Turns touches into drags (of the pointers' centre), flings and pinch scales. */
    private static class ScaleDragDetector implements GestureDetector {
        private final ScaleGestureDetector scaleDetector;
        private final float touchSlop;
        private final float minFling;
        private OnGestureListener listener;
        private VelocityTracker tracker;
        private float lastX;
        private float lastY;
        /**
         * Set once the fingers have moved touchSlop from the start, and stays set until the next
         * ACTION_DOWN.
         */
        private boolean dragging;

        ScaleDragDetector(Context context) {
            ViewConfiguration vc = ViewConfiguration.get(context);
            touchSlop = vc.getScaledTouchSlop();
            minFling = vc.getScaledMinimumFlingVelocity();
            scaleDetector = new ScaleGestureDetector(context,
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            float f = detector.getScaleFactor();
                            if (Float.isNaN(f) || Float.isInfinite(f)) {
                                return false;
                            }
                            listener.onScale(f, detector.getFocusX(), detector.getFocusY());
                            return true;
                        }
                    });
            // One-finger zoom after a double tap would fight the double-tap zoom.
            scaleDetector.setQuickScaleEnabled(false);
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            scaleDetector.onTouchEvent(ev);
            int action = ev.getActionMasked();
            // On ACTION_POINTER_UP the lifting pointer is still in the event, so it is left out of
            // the centre; the next move then continues from where the remaining fingers are,
            // without a jump.
            int skip = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
            float sumX = 0;
            float sumY = 0;
            int n = 0;
            for (int i = 0; i < ev.getPointerCount(); i++) {
                if (i != skip) {
                    sumX += ev.getX(i);
                    sumY += ev.getY(i);
                    n++;
                }
            }
            float x = sumX / n;
            float y = sumY / n;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    tracker = VelocityTracker.obtain();
                    tracker.addMovement(ev);
                    dragging = false;
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Measured from the last point a drag was reported from, so before dragging
                    // starts they grow until they reach touchSlop: with slop 8, moves of 3,4 then
                    // 6,8 start dragging at distance 10, and that whole distance is reported.
                    float dx = x - lastX;
                    float dy = y - lastY;
                    if (!dragging) {
                        dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    }
                    if (dragging) {
                        listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;
                    }
                    if (tracker != null) {
                        tracker.addMovement(ev);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (tracker != null) {
                        // Only an ACTION_UP that ends a drag can fling; a cancel just releases the
                        // tracker.
                        if (action == MotionEvent.ACTION_UP && dragging) {
                            tracker.addMovement(ev);
                            tracker.computeCurrentVelocity(1000);
                            float vx = tracker.getXVelocity();
                            float vy = tracker.getYVelocity();
                            if (Math.max(Math.abs(vx), Math.abs(vy)) >= minFling) {
                                listener.onFling(lastX, lastY, vx, vy);
                            }
                        }
                        // The tracker is pooled, so it is recycled and dropped at the end of every
                        // gesture.
                        tracker.recycle();
                        tracker = null;
                    }
                    break;
            }
            return true;
        }
    }
}
