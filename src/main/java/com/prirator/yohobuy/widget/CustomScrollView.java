/*
 * ScrollView that passes each new scroll offset to a listener, together with a flag for the last
 * clear direction. onScrollChanged changes the flag only when one step moves more than 15 pixels,
 * so small steps keep the previous direction. A handler can also report the offset repeatedly
 * until it stops changing.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private ScrollListener scrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(ScrollListener l) {
        scrollListener = l;
    }

    /**
     * Each message reads getScrollY and reports it. While the value differs from the last read, it
     * also posts another message 5 ms later, so the last report comes once the offset holds still.
     */
    private Handler scrollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int scrollY = CustomScrollView.this.getScrollY();

            // keep polling until the scroll position stops changing
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            }
            if (scrollListener != null) {
                scrollListener.onScrolled(scrollY, isScrollingDown);
            }
        }

    };
    private int lastScrollY;
    /**
     * Becomes true after a single step that increases the offset by more than 15, and false after
     * a single step that decreases it by more than 15.
     */
    boolean isScrollingDown = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
            return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Example: oldt 100 and t 80 give dif 20, so the flag becomes false; oldt 100 and t 110
        // give dif 10, so the flag stays as it was.
        if(oldt > t){
            int dif = oldt - t;
            if(dif > 15){
                isScrollingDown = false;
            }
        }else if(oldt < t){
            int dif = t - oldt;
            if(dif > 15){
                isScrollingDown = true;
            }
        }
        getScrollY();
        if (scrollListener != null) {
            scrollListener.onScrolled(t, isScrollingDown);
        }
    }


    public interface ScrollListener {
        /**
         * scrollDirection carries isScrollingDown: true means the offset was growing.
         */
        void onScrolled(int scrollY, boolean scrollDirection);
    }
}
