/*
 * Keeps a list of Pickers, the index of the committed row and a scroll offset in pixels. Drawing
 * places each row from that offset, and touch handling moves it. On release, a target row comes
 * from the offset plus the fling speed, or from the tapped position. settleTo animates the offset
 * there, and only then commits the index and calls the listener. A new touch, setData or
 * setSelected first cancels any running settle, so a cancelled animation never commits. Row height
 * comes from onSizeChanged, and until then drawing and touch handling are skipped. The nested
 * Pickers class holds one row's value.
 */
package com.hn.erp.phone.widgets;

import java.io.Serializable;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.hn.erp.phone.R;
import com.hn.erp.phone.wheelview.bean.IPickerViewData;

import java.util.ArrayList;

/**
 * Scrolling wheel of Pickers. The centre row is the selected one; it is drawn larger and darker
 * between two lines. Dragging or flinging moves the wheel, which then settles on the nearest row
 * and reports it through onSelectListener. A tap on a row above or below the centre scrolls that
 * row to the centre.
 */
public class PickerScrollView extends View {

    /**
     * Gets the row the wheel came to rest on after each settle, even when it is the same row as
     * before.
     */
    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }

    /** Rows visible at once. */
    private static final int VISIBLE_ROWS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Text sizes for the centre row and for rows about half a view away; rows in between are
     * scaled linearly.
     */
    private final float maxTextSize;
    private final float minTextSize;
    private final int selectedColor;
    private final int normalColor;
    private final int touchSlop;

    private ArrayList<Pickers> data = new ArrayList<Pickers>();
    /**
     * The committed row. It changes only when a settle ends, or through setData and setSelected.
     */
    private int selectedIndex = 0;
    /** Offset of the wheel in pixels: selected row index times row height while at rest. */
    private float scrollOffset = 0;
    /**
     * Height of one row, zero until the view is first sized.
     */
    private float itemHeight = 0;
    private onSelectListener selectListener;

    private VelocityTracker velocityTracker;
    /**
     * The running settle animation, or null when the wheel is at rest or being dragged.
     */
    private ValueAnimator settleAnimator;
    /**
     * lastY is the previous move position, used for incremental scrolling; downY is where the
     * press began, used for the slop check.
     */
    private float lastY, downY;
    private boolean dragging;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        selectedColor = getResources().getColor(R.color.vk_text_black);
        normalColor = getResources().getColor(R.color.vk_text_gray);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(getResources().getColor(R.color.vk_divider_color));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.selectListener = listener;
    }

    public void setData(ArrayList<Pickers> list) {
        // Cancels a running settle first, so it cannot commit an index into the old list.
        stopSettle();
        // The list is kept as passed, so later changes to it appear on the next draw.
        data = list == null ? new ArrayList<Pickers>() : list;
        selectedIndex = 0;
        scrollOffset = 0;
        invalidate();
    }

    /** Moves the wheel to the row at index without notifying the listener. */
    public void setSelected(int index) {
        if (data.isEmpty()) {
            return;
        }
        stopSettle();
        // Out-of-range indexes are clamped: -3 gives 0, and 10 in a list of 4 gives 3.
        selectedIndex = Math.max(0, Math.min(index, data.size() - 1));
        // Before layout itemHeight is 0; onSizeChanged later rebuilds the offset from
        // selectedIndex.
        scrollOffset = selectedIndex * itemHeight;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Five rows share the height, so a 250 px view gives 50 px rows.
        itemHeight = h / (float) VISIBLE_ROWS;
        // Rebuilding the offset keeps the committed row centred after a resize.
        scrollOffset = selectedIndex * itemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines frame the centre row.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        for (int i = 0; i < data.size(); i++) {
            // With centerY 125, itemHeight 50 and offset 100 (row 2 committed), row 2 is drawn at
            // 125 and row 0 at 25.
            float y = centerY + i * itemHeight - scrollOffset;
            float distance = Math.abs(y - centerY);
            // Rows more than half the view plus one row away are off screen and skipped.
            if (distance > centerY + itemHeight) {
                continue;
            }
            // Scale runs from 1 at the centre down to 0 at half the view plus half a row away.
            // With the numbers above, a row 50 px away gets 1 - 50 / 150, about 0.67.
            float scale = Math.max(0f, 1f - distance / (centerY + itemHeight / 2));
            textPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
            // A row counts as selected while it is within half a row of the centre, so the dark
            // colour follows the drag.
            textPaint.setColor(distance < itemHeight / 2 ? selectedColor : normalColor);
            // Set after setColor, because setColor also replaces the alpha. Alpha runs from 80 at
            // the edges to 255 at the centre.
            textPaint.setAlpha((int) (80 + 175 * scale));
            String text = data.get(i).getShowConetnt();
            float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text == null ? "" : text, centerX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to scroll or no size yet, touches go to the default handling.
        if (data.isEmpty() || itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching the wheel halts a settle without committing its target.
                stopSettle();
                lastY = downY = event.getY();
                dragging = false;
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement must exceed the slop before scrolling starts, so a tap with a small
                // wobble stays a tap.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float max = (data.size() - 1) * itemHeight;
                    // A finger moving up raises the offset and shows later rows. The offset may go
                    // up to half a row past either end, and the settle pulls it back.
                    scrollOffset = Math.max(-itemHeight / 2, Math.min(max + itemHeight / 2, scrollOffset - (event.getY() - lastY)));
                    invalidate();
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int target;
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    // Velocity in px/s times 0.2 projects the fling. With offset 120, 50 px rows
                    // and a velocity of -500, fling is -100 and the target is round(220 / 50) = 4.
                    float fling = velocityTracker.getYVelocity() * 0.2f;
                    target = Math.round((scrollOffset - fling) / itemHeight);
                } else {
                    performClick();
                    // Finds the tapped row from its distance to the centre: offset 100, a view 250
                    // px high and a tap at y 225 give round(200 / 50) = 4, two rows below row 2.
                    target = Math.round((scrollOffset + event.getY() - getHeight() / 2f) / itemHeight);
                }
                // settleTo clamps the index, so a fling past either end stops at the first or last
                // row.
                settleTo(target);
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles on the nearest row.
                settleTo(Math.round(scrollOffset / itemHeight));
                recycleTracker();
                break;
            default:
                break;
        }
        // The view consumes the whole gesture.
        return true;
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void stopSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    /** Animates the wheel to the row at index, then selects it and notifies the listener. */
    private void settleTo(int index) {
        // The animation starts from the current offset, which may lie between rows or past an end.
        final int target = Math.max(0, Math.min(index, data.size() - 1));
        settleAnimator = ValueAnimator.ofFloat(scrollOffset, target * itemHeight);
        // Duration is 150 ms plus 40 ms per row away from the committed index, capped at 600 ms,
        // so three rows take 270 ms.
        settleAnimator.setDuration(Math.min(600, 150 + Math.abs(target - selectedIndex) * 40));
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // cancel also triggers onAnimationEnd, so this flag keeps a cancelled settle from
            // committing.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                settleAnimator = null;
                // The row is committed and the listener notified only after the animation
                // finishes.
                selectedIndex = target;
                if (selectListener != null) {
                    selectListener.onSelect(data.get(target));
                }
            }
        });
        settleAnimator.start();
    }

    /** One entry of a picker list: an id and the text shown for it, with a few extra fields. */
    public static class Pickers implements Parcelable, Serializable, IPickerViewData {

        private String showId;
        private String showConetnt;
        private boolean can_view_real_data;
        /** Key of the parent entry, e.g. the area id of a project. */
        private String key;
        private String projectType;
        private int year;
        private int month;

        public Pickers() {
        }

        public Pickers(String showId, String showConetnt) {
            this.showId = showId;
            this.showConetnt = showConetnt;
        }

        public Pickers(String showId, String showConetnt, boolean can_view_real_data) {
            this(showId, showConetnt);
            this.can_view_real_data = can_view_real_data;
        }

        public Pickers(String showId, String showConetnt, String key) {
            this(showId, showConetnt);
            this.key = key;
        }

        /**
         * Reads the fields in the same order that writeToParcel writes them, so the two must
         * change together.
         */
        protected Pickers(Parcel in) {
            showId = in.readString();
            showConetnt = in.readString();
            // The boolean travels as one byte, with any non-zero value meaning true.
            can_view_real_data = in.readByte() != 0;
            key = in.readString();
            projectType = in.readString();
            year = in.readInt();
            month = in.readInt();
        }

        /**
         * Lets Parcelable rebuild single entries and arrays of them from a Parcel.
         */
        public static final Creator<Pickers> CREATOR = new Creator<Pickers>() {
            @Override
            public Pickers createFromParcel(Parcel in) {
                return new Pickers(in);
            }

            @Override
            public Pickers[] newArray(int size) {
                return new Pickers[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(showId);
            dest.writeString(showConetnt);
            dest.writeByte((byte) (can_view_real_data ? 1 : 0));
            dest.writeString(key);
            dest.writeString(projectType);
            dest.writeInt(year);
            dest.writeInt(month);
        }

        @Override
        public String getPickerViewText() {
            return showConetnt;
        }

        public String getShowId() {
            return showId;
        }

        public void setShowId(String showId) {
            this.showId = showId;
        }

        public String getShowConetnt() {
            return showConetnt;
        }

        public void setShowConetnt(String showConetnt) {
            this.showConetnt = showConetnt;
        }

        public boolean isCan_view_real_data() {
            return can_view_real_data;
        }

        public String getKey() {
            return key;
        }

        public String getProjectType() {
            return projectType;
        }

        public void setProjectType(String projectType) {
            this.projectType = projectType;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }
    }
}
