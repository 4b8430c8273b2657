/*
 * ViewPager whose swiping can be limited to one direction. While scrollable is false, each move
 * event whose x has grown since the last recorded point is consumed before the pager sees it,
 * which blocks drags toward the previous page. Leftward drags and all other events pass through.
 * lastTouchX records the down position and then each accepted move.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CanotLeftSlidingViewpager extends ViewPager {
    private boolean scrollable = true;

    public CanotLeftSlidingViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanotLeftSlidingViewpager(Context context) {
        super(context);
    }

    private float lastTouchX;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean res = false;
        if (scrollable) {
            res = super.dispatchTouchEvent(ev);
        } else {
            switch(ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 禁止向右滑动（回到左侧页面）
                    if (ev.getX() - lastTouchX > 0) {
                        return true;
                    } else {
                        lastTouchX = ev.getX();
                        break;
                    }
                default:
                    break;
            }
            res = super.dispatchTouchEvent(ev);
        }
        return res;
    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
