/*
 * ViewPager whose swipe gestures are off by default, so pages change only through code until
 * setGestureScrollble(true) is called.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CategoryViewPager extends ViewPager {

    private boolean gestureScrollable = false;

    public CategoryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuiting skips the superclass entirely while disabled, so neither interception
        // nor touch handling ever starts a drag.
        return gestureScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return gestureScrollable && super.onTouchEvent(ev);
    }

    public void setGestureScrollble(boolean gestureScrollable) {
        this.gestureScrollable = gestureScrollable;
    }
}
