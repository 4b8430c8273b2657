package com.prirator.app.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks its OnLoadListener for the next page when the user scrolls to the last row.
 * One load runs at a time (until onLoadComplete); loading stops when it is switched off
 * (setLoadEnable(false)), when there is no more data, or when a page came back smaller than the
 * page size (setResultSize).
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    /** a result smaller than this many rows is the last page */
    private int pageSize = 10;

    private OnLoadListener onLoadListener;
    private boolean loadEnable = true;
    private boolean loading;
    private boolean noMoreData;

    public AutoListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /** the size of the page just loaded: a short page means there is no more data */
    public void setResultSize(int resultSize) {
        if (resultSize < pageSize) {
            noMoreData = true;
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void onLoadComplete() {
        loading = false;
    }

    /** back to the first page: loading on, no load running, more data expected */
    public void resetLoadState() {
        loadEnable = true;
        loading = false;
        noMoreData = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void loadMore() {
        if (!loadEnable || loading || noMoreData || onLoadListener == null) {
            return;
        }
        loading = true;
        onLoadListener.onLoad();
    }
}
