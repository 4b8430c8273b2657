// Stand-in for the pull-to-refresh fork's PullToRefreshRecyclerView (cn.handmark.pulltorefresh.library,
// not served by any registry): a pull-to-refresh view holding an AutoLoadRecyclerView, with a footer
// loading view the app shows while it loads the next page.
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class PullToRefreshRecyclerView extends PullToRefreshBase<AutoLoadRecyclerView> {

    private ProgressBar mLoadingView;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AutoLoadRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        AutoLoadRecyclerView recyclerView = new AutoLoadRecyclerView(context, attrs);
        recyclerView.setId(View.generateViewId());
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRefreshableView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRefreshableView.getLayoutManager();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    /** Sets the adapter; the flag says whether the loading view below the list shows at once. */
    public void setAdapter(RecyclerView.Adapter adapter, boolean showLoading) {
        setAdapter(adapter);
        setLoadingVisible(showLoading);
    }

    /** Shows or hides the loading view below the list. */
    public void setLoadingVisible(boolean visible) {
        if (mLoadingView == null) {
            if (!visible) {
                return;
            }
            mLoadingView = new ProgressBar(getContext());
            addViewInternal(mLoadingView, getChildCount(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getRefreshViewChildCount() {
        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    protected boolean isReadyForPullStart() {
        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return true;
        }
        return !mRefreshableView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return true;
        }
        return !mRefreshableView.canScrollVertically(1);
    }
}
