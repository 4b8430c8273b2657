package com.prirator.yohobuy.shareorder.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

/**
 * Stand-in for AbsHListView of the HListView library (copied into this package): a horizontal list
 * of all the adapter's item views, scrolled sideways by the finger or by code, with a scroll
 * listener, item clicks and the choice state its multi-choice wrapper resets. This stand-in keeps
 * every item view (no recycling). Only the members the app calls.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /** The action mode of the multi-choice mode, while one is open. */
    public ActionMode choiceActionMode;
    /** Set when the adapter's data changed and the children must be laid out again. */
    public boolean dataChanged;

    protected int scrollOffset;
    protected int contentWidth;
    private OnScrollListener onScrollListener;
    private int checkedItemCount;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private float downX;

    public AbsHListView(Context context) {
        this(context, null);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            private final Rect rect = new Rect();

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                smoothScrollBy((int) distanceX, 0);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int position = getPositionAt((int) e.getX(), (int) e.getY());
                if (position != INVALID_POSITION && getAdapter() != null) {
                    performItemClick(getChildAt(position), position, getAdapter().getItemId(position));
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int position = getPositionAt((int) e.getX(), (int) e.getY());
                if (position != INVALID_POSITION && getAdapter() != null && isLongClickable()) {
                    performItemLongClick(getChildAt(position), position, getAdapter().getItemId(position));
                }
            }
        });
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setSelector(int resID) {
    }

    public void setCacheColorHint(int color) {
    }

    public void clearChoices() {
        checkedItemCount = 0;
    }

    public int getCheckedItemCount() {
        return checkedItemCount;
    }

    public void saveSyncState() {
    }

    /** Lays the children out again (after a drag moved them). */
    protected void layoutChildren() {
        requestLayout();
    }

    /** Index of the item under the point, or INVALID_POSITION. */
    public int getPositionAt(int x, int y) {
        Rect frame = new Rect();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return i;
                }
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Position of the item in child 0, as in the library (callers take child i to be item
     * getFirstVisiblePosition() + i and pair it with getChildAt(0)'s x); every item is a child
     * here, so this is 0.
     */
    @Override
    public int getFirstVisiblePosition() {
        return 0;
    }

    @Override
    public int getLastVisiblePosition() {
        return getChildCount() - 1;
    }

    /** Scrolls the row by distance pixels (within its content); the children move at once. */
    public void smoothScrollBy(int distance, int duration) {
        int max = Math.max(0, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
        int offset = Math.max(0, Math.min(max, scrollOffset + distance));
        if (offset != scrollOffset) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(scrollOffset - offset);
            }
            scrollOffset = offset;
            requestLayout();
            if (onScrollListener != null) {
                int first = getFirstVisiblePosition();
                onScrollListener.onScroll(this, first, getLastVisiblePosition() - first + 1, getCount());
            }
        }
    }

    /** Shows the item at position with its left edge x pixels from the list's left edge. */
    public void setSelectionFromLeft(int position, int x) {
        View child = getChildAt(position);
        if (child != null) {
            smoothScrollBy(child.getLeft() - x, 0);
        }
    }

    /**
     * As in the library, the item views keep their own taps (the favourites' category strips put
     * click listeners on a button in each item); the row takes the touch over only once the finger
     * moves sideways past the touch slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            gestureDetector.onTouchEvent(ev);
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector got the down in onInterceptTouchEvent.
        boolean handled = event.getActionMasked() == MotionEvent.ACTION_DOWN || gestureDetector.onTouchEvent(event);
        if (onScrollListener != null && (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            onScrollListener.onScrollStateChanged(this, OnScrollListener.SCROLL_STATE_IDLE);
        }
        return handled || super.onTouchEvent(event);
    }
}
