/*
 * Abstract fragment base that sets up a pull-to-refresh grid and forwards its events to
 * overridable hooks. initPullToRefreshView finds the state view and the pull-to-refresh wrapper in
 * the layout, then sends pull-down to onRefresh and pull-up to onLoadMore. It also forwards item
 * clicks and long clicks on the inner grid to onBaseItemClick and onBaseItemLongClick. Subclasses
 * share the paging fields, which onRefresh resets. setListAdapter needs initPullToRefreshView to
 * have run first, while setPullMode and setDescendantFocusability do nothing until the wrapper has
 * been found.
 */
package com.prirator.yohobuy.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshGridView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateViewDisplayOptions;

import com.prirator.ConfigManager;
import com.prirator.R;

public abstract class BaseGridViewFragment extends BaseFragment {
    protected final int PAGE_SIZE = 16;
    /**
     * Paging starts at 1, and onRefresh sets it back to 1, so page numbers are 1-based.
     */
    public int mCurrentPage = 1;
    protected int mMaxPage;
    protected long mReadTime;
    public int totalPage;
    public NormalStateView vStateView;
    public PullToRefreshGridView vPullToRefreshGridView;
    public GridView vActualGridView;
    public boolean isRefresh;
    private ImageView mFooterLoadedView;

    public BaseGridViewFragment(int layoutResId) {
        super(layoutResId);
    }

    protected StateViewDisplayOptions mOptions;

    @Override
    protected void initPullToRefreshView() {
        vStateView = (NormalStateView) findView(R.id.normalPublic_normalStateView);
        vPullToRefreshGridView = (PullToRefreshGridView) findView(R.id.normalPublic_pullToRefreshGridView);
        // Ends any refreshing state on the widget before the listeners are attached.
        vPullToRefreshGridView.onRefreshComplete();
        vPullToRefreshGridView.setGender(ConfigManager.getLoadingGenderType());
        vPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                onRefresh(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                onLoadMore(refreshView);
            }
        });
        // The inner GridView gets the adapter, selector and item listeners; the wrapper only
        // handles the pull gestures.
        vActualGridView = vPullToRefreshGridView.getRefreshableView();
        vActualGridView.setSelector(R.drawable.transparentDrawable);
        vActualGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onBaseItemClick(parent, view, position, id);
            }
        });
        vActualGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {

                onBaseItemLongClick(parent, view, position, id);
                // Returning false leaves the long click unconsumed, so the context menu registered
                // below can still open.
                return false;
            }
        });
        registerForContextMenu(vActualGridView);
    }

    /**
     * Overrides should call super, so the next load starts again at page 1 and isRefresh marks it
     * as a refresh.
     */
    protected void onRefresh(PullToRefreshBase<GridView> refreshView) {
        isRefresh = true;
        mCurrentPage = 1;
    }

    protected void onLoadMore(PullToRefreshBase<GridView> refreshView) {
    }

    public void onBaseItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void onBaseItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Besides focusability, this also clears the wrapper's background and turns off its selected
     * and enabled states.
     */
    protected void setDescendantFocusability(int value) {
        if (vPullToRefreshGridView != null) {
            vPullToRefreshGridView.setDescendantFocusability(value);
            vPullToRefreshGridView.setBackgroundResource(R.color.transparent);
            vPullToRefreshGridView.setSelected(false);
            vPullToRefreshGridView.setEnabled(false);
        }
    }

    /**
     * A null adapter is ignored and leaves any current adapter in place; vActualGridView must
     * already be set by initPullToRefreshView.
     */
    protected void setListAdapter(BaseAdapter adapter) {
        if (adapter != null) {
            vActualGridView.setAdapter(adapter);
        }
    }

    public void setPullMode(PullToRefreshBase.Mode mode) {
        if (vPullToRefreshGridView != null) {
            vPullToRefreshGridView.setMode(mode);
        }
    }
}
