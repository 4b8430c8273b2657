/*
 * Vertical paging container that stacks its children top to bottom, each sized to the pager, and
 * scrolls between them. Touches are intercepted once a vertical drag passes the touch slop; the
 * drag then scrolls freely, and on release a fast fling moves one screen while a slower one snaps
 * to the nearest screen. Animated moves run through a Scroller that computeScroll advances frame
 * by frame. curScreen tracks the target page, and PageChangeListener is told of each page change.
 */
package com.prirator.yohood.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class VerticalViewPager extends ViewGroup {
    
    /**
     * Drives animated moves started by smoothScrollToScreen; computeScroll reads it each frame.
     */
    private Scroller mScroller;
    private int initialScreen = 0;
    private int curScreen;
    /**
     * Last touch Y. It is shared by onInterceptTouchEvent, which sets it on down, and
     * onTouchEvent, which updates it on each move.
     */
    private float lastM;
    private boolean initialized;
   
    /**
     * 0 means idle and 1 means dragging; while it is 1, move events are intercepted from the
     * children.
     */
    private int touchState = 0;
    private int touchSlop;
    private VelocityTracker mVelocityTracker;
    private GestureDetector gestureDetector;
    PageChangeListener pageListener;
    
    public VerticalViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        curScreen = initialScreen;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        gestureDetector = new GestureDetector( new ScrollGestureListener());
        initialized = true;
        
    }
    
    public void setOnAppPageChangeListener(PageChangeListener listener){
        pageListener = listener;
    }
    /**
     * Places children one below another at their measured sizes. Three children 800 px tall sit at
     * tops 0, 800 and 1600, so screen n starts at scrollY = n × 800.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        
        int childTop = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++){
            View childView = getChildAt(i);
            int childHeight = childView.getMeasuredHeight();
            int childWidth = childView.getMeasuredWidth();
            childView.layout(0, childTop, childWidth, childTop + childHeight);
            childTop += childHeight;
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Both dimensions must be exact, or measuring throws.
        if (widthMode != MeasureSpec.EXACTLY){
            throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }
        
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
        }
        
        final int count = getChildCount();
        // Each child is measured with the pager's own specs, so every page is as large as the
        // pager, which the screen arithmetic relies on.
        for (int i = 0; i < count; i++){
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    /**
     * Adding half a height before dividing rounds to the nearest page: with h = 800 and scrollY =
     * 1300, (1300 + 400) / 800 = 2.
     */
    public void snapToNearestScreen(){
        int h = getHeight();
        if(h != 0)
            smoothScrollToScreen((getScrollY() + (h / 2)) / h);
        else
            smoothScrollToScreen(0);
    }
    
    public void smoothScrollToScreen(int whichScreen) {
        // Clamped to 0 through childCount − 1, so out-of-range requests stop at the first or last
        // page.
        int screen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
       
        // When the view is already at the target, nothing runs and the listener is not called.
        if (getScrollY() != (getHeight() * screen)) {
            final int delta = (getHeight() * screen) - getScrollY();
            // The duration is 2 ms per pixel: a full 800 px page takes 1600 ms. curScreen and the
            // listener are updated when the animation starts, not when it ends.
            mScroller.startScroll(0, getScrollY(), 0, delta, Math.abs(delta) * 2);
            curScreen = screen;
           
            invalidate();
            if(pageListener != null){
                pageListener.onPageChanged(screen);
            }
        }
    }

   
    /**
     * Jumps without animation and always notifies the listener, even if the page is unchanged.
     */
    public void setToScreen(int whichScreen) {
        int screen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
       
        curScreen = screen;
        scrollTo(0, getHeight() * screen);
        if(pageListener != null){
            pageListener.onPageChanged(screen);
        }
    }

    public int getCurScreen() {
        return curScreen;
    }
    
    public View getCurrentView(){
        return getChildAt(getCurScreen());
    }

    @Override
    public void computeScroll() {
        // Returns false once the animation has ended, which stops the chain of redraws.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
           // The tracker is created lazily on the first event of a gesture and released on
           // ACTION_UP or ACTION_CANCEL.
           mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        final int action = event.getAction();
        final float m = event.getY();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Touching down during a running scroll stops it, so the drag starts from the current
            // position.
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            lastM = m;
            break;
       
        case MotionEvent.ACTION_MOVE:
            // Moving the finger up gives a positive delta and scrolls toward later pages. The drag
            // itself is not clamped; the snap on release brings the view back into range.
            int deltaY = (int) (lastM - m);
            lastM = m;
            System.out.println(lastM + "--------------------------~~~~~~~~~~~~~~~~~~~~~~~~" + deltaY);
            scrollBy(0, deltaY);
            break;
            
        case MotionEvent.ACTION_UP:
            final VelocityTracker velocityTracker = mVelocityTracker;
            // Units of 1000 give pixels per second.
            velocityTracker.computeCurrentVelocity(1000);

            int velocityY = (int) velocityTracker.getYVelocity();

            // A positive velocity is a downward fling, which goes back a page; more than 200 px/s
            // either way changes the page by one, as long as a page exists in that direction.
            // Otherwise the view snaps to the nearest page.
            if (velocityY > 200 && curScreen > 0) {
                smoothScrollToScreen(curScreen - 1);
            } else if (velocityY < -200 && curScreen < getChildCount() - 1) {
                smoothScrollToScreen(curScreen + 1);
            } else {
                snapToNearestScreen();
            }
            

            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }

            touchState = 0;
            break;
        
        case MotionEvent.ACTION_CANCEL:
            snapToNearestScreen();
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
            touchState = 0;
            break;
        }

        return true;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        
        final int action = ev.getAction();
        // Once a drag has started, every further move goes to onTouchEvent.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)) {
            return true;
        }

        final float m = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
               
                lastM = m;
                // A touch that lands while an animation is still running is taken over at once as
                // a drag.
                touchState = mScroller.isFinished() ? 0 : 1;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastM is not updated here, so the distance is measured from the down point.
                final int y = (int) Math.abs(lastM - m);
                
                if (y > touchSlop) {
                    touchState = 1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                
                touchState = 0;
                break;
        }
        return touchState != 0;
    }
    
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Reports the scroll as handled only when the vertical step is under 300 px.
            return !(Math.abs(distanceY) >= 300);
        }
        
        
    }
    
    /**
     * Called from smoothScrollToScreen and setToScreen with the clamped page index.
     */
    public interface PageChangeListener{
         void onPageChanged(int page);
    }

}
