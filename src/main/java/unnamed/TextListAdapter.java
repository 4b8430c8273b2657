/*
 * Supplies list rows that each show one string, reusing inflated rows through a holder kept in the
 * view's tag. The backing list can be swapped at runtime with setItems.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class TextListAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;

    public TextListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replacing the list and then calling notifyDataSetChanged makes the attached list re-query
     * the count and redraw its rows.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, which keeps getItem and getView from being asked for
        // positions.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder holder;
        // A row is inflated only when no view can be recycled; the TextView found in it is stored
        // as the tag so reused rows skip the lookup.
        if (convertView == null) {
            holder = new TextViewHolder();

            LayoutInflater inflator = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.listitem_ordered_text, null);

            holder.text = (TextView) convertView.findViewById(R.id.text);

            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }

        if (items != null) {
            // The string at the position is set on every call, because a recycled row still shows
            // its previous text.
            holder.text.setText(items.get(position));
        }

        return convertView;
    }

    private class TextViewHolder {

        TextView text;
    }
}
