/*
 * Lists coin entries, one row each with a message, a signed amount and a date, and reuses each
 * recycled row's views through a holder kept in its tag; the inflater and the items list come from
 * BaseListAdapter.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.publicmodel.CoinChangeList.Item;

public class MessageAdapter extends BaseListAdapter<Item> {

    public MessageAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected View getItemView(int pos, View v, ViewGroup p) {
        MessageViewHolder holder;
        // A null convert view means a fresh row; otherwise the holder saved in its tag is reused.
        if (v == null) {
            holder = new MessageViewHolder();
            v = inflater.inflate(R.layout.coin_get_expenditure_list_item, null);
            holder.messageView = (TextView) v.findViewById(R.id.tv_coin_message);
            holder.numView = (TextView) v.findViewById(R.id.tv_coin_num);
            holder.dateView = (TextView) v.findViewById(R.id.tv_coin_date);
            v.setTag(holder);
        } else {
            holder = (MessageViewHolder) v.getTag();
        }
        Item item = items.get(pos);
        holder.messageView.setText(item.getMessage());
        // Only positive amounts get an added plus: 5 shows "+5", 0 shows "0", and -3 shows "-3"
        // with its own sign.
        if (item.getNum() > 0) {
            holder.numView.setText("+" + item.getNum());
        } else {
            holder.numView.setText("" + item.getNum());
        }
        holder.dateView.setText(item.getDate());
        return v;
    }

    private static class MessageViewHolder {
        TextView messageView;
        TextView numView;
        TextView dateView;
    }
}
