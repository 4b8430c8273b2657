/*
 * A pull-to-refresh frame using the classic default header, which serves both as the header view
 * and as the handler that draws pull progress. The refreshing flag may arrive before layout; it is
 * stored and applied on the first onLayout, and after that setting it to false ends the current
 * refresh at once.
 */
package com.prirator.react.views.prtrefresh;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class RNPtrRefreshLayout extends PtrFrameLayout {

    private boolean mDidLayout = false;
    private boolean mRefreshing = false;

    public RNPtrRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);

        // Mostly horizontal drags do not start a pull, so sideways-scrolling content keeps them.
        disableWhenHorizontalMove(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 首次布局完成后再应用刷新状态
        if (!mDidLayout) {
            mDidLayout = true;
            // The pending value is replayed here; a false ends any refresh already shown.
            setRefreshing(this.mRefreshing);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Views built in code are never inflated, so the base onFinishInflate is run here to
        // locate the content child before the first measure.
        if (mContent == null) {
            super.onFinishInflate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRefreshing(boolean refreshing) {
        this.mRefreshing = refreshing;
        // Setting true only records the flag; the refresh itself starts from the user's pull.
        if (this.mDidLayout && !this.mRefreshing) {
            refreshComplete();
        }
    }
}
