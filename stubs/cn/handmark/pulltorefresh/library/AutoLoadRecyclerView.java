// Stand-in for the pull-to-refresh fork's AutoLoadRecyclerView (cn.handmark.pulltorefresh.library,
// not served by any registry): the RecyclerView that PullToRefreshRecyclerView holds.
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class AutoLoadRecyclerView extends RecyclerView {

    public AutoLoadRecyclerView(Context context) {
        super(context);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
