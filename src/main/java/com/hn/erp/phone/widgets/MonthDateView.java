/*
 * Keeps the shown year and month and a selected day, and works out everything else from them
 * through Calendar on each draw or tap. The view is a 7 by 7 grid: row 0 holds the week day names
 * and rows 1 to 6 hold the days, with day 1 in the column of its week day, Sunday first. onDraw
 * and onTapAt use the same cell and index arithmetic, so a tap maps back to the day drawn under
 * it. Navigation and taps change state, refresh the optional text views and redraw; callers read
 * the result through the getters.
 */
package com.hn.erp.phone.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.hn.erp.phone.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Month calendar: a row of week day names, then up to six weeks. Days of the check set are drawn
 * dark, the other days gray; days of the "has thing" list (exceptions) get a red dot; today is
 * drawn in the theme colour and the selected day on a theme coloured circle. A tap on a day
 * selects it and calls DateClick. Months are 1-based (1..12); a selected day of 0 means none.
 */
public class MonthDateView extends View {

    /**
     * Carries no data; the listener reads the year, month and day through the getters.
     */
    public interface DateClick {
        void onClickOnDate();
    }

    /**
     * Index 0 is Sunday, which matches Calendar.DAY_OF_WEEK minus 1, the value used as the column
     * of day 1.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * One header row plus six week rows. That fits a 31-day month starting on Saturday, whose last
     * day has index 6 + 30 = 36, in week row 5.
     */
    private static final int ROWS = 7;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int themeColor;
    private final int blackColor;
    private final int grayColor;
    private final int redColor;
    private final float dayTextSize;
    private final float weekTextSize;
    private final float dotRadius;
    /**
     * Finger movement smaller than this in both directions counts as a tap.
     */
    private final int touchSlop;

    private int mCurYear;
    private int mCurMonth;
    /**
     * Selected day of the shown month; 0 when none is selected, as after a change of month.
     */
    private int mSelDay;
    /**
     * Days drawn dark. The set is stored exactly as passed in, not copied.
     */
    private Set<Integer> checkSet = new HashSet<Integer>();
    private List<Integer> daysHasThingList = new ArrayList<Integer>();
    private TextView tv_date, tv_week;
    private DateClick dateClick;

    private float downX, downY;

