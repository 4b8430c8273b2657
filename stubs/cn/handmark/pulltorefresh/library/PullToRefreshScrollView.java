// Stand-in for the pull-to-refresh fork's PullToRefreshScrollView (cn.handmark.pulltorefresh.library,
// not served by any registry): a pull-to-refresh view holding a ScrollViewWithScrollListener.
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollViewWithScrollListener(context, attrs);
        scrollView.setId(View.generateViewId());
        return scrollView;
    }

    @Override
    public int getRefreshViewChildCount() {
        View content = mRefreshableView.getChildAt(0);
        return content instanceof ViewGroup ? ((ViewGroup) content).getChildCount() : mRefreshableView.getChildCount();
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (null != scrollViewChild) {
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }
}
