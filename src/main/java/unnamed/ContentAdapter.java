/*
 * Shows a list of ContentData entries, one text row each, using the inherited item list and
 * inflating a fresh row layout for every position.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.yohobuy.publicmodel.ContentData;

public class ContentAdapter extends BaseListAdapter<ContentData> {
    private LayoutInflater inflater;
    private Context context;

    public ContentAdapter(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ContentData getItem(int position) {
        // Delegates to getEntry, which reads the inherited items list, so both methods return the
        // same object for a position.
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ContentData getEntry(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, and only the single text view is filled with the
        // entry's getContetn value.
        View may = inflater.inflate(R.layout.item_me_addressinput_list, null);
        TextView tv_userName = (TextView) may.findViewById(R.id.tv_cancel_name);
        tv_userName.setText(items.get(position).getContetn());

        return may;
    }
}
