package com.prirator.react.views.prtrefresh;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh layout backed by PtrFrameLayout.
 */
public class PtrRefreshLayout extends PtrFrameLayout {

    /**
     * Last refreshing value from JS, kept until the first layout.
     */
    private boolean refreshPending = false;
    private boolean layoutDone = false;


    public PtrRefreshLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
        this.disableWhenHorizontalMove(true);
    }


    /**
     * Stores the refresh state; once the view has been laid out, a false value
     * completes the running refresh.
     *
     * @param refreshing Whether or not the view is refreshing.
     */
    public void setRefreshing(boolean refreshing) {
        // Before the first layout, the value is only stored.
        refreshPending = refreshing;
        if (layoutDone && !refreshPending) {
            refreshComplete();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once. It replays the value stored before layout, so a false sent early still takes
        // effect here.
        if (!layoutDone) {
            layoutDone = true;
            setRefreshing(refreshPending);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (null == mContent) {
            //父类的 onFinishInflate 方法用于为 mContent 成员变量赋值，此处为 null 说明布局未加载完毕，手动进行一次加载
            super.onFinishInflate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
