/*
 * Binds order goods from CartResponse.CartItem entries to rows of the order layout. initViewHolder
 * stores an OrderGoodsHolder as each row's tag, and bindView reads it back to set the image, a
 * fixed badge, labels, name, color, size, quantity and the last price. The market price and outlet
 * tag are always hidden, and the VIP icon appears only when isVipCheaper finds the VIP price below
 * the sales price. setItems keeps items2 pointing at the list last given to the superclass.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class OrderGoodsAdapter extends BaseListAdapter2<CartResponse.CartItem> {

    private List<CartResponse.CartItem> items2;

    private Context context;


    public OrderGoodsAdapter (Context context){
        super(context);
        this.context = context;
    }

    /**
     * Expects v to carry the OrderGoodsHolder set by initViewHolder; a null item leaves the row as
     * it was.
     */
    @Override
    protected void bindView(View v, CartResponse.CartItem data, int position) {
        if(data == null)
            return;

        OrderGoodsHolder holder = (OrderGoodsHolder) v.getTag();

        String goodsImage = data.getGoods_images();
        holder.image.setImageUrl(ImageUrlUtil.getImageUrl(goodsImage, 90, 120));

        data.getGoods_type();

        // The badge is shown for every item with the same text and background color, both read
        // from fixed numeric resource identifiers.
        holder.badge.setVisibility(View.VISIBLE);
        holder.badge.setText(context.getResources().getString(2131298624));
        holder.badge.setBackgroundColor(context.getResources().getColor(2131689881));


        // Both labels are set from string resources on each bind rather than left to the layout.
        holder.colorLabel.setText(context.getResources().getString(R.string.shopping_cart_text_color));
        holder.sizeLabel.setText(context.getResources().getString(R.string.shopping_cart_text_size));

        holder.color.setText(data.getColor_name());
        holder.salePrice.setText(FormatUtil.formatPrice(data.getLast_price()));
        holder.name.setText(data.getProduct_name());
        holder.size.setText(data.getSize_name());

        // For this one product_skn the size value and its label are hidden; every other product
        // shows them, so a reused row can't keep them hidden.
        if(TextUtils.equals(data.getProduct_skn(), "51335912")){
            holder.size.setVisibility(View.GONE);
            holder.sizeLabel.setVisibility(View.GONE);
        }else{
            holder.size.setVisibility(View.VISIBLE);
            holder.sizeLabel.setVisibility(View.VISIBLE);
        }

        holder.quantity.setText("x"+data.getBuy_number());

        // The market price is hidden on every path, including both branches of the VIP check
        // below; only the sale price, set from the last price, is shown.
        holder.name.setVisibility(View.VISIBLE);
        holder.colorLabel.setVisibility(View.VISIBLE);
        holder.color.setVisibility(View.VISIBLE);
        holder.quantity.setVisibility(View.VISIBLE);

        holder.stockText.setVisibility(View.VISIBLE);
        holder.infoLayout.setVisibility(View.GONE);

        holder.marketPrice.setVisibility(View.GONE);
        holder.salePrice.setVisibility(View.VISIBLE);
        holder.outletTag.setVisibility(View.GONE);
        holder.quantity.setVisibility(View.VISIBLE);

        //判断vip价格是否便宜
        if(isVipCheaper(data)) {
            // The VIP icon shows only when isVipCheaper returns true.
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.marketPrice.setVisibility(View.GONE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
            holder.marketPrice.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_shop_order_goods;
    }

    /**
     * Passes the list to the superclass and keeps items2 as the same list.
     */
    @Override
    public void setItems(List<CartResponse.CartItem> items) {
        super.setItems(items);
        this.items2=items;
    }

    /**
     * Performs the same lookups as the cart rows for the shared ids, plus infoLayout, and stores
     * the holder as the view tag for bindView.
     */
    @Override
    protected void initViewHolder(View v) {
        OrderGoodsHolder holder = new OrderGoodsHolder();

        holder.image = (YohobuyImageView) v.findViewById(R.id.product_iamge);
        holder.badge = (TextView) v.findViewById(R.id.item_badge);
        holder.name = (TextView) v.findViewById(R.id.tv_goodsName);
        holder.color = (TextView) v.findViewById(R.id.tv_color);
        holder.size = (TextView) v.findViewById(R.id.tv_size);
        holder.stockText = (TextView) v.findViewById(R.id.number_text);

        holder.salePrice = (TextView) v.findViewById(R.id.first_price);
        holder.marketPrice = (TextView) v.findViewById(R.id.price);

        holder.vipIcon = (ImageView) v.findViewById(R.id.item_vip_icon);

        holder.colorLabel = (TextView) v.findViewById(R.id.shop_size_color_label);
        holder.sizeLabel = (TextView) v.findViewById(R.id.size_label_text);

        holder.quantity = (TextView) v.findViewById(R.id.number_text1);

        holder.outletTag = (TextView) v.findViewById(R.id.balance_tips_group);
        holder.activityTag = (ImageView) v.findViewById(R.id.item_activity_tag);

        holder.infoLayout = (RelativeLayout) v.findViewById(R.id.item_preorder_tag_layout);

        v.setTag(holder);
    }

    /**
     * Returns true only when the last VIP price is not the string 0 and both prices parse to
     * values other than the -1 fallback with the VIP price lower; for example 80 against 100 gives
     * true, while 100 against 100 or a VIP price of 0 gives false.
     */
    private boolean isVipCheaper(CartResponse.CartItem item) {
        boolean result = false;
        if(!"0".equals(item.getLast_vip_price())) {
            int last_vip = StringUtil.parseIntOrDefault(item.getLast_vip_price(), -1);
            int sales_price = StringUtil.parseIntOrDefault(item.getSales_price(), -1);

            // A genuine price of -1 is treated the same as an unparsable one and gives false.
            result = last_vip != -1 && sales_price != -1 && last_vip < sales_price;
        }
        return result;
    }

    /**
     * Caches the row's child views so each bind reads them from the tag instead of searching the
     * layout.
     */
    private class OrderGoodsHolder {

        private YohobuyImageView image;
        private TextView badge, stockText;
        private TextView name, color, size;
        private TextView salePrice, marketPrice;
        private ImageView vipIcon;
        private TextView colorLabel, sizeLabel;
        private TextView quantity;

        private TextView outletTag;
        private ImageView activityTag;

        private RelativeLayout infoLayout;
    }
}
