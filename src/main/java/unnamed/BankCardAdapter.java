/*
 * Binds a list of BankCardList.BankCard entries to rows inflated from item_card_list, one row per
 * card. Every row except the last shows the installment_card_info text, built from the bank name
 * and Utils.extractFirstNumber of the card number. The last row shows only the bank name plus an
 * arrow icon. A click on a row's container reports its position to the OnBankSelectedListener,
 * which is attached only to rows bound after it was registered.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.yohobuy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BankCardAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor argument, so it may be null; getCount guards that case.
     */
    private List<BankCardList.BankCard> cards = new ArrayList<BankCardList.BankCard>();
    private LayoutInflater inflater;
    private OnBankSelectedListener listener;

    public BankCardAdapter(Context context, List<BankCardList.BankCard> cards){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        // Null and empty lists both yield 0, so the list draws no rows.
        return (cards != null && cards.size() != 0) ? cards.size(): 0;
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
        BankCardHolder holder;
        if(convertView == null){
            holder = new BankCardHolder();
            // Inflating with the parent and attachToRoot false lets the row take the parent's
            // layout params without being added to it here.
            convertView = inflater.inflate(R.layout.item_card_list, parent, false);
            holder.container = (LinearLayout)convertView.findViewById(R.id.card_row_container);
            holder.arrowIcon = (ImageView)convertView.findViewById(R.id.card_arrow);
            holder.bankNameText = (TextView) convertView.findViewById(R.id.bank_name);
            convertView.setTag(holder);
        }else
            holder = (BankCardHolder)convertView.getTag();
        // With a single card, that one row takes this branch and shows no formatted card text.
        if(position == cards.size() - 1){
            holder.bankNameText.setText(cards.get(position).getBankName());
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.arrowIcon.setImageResource(R.drawable.icon_new_arrow);
        }else{
            holder.bankNameText.setText(String.format(context.getResources().getString(R.string.installment_card_info),
                    cards.get(position).getBankName(),
                    Utils.extractFirstNumber(cards.get(position).getCardNo())));
            // Hiding the arrow here resets a row recycled from the last position.
            holder.arrowIcon.setVisibility(View.GONE);
        }

        if(listener != null){
            // A new click listener is set on every bind, so a recycled row reports its current
            // position rather than the one it was first built for.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBankSelected(position);
                }
            });
        }
        return convertView;
    }

    public void setOnBankSelectedListener(OnBankSelectedListener listener){
        this.listener = listener;
    }

    class BankCardHolder{
        LinearLayout container;
        TextView bankNameText;
        ImageView arrowIcon;
    }

    public interface OnBankSelectedListener{
        void onBankSelected(int position);
    }
}
