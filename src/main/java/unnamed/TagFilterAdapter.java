/*
 * Shows filter tags as a list. Each cell combines an item's name with the choice stored for that
 * name in FilterAdapter3.selectedMap, and one tag is highlighted as selected. Items must be
 * FilterItem objects at run time, because binding casts them. A click records the tapped name as
 * selected, redraws all cells and then passes the name and position to the listener.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.publicmodel.FilterItem;

import java.util.List;

public class TagFilterAdapter<T> extends BaseListAdapter2<T> {
    private OnTagSelectedListener listener;
    private String selectedValue;
    private Context context;

    public TagFilterAdapter(Context context, List<T> items, String selected, OnTagSelectedListener listener) {
        super(context, items);
        this.selectedValue = selected;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.filter_tab_popup_item;
    }

    @Override
    protected void initViewHolder(View view) {
        TagViewHolder holder = new TagViewHolder();
        holder.container = (RelativeLayout) view.findViewById(R.id.filter_item_circle);
        holder.label = (TextView) view.findViewById(R.id.filter_item_label);
        view.setTag(holder);
    }

    @Override
    protected void bindView(View view, T data, final int position) {
        TagViewHolder holder = (TagViewHolder) view.getTag();
        FilterItem item = (FilterItem) data;
        if (item != null) {
            // The text before the first full-width colon serves as the label. For example, the
            // name Size with the choice M shows Size：M, while the filter_popup_item_all choice
            // shows the filter_all string instead.
            String selectText = FilterAdapter3.selectedMap.get(item.getName());
            if (TextUtils.isEmpty(selectText)) {
                holder.label.setText(item.getName());
            } else if (selectText.equals(context.getResources().getString(R.string.filter_popup_item_all))) {
                holder.label.setText(item.getName().split("：")[0] + "："
                        + context.getResources().getString(R.string.filter_all));
            } else {
                holder.label.setText(item.getName().split("：")[0] + "："
                        + selectText);
            }
        }
        // When nothing is selected, binding position 0 makes the first item's name the selection
        // as a side effect, so later binds compare against it.
        if (TextUtils.isEmpty(selectedValue)) {
            if (position == 0) {
                selectedValue = ((FilterItem) items.get(0)).getName();
                // btnColor marks the selected tag, and red marks every other tag.
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.btnColor));
            } else {
                holder.container.setBackgroundColor(context.getResources().getColor((R.color.red)));
            }
        } else {
            if (((FilterItem) items.get(position)).getName().equals(selectedValue)) {
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.btnColor));
            } else {
                holder.container.setBackgroundColor(context.getResources().getColor((R.color.red)));
            }
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null; it is called after notifyDataSetChanged.
                selectedValue = ((FilterItem) items.get(position)).getName();
                notifyDataSetChanged();
                listener.onTagSelected(selectedValue, position);
            }
        });
    }

    class TagViewHolder {
        private RelativeLayout container;
        private TextView label;
    }

    public interface OnTagSelectedListener {
        void onTagSelected(String featureOrPrice, int position);
    }

    /**
     * Empties the item list, not the selection; selectedValue keeps its old name.
     */
    public void clearSelection() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }
}
