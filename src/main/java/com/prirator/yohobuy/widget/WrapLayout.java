/*
 * Lays out children left to right and wraps them into rows. onMeasure assigns each visible child
 * to a row and stores the row count, each row's child count and each row's height in fields.
 * onLayout replays those lists in child order to place the children, so it relies on the measure
 * pass having seen the same children. Gaps come from horizontalSpacing and verticalSpacing, and a
 * gravity of 0, 1 or 2 aligns children to the top, centre or bottom of their row, which each child
 * can override through WrapLayout.LayoutParams.
 */
package com.prirator.yohobuy.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.R;

import java.util.ArrayList;

public class WrapLayout extends ViewGroup {
    /**
     * obtainStyledAttributes with this array reports indices into it, so in init's switch index 0
     * is horizontalSpacing and 1 is verticalSpacing.
     */
    private static final int[] spacingAttrs = new int[]{android.R.attr.horizontalSpacing, android.R.attr.verticalSpacing};
    private int verticalSpacing = 0;
    private int horizontalSpacing = 0;
    private int numRows = 0;
    /**
     * Both lists are cleared and refilled on every measure and read by onLayout; entry k describes
     * row k.
     */
    private ArrayList<Integer> rowChildCounts = new ArrayList();
    private ArrayList<Integer> rowHeights = new ArrayList();
    /**
     * Row alignment used by onLayout: 1 centres, 2 bottom-aligns, and anything else top-aligns.
     */
    private int gravity;

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // The inflater calls this for XML children, so they get WrapLayout.LayoutParams carrying
        // their own layout gravity.
        return this.createLayoutParams(attrs);
    }

    public WrapLayout(Context context) {
        super(context);
        this.gravity = 0;
        this.init(context, (AttributeSet) null, 0);
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gravity = 0;
        this.init(context, attrs, 0);
    }

    @TargetApi(11)
    public WrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.gravity = 0;
        this.init(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public WrapLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.gravity = 0;
        this.init(context, attrs, defStyleAttr);
    }

    /**
     * Platform spacing attributes are read first. The custom styleable then overrides them, using
     * the platform values as defaults: index 0 gives horizontal spacing, 1 vertical spacing and 2
     * gravity, which defaults to 0.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, spacingAttrs, defStyleAttr, 0);
        int N = typedArray.getIndexCount();
        int spacing = 0;
        int margin = 0;

        for (int index = 0; index < N; ++index) {
            int attr = typedArray.getIndex(index);
            switch (attr) {
                case 0:
                    margin = typedArray.getDimensionPixelSize(attr, margin);
                    break;
                case 1:
                    spacing = typedArray.getDimensionPixelSize(attr, spacing);
            }
        }

        typedArray.recycle();
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.WrapLayout);
        margin = typedArray.getDimensionPixelSize(0, margin);
        spacing = typedArray.getDimensionPixelSize(1, spacing);
        int gravityValue = typedArray.getInt(2, 0);
        typedArray.recycle();
        this.horizontalSpacing = margin;
        this.verticalSpacing = spacing;
        this.gravity = gravityValue;
    }

    public WrapLayout.LayoutParams createLayoutParams(AttributeSet attrs) {
        return new WrapLayout.LayoutParams(this.getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // -2 is WRAP_CONTENT for both sizes, and layout gravity stays -1.
        return new WrapLayout.LayoutParams(-2, -2);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // Returning false makes addView convert the params through generateLayoutParams, so
        // onLayout's cast to WrapLayout.LayoutParams holds.
        return params instanceof WrapLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        // Copies keep a child's layout gravity; plain params start at -1 and follow the layout's
        // gravity.
        return (ViewGroup.LayoutParams) (params instanceof WrapLayout.LayoutParams ? new WrapLayout.LayoutParams((WrapLayout.LayoutParams) params) : new WrapLayout.LayoutParams(params));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = ViewPaddingCompat.getStart(this);
        int paddingRight = ViewPaddingCompat.getEnd(this);
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();
        int minWidth = this.getSuggestedMinimumWidth();
        int minHeight = this.getSuggestedMinimumHeight();
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = 0;
        int contentHeight = 0;
        // The local numRows counts children in the row being built, while the field this.numRows
        // counts rows.
        int numRows = 0;
        this.numRows = 0;
        this.rowChildCounts.clear();
        this.rowHeights.clear();
        if (this.getChildCount() > 0) {
            if (widthSpecMode == 0) {
                // unbounded width: every visible child goes into a single row
                for (int i = 0; i < this.getChildCount(); ++i) {
                    View child = this.getChildAt(i);
                    if (child.getVisibility() != GONE){
                        if (this.numRows == 0) {
                            this.numRows = 1;
                        }

                        this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                        int childWidthPrev = child.getMeasuredWidth();
                        int childHeightPrev = child.getMeasuredHeight();
                        if (numRows == 0) {
                            // Starting at minus the spacing cancels the gap added before the first
                            // child. Example: widths 40 and 60 with spacing 8 give -8 + 48 + 68 =
                            // 108, which is 40 + 8 + 60.
                            contentWidth = -this.horizontalSpacing;
                        }

                        contentWidth += childWidthPrev + this.horizontalSpacing;
                        contentHeight = Math.max(childHeightPrev, contentHeight);
                        ++numRows;
                    }
                }

                if (numRows != 0) {
                    this.rowChildCounts.add(numRows);
                    this.rowHeights.add(contentHeight);
                }
            } else {
                // Wrapping compares row widths against the space inside the padding.
                widthSpecSize -= paddingLeft + paddingRight;
                int rowWidth = 0;
                int rowHeight = 0;

                int i;
                int childWidthPrev1;
                int childHeightPrev1;
                for (i = 0; i < this.getChildCount(); ++i) {
                    View childPrev = this.getChildAt(i);
                    if (childPrev.getVisibility() != GONE){
                        if (this.numRows == 0) {
                            this.numRows = 1;
                        }

                        this.measureChild(childPrev, widthMeasureSpec, heightMeasureSpec);
                        childWidthPrev1 = childPrev.getMeasuredWidth();
                        childHeightPrev1 = childPrev.getMeasuredHeight();
                        if (numRows == 0) {
                            rowWidth = -this.horizontalSpacing;
                        }

                        // The first child of a row always fits, even if it is wider than the
                        // space. Example: with width 100, spacing 8 and a row already 40 wide, a
                        // 50 px child makes 98 and stays, while a 60 px child would make 108 and
                        // starts a new row.
                        if (numRows == 0 || rowWidth + childWidthPrev1 + this.horizontalSpacing <= widthSpecSize) {
                            rowWidth += childWidthPrev1 + this.horizontalSpacing;
                            rowHeight = Math.max(childHeightPrev1, rowHeight);
                            ++numRows;
                        } else {
                            contentWidth = Math.max(rowWidth, contentWidth);
                            // this.numRows is still 1 while the first row is being closed, so only
                            // later rows add verticalSpacing above them.
                            contentHeight += this.numRows == 1 ? rowHeight : this.verticalSpacing + rowHeight;
                            this.rowChildCounts.add(numRows);
                            this.rowHeights.add(rowHeight);
                            ++this.numRows;
                            // A new row starts at the child's width directly, with no leading gap.
                            rowWidth = 0 + childWidthPrev1;
                            rowHeight = Math.max(childHeightPrev1, 0);
                            numRows = 1;
                        }
                    }
                }

                // Closes the row still open after the loop, using the same spacing rule.
                if (numRows != 0) {
                    contentWidth = Math.max(rowWidth, contentWidth);
                    contentHeight += this.numRows == 1 ? rowHeight : this.verticalSpacing + rowHeight;
                    this.rowChildCounts.add(numRows);
                    this.rowHeights.add(rowHeight);
                }
            }
        }
        // Padding is added back, the suggested minimum applies, and resolveSize fits the result to
        // the parent's spec.
        int measuredWidth = Math.max(paddingLeft + contentWidth + paddingRight, minWidth);
        int measuredHeight = Math.max(paddingTop + contentHeight + paddingBottom, minHeight);
        this.setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(measuredHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int paddingLeft = ViewPaddingCompat.getStart(this);
        int paddingTop = this.getPaddingTop();
        int gravity = this.gravity;
        // Starting one spacing before the padding puts the first child's left edge exactly on
        // paddingLeft, and likewise the first row's top on paddingTop.
        int marginLeft = paddingLeft - this.horizontalSpacing;
        int marginTop = paddingTop - this.verticalSpacing;
        int paddingStart = 0;

        // The loop variable rowHeight is the row index and offsetY is that row's height.
        // placeGravity counts the children placed in the row, and paddingStart walks child indices
        // across all rows.
        for (int rowHeight = 0; rowHeight < this.numRows; ++rowHeight) {
            int childCount = this.rowChildCounts.get(rowHeight).intValue();
            int offsetY = this.rowHeights.get(rowHeight).intValue();
            int placeLeft = marginLeft;
            int placeGravity = 0;

            // gone children were not counted while measuring, so they do not use up a place in the row
            while (placeGravity < childCount) {
                View child = this.getChildAt(paddingStart++);
                if (child != null) {
                    if (child.getVisibility() == GONE) {
                        continue;
                    }
                    int childWidth = child.getMeasuredWidth();
                    int childHeight = child.getMeasuredHeight();
                    WrapLayout.LayoutParams layoutParams = (WrapLayout.LayoutParams) child.getLayoutParams();
                    int layoutGravity = layoutParams.getLayoutGravity();
                    int gravityApplied = placeLeft + this.horizontalSpacing;
                    int gravityOffsetY = 0;
                    boolean shouldApplyGravity = true;
                    // Per-child values 0 to 2 win; any other value, such as the default -1, falls
                    // back to the layout's gravity.
                    switch (layoutGravity) {
                        case 0:
                        case 1:
                        case 2:
                            shouldApplyGravity = false;
                            break;
                        default:
                            shouldApplyGravity = true;
                    }

                    if (shouldApplyGravity) {
                        layoutGravity = gravity;
                    }

                    switch (layoutGravity) {
                        default:
                            break;
                        case 1:
                            // Example: a row height of 50 and a child height of 30 give an offset
                            // of 10; with a child height of 31, 9.5 rounds to 10.
                            gravityOffsetY = Math.round(0.5F * (float) (offsetY - childHeight));
                            break;
                        case 2:
                            gravityOffsetY = offsetY - childHeight;
                    }

                    int childTop = gravityOffsetY + (marginTop + this.verticalSpacing);
                    child.layout(gravityApplied, childTop, gravityApplied + childWidth, childTop + childHeight);
                    ++placeGravity;
                    // The next child starts one spacing after this child's right edge.
                    placeLeft = gravityApplied + childWidth;
                }
            }

            // Rows stack by their measured height plus verticalSpacing.
            marginTop += this.verticalSpacing + offsetY;
        }

    }

    public int getHorizontalSpacing() {
        return this.horizontalSpacing;
    }

    public void setHorizontalSpacing(int spacing) {
        this.horizontalSpacing = spacing;
        this.requestLayout();
    }

    public int getVerticalSpacing() {
        return this.verticalSpacing;
    }

    public void setVerticalSpacing(int spacing) {
        this.verticalSpacing = spacing;
        this.requestLayout();
    }

    /**
     * Reflects the last measure pass: 0 before the first one, or when every child is GONE.
     */
    public int getNumRows() {
        return this.numRows;
    }

    public int getGravity() {
        return this.gravity;
    }

    public void setGravity(int gravity) {
        // Values outside 0 to 2 are ignored and the current gravity is kept.
        if (gravity >= 0 && gravity <= 2) {
            this.gravity = gravity;
            this.requestLayout();
        }

    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * -1 means the child has no value of its own, so the layout's gravity applies.
         */
        private int layoutGravity = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WrapLayout_Layout);
            int gravity = typedArray.getInt(0, -1);
            typedArray.recycle();
            this.layoutGravity = gravity;
        }

        /**
         * Copies only the size; layout gravity stays -1.
         */
        public LayoutParams(ViewGroup.LayoutParams params) {
            super(params);
        }

        public LayoutParams(WrapLayout.LayoutParams params) {
            super(params);
            this.layoutGravity = params.layoutGravity;
        }

        public int getLayoutGravity() {
            return this.layoutGravity;
        }
    }
}
