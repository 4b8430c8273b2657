package com.prirator.yohobuy.widget.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the RecyclerView load-more container of cube-sdk's load-more views: holds the
 * RecyclerView of its layout with the load-more view below it, and asks the LoadMoreHandler for
 * the next page when the list is scrolled to its end (automatically, or by a tap on the footer).
 */
public class LoadMoreRecyclerViewContainer extends LinearLayout implements LoadMoreContainer {

    private View footerView;
    private LoadMoreUIHandler uiHandler;
    private LoadMoreHandler loadMoreHandler;
    private boolean autoLoadMore = true;
    private boolean loading;
    private boolean hasMore = true;
    private boolean emptyResult;

    public LoadMoreRecyclerViewContainer(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (!recyclerView.canScrollVertically(1)) {
                            onReachEnd();
                        }
                    }
                });
            }
        }
    }

    private void onReachEnd() {
        if (loading || emptyResult || !hasMore) {
            return;
        }
        if (autoLoadMore) {
            performLoadMore();
        } else if (uiHandler != null) {
            uiHandler.onWaitToLoadMore(this);
        }
    }

    private void performLoadMore() {
        loading = true;
        if (uiHandler != null) {
            uiHandler.onLoading(this);
        }
        if (loadMoreHandler != null) {
            loadMoreHandler.onLoadMore(this);
        }
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    @Override
    public void setLoadMoreView(View view) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = view;
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading && hasMore) {
                    performLoadMore();
                }
            }
        });
        addView(view);
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        this.uiHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.loadMoreHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        this.emptyResult = emptyResult;
        this.hasMore = hasMore;
        this.loading = false;
        if (uiHandler != null) {
            uiHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    /**
     * The page failed to load: loading stops and the footer shows the message; a tap on it tries
     * again.
     */
    public void loadMoreError(int errorCode, String errorMessage) {
        loading = false;
        if (footerView instanceof android.widget.TextView) {
            footerView.setVisibility(VISIBLE);
            ((android.widget.TextView) footerView).setText(errorMessage);
        }
    }

    /** Starts loading the next page now, as a tap on the footer does. */
    public void triggerLoadMore() {
        if (!loading && hasMore) {
            performLoadMore();
        }
    }
}
