package com.prirator.yohobuy.widget.loadmore;

/**
 * Stand-in for LoadMoreHandler of cube-sdk's load-more views: loads the next page.
 */
public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