    public MonthDateView(Context context) {
        this(context, null);
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        themeColor = getResources().getColor(R.color.theme_color);
        blackColor = getResources().getColor(R.color.vk_text_black);
        grayColor = getResources().getColor(R.color.vk_text_gray);
        redColor = getResources().getColor(R.color.vk_text_red);
        dayTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        weekTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        // A 2.5 dp dot radius, converted to pixels.
        dotRadius = 2.5f * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setStyle(Paint.Style.FILL);
        Calendar today = Calendar.getInstance();
        mCurYear = today.get(Calendar.YEAR);
        mCurMonth = today.get(Calendar.MONTH) + 1;
        mSelDay = 0;
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    /** Shows the displayed year and month in tv_date and the week of the selected day in tv_week. */
    public void setTextView(TextView tv_date, TextView tv_week) {
        this.tv_date = tv_date;
        this.tv_week = tv_week;
        updateText();
    }

    public void setCheckSet(Set<Integer> checkSet) {
        // Null becomes an empty set, so onDraw can call contains without a null check.
        this.checkSet = checkSet == null ? new HashSet<Integer>() : checkSet;
        invalidate();
    }

    public void setDaysHasThingList(List<Integer> daysHasThingList) {
        this.daysHasThingList = daysHasThingList == null ? new ArrayList<Integer>() : daysHasThingList;
        invalidate();
    }

    public int getCUrSelectYear() {
        return mCurYear;
    }

    public int getmCurSelectMonth() {
        return mCurMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }

    /** Shows the previous month, with no day selected. */
    public void onLeftClick() {
        // January steps back to December of the previous year.
        if (mCurMonth == 1) {
            mCurMonth = 12;
            mCurYear--;
        } else {
            mCurMonth--;
        }
        mSelDay = 0;
        updateText();
        invalidate();
    }

    /** Shows the next month, with no day selected. */
    public void onRightClick() {
        // December wraps forward to January of the next year.
        if (mCurMonth == 12) {
            mCurMonth = 1;
            mCurYear++;
        } else {
            mCurMonth++;
        }
        mSelDay = 0;
        updateText();
        invalidate();
    }

    /** Shows the current month with today selected. */
    public void setTodayToView() {
        Calendar today = Calendar.getInstance();
        mCurYear = today.get(Calendar.YEAR);
        mCurMonth = today.get(Calendar.MONTH) + 1;
        mSelDay = today.get(Calendar.DAY_OF_MONTH);
        updateText();
        invalidate();
    }

    private Calendar firstOfMonth() {
        Calendar c = Calendar.getInstance();
        // clear drops the current time fields, so the calendar holds the start of day 1. The month
        // is turned into Calendar's 0-based form.
        c.clear();
        c.set(mCurYear, mCurMonth - 1, 1);
        return c;
    }

    private void updateText() {
        if (tv_date != null) {
            tv_date.setText(mCurYear + "年" + mCurMonth + "月");
        }
        if (tv_week != null) {
            Calendar c = firstOfMonth();
            // With no day selected, the week number is taken from day 1 of the month.
            if (mSelDay > 0) {
                c.set(Calendar.DAY_OF_MONTH, mSelDay);
            }
            // WEEK_OF_YEAR follows the week rules of the default locale.
            tv_week.setText("第" + c.get(Calendar.WEEK_OF_YEAR) + "周");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) ROWS;
        // Before layout the size is zero, so no cell can be placed.
        if (cellW <= 0 || cellH <= 0) {
            return;
        }

        textPaint.setTextSize(weekTextSize);
        textPaint.setColor(grayColor);
        // ascent is negative, so this value is half the text's extent about the baseline.
        // Subtracting it from a cell's centre y centres the glyphs there.
        float offset = (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_NAMES[i], cellW * (i + 0.5f), cellH / 2 - offset, textPaint);
        }

        Calendar first = firstOfMonth();
        // 0 for Sunday up to 6 for Saturday; this is the column of day 1.
        int firstWeekDay = first.get(Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar today = Calendar.getInstance();
        // 0 when the shown month is not the current month, so no day gets the today colour.
        int todayDay = (today.get(Calendar.YEAR) == mCurYear && today.get(Calendar.MONTH) + 1 == mCurMonth)
                ? today.get(Calendar.DAY_OF_MONTH) : 0;
        float radius = Math.min(cellW, cellH) * 0.4f;

        textPaint.setTextSize(dayTextSize);
        offset = (textPaint.descent() + textPaint.ascent()) / 2;
        for (int day = 1; day <= days; day++) {
            // Position in the day grid. With day 1 on a Wednesday, firstWeekDay is 3, so day 10
            // gets index 12: column 5, week row 1, drawn 2.5 cell heights down.
            int index = firstWeekDay + day - 1;
            float cx = cellW * (index % 7 + 0.5f);
            float cy = cellH * (index / 7 + 1.5f);
            // The order of the branches sets priority: the selected day beats today, today beats
            // the check set, and all other days are gray.
            if (day == mSelDay) {
                circlePaint.setColor(themeColor);
                canvas.drawCircle(cx, cy, radius, circlePaint);
                textPaint.setColor(0xFFFFFFFF);
            } else if (day == todayDay) {
                textPaint.setColor(themeColor);
            } else if (checkSet.contains(day)) {
                textPaint.setColor(blackColor);
            } else {
                textPaint.setColor(grayColor);
            }
            canvas.drawText(String.valueOf(day), cx, cy - offset, textPaint);
            if (daysHasThingList.contains(day)) {
                circlePaint.setColor(redColor);
                // Places the red dot just inside the bottom of the selection circle's area, below
                // the number.
                canvas.drawCircle(cx, cy + radius - dotRadius * 2, dotRadius, circlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on the down event is what lets the view receive the later up
                // event.
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a nearly stationary press selects a day; a drag across the view selects
                // nothing.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    // performClick keeps click listeners and accessibility events in line with the
                    // tap.
                    performClick();
                    onTapAt(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onTapAt(float x, float y) {
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) ROWS;
        int row = (int) (y / cellH);
        int col = (int) (x / cellW);
        // Row 0 is the week day header, so taps there are ignored.
        if (row < 1 || col < 0 || col > 6) {
            return;
        }
        Calendar first = firstOfMonth();
        // Reverses the drawing index. With firstWeekDay 3, row 1 column 3 gives day 1, and row 2
        // column 0 gives 7 - 3 + 1 = 5.
        int day = (row - 1) * 7 + col - (first.get(Calendar.DAY_OF_WEEK) - 1) + 1;
        // Cells before day 1 or after the last day of the month are blank and ignored.
        if (day < 1 || day > first.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return;
        }
        mSelDay = day;
        updateText();
        invalidate();
        if (dateClick != null) {
            dateClick.onClickOnDate();
        }
    }
}
