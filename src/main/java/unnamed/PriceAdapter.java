/*
 * Lists promotion lines from the cart response as name and value pairs. initViewHolder stores a
 * PriceHolder as each row's tag, and bindView copies the item's price name and price value into
 * its two text views.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class PriceAdapter extends BaseListAdapter2 <CartResponse.PromotionItem>{

	private List<CartResponse.PromotionItem> prices;
	
	public PriceAdapter(Context context, List<CartResponse.PromotionItem> prices) {
		super(context, prices);
		this.prices=prices;
	}

    /**
     * Passes the list to the superclass and keeps prices as the same list.
     */
    @Override
    public void setItems(List<CartResponse.PromotionItem> items) {
        super.setItems(items);
        this.prices = items;
    }

    /**
     * Unlike the goods adapters this does not check for null, so each item must be non-null and v
     * must carry a PriceHolder tag.
     */
    @Override
    protected void bindView(View v, CartResponse.PromotionItem data, int position) {
        PriceHolder holder = (PriceHolder) v.getTag();

        holder.nameView.setText(data.getPriceName());
        holder.valueView.setText(data.getPriceValue());

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_paint_price;
    }

    @Override
    protected void initViewHolder(View v) {
        PriceHolder priceHolder = new PriceHolder();
        priceHolder.nameView = (TextView) v.findViewById(R.id.table_key);
        priceHolder.valueView = (TextView) v.findViewById(R.id.table_value);

        v.setTag(priceHolder);
    }


    /**
     * Holds the key and value text views for one promotion row.
     */
    class PriceHolder {
        TextView nameView;
        TextView valueView;
    }
}
