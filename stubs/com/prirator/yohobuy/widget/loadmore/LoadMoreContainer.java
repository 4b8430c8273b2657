package com.prirator.yohobuy.widget.loadmore;

import android.view.View;

/**
 * Stand-in for LoadMoreContainer of cube-sdk's load-more views (copied into this package): a list
 * container that asks its handler for the next page when the list reaches its end.
 */
public interface LoadMoreContainer {
    void setAutoLoadMore(boolean autoLoadMore);

    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void loadMoreFinish(boolean emptyResult, boolean hasMore);
}
