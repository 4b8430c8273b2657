/*
 * Binds each label's text and colours from its flags and, on a tap, rewrites the open flag of
 * every item before calling the listener. The selected flag and the selected name are only read
 * here, so the caller sets them. The list is shared with the caller by reference.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.publicmodel.CategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of category labels (CategoryModel.CategoryItem). An item can be selected (a
 * sub label was chosen, its name is shown) or open (its sub labels are showing); the adapter-wide
 * expanded flag only switches between two background styles.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * Starts empty rather than null; setItems or setData may still store null, which getItemCount
     * reports as zero rows.
     */
    private List<CategoryModel.CategoryItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Picks between the two background styles of the selected and unselected states; the open
     * state has only one style.
     */
    private boolean expanded;
    private OnItemClickListener onItemClickListener;

    public CategoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<CategoryModel.CategoryItem> getItems() {
        return items;
    }

    public List<CategoryModel.CategoryItem> getData() {
        return items;
    }

    /**
     * Keeps the caller's list by reference; the caller refreshes.
     */
    public void setItems(List<CategoryModel.CategoryItem> items) {
        this.items = items;
    }

    public void setData(List<CategoryModel.CategoryItem> items) {
        this.items = items;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.category_label_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.vName = (TextView) view.findViewById(R.id.categry_tv);
        holder.vBg = view.findViewById(R.id.categry_bg);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The chosen sub label's name replaces the label's own name whenever it is non-empty.
        CategoryModel.CategoryItem item = items.get(position);
        if (TextUtils.isEmpty(item.getSelectedName())) {
            holder.vName.setText(item.getName());
        } else {
            holder.vName.setText(item.getSelectedName());
        }

        // Reset to grey first because holders are recycled: a row bound earlier as selected or
        // open would otherwise keep its black text.
        holder.vName.setTextColor(context.getResources().getColor(R.color.gary));
        // Selected is checked before open, so a label with a chosen sub label keeps its selected
        // background even while its sub labels are showing.
        if (item.isSelected()) {
            holder.vBg.setBackgroundResource(expanded ? R.drawable.category_sub_label_selected_s : R.drawable.category_sub_label_selected);
            holder.vName.setTextColor(context.getResources().getColor(R.color.black));
        } else if (item.isOpen()) {
            holder.vBg.setBackgroundResource(R.drawable.category_label_selected);
            holder.vName.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.vBg.setBackgroundResource(expanded ? R.drawable.category_label_unselect_s : R.drawable.category_label_unselect_n);
        }
        holder.vName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped item toggles open, every other item closes.
                for (int i = 0; i < items.size(); i++) {
                    // With A, B, C and B open, tapping A leaves only A open; tapping A again
                    // closes all three.
                    if (i == position) {
                        items.get(i).setIsOpen(!items.get(i).isOpen());
                    } else {
                        items.get(i).setIsOpen(false);
                    }
                }
                // The whole list is redrawn because another row may have lost its open state; the
                // listener is called after that, so it sees the new flags. A listener must be set
                // before any tap, since it is called without a check.
                notifyDataSetChanged();
                onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView vName;
        View vBg;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
