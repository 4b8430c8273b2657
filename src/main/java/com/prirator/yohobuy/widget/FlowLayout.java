/*
 * Lays children out left to right in rows and starts a new row when the next child plus its
 * margins would pass the width inside the padding. onMeasure runs this wrap pass to find the
 * widest row and the sum of the row heights, then adds padding unless a spec is EXACTLY. onLayout
 * repeats the wrap on the measured sizes, records each row's views, height and width in the
 * protected lists, and places the rows top to bottom. Each row is offset by the gravity read from
 * the TagFlowLayout styleable. The layout params methods give every child MarginLayoutParams,
 * which both passes cast to.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import com.prirator.R;

/**
 * Flow Layout
 *
 */
public class FlowLayout extends ViewGroup {
    protected List<List<View>> rows = new ArrayList<List<View>>();//视图列表
    protected List<Integer> rowHeights = new ArrayList<Integer>();//高度列表
    protected List<Integer> rowWidths = new ArrayList<Integer>();//宽度列表

    /**
     * Working list for the row being filled. Each wrap gives it a new list instead of clearing it,
     * because rows keeps a reference to every row list.
     */
    private List<View> currentRow = new ArrayList<View>();
    private int gravity;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TagFlowLayout);
        // Reads attribute index 2 of the styleable: -1, the default, aligns rows left, 0 centres
        // them and 1 aligns them right.
        gravity = a.getInt(2, -1);
        a.recycle();
    }

    /**
     * @see android.view.ViewGroup#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        View child = null;
        MarginLayoutParams lp = null;
        int childWidth = 0;
        int childHeight = 0;

        // Step1: get the recommended width & height
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            // A GONE last child still has to close the open row, or that row's width and height
            // would be left out of the totals.
            if (child.getVisibility() == View.GONE) {
                if (i == count - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }

            // measure the child
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            lp = (MarginLayoutParams) child.getLayoutParams();
            // Sizes include margins, so the wrap test and the totals use each child's full margin
            // box.
            childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            
            // Example: with 300 px inside the padding and children 120 px wide with margins, the
            // first two fill 240 px. The third would reach 360 px, so it starts the second row,
            // and the width so far becomes 240.
            if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;
                height += lineHeight;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // if the last child,
            // add the last lineWidth & lineHeight into the whole result
            if (i == count - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }
        width = getPaddingLeft() + width + getPaddingRight();
        height = getPaddingTop() + height + getPaddingBottom();
        width = widthMode == MeasureSpec.EXACTLY ? widthSize : width;
        // Only an EXACTLY spec replaces the computed size; in any other mode the content size plus
        // padding is reported as computed.
        height = heightMode == MeasureSpec.EXACTLY ? heightSize : height;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // The row lists are rebuilt on every layout pass from the current measured sizes.
        rows.clear();
        rowHeights.clear();
        rowWidths.clear();
        currentRow.clear();

        View child = null;
        MarginLayoutParams lp = null;
        
        int width = getWidth();
        int childWidth = 0;
        int childHeight = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            lp = (MarginLayoutParams) child.getLayoutParams();
            int leftMargin = lp.leftMargin;
            int rightMargin = lp.rightMargin;
            int topMargin = lp.topMargin;
            int bottomMargin = lp.bottomMargin;
            
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            // A child that does not fit starts a new row even when the current row is empty, so a
            // first child wider than the space is preceded by an empty row of height 0.
            if (lineWidth + childWidth + leftMargin + rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                rowHeights.add(lineHeight);
                rows.add(currentRow);
                rowWidths.add(lineWidth);
                
                lineWidth = 0;
                lineHeight = childHeight + topMargin + bottomMargin;
                currentRow = new ArrayList<View>();
            }

            lineWidth += childWidth + leftMargin + rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + topMargin + bottomMargin);
            currentRow.add(child);
        }

        // the last row
        rowHeights.add(lineHeight);
        rowWidths.add(lineWidth);
        rows.add(currentRow);

        l = getPaddingLeft();
        t = getPaddingTop();
        int rowsCount = rows.size();

        for (int i = 0; i < rowsCount; i++) {
            currentRow = rows.get(i);
            lineHeight = rowHeights.get(i);
            lineWidth = rowWidths.get(i);
            
            switch (gravity) {
            case -1:
                l = getPaddingLeft();
                break;
            case 0:
                // Example: with width 300, a row width of 200 and left and right padding 10, l is 60
                // when centred and 90 when right-aligned.
                l = (width - lineWidth) / 2 + getPaddingLeft();
                break;
            case 1:
                // Right alignment ends the row at the inner edge of the right padding.
                l = width - lineWidth - getPaddingRight();
                break;
            default:
                break;
            }
            
            int rowCount = currentRow.size();
            for (int j = 0; j < rowCount; j++) {
                child = currentRow.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                lp = (MarginLayoutParams) child.getLayoutParams();
                // Each child is placed inside its margins, and l then moves past the full margin
                // box so the next child starts after this one's right margin.
                int cl = l + lp.leftMargin;
                int ct = t + lp.topMargin;
                int cr = cl + child.getMeasuredWidth();
                int cb = ct + child.getMeasuredHeight();
                child.layout(cl, ct, cr, cb);
                l += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Each row takes the height of its tallest margin box.
            t += lineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
