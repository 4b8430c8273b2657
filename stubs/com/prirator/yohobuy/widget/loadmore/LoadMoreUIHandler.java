package com.prirator.yohobuy.widget.loadmore;

/**
 * Stand-in for LoadMoreUIHandler of cube-sdk's load-more views: the footer's states.
 */
public interface LoadMoreUIHandler {
    void onLoading(LoadMoreContainer container);

    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    void onWaitToLoadMore(LoadMoreContainer container);
}
