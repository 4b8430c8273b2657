package com.prirator.app.community.widget.adloopview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * 轮播广告: after startAutoScroll() the pager moves to the next page every interval, sliding
 * slower than a swipe (ScaledScroller). A touch pauses it until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long DEFAULT_INTERVAL = 3000;
    /** auto scrolls slide this many times slower than the pager's own scroll */
    private static final double AUTO_SCROLL_DURATION_SCALE = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = DEFAULT_INTERVAL;
    private boolean autoScroll;
    private boolean pausedByTouch;
    private ScaledScroller scroller;

    private final Runnable scrollNext = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                if (scroller != null) {
                    scroller.setDurationScale(AUTO_SCROLL_DURATION_SCALE);
                }
                setCurrentItem(getCurrentItem() + 1, true);
                if (scroller != null) {
                    scroller.setDurationScale(1);
                }
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        installScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    /**
     * ViewPager keeps its Scroller in the private field mScroller; a ScaledScroller there lets the
     * automatic moves slide slowly. Without it the pager scrolls at its own pace.
     */
    private void installScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new ScaledScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    public void startAutoScroll() {
        autoScroll = true;
        handler.removeCallbacks(scrollNext);
        handler.postDelayed(scrollNext, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollNext);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && autoScroll) {
            pausedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            pausedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollNext);
        super.onDetachedFromWindow();
    }
}
