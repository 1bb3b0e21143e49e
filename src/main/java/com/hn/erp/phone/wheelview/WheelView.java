/*
 * Draws a vertical list of items around a float scroll offset and turns touches into changes to
 * that offset. A drag moves the offset directly, a fling hands it to an OverScroller, and a tap or
 * slow release animates toward one item. computeScroll advances the scroller on each frame; once
 * it stops, it either starts a short snap scroll or, if already on an item, marks that item
 * selected. select reports only changes, and setAdapter resets the selection to -1 so item 0 of a
 * new list is reported even when 0 was selected before.
 */
package com.hn.erp.phone.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.hn.erp.phone.wheelview.adapter.WheelAdapter;
import com.hn.erp.phone.wheelview.bean.IPickerViewData;
import com.hn.erp.phone.wheelview.listener.OnItemSelectedListener;

/**
 * Vertical wheel drawn on a Canvas: the item in the middle band is the selected one. Dragging
 * or flinging scrolls it, and it always comes to rest on an item, which is then reported to the
 * OnItemSelectedListener.
 */
public class WheelView extends View {

    /**
     * The preferred height is seven rows tall.
     */
    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker tracker;
    private final int touchSlop;
    private final int minFling;
    /**
     * This is 2.2 times the text size in px, set by setTextSize, and is the unit for offset,
     * snapping and hit tests.
     */
    private int itemHeight;
    // Distance scrolled in px; item i is centred when offset == i * itemHeight.
    private float offset;
    /**
     * -1 means nothing has been reported yet for the current adapter.
     */
    private int selected = -1;
    /**
     * True only while the scroller drives the offset; computeScroll does nothing otherwise.
     */
    private boolean scrolling;
    private float lastY;
    private float downY;
    private String label = "";
    private boolean centerLabel;

