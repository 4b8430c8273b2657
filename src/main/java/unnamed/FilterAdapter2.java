/*
 * Binds filter items to the letter-grouped list of the yokeyword IndexableRecyclerView library.
 * The library groups entities by their index field and asks this adapter for two kinds of row: a
 * header that shows the group letter, and an item row. An item row shows the name, a check mark
 * when the item is selected, and a divider between rows inside a group. Views are inflated from
 * the constructor's context and looked up once per holder.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class FilterAdapter2 extends me.yokeyword.indexablerv.IndexableAdapter<IndexableFilterItem> {

    /**
     * Created once from the constructor context and reused for every row.
     */
    private LayoutInflater inflater;

    public FilterAdapter2(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // onCreateViewHolder，Index Layout
        View view = inflater.inflate(R.layout.item_contact_index, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        // onCreateViewHolder， Content Layout
        View view = inflater.inflate(R.layout.item_filter, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        // onBindViewHolder， Index Layout
        ((HeaderViewHolder) holder).title.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, IndexableFilterItem entity, boolean isGroupTail) {
        // onBindViewHolder, Content Layout
        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        itemHolder.title.setText(entity.getItemName());
        // INVISIBLE rather than GONE keeps the check mark's space, so names line up whether or not
        // a row is selected.
        itemHolder.checkIcon.setVisibility(entity.isSelected() ? View.VISIBLE : View.INVISIBLE);

        // The last row of each letter group hides its divider, so no line sits directly above the
        // next header.
        itemHolder.divider.setVisibility(isGroupTail ? View.GONE : View.VISIBLE);
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_index_title);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView checkIcon;
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_content_title);
            checkIcon = (ImageView) itemView.findViewById(R.id.item_check_icon);
            divider = itemView.findViewById(R.id.item_divider);
        }
    }
}
