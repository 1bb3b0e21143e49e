/*
 * Both touch entry points check one flag, so turning the flag off stops drags and leaves the
 * current page as it is.
 */
package com.hn.erp.phone.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the tab screens. setScrollAble(false) turns off swiping between pages; setCurrentItem
 * still changes the page.
 */
public class TabViewPager extends ViewPager {

    /**
     * True by default, so the pager swipes like a plain ViewPager until told otherwise.
     */
    private boolean scrollAble = true;

    public TabViewPager(Context context) {
        super(context);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollAble(boolean scrollAble) {
        this.scrollAble = scrollAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, returning false here and in onTouchEvent passes touches on to the
        // child pages and never starts a drag.
        return scrollAble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollAble && super.onTouchEvent(ev);
    }
}
