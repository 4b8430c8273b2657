// Stand-in for the HoverTab sample's com.jalveto.example.hovertab.fragment.ObservableListFragment
// (not served by any registry; its views package is in the tree): a fragment holding a list. When
// the list is scrolled to its last row and more data may come, it asks the subclass for more
// (onLoadMore) until finishLoadMore(); finishRefresh() ends the subclass's reload (onRefresh). `arguments` are the fragment's arguments.
package com.jalveto.example.hovertab.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public abstract class ObservableListFragment extends Fragment {

    protected Bundle arguments;
    private ListView mListView;
    private ListAdapter mAdapter;
    private boolean mNoMoreData;
    private boolean mLoadingMore;
    private boolean mRefreshing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new ListView(inflater.getContext());
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
        }
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !mNoMoreData && !mLoadingMore && !mRefreshing) {
                    mLoadingMore = true;
                    onLoadMore();
                }
            }
        });
        return mListView;
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        if (mListView != null) {
            mListView.setAdapter(adapter);
        }
    }

    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
    }

    public void finishRefresh() {
        mRefreshing = false;
    }

    public void finishLoadMore() {
        mLoadingMore = false;
    }

    public abstract void onRefresh();

    public abstract void onLoadMore();
}
