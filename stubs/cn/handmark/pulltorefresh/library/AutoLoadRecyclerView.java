// Stand-in for the pull-to-refresh fork's AutoLoadRecyclerView (cn.handmark.pulltorefresh.library,
// not served by any registry): the RecyclerView that PullToRefreshRecyclerView holds. Scrolled down
// to its end, it loads on: its holder refreshes from the end, as a pull there would.
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewParent;

public class AutoLoadRecyclerView extends RecyclerView {

    public AutoLoadRecyclerView(Context context) {
        super(context);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && !canScrollVertically(1)) {
            for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
                if (parent instanceof PullToRefreshBase) {
                    ((PullToRefreshBase<?>) parent).onEndReached();
                    return;
                }
            }
        }
    }
}
