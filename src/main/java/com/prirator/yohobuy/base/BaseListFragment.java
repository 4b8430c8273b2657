package com.prirator.yohobuy.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;
import cn.cyretix.basetask.widget.StateViewDisplayOptions;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Base of the pull-to-refresh list fragments. The layout holds one PullToRefreshListView and may
 * hold a NormalStateView; initPullToRefreshView finds them, wires pull-down and pull-up to
 * onPullDownToRefresh / onPullUpToRefresh and row taps to onListItemClick / onListItemLongClick,
 * then calls init and initListView, in that order. The subclasses keep the paging state (page, refreshing,
 * needReload, forceReload) and the state-view options in the fields below; a pull-down (the
 * subclasses call super first) starts again from page 1 with refreshing and needReload set, so the
 * answer replaces the rows.
 */
public abstract class BaseListFragment extends BaseFragment {

    /** 下拉刷新列表 and its list; the subclasses read them under these names. */
    protected PullToRefreshListView refreshView;
    protected PullToRefreshListView vPullToRefreshListView;
    protected PullToRefreshListView refreshListView;
    protected ListView container;
    protected ListView listView;
    protected ListView vActualListView;

    /** 状态视图 */
    protected NormalStateView stateView;
    protected NormalStateView vStateView;

    /** 状态视图参数 */
    protected StateOptions options;
    protected StateOptions stateOptions;
    protected StateOptions emptyView;
    protected StateOptions stateDialog;
    protected StateViewDisplayOptions mOptions;

    /** 分页 */
    protected int page = 1;
    protected boolean refreshing;
    protected boolean needReload;
    protected boolean forceReload;

    public BaseListFragment(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void initPullToRefreshView() {
        refreshView = vPullToRefreshListView = refreshListView = find(rootView, PullToRefreshListView.class);
        stateView = vStateView = find(rootView, NormalStateView.class);
        if (refreshView != null) {
            refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                    BaseListFragment.this.onPullDownToRefresh(view);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                    BaseListFragment.this.onPullUpToRefresh(view);
                }
            });
            container = listView = vActualListView = refreshView.getRefreshableView();
            container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onListItemClick(parent, view, position, id);
                }
            });
            container.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    onListItemLongClick(parent, view, position, id);
                    return false;
                }
            });
        }
        init();
        initListView();
    }

    /** Sets up the views and the state options. */
    protected void init() {
    }

    /** Sets up the list (adapter, footer) and starts the first load. */
    protected void initListView() {
    }

    /** 下拉刷新: back to page 1; the next answer replaces the list (refreshing, needReload). */
    protected void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        refreshing = needReload = true;
    }

    /** 上拉加载更多 */
    protected void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void onListItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void setMode(PullToRefreshBase.Mode mode) {
        if (refreshView != null) {
            refreshView.setMode(mode);
        }
    }

    /** The row of the data for a list position: the list's header rows are not data. */
    protected int getDataPosition(int position) {
        return container == null ? position : position - container.getHeaderViewsCount();
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Ends a pull refresh or page load: the list leaves its refreshing state. */
    protected void finishRefresh() {
        refreshing = false;
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }
}
