/*
 * Lists coin transactions, one row per entry showing its message, signed amount and date. Rows are
 * reused through a Holder stored as the view's tag.
 */
package com.prirator.yohobuy.publicadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.publicmodel.YohoBiConsume;

public class YOHOCoinAdapter extends AbstractBaseAdapter<YohoBiConsume.CoinConsume> {
    public YOHOCoinAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // Inflated with no parent, so the root layout parameters from the XML are not applied
            // by the inflater.
            convertView = mInflater.inflate(R.layout.item_yoho_coin, null);
            holder.message = (TextView) convertView.findViewById(R.id.item_coin_content);
            holder.num = (TextView) convertView.findViewById(R.id.item_coin_num);
            holder.date = (TextView) convertView.findViewById(R.id.item_coin_date);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        YohoBiConsume.CoinConsume consume = mList.get(position);
        holder.message.setText(consume.getMessage());
        // Positive amounts get a leading plus, so 20 shows "+20". Zero and negative amounts print
        // as they are: 0 shows "0" and -5 shows "-5".
        if (consume.getNum() > 0) {
            holder.num.setText("+" + consume.getNum());
        } else {
            holder.num.setText("" + consume.getNum());
        }
        holder.date.setText(consume.getDate());
        return convertView;
    }

    /**
     * Caches the three text views so a recycled row skips the findViewById lookups.
     */
    static class Holder {
        TextView message;
        TextView num;
        TextView date;

        private Holder() {}
    }
}
