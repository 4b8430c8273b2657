/*
 * Holds its own list that callers fill through clearData and addData, appending pages in order;
 * each of these calls redraws the list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prirator.yohobuy.product.widget.ShowOrderItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a product's share-order reviews, one ShowOrderItemView each.
 */
public class EvaluationShowAdapter extends BaseAdapter {

    private final Context context;
    private final List<ShowOrderModel.ShowOrderItem> items = new ArrayList<ShowOrderModel.ShowOrderItem>();

    public EvaluationShowAdapter(Context context) {
        this.context = context;
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addData(List<ShowOrderModel.ShowOrderItem> data) {
        // A null page adds nothing but still refreshes.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ShowOrderModel.ShowOrderItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change once the list is cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a ShowOrderItemView; any other view is replaced
        // by a new one, which setShowOrder then fills.
        ShowOrderItemView itemView = convertView instanceof ShowOrderItemView
                ? (ShowOrderItemView) convertView : new ShowOrderItemView(context);
        itemView.setShowOrder(items.get(position));
        return itemView;
    }
}
