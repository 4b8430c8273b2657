/*
 * Shows the title of each ItemResponseData as a text row, reusing rows through a holder kept in
 * the view tag.
 */
package unnamed;

import cn.cyretix.util.Logger;

import com.prirator.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class TitleAdapter2 extends BaseAdapter {
    private Context context;
    private List<ItemResponse.ItemResponseData> items;
    /**
     * Counted once at construction, and zero for a null list. Later changes to the list's size do
     * not change what getCount returns.
     */
    private int count;

    public TitleAdapter2(Context context, List<ItemResponse.ItemResponseData> items) {
        this.context = context;
        this.items = items;
        this.count = this.items == null?0:this.items.size();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleAdapter2.TitleViewHolder viewHolder = null;
        if(convertView == null) {
            viewHolder = new TitleAdapter2.TitleViewHolder();
            // The inflater is fetched from the context's system services, and only when a new row
            // has to be built.
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
            convertView = inflater.inflate(2130969566, (ViewGroup)null);
            viewHolder.titleText = (TextView)convertView.findViewById(R.id.serviceTitleText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TitleAdapter2.TitleViewHolder)convertView.getTag();
        }

        // Any failure while reading or setting the title is logged and swallowed, and the row
        // keeps the text it had before.
        try {
            viewHolder.titleText.setText(this.items.get(position).getTitle());
        } catch (Throwable e) {
            Logger.logError("OnlineDefQuestionListAdapter", "getView error");
        }

        return convertView;
    }

    /**
     * Holds the one text view found when a row is inflated.
     */
    class TitleViewHolder {
        private TextView titleText;

        TitleViewHolder() {
        }
    }
}
