/*
 * Draws a divider drawable between RecyclerView children, taking it from the theme's
 * android:listDivider attribute at construction. onDraw draws vertically or horizontally according
 * to the orientation. getItemOffsets reserves space only for horizontal lists, so in vertical
 * lists the line is painted over the area just below each child rather than in a gap. The
 * orientation must be one of the two LinearLayoutManager constants.
 */
package com.prirator.app.community.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 
 * RecyclerView 分隔线的实现
 *
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Holds a single attribute, so the divider is read back at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private Drawable mDivider;

    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // The TypedArray is recycled right after reading, as the framework requires; the drawable
        // itself is kept.
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Any other value is rejected, so the else branch in onDraw always means horizontal.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    //绘制分割线
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    //垂直列表时绘制分割线
    public void drawVertical(Canvas c, RecyclerView parent) {
        // The divider spans the parent's width inside its padding, the same for every row.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();


        // Only the currently attached children are visited, so dividers move with scrolling as
        // views are recycled; the last visible child gets one too.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView v = new RecyclerView(parent.getContext());



            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The top sits below the child's bottom margin and the height is the drawable's
            // intrinsic height; for example, bottom 300, margin 4 and height 2 give bounds from
            // 304 to 306.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();


            mDivider.setBounds(left, top, right, bottom);  //设置分隔线范围


            mDivider.draw(c);


        }
    }

    //水平列表时绘制分割线
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // The vertical extent is the parent's height inside its padding, the same for every
        // column.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts at the child's right edge plus its right margin.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
    
    //为了在item里绘制分割线，将分割线的宽度设为 0
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Vertical lists reserve no space, so the divider overlaps what lies below each child;
        // horizontal lists reserve the drawable's intrinsic width to the right of every item.
        if (mOrientation == VERTICAL_LIST) {

            outRect.set(0,0,0,0);

        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
