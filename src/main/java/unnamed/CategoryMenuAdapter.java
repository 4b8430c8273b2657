/*
 * Renders a row of category labels for a list of OutletCategoryNavigationItem, coloring each label
 * by whether its item is selected and sizing it to a column width computed when the items are set.
 * Nothing shows until setItems runs, because getCount returns 0 for a null list; setItems
 * recomputes the width from the static SCREEN_W value and refreshes the list. Views are recycled
 * through a CategoryViewHolder kept as the view tag.
 */
package unnamed;

import com.prirator.yohobuy.outlet.model.OutletCategoryNavigationItem;

import com.prirator.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;

import java.util.List;

public class CategoryMenuAdapter extends BaseAdapter {
    private Context context;
    private List<OutletCategoryNavigationItem> items;
    private int columnWidth;

    public void setItems(List<OutletCategoryNavigationItem> items) {
        this.items = items;
        // An empty or null list keeps the previous columnWidth.
        if (this.items != null && this.items.size() > 0) {
            // Fewer than five items share the screen width evenly, and five or more get a quarter
            // each; e.g. on a 1080 screen, 3 items give 360 and 7 items give 270.
            if (this.items.size() < 5) {
                columnWidth = YohoBuyApplicationLike.SCREEN_W / items.size();
            } else {
                columnWidth = YohoBuyApplicationLike.SCREEN_W / 4;
            }
        }
        notifyDataSetChanged();
    }

    public CategoryMenuAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CategoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.category_menu_item, null);
            viewHolder.label = (TextView) convertView.findViewById(R.id.product_category_item_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }
        // The width is reapplied on every call, so a recycled view picks up a width changed by a
        // later setItems.
        LinearLayout.LayoutParams labelLayoutParam = (LinearLayout.LayoutParams) viewHolder.label.getLayoutParams();
        labelLayoutParam.width = columnWidth;
        viewHolder.label.setLayoutParams(labelLayoutParam);
        final OutletCategoryNavigationItem categoryItem = items.get(position);
        if (categoryItem.isSelect()) {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.color_f807b0));
        } else {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.color_f36f8b));
        }
        viewHolder.label.setText(categoryItem.getCategoryName());
        return convertView;
    }

}
