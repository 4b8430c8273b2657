/*
 * RecyclerView adapter that leaves layout and behaviour to the FilterItem elements it holds. Each
 * item reports its view type, binds itself to a FilterViewHolder and handles its own click. When
 * the adapter is attached to a grid, it installs a span lookup so each item can ask for a span
 * width or a full row.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.yohobuy.filter.ui.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter<T extends FilterItem> extends RecyclerView.Adapter {

    private List<T> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FilterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    /**
     * Holder creation depends only on the view type, which getItemViewType takes from the item.
     */
    public FilterViewHolder createItem(ViewGroup parent, int viewType) {
        return FilterViewHolder.create(parent.getContext(), parent, viewType);
    }

    public void bindItem(final FilterViewHolder holder, int position) {
        T item = items.get(position);
        item.bindView(holder, position, items.size());
        // The click listener is added once per holder. It reads the holder's layout position at
        // click time, so it still targets the right item after the holder is rebound.
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position1 = holder.getLayoutPosition();
                    getItems().get(position1).onClick(position1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A span size of 0 means the whole row. For example, with 4 columns an item
                    // returning 0 spans 4 and one returning 2 spans 2.
                    FilterItem item = items.get(position);
                    return item.getSpanSize() == 0 ? gridLayoutManager.getSpanCount() : item.getSpanSize();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Before any items are set, the adapter reports no rows.
        return null == items ? 0 : items.size();
    }

    /**
     * Creates an empty list on first use, so callers get a list even before setItems; no refresh
     * is sent for it.
     */
    public List<T> getItems() {
        if (null == items) {
            items = new ArrayList<>();
        }

        return items;
    }

    public void setItems(List<T> items) {
        // A null list is ignored, which keeps the current items and skips the refresh.
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }
}
