/*
 * Adds long-press drag reordering to a horizontal list. A long press on an item other than
 * position 0 takes a bitmap snapshot of it, shows the snapshot in a floating WindowManager view,
 * and hides the original. While dragView is non-null, each move repositions the floating view,
 * works out an insert position, resizes the children to open a gap (double width at the drop slot,
 * width 1 for the dragged item), and scrolls near the edges. UP or CANCEL removes the floating
 * view and recycles the bitmap. It calls DropListener only for a drop strictly inside the list and
 * released below dragThreshold, then restores all children to itemWidth. LongPressListener gets
 * state 0 when a drag starts and state 8 when it ends.
 */
package com.prirator.yohobuy.shareorder.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.prirator.R;

public class DragHListView extends HListView {
    public interface DropListener {
        void onDrop(int from, int to);
    }

    /**
     * Has no methods; setting one only turns drag handling on, through the checks that a listener
     * is non-null.
     */
    public interface DragListener {

    }

    public interface LongPressListener {
        void onDragState(int state);
    }

    private GestureDetector gestureDetector;
    private final int touchSlop;
    private ImageView dragView;
    private int dragPosition;        /* 手指down的位置position */
    private int dropPosition;        /* 当前位置position */
    private int touchOffsetX;        /* 相对view的位置X */
    private int touchOffsetY;        /* 相对view的位置Y */
    /**
     * Difference between raw screen coordinates and view-local coordinates at the long press;
     * added to local touch points to place the floating window.
     */
    private int rawOffsetX;
    private int rawOffsetY;
    private Rect hitRect = new Rect();    /* 当前view的 rect */
    private WindowManager.LayoutParams dragParams;    /* 拖动view参数 */
    private WindowManager windowManager;
    private int itemWidth;
    private int halfItemWidth;
    private int viewWidth;
    private int scrollLeftEdge;
    private int scrollRightEdge;
    /**
     * Forces layoutItemsForDrag on the next move even when the insert position has not changed.
     */
    private boolean resetPending;
    private Bitmap dragBitmap;
    private DropListener dropListener;
    private DragListener dragListener;

    /**
     * Width given to the drop slot so that it opens a visible gap the size of one item.
     */
    private int doubleItemWidth;
    private View lastItemView;
    /**
     * Set when the dragged item is the last one, which is kept invisible instead of collapsed and
     * is made visible again on release.
     */
    private boolean hasLastItem;

    /**
     * The long press's raw Y minus the item's width. Release Y must be greater than it for a drop
     * to count, and move Y must reach it for the gap to widen.
     */
    private int dragThreshold;

    private int releaseY, moveY;
    private LongPressListener longPressListener;

