/*
 * Gives a RecyclerView's adapter an empty view, but only when the adapter is an EmptyAwareAdapter
 * that reports zero data items. In every other case, including no adapter at all, nothing happens.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyStateHelper {

    public static void bindEmptyView(RecyclerView recyclerView, View emptyView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(adapter != null) {
            if(adapter instanceof EmptyAwareAdapter) {
                EmptyAwareAdapter emptyAwareAdapter = (EmptyAwareAdapter)adapter;
                if(emptyAwareAdapter.getDataCount() == 0) {
                    emptyAwareAdapter.setEmptyView(emptyView);
                }

            }
        }
    }
}
