/*
 * Shows a tree of filter items as one flat RecyclerView list. The source rows given to setItems
 * are kept in items, while the list returned by getItems() holds what is on screen, with each open
 * parent followed directly by its children. In SHOW_ALL mode every parent is shown with its
 * children and a click selects the row. In any other mode a click on an expandable parent inserts
 * or removes its children in place, and a click on any other row selects it. refresh rebuilds the
 * on-screen list from items, drops hidden rows and redraws, so setItems has to run before refresh.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Collection;
import java.util.List;

import com.prirator.yohobuy.filter.ui.ExpandableItem;
import com.prirator.yohobuy.filter.ui.FilterItem;

public class ExpandableFilterAdapter<T extends FilterItem> extends FilterAdapter {

    /**
     * Top-level rows as passed to setItems; children are not stored here but are fetched from each
     * parent while the displayed list is rebuilt.
     */
    private List<T> items;
    /**
     * Chooses between the flat select-only layout (SHOW_ALL) and the click-to-expand layout (every
     * other value, null included).
     */
    private ShowMode showMode;

    public ExpandListener expandListener;
    public ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((FilterViewHolder) viewHolder, position);
    }

    @Override
    public void bindItem(final FilterViewHolder holder, final int position) {
        ((FilterItem) getItems().get(position)).bindView(holder, position, getItemCount());

        // Holders are recycled, so the listener is attached once per holder. It reads the current
        // position at click time through getLayoutPosition, because the bind-time position would
        // be stale after rows are inserted or removed.
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getLayoutPosition();
                    if (showMode != ShowMode.SHOW_ALL) {
                        toggleExpand(position);
                    } else {
                        FilterItem item = (FilterItem) getItems().get(position);
                        item.onClick(position);
                        notifyDataSetChanged();
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(item, position);
                        }
                    }
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setItems(List items) {
        // Rebuilds the displayed list with each parent's children placed right after it. Example:
        // A with children a1 and a2, followed by B, gives A,a1,a2,B in SHOW_ALL. In other modes it
        // gives A,B unless A is already expanded.
        getItems().clear();
        this.items = items;
        if (showMode == ShowMode.SHOW_ALL) {
            for (int i = 0; i < items.size(); i++) {
                FilterItem item = (FilterItem) items.get(i);
                getItems().add((T) item);
                if (item instanceof ExpandableItem) {
                    List children = ((ExpandableItem) item).getChildItems(showMode);
                    getItems().addAll((Collection<? extends T>) children);
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                FilterItem item = (FilterItem) items.get(i);
                getItems().add((T) item);
                if (item instanceof ExpandableItem && ((ExpandableItem) item).isExpanded()) {
                    List children = ((ExpandableItem) item).getChildItems(showMode);
                    getItems().addAll((Collection<? extends T>) children);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void toggleExpand(int position) {
        FilterItem item = (FilterItem) getItems().get(position);
        if (item instanceof ExpandableItem && ((ExpandableItem) item).isExpandable()) {
            ExpandableItem expandableItem = (ExpandableItem) item;
            boolean expanded = expandableItem.isExpanded();
            // Children are fetched before the branch because both collapsing and expanding need
            // the same list.
            List children = expandableItem.getChildItems(showMode);
            if (expanded) {
                // removeAll drops every displayed row equal to any child, which undoes the
                // insertion that expanding made at position + 1.
                getItems().removeAll(children);
                expandableItem.onCollapse();
                expandableItem.setExpanded(false);
                notifyDataSetChanged();
            } else {
                // Inserting at position + 1 places the children directly under the clicked parent;
                // clicking A at 0 in A,B gives A,a1,a2,B. Only expanding reports to
                // expandListener, not collapsing.
                getItems().addAll(position + 1, (Collection<? extends T>) children);
                expandableItem.onExpand();
                expandableItem.setExpanded(true);
                notifyDataSetChanged();
                if (expandListener != null) {
                    expandListener.onExpand(position);
                }
            }
        } else {
            // Rows that cannot expand behave as in SHOW_ALL: the item handles the click, the whole
            // list is redrawn and the click listener is told.
            item.onClick(position);
            notifyDataSetChanged();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item, position);
            }
        }
    }

    public void setExpandListener(ExpandListener listener) {
        this.expandListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {

        this.itemClickListener = listener;

    }

    @SuppressWarnings("unchecked")
    public void refresh() {
        getItems().clear();
        if (showMode == ShowMode.SHOW_ALL) {
            for (int i = 0; i < items.size(); i++) {
                FilterItem item = items.get(i);
                // A hidden row is skipped together with all of its children.
                if (!item.getData().isHidden()) {
                    getItems().add((T) item);
                    if (item instanceof ExpandableItem) {
                        List children = ((ExpandableItem) item).getChildItems(showMode);
                        getItems().addAll((Collection<? extends T>) children);
                    }
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                FilterItem item = items.get(i);
                if (!item.getData().isHidden()) {
                    getItems().add((T) item);
                    if (item instanceof ExpandableItem) {
                        // Every expandable parent is forced back to collapsed here. So after
                        // refresh in these modes, children stay shown only under rows that report
                        // expanded without being expandable.
                        if (((ExpandableItem) item).isExpandable()) {
                            ((ExpandableItem) item).setExpanded(false);
                        }
                        if(((ExpandableItem) item).isExpanded()){
                            List children = ((ExpandableItem) item).getChildItems(showMode);
                            getItems().addAll((Collection<? extends T>) children);
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public interface ExpandListener {
        void onExpand(int position);
    }

    public interface ItemClickListener {
        void onItemClick(FilterItem item, int position);
    }

}
