/*
 * A vertical layout with a header view, an indicator bar and a ViewPager, where the whole layout
 * scrolls up by at most maxScrollHeight so that the header slides off and only the indicator and
 * pager remain. Vertical drags are handed back and forth between this layout and the scrolling
 * view inside the current pager page. dispatchTouchEvent spots a downward pull while the header is
 * hidden and the inner view is at its top, cancels the child's gesture and sends a fresh DOWN.
 * onInterceptTouchEvent then claims moves beyond the touch slop, and onTouchEvent scrolls this
 * layout, returns the gesture to the child at full collapse and starts flings. scrollTo clamps
 * each offset and keeps headerHidden up to date, and all the handlers share headerHidden,
 * childTouchCancelled, lastTouchY and isDragging.
 */
package com.prirator.app.community.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.prirator.app.community.R;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.app.community.util.Logger;

public class StickNavLayoutForPC extends LinearLayout {

    private static final String TAG = "TAG";
    private View topView;
    private View indicatorView;
    private ViewPager viewPager;

    /**
     * Upper limit of getScrollY, set in onSizeChanged; scrollTo clamps every offset to the range
     * 0..maxScrollHeight.
     */
    private int maxScrollHeight;
    private Context context;
    /**
     * Recomputed in every scrollTo as getScrollY equal to maxScrollHeight, so it is true only at
     * full collapse.
     */
    private boolean headerHidden = false;///topview 的滚动状态  false 为拉下来的状态 true 是topview 没有的状态
    /**
     * Set when a gesture has been cancelled for the children and restarted. It is cleared when an
     * upward drag in onTouchEvent or a fling reaches maxScrollHeight.
     */
    private boolean childTouchCancelled = false;

    /**
     * 用于成功的执行一个滚动效果的辅助类
     */
    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;

    /**
     * Last point used to compute drag deltas in onInterceptTouchEvent and onTouchEvent; it is
     * updated only when a move is actually consumed.
     */
    private float lastTouchY;
    /**
     * Separate from lastTouchY so that dispatchTouchEvent gets a per-event delta for every move,
     * whoever consumes it.
     */
    private float lastDispatchY;
    private boolean isDragging;

    /**
     * Refreshed on each move by getCurrentScrollView; it is left unchanged when the adapter is not
     * one of the two Fragment adapter types.
     */
    private ViewGroup currentScrollView;

    private ScrollListener scrollListener;

