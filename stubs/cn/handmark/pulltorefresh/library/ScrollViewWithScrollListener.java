// Stand-in for the pull-to-refresh fork's ScrollViewWithScrollListener (cn.handmark.pulltorefresh.library,
// not served by any registry): the ScrollView of PullToRefreshScrollView, which tells a listener its
// scroll position (OnScrollListener.onScroll(y)) and another when it reaches the end of its content
// (OnScrollEndListener.onScrollEnd()).
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewWithScrollListener extends ScrollView {

    /** Told when the scroll reaches the end of the content. */
    public interface OnScrollEndListener {
        void onScrollEnd();
    }

    /** Told the new vertical scroll position on every scroll change. */
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener mOnScrollListener;
    private OnScrollEndListener mOnScrollEndListener;

    public ScrollViewWithScrollListener(Context context) {
        super(context);
    }

    public ScrollViewWithScrollListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnScrollEndListener(OnScrollEndListener listener) {
        mOnScrollEndListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(t);
        }
        View child = getChildAt(0);
        if (mOnScrollEndListener != null && child != null && t != oldt
                && t + getHeight() >= child.getHeight()) {
            mOnScrollEndListener.onScrollEnd();
        }
    }
}