    public DragHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // The long-press callback receives the original DOWN event, so only the
                // ACTION_DOWN case runs.
                if (dragListener != null || dropListener != null) {
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            resetPending = true;
                            int x = (int) e.getX();
                            int y = (int) e.getY();

                            int position = getPositionAt(x, y);
                            // Position 0 never starts a drag: it skips the state-0 callback and
                            // only calls stopDrag, which removes any floating view that is still
                            // shown.
                            if (position != 0 && position != AdapterView.INVALID_POSITION) {
                                longPressListener.onDragState(0);
                            }
                            if (position != AdapterView.INVALID_POSITION) {
                                int childPosition = position - getFirstVisiblePosition();
                                if (position == 0) {
                                    stopDrag();
                                    break;
                                }
                                ViewGroup item = (ViewGroup) getChildAt(childPosition);
                                touchOffsetX = x - item.getLeft();
                                touchOffsetY = y - item.getTop();
                                rawOffsetX = (int) e.getRawX() - x;
                                rawOffsetY = (int) e.getRawY() - y;
                                item.setDrawingCacheEnabled(true);
                                // createBitmap copies the drawing cache, so the snapshot stays
                                // valid after the cache is destroyed on the next line.
                                Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
                                item.destroyDrawingCache();
                                item.setDrawingCacheEnabled(false);
                                itemWidth = bitmap.getWidth();
                                halfItemWidth = itemWidth / 2;
                                doubleItemWidth = itemWidth * 2;

                                dropPosition = position;
                                dragPosition = dropPosition;
                                startDrag(bitmap, x, y);
                                viewWidth = getWidth();
                                // Example: raw Y 800 and item width 200 give a threshold of 600.
                                dragThreshold = (int) e.getRawY() - item.getWidth();
                                // Moves the scroll edges out of the way of the press point.
                                // Example: width 900, slop 16 and x 100 give a left edge of 84 and
                                // a right edge of max(116, 600) = 600.
                                scrollLeftEdge = Math.min(x - touchSlop, viewWidth / 3);
                                scrollRightEdge = Math.max(x + touchSlop, (viewWidth * 2) / 3);
                            }
                            break;
                    }
                }
                super.onLongPress(e);
            }
        });
    }

    /**
     * Scans children from last to first and returns the adapter position whose hit rect holds the
     * point, or -1. For negative x it probes one item width to the right and subtracts one; for
     * example, x -50 with width 200 probes 150, and a hit at position 3 gives 2.
     */
    private int pointToPosition(int x, int y) {
        Rect frame = hitRect;
        int actualPosition = -1;
        if (x < 0) {
            int shiftedPosition = pointToPosition(x + itemWidth, y);
            if (shiftedPosition > 0) {
                return shiftedPosition - 1;
            }
        }

        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            child.getHitRect(frame);

            if (frame.contains(x, y)) {
                actualPosition = getFirstVisiblePosition() + i;
                break;
            }
        }
        return actualPosition;
    }

    /**
     * Converts the finger x to the dragged view's left edge, then probes half an item further
     * left. Probe hits at or before the drag origin are moved one slot later. It returns 0 for a
     * probe left of the list's start, and -1 when a probe at zero or beyond hits nothing.
     */
    private int getInsertPosition(int x) {
        x -= touchOffsetX;

        int left = x;
        left -= halfItemWidth;

        int touchPosition = pointToPosition(left, 0);
        if (touchPosition >= 0) {
            if (touchPosition <= dragPosition) {
                touchPosition++;
            }
        } else if (left < 0) {
            touchPosition = 0;
        }

        return touchPosition;
    }

    /**
     * Once the finger crosses a third of the width, the slop-shifted starting edges fall back to
     * plain one-third and two-thirds.
     */
    private void updateEdges(int x) {
        if (x >= viewWidth / 3) {
            scrollLeftEdge = viewWidth / 3;
        }
        if (x <= (viewWidth * 2) / 3) {
            scrollRightEdge = (viewWidth * 2) / 3;
        }
    }

    /**
     * Resets every child to itemWidth and VISIBLE. When it runs out of children it asks
     * layoutChildren for more, and stops on a null child or an IllegalStateException.
     */
    private void restoreChildren(boolean shouldAnimate) {
        View child = null;
        int i = 0;
        while (true) {
            child = getChildAt(i);
            if (child == null) {
                try {
                    layoutChildren();
                    child = getChildAt(i);
                } catch (IllegalStateException e) {
                    break;
                }
                if (child == null)
                    break;
            }

            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.width = itemWidth;
            child.setLayoutParams(params);
            child.setVisibility(View.VISIBLE);
            i++;
        }
    }

    private void layoutItemsForDrag() {
        // When dropping to the right, the dragged child still sits before the drop slot, so the
        // child index is moved one further.
        int childDrop = dropPosition - getFirstVisiblePosition();
        if (dropPosition > dragPosition) {
            childDrop++;
        }

        int position = dragPosition;
        View child = getChildAt(position - getFirstVisiblePosition());
        int i = 0;
        while (true) {
            View other = getChildAt(i);
            if (other == null)
                break;

            int width = itemWidth;
            int itemVisibility = View.VISIBLE;

            if (other.equals(child)) {
                // The dragged child shrinks to width 1 while it is away from its origin, except
                // the last item, which stays full width but invisible.
                if (dropPosition != dragPosition && getItemPosition(other) != getCount() - 1) {
                    // collapse the dragged item while it is away from its slot
                    width = 1;
                } else if (getItemPosition((other)) == getCount() - 1) {
                    itemVisibility = View.INVISIBLE;
                    lastItemView = child;
                    hasLastItem = true;
                } else {
                    itemVisibility = View.INVISIBLE;

                }
            } else if (i == childDrop) {
                // The gap is widened only for drop slots before the last item, and only once the
                // finger is at or below dragThreshold.
                if (dropPosition < getCount() - 1) {
                    if (moveY < dragThreshold) {
                        width = itemWidth;
                    } else {
                        width = doubleItemWidth;
                    }
                }
            }

            ViewGroup.LayoutParams params = other.getLayoutParams();
            params.width = width;
            other.setLayoutParams(params);
            other.setVisibility(itemVisibility);
            i++;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The gesture detector always sees the event first, so a long press can start a drag.
        // While a drag is active, events are consumed and never reach super, so the list does not
        // scroll by finger.
        gestureDetector.onTouchEvent(ev);
        if ((dragListener != null || dropListener != null) && dragView != null) {
            int action = ev.getAction();

            switch (action) {

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    longPressListener.onDragState(8);
                    releaseY = (int) ev.getRawY();
                    resetPending = true;
                    Rect r = hitRect;
                    dragView.getDrawingRect(r);
                    stopDrag();
                    // Example: with 6 items, only drop positions 1 to 4 call onDrop, and only if
                    // released below the threshold.
                    if (dropListener != null
                            && dropPosition >= 1 && dropPosition < getCount() - 1
                            && releaseY > dragThreshold) {
                        dropListener.onDrop(dragPosition, dropPosition);
                    }

                    if (hasLastItem && lastItemView != null) {
                        lastItemView.setVisibility(View.VISIBLE);
                    }
                    restoreChildren(false);
                    lastItemView = null;
                    hasLastItem = false;

                    break;

                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    moveY = (int) ev.getRawY();
                    updateDragView(x, y);
                    int insert = getInsertPosition(x);
                    if (insert >= 0) {
                        if (resetPending || insert != dropPosition) {
                            dropPosition = insert;
                            resetPending = false;
                            int last = getCount() - 1;
                            // Slot 0 never gets a relayout, and neither does the last slot unless
                            // the drag has come back to its origin.
                            if (dropPosition != 0 && (dropPosition < last || dragPosition == dropPosition)) {
                                layoutItemsForDrag();
                            }
                        }

                        updateEdges(x);

                        // check if scrolling needs to start
                        int scrollDir = 0;
                        // Scrolls 100 px over 100 ms in the direction of the edge the finger has
                        // passed.
                        if (x > scrollRightEdge) {
                            if (getLastVisiblePosition() < getCount()) {
                                scrollDir = 100;
                            } else {
                                scrollDir = 1;
                            }
                        } else if (x < scrollLeftEdge) {
                            // Scrolls left only when the list is not already at its start, whether
                            // because of an earlier first position or a first child clipped by the
                            // padding.
                            if (getFirstVisiblePosition() != 0 || getChildAt(0).getLeft() < getPaddingLeft()) {
                                scrollDir = -100;
                            }
                        }

                        // start/update scrolling if needed
                        if (scrollDir != 0) {
                            smoothScrollBy(scrollDir, 100);
                        }
                    }
                    break;

            }

        } else {
            return super.onTouchEvent(ev);
        }

        return true;
    }

    /**
     * Always removes any earlier floating view first. The window is non-touchable, so touches keep
     * reaching this list, and it is placed at the item's screen position, raised 10 px.
     */
    private void startDrag(Bitmap bm, int x, int y) {

        stopDrag();

        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.TOP | Gravity.LEFT;

        dragParams.x = x - touchOffsetX + rawOffsetX;
        dragParams.y = y - touchOffsetY + rawOffsetY - 10;

        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = R.style.Animation_DragListView;

        Context context = getContext();
        ImageView v = new ImageView(context);
        v.setPadding(0, 0, 0, 0);
        v.setImageBitmap(bm);
        dragBitmap = bm;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(v, dragParams);
        // Must run before dragView is set, and uses the dragPosition saved by the long-press
        // handler.
        hideDraggedChild();
        dragView = v;
    }

    private void hideDraggedChild() {
        View child;
        View draggedChild = getChildAt(dragPosition - getFirstVisiblePosition());
        int i = 0;
        while ((child = getChildAt(i)) != null) {
            if (child.equals(draggedChild)) {
                child.setVisibility(View.INVISIBLE);
            }
            i++;
        }
    }

    private void updateDragView(int x, int y) {

        dragParams.x = x - touchOffsetX + rawOffsetX;
        dragParams.y = y - touchOffsetY + rawOffsetY;
        windowManager.updateViewLayout(dragView, dragParams);
    }

    /**
     * Each part is null-checked and then cleared, so a second call in a row does nothing.
     */
    private void stopDrag() {
        if (dragView != null) {
            dragView.setVisibility(View.GONE);
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(dragView);
            dragView.setImageDrawable(null);
            dragView = null;
        }
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
    }

    public void setDragListener(DragListener l) {
        this.dragListener = l;
    }

    public void setDropListener(DropListener l) {
        this.dropListener = l;

    }

    public void setOnLongListener(LongPressListener l) {
        this.longPressListener = l;

    }


}