    public StickNavLayoutForPC(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(R.id.id_stickynavlayout_topview);
        indicatorView = findViewById(R.id.id_stickynavlayout_indicator);
        View view = findViewById(R.id.id_stickynavlayout_viewpager);
        // The layout must contain a ViewPager with this id, and onMeasure and onSizeChanged also
        // dereference the top and indicator views, so their ids must be present too.
        if (!(view instanceof ViewPager)) {
            throw new RuntimeException(
                    "id_stickynavlayout_viewpager show used by ViewPager !");
        }
        viewPager = (ViewPager) view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        // Sizes the pager to the layout height minus the indicator, so once the header has
        // scrolled off, the indicator and pager exactly fill the layout.
        lp.height = getMeasuredHeight() - indicatorView.getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps 45dp of the header visible at full collapse; for example a header measured at
        // 600px on a density-3 screen gives 600 - 135 = 465px of scroll range.
        maxScrollHeight = topView.getMeasuredHeight() - DensityUtils.dip2px(context , 45.0F);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                lastDispatchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved down since the previous event.
                float dy = y - lastDispatchY;
                lastDispatchY = y;

                getCurrentScrollView();

                //判断类型 是否允许子View进行滑动
                if (currentScrollView instanceof ScrollView) {
                    //判断TopView的状态 以及ScrollView是否滑到的顶部
                    if (currentScrollView.getScrollY() == 0 && headerHidden &&
                            dy > 0 && !childTouchCancelled) {
                        childTouchCancelled = true;
                        // Cancelling ends the child's gesture, and the copy re-sent as DOWN starts
                        // a new one, so onInterceptTouchEvent sees a fresh DOWN and can claim the
                        // following moves. The flag is set first so the recursive dispatch does
                        // not loop, and that DOWN also resets lastTouchY and lastDispatchY.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev2 = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        ev2.setAction(MotionEvent.ACTION_DOWN);
                        boolean handled = dispatchTouchEvent(ev2);
                        ev2.recycle();
                        return handled;
                    }
                } else if (currentScrollView instanceof ListView){
                    ListView listView = (ListView)currentScrollView;
                    // The list counts as being at its top when the child at index
                    // getFirstVisiblePosition has a top of 0; a null child skips the restart.
                    View childAt = listView.getChildAt(listView.getFirstVisiblePosition());
                    if (!childTouchCancelled && childAt != null && childAt.getTop() == 0 &&
                            headerHidden && dy > 0){
                        childTouchCancelled = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev2 = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        ev2.setAction(MotionEvent.ACTION_DOWN);
                        boolean handled = dispatchTouchEvent(ev2);
                        ev2.recycle();
                        return handled;
                    }
                } else if (currentScrollView instanceof RecyclerView){
                    RecyclerView recyclerView = (RecyclerView)currentScrollView;
                    // canScrollVertically with -1 returning false means the RecyclerView cannot
                    // scroll further up, which is taken as being at its top.
                    if (!childTouchCancelled && !ViewCompat.canScrollVertically(recyclerView , -1)
                            && headerHidden && dy > 0) {
                        childTouchCancelled = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev2 = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        ev2.setAction(MotionEvent.ACTION_DOWN);
                        boolean handled = dispatchTouchEvent(ev2);
                        ev2.recycle();
                        return handled;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                final float dy = y - lastTouchY;

                getCurrentScrollView();
                // Small moves do not update lastTouchY, so dy builds up from the DOWN point; with
                // a 24px slop, three 10px moves reach dy = 30 and start a drag.
                if (Math.abs(dy) > touchSlop) {
                    isDragging = true;
                    if (currentScrollView instanceof ScrollView) {
                        // Claims the gesture whenever the header is still visible, in either
                        // direction, or when it is hidden and the inner view is at its top with
                        // the finger pulling down. Returning true sends the rest of the gesture to
                        // onTouchEvent.
                        if (!headerHidden || (currentScrollView.getScrollY() == 0 && headerHidden && dy > 0)) {
                            //子View是否需要滚动 需要设置为true 否则就自己的滚动 或者不滚动
                            ensureVelocityTracker();
                            // Feeds the claimed move to the tracker so that a later fling velocity
                            // includes it.
                            velocityTracker.addMovement(ev);
                            lastTouchY = y;
                            return true;
                        }
                    } else if (currentScrollView instanceof ListView) {
                        ListView listView = (ListView) currentScrollView;
                        View childAt = listView.getChildAt(listView.getFirstVisiblePosition());
                        if (!headerHidden || (childAt != null && childAt.getTop() == 0 && headerHidden && dy > 0)){
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastTouchY = y;
                            return true;
                        }
                    } else if (currentScrollView instanceof RecyclerView){
                        RecyclerView recyclerView = (RecyclerView)currentScrollView;
                        if (!headerHidden || (!ViewCompat.canScrollVertically(recyclerView , -1) && headerHidden && dy > 0)) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastTouchY = y;
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                releaseVelocityTracker();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 获取当前VIewPager 中的使用的Fragment 的 ScrollView 、ListView 、RecyclerView
     * 实现Fragment 中 View 的id 为 id_stickynavlayout_innerscrollview
     */
    private void getCurrentScrollView() {
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof FragmentPagerAdapter) {
            FragmentPagerAdapter fadapter = (FragmentPagerAdapter) adapter;
            // instantiateItem returns the fragment already attached at this position, whose view
            // must be created and must contain the inner scroll view id.
            Fragment item = (Fragment) fadapter.instantiateItem(viewPager,
                    currentItem);
            currentScrollView = (ViewGroup) item.getView().findViewById(
                    R.id.id_stickynavlayout_innerscrollview);
        } else if (adapter instanceof FragmentStatePagerAdapter) {
            FragmentStatePagerAdapter fadapter = (FragmentStatePagerAdapter) adapter;
            Fragment item = (Fragment) fadapter.instantiateItem(viewPager,
                    currentItem);
            currentScrollView = (ViewGroup) item.getView().findViewById(
                    R.id.id_stickynavlayout_innerscrollview);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureVelocityTracker();
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float y = event.getY();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling, so the finger catches the content where it
                // is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchY = y;
                // Returning true for DOWN keeps this view receiving the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastTouchY;
                Log.e(TAG, "dy = " + dy + " , y = " + y + " , mLastY = " + lastTouchY);
                if (!isDragging && Math.abs(dy) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    // Scrolls opposite to the finger: dy = -30 (finger up) gives scrollBy(0, 30),
                    // which collapses the header further, and scrollTo clamps the result.
                    scrollBy(0, (int) -dy);

                    // At full collapse with the finger still moving up, the event is re-dispatched
                    // as a DOWN so the inner view starts its own gesture. Clearing
                    // childTouchCancelled allows a later pull-down to trigger the restart again.
                    if (getScrollY() == maxScrollHeight && dy < 0) {
                        event.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(event);
                        childTouchCancelled = false;
                    }
                    lastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                // Velocity is in pixels per second, capped at the maximum fling speed. It is
                // positive when the finger moves down, so it is negated: an upward swipe flings
                // toward a hidden header.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity){
                    flingContent(-velocityY);
                }
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                releaseVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 容器快速滚动
     */
    public void flingContent(int velocityY) {
        // The fling is bounded to y values between 0 and maxScrollHeight, and invalidate makes the
        // framework call computeScroll on each frame.
        scroller.fling(0 , getScrollY() , 0 , velocityY , 0 , 0 ,
                0 , maxScrollHeight);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps the target, so with maxScrollHeight 465 a request for 500 becomes 465 and -10
        // becomes 0; an unchanged value skips the real scroll.
        if (y < 0) {
            y = 0;
        }
        if (y > maxScrollHeight) {
            y = maxScrollHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }

        cn.cyretix.util.Logger.debug("haha" , "y:"+y + ",getscrolly():" + getScrollY() + ",mScroller.getCurrY - y" + (scroller.getCurrY() - y));

        // Recomputed even when nothing moved, so headerHidden always matches the current offset.
        headerHidden = getScrollY() == maxScrollHeight;

        if (scrollListener != null){
            // Reports the clamped target offset, not the requested one.
            scrollListener.onScrolled(y);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while the fling is running; each frame applies its
        // current position, and invalidate schedules the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            if (headerHidden) {
                // A fling that reaches full collapse re-enables the gesture restart in
                // dispatchTouchEvent.
                childTouchCancelled = false;
            }
            invalidate();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            // The tracker is created lazily because releaseVelocityTracker nulls it at the end of
            // every gesture.
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            // Recycled and nulled so that the next gesture starts with a fresh tracker.
            velocityTracker.recycle();
            velocityTracker = null;
        }

    }

    public void setOnScrollListener(ScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }

    public static interface ScrollListener{
        /**
         * Receives the clamped offset in pixels, from 0 with the header fully shown to
         * maxScrollHeight with it collapsed.
         */
        void onScrolled(float scrollY);
    }

}
