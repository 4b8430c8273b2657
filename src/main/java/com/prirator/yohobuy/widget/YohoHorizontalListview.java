/*
 * Builds one child per adapter item, with no view reuse, whenever the adapter is set or reports a
 * change. It measures each child at its natural width and lays the children out left to right,
 * moved left by scrollOffset. Scrolling does not use View.scrollTo: a drag changes scrollOffset,
 * clamped to the content, and requests a new layout that moves every child. onLayout sets
 * contentWidth and scrollByX reads it, so the scroll limits are the ones from the last layout.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Horizontal list of an adapter's item views (brand logos, shortcuts, sizes): the items stand in
 * one row, dividerWidth apart, and the row scrolls sideways with the finger; a tap on an item calls
 * the OnItemClickListener.
 */
public class YohoHorizontalListview extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private int dividerWidth;
    /**
     * How far the row is moved left, in pixels, kept between 0 and the overflow computed in
     * scrollByX.
     */
    private int scrollOffset;
    /**
     * Sum of the child widths plus the dividers between them, without padding. For example, three
     * 100 px items with a 10 px divider give 320.
     */
    private int contentWidth;
    private final GestureDetector gestureDetector;

    /**
     * Any change rebuilds every child and scrolls back to the start.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public YohoHorizontalListview(Context context) {
        this(context, null);
    }

    public YohoHorizontalListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void setDividerWidth(int width) {
        this.dividerWidth = width;
        // The new width takes effect at the next onLayout.
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering means changes in the old adapter no longer rebuild this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Also runs for a null adapter, which just clears the children.
        reset();
    }

    private void reset() {
        // The InLayout variants add and remove without a layout request for each child; a single
        // requestLayout follows the loop.
        removeAllViewsInLayout();
        scrollOffset = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // convertView is null every time, so each rebuild creates fresh views for all
                // items.
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Default size: as wide as its content and as tall as the row.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Selection is not tracked, so this call has no effect.
     */
    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Only a fixed pixel width is exact. WRAP_CONTENT and MATCH_PARENT (-1) both measure
            // unbounded, so children are never squeezed to fit the row.
            int childWidthSpec = lp.width > 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // A fixed height is exact. If the parent's height is unspecified, so is the child's.
            // Otherwise the parent height is exact for MATCH_PARENT and a maximum for
            // WRAP_CONTENT.
            int childHeightSpec = lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(height, lp.height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
            child.measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // When the height is not exact, the row wraps its tallest child plus vertical padding. The
        // width stays as super measured it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), maxChildHeight + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With 8 px left padding and an offset of 50, the first child starts at -42.
        int x = getPaddingLeft() - scrollOffset;
        int y = getPaddingTop();
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + dividerWidth;
            // Dividers count only between items: three 100 px items with a 10 px divider give 320,
            // not 330.
            contentWidth += w + (i > 0 ? dividerWidth : 0);
        }
    }

    private void scrollByX(float dx) {
        // Overflow allowed: a contentWidth of 320, padding of 8 and 8, and a width of 200 give
        // 136. Content that fits gives 0.
        int max = Math.max(0, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
        // distanceX from onScroll is positive when the finger moves left, which raises the offset.
        // The cast to int drops the fraction.
        int offset = (int) Math.max(0, Math.min(max, scrollOffset + dx));
        // At either limit the offset does not change, so no layout is requested.
        if (offset != scrollOffset) {
            scrollOffset = offset;
            requestLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // onDown returns true, so the detector reports the down event as handled and this view
        // takes the whole gesture from its start. Children get no touches; taps on items arrive
        // only through onSingleTapConfirmed.
        return gestureDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private final Rect rect = new Rect();

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Once any drag is seen, even a vertical one, ancestors may not intercept the rest of
            // the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
            scrollByX(distanceX);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Children are laid out already shifted by scrollOffset, so their hit rectangles match
            // the event coordinates directly.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.getHitRect(rect);
                if (rect.contains((int) e.getX(), (int) e.getY())) {
                    OnItemClickListener listener = getOnItemClickListener();
                    if (listener != null && adapter != null) {
                        // The child index equals the adapter position, because reset adds one
                        // child per item in order.
                        listener.onItemClick(YohoHorizontalListview.this, child, i, adapter.getItemId(i));
                    }
                    // The tap counts as consumed even when no listener is set.
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Scrolls the row so that it starts x pixels in, kept within the content.
     */
    public void scrollToX(int x) {
        // Turns the target into a step from the current offset; scrollByX then clamps it with the
        // limits from the last layout.
        scrollByX(x - scrollOffset);
    }
}
