/*
 * Renders rows of favourite products with an image, a name, a sale price, a struck-through market
 * price, a price-drop note, a sold-out badge, and buttons for similar products and removal. The
 * soldOut and showRemove flags apply to the whole adapter and are read on every bind, so changes
 * show on the next refresh. The remove button passes the product and its position to the
 * OnItemActionListener, and the similar button opens SimilarProductActivity. Each bind also
 * attaches exposure-tracking parameters to the image.
 */
package unnamed;

import com.prirator.yohobuy.fav.model.FavProduct;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.product.ui.SimilarProductActivity;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class ProductCardAdapter extends BaseListAdapter<FavProduct.CollectionGood> {
    private OnItemActionListener listener;
    private boolean showRemove;
    /**
     * Once markSoldOut sets it, nothing here clears it. It turns the sale price red, hides the
     * similar button and changes the tracking tab values.
     */
    private boolean soldOut = false;

    public ProductCardAdapter(Context context, OnItemActionListener listener) {
        super(context);
        this.listener = listener;
    }


    public void markSoldOut() {
        soldOut = true;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        ProductCardHolder holder = null;
        if (convertView == null) {
            holder = new ProductCardHolder();
            convertView = inflater.inflate(R.layout.item_product_normal, null);
            holder.image = (YohobuyImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.priceDown = (TextView) convertView.findViewById(R.id.price_down);
            holder.price = (TextView) convertView.findViewById(R.id.sale_price);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.market_price);
            holder.soldOutBadge = (TextView) convertView.findViewById(R.id.sold_out_badge);
            holder.removeButton = (ImageView) convertView.findViewById(R.id.remove_button);
            holder.similarButton = (TextView) convertView.findViewById(R.id.similar_button);
            convertView.setTag(holder);
        } else {
            holder = (ProductCardHolder) convertView.getTag();
        }
        final FavProduct.CollectionGood product = (FavProduct.CollectionGood) getItem(position);
        holder.image.loadImage(product.getImage());
        holder.name.setText(product.getProduct_name());
        // A null price is shown as "0" before formatting, and the fullwidth currency sign is put
        // in front of the formatted text.
        holder.price.setText("\uffe5" + FormatUtil.formatGoodsPrice(product.getSales_price() == null?"0":product.getSales_price().toString()));
        holder.marketPrice.setText("\uffe5" + FormatUtil.formatGoodsPrice(product.getMarket_price() == null?"0":product.getMarket_price().toString()));
        // The strike-through flag is OR-ed into the paint's existing flags on every bind, which
        // keeps any other flags set.
        holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The market price is shown, and the sale price turned red, only when the market price is
        // non-empty and its text differs from the sale price. Otherwise the sale price is red only
        // in a sold-out list.
        if (!TextUtils.isEmpty(product.getMarket_price()) && !product.getMarket_price().equals(product.getSales_price())) {
            holder.marketPrice.setVisibility(View.VISIBLE);
            holder.price.setTextColor(Color.RED);
        } else {
            holder.marketPrice.setVisibility(View.GONE);
            if (soldOut) {
                holder.price.setTextColor(Color.RED);
            } else {
                holder.price.setTextColor(context.getResources().getColor(R.color.black_33));
            }
        }
        // Storage of exactly 0 shows the sold-out badge. Any other value hides it with INVISIBLE,
        // which keeps its space in the layout.
        if(product.getStorage()==0){
            holder.soldOutBadge.setVisibility(View.VISIBLE);
        }
        else{
            holder.soldOutBadge.setVisibility(View.INVISIBLE);
        }
        // The price-drop note needs storage above zero, a non-zero status, and a price_down that
        // is non-empty and is neither "0" nor "0.0". When the note is shown, the sold-out badge is
        // removed with GONE. For example, storage 3, status 1 and price_down "20" show the message
        // followed by a red currency sign and 20.
        if (product.getStorage()>0&&product.getStatus()!=0) {
            if (!TextUtils.isEmpty(product.getPrice_down()) && !"0".equals(product.getPrice_down())&& !"0.0".equals(product.getPrice_down())) {
                holder.priceDown.setVisibility(View.VISIBLE);
                holder.soldOutBadge.setVisibility(View.GONE);
                SpannableString str = new SpannableString("\uffe5" + (product.getPrice_down() == null ? "0":product.getPrice_down().toString()));
                // The red span covers only the amount string, which is appended after the plain
                // message text, so only the amount is coloured.
                str.setSpan(new ForegroundColorSpan(Color.RED), 0, str.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.priceDown.setText(context.getResources().getString(R.string.price_down_message));
                holder.priceDown.append(str);
            }
            else {
                holder.priceDown.setVisibility(View.GONE);
            }
        } else {
            holder.priceDown.setVisibility(View.GONE);
        }
        if (soldOut) {
            holder.similarButton.setVisibility(View.GONE);
        } else {
            holder.similarButton.setVisibility(View.VISIBLE);
        }
        if (showRemove) {
            holder.removeButton.setVisibility(View.VISIBLE);
        } else {
            holder.removeButton.setVisibility(View.GONE);
        }
        // Both listeners are set on every bind so they capture this row's product and position
        // rather than those of a recycled row.
        holder.similarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, SimilarProductActivity.class);
                intent.putExtra("ProductSKN", product.getProduct_skn());
                intent.putExtra("ProductID", product.getProduct_id());
                intent.putExtra("fromFlag", "100014");
                context.startActivity(intent);
            }
        });
        holder.removeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onItemAction(product, position);
            }
        });

        // A flat array of alternating keys and values: the page name, tab id "1" or "0" from
        // soldOut, a tab name from the matching status string, the one-based position (row 0
        // reports 1) and the product SKN.
        Object[] params = new Object[10];
        params[0] = TrackingKeys.productNameKey;
        params[1] = Utils.getPageName(context);
        params[2] = TrackingKeys.tabIdKey;
        params[3] = soldOut ? "1" : "0";
        params[4] = TrackingKeys.tabNameKey;
        params[5] = soldOut ? context.getString(R.string.product_status_soldout) : context.getString(R.string.product_status_normal);
        params[6] = TrackingKeys.itemIndexKey;
        params[7] = position + 1;
        params[8] = TrackingKeys.productSknKey;
        params[9] = product.getProduct_skn();
        holder.image.setExposureInfo(params);
        return convertView;
    }

    public static class ProductCardHolder {
        public YohobuyImageView image;
        public TextView name;
        public TextView price;
        public TextView marketPrice;
        public TextView soldOutBadge;
        public TextView priceDown;
        public ImageView removeButton;

        public TextView similarButton;
    }

    /**
     * Called with the row's product and position when its remove button is tapped.
     */
    public interface OnItemActionListener {
        void onItemAction(FavProduct.CollectionGood product, int position);
    }

    /**
     * This setter does not refresh the list itself, so rows pick up the change only when they are
     * next bound.
     */
    public void setShowRemove(boolean showRemove) {
        this.showRemove = showRemove;
    }

}
