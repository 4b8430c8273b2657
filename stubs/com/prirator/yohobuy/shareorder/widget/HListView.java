package com.prirator.yohobuy.shareorder.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Stand-in for HListView of the HListView library (copied into this package): the adapter's item
 * views in one row, dividerWidth apart. Only the members the app calls.
 */
public class HListView extends AbsHListView {

    private ListAdapter adapter;
    /**
     * In this stub, dividerWidth is only a blank gap between items, and nothing is drawn in it;
     * the library's HListView draws its divider drawable there.
     */
    private int dividerWidth;

    /**
     * The library's observer only marks the data as changed and requests a layout, then rebuilds
     * the children in the next layout pass. This stub makes every item view again at once, inside
     * the callback, so dataChanged is already false again when the callback returns.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            fillChildren();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            fillChildren();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerWidth(int width) {
        this.dividerWidth = width;
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollOffset = 0;
        fillChildren();
    }

    private void fillChildren() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        dataChanged = false;
        requestLayout();
        invalidate();
    }

    /** Position of the item view v (or of the item holding it), or INVALID_POSITION. */
    public int getItemPosition(View v) {
        View view = v;
        while (view != null && view.getParent() != this) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view == null ? INVALID_POSITION : indexOfChild(view);
    }

    /** Scrolls the item at position to offset pixels from the left edge. */
    public void smoothScrollToItem(int position, int offset) {
        setSelectionFromLeft(position, offset);
    }

    /** Scrolls the row so that x is at its left edge. */
    public void smoothScrollTo(int x, int y) {
        smoothScrollBy(x - scrollOffset, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            child.measure(widthSpec, heightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), maxChildHeight + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft() - scrollOffset;
        int y = getPaddingTop();
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + dividerWidth;
            contentWidth += w + (i > 0 ? dividerWidth : 0);
        }
    }
}
