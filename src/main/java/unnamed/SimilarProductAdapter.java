/*
 * Lists similar products with an image, a name, formatted sale and market prices, a sold-out
 * badge, and a button that opens SimilarProductActivity for the row's product. On each bind, one
 * comparison decides both the sale price colour and whether the market price is shown. Each bind
 * also attaches tracking parameters to the image. Holders are created once per inflated row and
 * reused through the view tag.
 */
package unnamed;

import com.prirator.yohobuy.fav.model.FavProduct;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.product.ui.SimilarProductActivity;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class SimilarProductAdapter extends BaseListAdapter<FavProduct.CollectionGood> {
    private SimilarProductListener listener;

    public SimilarProductAdapter(Context context, SimilarProductListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        SimilarProductHolder holder = null;
        if (convertView == null) {
            holder = new SimilarProductHolder();
            convertView = inflater.inflate(R.layout.product_simple_item, null);
            holder.image = (YohobuyImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.salePrice = (TextView) convertView.findViewById(R.id.sale_price);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.market_price);
            holder.soldOutBadge = (TextView) convertView.findViewById(R.id.sold_out_badge);
            holder.similarButton = (TextView) convertView.findViewById(R.id.similar_button);
            convertView.setTag(holder);
        } else {
            holder = (SimilarProductHolder) convertView.getTag();
        }

        final FavProduct.CollectionGood product = (FavProduct.CollectionGood) getItem(position);
        // The image is requested at 150 by 200. Both prices come from
        // FormatUtil.formatPriceDisplay rather than being assembled here.
        holder.image.loadImage(ImageUrlUtil.getImageUrl(product.getImage(), 150, 200));
        holder.name.setText(product.getProduct_name());
        holder.salePrice.setText(FormatUtil.formatPriceDisplay(product.getSales_price()));
        holder.marketPrice.setText(FormatUtil.formatPriceDisplay(product.getMarket_price()));
        // The strike-through flag is OR-ed in on every bind, which keeps the paint's other flags.
        holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The listener is reset on each bind, so the intent carries this row's SKN and id together
        // with the fromFlag value "100015".
        holder.similarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, SimilarProductActivity.class);
                intent.putExtra("ProductSKN", product.getProduct_skn());
                intent.putExtra("ProductID", product.getProduct_id());
                intent.putExtra("fromFlag", "100015");
                context.startActivity(intent);
            }
        });
        // A red sale price means a discount.
        if (!TextUtils.isEmpty(product.getMarket_price()) && !product.getMarket_price().equals(product.getSales_price())) {
            // The market price is shown only when it is non-empty and its text differs from the
            // sale price.
            holder.marketPrice.setVisibility(View.VISIBLE);
            holder.salePrice.setTextColor(Color.RED);
        } else {
            // Both branches set the colour because a recycled row may still carry red from a
            // discounted product.
            holder.marketPrice.setVisibility(View.GONE);
            holder.salePrice.setTextColor(context.getResources().getColor(R.color.black_33));
        }
        // Storage of zero or less shows the badge. Positive stock hides it with INVISIBLE, so the
        // layout keeps its space.
        if (product.getStorage() > 0) {
            holder.soldOutBadge.setVisibility(View.INVISIBLE);
        } else {
            holder.soldOutBadge.setVisibility(View.VISIBLE);
        }
        // Six slots of alternating keys and values: the page name, the one-based position (the
        // first row reports 1) and the product SKN. Unlike the favourites card, there are no tab
        // fields.
        Object[] params = new Object[6];
        params[0] = TrackingKeys.productNameKey;
        params[1] = Utils.getPageName(context);
        params[2] = TrackingKeys.itemIndexKey;
        params[3] = position + 1;
        params[4] = TrackingKeys.productSknKey;
        params[5] = product.getProduct_skn();
        holder.image.setExposureInfo(params);
        return convertView;
    }

    /**
     * Holds one row's looked-up views and is stored as the row view's tag.
     */
    public static class SimilarProductHolder {
        public YohobuyImageView image;
        public TextView name;
        public TextView salePrice;
        public TextView marketPrice;
        public TextView soldOutBadge;
        TextView similarButton;
    }

    public interface SimilarProductListener {
        /** The favourite box of a row was tapped (skn and its current favourite flag). */
        void onCollectBoxAction(View v, String skn, String is_favorite, ImageView imageview);
    }
}
