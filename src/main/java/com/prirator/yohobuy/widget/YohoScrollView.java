/*
 * Lets horizontal swipes reach child views by stopping interception once a gesture turns out to be
 * mostly sideways. Each intercepted event is first fed to a GestureDetector, whose listener clears
 * allowIntercept, and ACTION_UP sets the flag again.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.prirator.R;

/**
 * 自定义YohoScrollView控件
 */
public class YohoScrollView extends ScrollView {

    private boolean scrollEnabled;

    private GestureDetector gestureDetector;

    private boolean allowIntercept;

    public YohoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YohoScrollView);
        // Read from attribute index 0 of the YohoScrollView styleable; false when absent.
        scrollEnabled = a.getBoolean(0, false);
        a.recycle();
        gestureDetector = new GestureDetector(new ScrollGestureListener());
        allowIntercept = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // Resetting on ACTION_UP lets the next gesture be intercepted normally again.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            allowIntercept = true;
        }
        // 检测到滑动手势后不再拦截，直到手指抬起
        return !allowIntercept ? false : super.onInterceptTouchEvent(ev);
    }
    
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // For example, distanceX 30 and distanceY 10 mark the gesture as horizontal, so the
            // rest of it is left to the children.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                allowIntercept = false;
            }
            return allowIntercept;
        }

    }
}