    public WheelView(Context context) {
        super(context);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(0xffa8a8a8);
        centerPaint.setColor(0xff2a2a2a);
        dividerPaint.setColor(0xffd5d5d5);
        // The divider lines are 1 dp thick.
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // The default text size is 18 sp; OptionsPickerView overrides it through setTextSize.
        setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextSize(float px) {
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        // For example, 36 px text gives rows of round(79.2) = 79 px.
        itemHeight = Math.round(px * 2.2f);
        requestLayout();
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    /** The label follows the centre item only when centerLabel, else every item. */
    public void setLabel(String label, boolean centerLabel) {
        this.label = label == null ? "" : label;
        this.centerLabel = centerLabel;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        selected = -1;
        setCurrentItem(0);
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public void setCurrentItem(int index) {
        // Stops any running fling or snap so computeScroll cannot move the offset away from the
        // new item.
        scroller.forceFinished(true);
        scrolling = false;
        // With an empty adapter this clamps to 0 and select reports nothing.
        index = clamp(index);
        offset = index * itemHeight;
        invalidate();
        select(index);
    }

    public int getCurrentItem() {
        // For example, an offset of 130 with 79 px rows gives round(1.65) = 2. A drag can leave
        // the offset up to half a row past either end, and clamp keeps the index in range.
        return clamp(Math.round(offset / itemHeight));
    }

    private int clamp(int index) {
        // For an empty adapter, min gives -1 and max lifts it to 0.
        return Math.max(0, Math.min(index, getItemsCount() - 1));
    }

    private void select(int index) {
        // An empty adapter never reports, and an unchanged index is not reported again.
        if (index != selected && getItemsCount() > 0) {
            selected = index;
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }
    }

    private float maxOffset() {
        // The last item's offset; 0 for an empty or single-item list.
        return Math.max(0, getItemsCount() - 1) * itemHeight;
    }

    private String textOf(int index) {
        Object item = adapter.getItem(index);
        String s = item instanceof IPickerViewData
                ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        // In centre-label mode the label is left off here and drawn once beside the centre item in
        // onDraw.
        return centerLabel ? s : s + label;
    }

    private void scrollToItem(int index) {
        int from = Math.round(offset);
        // A 250 ms animation from the current offset to the clamped item's offset.
        scroller.startScroll(0, from, 0, clamp(index) * itemHeight - from, 250);
        scrolling = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view asks for seven rows of height but accepts the height the parent imposes.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                scrolling = false;
                lastY = downY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger down lowers the offset. It is limited to half a row beyond the
                // first and last items, and the release then snaps back.
                offset = Math.max(-itemHeight / 2f,
                        Math.min(maxOffset() + itemHeight / 2f, offset - (event.getY() - lastY)));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give the velocity in px per second.
                tracker.computeCurrentVelocity(1000);
                float vy = tracker.getYVelocity();
                // The tracker is released at the end of each gesture and obtained again on the
                // next event.
                tracker.recycle();
                tracker = null;
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(event.getY() - downY) < touchSlop) {
                    // A tap moves the tapped item to the centre.
                    float fromCenter = event.getY() - getHeight() / 2f;
                    scrollToItem(getCurrentItem() + Math.round(fromCenter / itemHeight));
                } else if (Math.abs(vy) > minFling) {
                    // The velocity is negated because an upward finger movement raises the offset.
                    // The fling is bounded to 0..maxOffset and may stop between items;
                    // computeScroll then snaps it.
                    scroller.fling(0, Math.round(offset), 0, Math.round(-vy), 0, 0, 0,
                            Math.round(maxOffset()));
                    scrolling = true;
                    invalidate();
                } else {
                    // A slow release snaps to the nearest item.
                    scrollToItem(getCurrentItem());
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!scrolling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
        }
        if (scroller.isFinished()) {
            int index = getCurrentItem();
            // A fling that stopped between items gets one more short scroll. For example, 130 px
            // with 79 px rows snaps to 158, and the item is reported only when that scroll ends
            // exactly on it.
            if (Math.round(offset) != index * itemHeight) {
                scrollToItem(index);
            } else {
                scrolling = false;
                select(index);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float top = cy - itemHeight / 2f;
        float bottom = cy + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, dividerPaint);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float avail = getWidth() - getPaddingLeft() - getPaddingRight();
        float cx = getPaddingLeft() + avail / 2f;
        // This is the range of items within half the view height of the centre. For example, with
        // a height of 553, cy = 276.5 and an offset of 158, items 0 to 6 are drawn.
        int first = Math.max(0, (int) Math.floor((offset - cy) / itemHeight));
        int last = Math.min(count - 1, (int) Math.ceil((offset + cy) / itemHeight));
        for (int i = first; i <= last; i++) {
            // The screen y of item i's centre; it equals cy when offset == i * itemHeight.
            float y = cy + i * itemHeight - offset;
            float dist = Math.abs(y - cy);
            // Only the item within half a row of the centre, inside the divider band, uses the
            // centre paint.
            Paint p = dist < itemHeight / 2f ? centerPaint : outerPaint;
            String s = textOf(i);
            float w = p.measureText(s);
            // Text wider than the padded width is squeezed horizontally to fit. The scale is reset
            // after drawing because the two paints are shared by every item.
            p.setTextScaleX(w > avail ? avail / w : 1f);
            // Alpha falls off with distance from the centre, from 255 at the centre to a floor of
            // 40.
            p.setAlpha(Math.max(40, Math.round(255 * (1 - dist / (cy + itemHeight)))));
            // Shifting by half of (descent + ascent), where ascent is negative, centres the glyphs
            // vertically on y.
            canvas.drawText(s, cx, y - (p.descent() + p.ascent()) / 2f, p);
            p.setTextScaleX(1f);
        }
        if (centerLabel && label.length() > 0) {
            // The loop left whatever fade the last item drawn with this paint had, so full opacity
            // is restored for the label.
            centerPaint.setAlpha(255);
            // The label starts at the right edge of the centred text, capped at the right edge of
            // the padded area.
            float x = cx + Math.min(avail / 2f, centerPaint.measureText(textOf(getCurrentItem())) / 2f);
            centerPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, x, cy - (centerPaint.descent() + centerPaint.ascent()) / 2f, centerPaint);
            centerPaint.setTextAlign(Paint.Align.CENTER);
        }
    }
}
