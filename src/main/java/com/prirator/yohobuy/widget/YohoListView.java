/*
 * Shows an expandable list whose current group header stays pinned at the top while its rows
 * scroll. On every scroll and layout, the first visible flat position becomes a group/child pair
 * that is passed to updateHeader. updateHeader asks the adapter for a header state (0 hidden, 1
 * pinned at the top, 2 shifted up to follow the first row), lets the adapter fill the header view
 * with an alpha, and positions the header. dispatchDraw paints the header over the rows, and
 * dispatchTouchEvent turns taps inside the header's rectangle into expand/collapse of that group.
 * setHeaderView and setAdapter must both have been called, with a YOHOBaseListAdapter, for any of
 * this to run.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.prirator.yohobuy.base.YOHOBaseListAdapter;

/**
 * 二级联动展开列表控件
 */
public class YohoListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Holds the same object passed to setAdapter, kept with its specific type to reach the
     * header-state, header-configure and click-status methods.
     */
    private YOHOBaseListAdapter mAdapter;

    private View mHeaderView;

    /**
     * Set in onMeasure from the header's measured size; used for the header's layout bounds and as
     * the touch hit-test rectangle.
     */
    private int mHeaderWidth;

    private int mHeaderHeight;

    /**
     * Holds the last header state seen by onLayout; it starts at -1, so the first onLayout lays
     * the header out for any non-negative state.
     */
    private int mLastHeaderState = -1;

    /**
     * Set only by updateHeader; controls whether dispatchDraw paints the header and whether
     * touches are checked against it.
     */
    private boolean mHeaderVisible;

    /**
     * Holds the position of the last ACTION_DOWN while the header was visible; ACTION_UP compares
     * against it to tell a tap from a drag.
     */
    private float mDownX;

    private float mDownY;

    /**
     * 构造函数
     * 
     * @param context 应用程序上下文
     * @param attrs 属性
     * @param defStyle 样式
     */
    public YohoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    /**
     * 构造函数
     * 
     * @param context 应用程序上下文
     * @param attrs 属性
     */
    public YohoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    /**
     * 构造函数
     * 
     * @param context 应用程序上下文
     */
    public YohoListView(Context context) {
        super(context);
        initScrollListener();
    }

    /**
     * Fading edges are turned off when a header is set, and requestLayout makes onMeasure size the
     * new header.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        if (null != mHeaderView) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    /**
     * 设置滚动监听
     */
    private void initScrollListener() {
        setOnScrollListener(this);
    }

    /**
     * Toggles the group shown at the top of the list using the adapter's stored status (1
     * expanded, 0 collapsed) and keeps that status in step with the call; setSelectedGroup then
     * scrolls the group to the top. Requires setAdapter to have been called.
     */
    public void toggleGroup() {
        long elPos = getExpandableListPosition(getFirstVisiblePosition());
        int groupPos = getPackedPositionGroup(elPos);
        // 1：已展开，0：已收起
        if (mAdapter.getGroupClickStatus(groupPos) == 1) {
            collapseGroup(groupPos);
            mAdapter.setGroupClickStatus(groupPos, 0);
        } else {
            expandGroup(groupPos);
            mAdapter.setGroupClickStatus(groupPos, 1);
        }
        setSelectedGroup(groupPos);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isDispatch = false;
        if (mHeaderVisible) {
            float newDownX = 0;
            float newDownY = 0;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    newDownX = ev.getX();
                    newDownY = ev.getY();
                    mDownX = newDownX;
                    mDownY = newDownY;
                    // A down outside the rectangle (0,0)-(mHeaderWidth,mHeaderHeight) goes to the
                    // list; one inside is consumed, so the row under the header does not react.
                    if ((newDownX > mHeaderWidth) || (newDownY > mHeaderHeight)) {
                        isDispatch = super.dispatchTouchEvent(ev);
                    } else {
                        isDispatch = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    newDownX = ev.getX();
                    newDownY = ev.getY();
                    float upWithDownDX = Math.abs(newDownX - mDownX);
                    float upWithDownDY = Math.abs(newDownY - mDownY);
                    // The up counts as a header tap only if it lands inside the header and moved
                    // less than the header's width and height from the down point; otherwise it
                    // goes to the list.
                    if ((newDownX > mHeaderWidth) || (newDownY > mHeaderHeight)
                            || (upWithDownDX > mHeaderWidth)
                            || (upWithDownDY > mHeaderHeight)) {
                        isDispatch = super.dispatchTouchEvent(ev);
                    } else {
                        if (mHeaderView != null) {
                            toggleGroup();
                        }
                        isDispatch = true;
                    }

                    break;
                // MOVE and all other actions reach the list, so scrolling that starts on the
                // header still scrolls.
                default:
                    isDispatch = super.dispatchTouchEvent(ev);
                    break;
            }
        } else {
            isDispatch = super.dispatchTouchEvent(ev);
        }

        return isDispatch;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException for any adapter that is not a YOHOBaseListAdapter.
        mAdapter = (YOHOBaseListAdapter)adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not a child of the list, so it is measured here with the list's own
            // specs; its size feeds layout, drawing and hit-testing.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mAdapter != null) {
            long firstVisPos = getExpandableListPosition(getFirstVisiblePosition());
            int groupPos = getPackedPositionGroup(firstVisPos);
            int childPos = getPackedPositionChild(firstVisPos);
            // The variable named size holds the header state of the first visible row. The header
            // is re-laid at the top only when that state changes, and updateHeader then adjusts it
            // for the current scroll.
            int size = mAdapter.getYOHOHeaderState(groupPos, childPos);
            if ((mHeaderView != null) && (mAdapter != null) && (mLastHeaderState != size)) {
                mLastHeaderState = size;
                mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            }
            updateHeader(groupPos, childPos);
        }
    }

    /**
     * 更新头部View
     * 
     * @param groupPos int 分组位置
     * @param childPos int 子项位置
     */
    public void updateHeader(int groupPos, int childPos) {
        if ((mHeaderView != null) && (mAdapter != null)) {
            int itemCount = mAdapter.getGroupCount();
            // With no groups, the header's state and visibility are left as they were.
            if (itemCount != 0) {
                int curType = mAdapter.getYOHOHeaderState(groupPos, childPos);
                switch (curType) {
                    case 0:
                        mHeaderVisible = false;
                        break;
                    case 1:
                        // 255 is full opacity.
                        mAdapter.configureYOHOHeader(mHeaderView, groupPos, childPos, 255);

                        // Re-lays the header only if a previous state-2 pass left it shifted.
                        if (mHeaderView.getTop() != 0) {
                            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
                        }

                        mHeaderVisible = true;
                        break;
                    case 2:
                        View firstView = getChildAt(0);
                        int bottom = firstView.getBottom();

                        int headHeight = mHeaderView.getHeight();
                        int newTopMargin = 0;
                        int displayMargin = 0;
                        // When the first visible row's bottom is above the header's bottom, the
                        // header is shifted up by the overlap and faded in proportion. For
                        // example, header height 100 and row bottom 40 give top -60 and alpha (100
                        // - 60) * 255 / 100 = 102, so the header's bottom lines up with the row's
                        // bottom.
                        if (bottom < headHeight) {
                            newTopMargin = bottom - headHeight;
                            displayMargin = (headHeight + newTopMargin) * 255 / headHeight;
                        } else {
                            newTopMargin = 0;
                            displayMargin = 255;
                        }

                        mAdapter.configureYOHOHeader(mHeaderView, groupPos, childPos, displayMargin);
                        if (mHeaderView.getTop() != newTopMargin) {
                            mHeaderView.layout(0, newTopMargin, mHeaderWidth, mHeaderHeight
                                    + newTopMargin);
                        }
                        mHeaderVisible = true;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the header paints over them.
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Converts the flat list index to a packed group/child position; for a group row,
        // getPackedPositionChild returns -1.
        long firstVisPos = getExpandableListPosition(firstVisibleItem);
        int groupPos = getPackedPositionGroup(firstVisPos);
        int childPos = getPackedPositionChild(firstVisPos);

        updateHeader(groupPos, childPos);
    }

    /** The adapter of a YohoListView: the pinned header's state and content, and each group's open state. */
    public interface YOHOHeaderAdapter {
        int getYOHOHeaderState(int groupPosition, int childPosition);

        void configureYOHOHeader(View header, int groupPosition, int childPosition, int alpha);

        int getGroupClickStatus(int groupPosition);

        void setGroupClickStatus(int groupPosition, int status);
    }
}
