/*
 * Binds shopping-cart entries to rows of a single layout. Each row shows one of three sections: a
 * line section, a tile section with a source heading and a check box, or a goods section with
 * image, price, stock state and quantity controls. initViewHolder looks up every view once and
 * stores the holder as the row's tag, and bindView reads it back for each item. User actions are
 * checked against buy and storage counts and then reported through OnProductActionListener.
 * editMode switches a goods row between showing product details and showing the quantity changer.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.R;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohoProductChangeView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

/**
 * 购物车商品列表适配器。
 */
public class ProductListAdapter3 extends BaseListAdapter2<ShoppingCart.CartGoodsInfo> {

    private boolean showThumbnail;

    private OnProductActionListener listener;
    /**
     * The same list the base class holds, kept here so the tile check box can scan every entry.
     * setItems updates both references.
     */
    private List<ShoppingCart.CartGoodsInfo> items;

    private boolean showBuyBox;

    /**
     * Read during binding and again inside the click listeners when a click happens, so a change
     * through setEditMode reaches listeners that are already attached.
     */
    private boolean editMode;

    private Context context;

    public ProductListAdapter3(Context context, List<ShoppingCart.CartGoodsInfo> items,
                               OnProductActionListener listener, boolean showBuy, boolean isEditMode) {
        // Delegates with showThumbnail set to true.
        this(context, items, true, listener, showBuy, isEditMode);
    }

    public ProductListAdapter3(Context context, List<ShoppingCart.CartGoodsInfo> items, boolean showThumbnail,
                               OnProductActionListener listener, boolean showBuy, boolean isEditMode) {
        super(context, items);
        this.items=items;
        this.context = context;
        this.showThumbnail = showThumbnail;
        this.listener = listener;
        this.showBuyBox = showBuy;
        this.editMode = isEditMode;
    }

    /**
     * Replaces the adapter's data list and the items field used by the tile check box.
     */
    @Override
    public void setItems(List<ShoppingCart.CartGoodsInfo> items) {
        super.items = items;
        this.items = items;
        // Triggers a rebind so the rows reflect the new list.
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.adapter_shopping_cart2;
    }


    @Override
    protected void initViewHolder(View parent) {
        // Called with a row's root view. Every sub-view is looked up once, and the holder is kept
        // in the row's tag for bindView.
        ViewHolder holder=new ViewHolder();
        holder.lineLayout=(RelativeLayout)parent.findViewById(R.id.fre_gift_layout1);
        holder.soldOutText = (TextView) parent.findViewById(R.id.sold_out_text);
        holder.productImage = (YohobuyImageView) parent.findViewById(R.id.product_thumb4);
        holder.subtitleText = (TextView) parent.findViewById(R.id.free_shipping);
        holder.productNameText = (TextView) parent.findViewById(R.id.product_name);
        holder.colorText=(TextView)parent.findViewById(R.id.product_color);
        holder.sizeText=(TextView)parent.findViewById(R.id.product_size);
        holder.priceText=(TextView)parent.findViewById(R.id.product_price);
        holder.originalPriceText=(TextView)parent.findViewById(R.id.original_price);
        holder.selectCheckBox = (CheckBox) parent.findViewById(R.id.selection_state);
        holder.timeText=(TextView)parent.findViewById(R.id.time);
        holder.labelText=(TextView)parent.findViewById(R.id.product_label);
        holder.detailText=(TextView)parent.findViewById(R.id.product_detail);
        holder.quantityText=(TextView)parent.findViewById(R.id.product_quantity);
        holder.limitText=(TextView)parent.findViewById(R.id.product_limited);
        holder.tagImage=(ImageView) parent.findViewById(R.id.goods_tag);
        holder.quantityChangeView=(YohoProductChangeView)parent.findViewById(R.id.product_change_view);
        holder.tileLayout=parent.findViewById(R.id.goods_tile_layout);
        holder.hintText=(TextView)parent.findViewById(R.id.promotion_hint);
        holder.goodsLayout=parent.findViewById(R.id.goods_info_layout);
        holder.countryText=(TextView)parent.findViewById(R.id.country);
        holder.sourceText=(TextView)parent.findViewById(R.id.source);
        holder.tileCheckBox=(CheckBox)parent.findViewById(R.id.tile_checkBox);
        holder.tariffText=(TextView)parent.findViewById(R.id.tariff);
        holder.taxText=(TextView)parent.findViewById(R.id.tax);
        parent.setTag(holder);
    }

    @Override
    protected void bindView(View bindingView, final ShoppingCart.CartGoodsInfo item, int position) {
        if (null != item) {
            final ViewHolder holder=(ViewHolder)bindingView.getTag();

            // Exactly one of the three sections is made visible. The line flag is tested before
            // the tile flag, so an item with both flags set is shown as a line.
            if(item.isLine()){
                holder.lineLayout.setVisibility(View.VISIBLE);
                holder.goodsLayout.setVisibility(View.GONE);
                holder.tileLayout.setVisibility(View.GONE);
            }else if(item.isTile()){
                holder.lineLayout.setVisibility(View.GONE);
                holder.tileLayout.setVisibility(View.VISIBLE);
                holder.goodsLayout.setVisibility(View.GONE);
                holder.countryText.setText(item.getCountry_name());
                holder.sourceText.setText(item.getProduct_source_content());
                if(item.isBuy()){
                    // The tile check box mirrors the item's buy flag on every bind, since a reused
                    // row may still carry another item's state.
                    holder.tileCheckBox.setChecked(true);
                }else{
                    holder.tileCheckBox.setChecked(false);
                }
                // A new listener replaces any left on this reused row. It captures the current
                // item and holder, so a click always acts on the item bound last.
                holder.tileCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checking a tile outside edit mode first scans every item. If any normal
                        // item with the same source content has a buy number above its storage
                        // number (storage not "-1"), the check is undone with an out-of-stock
                        // toast and the item's buy flag is left unchanged. For example, buy "3"
                        // against storage "2" blocks the check, while storage "-1" never blocks
                        // it.
                        if(holder.tileCheckBox.isChecked()){
                            if(!editMode){
                                for (int i = 0; i < items.size(); i++) {
                                    ShoppingCart.CartGoodsInfo cartGoodsInfo = items.get(i);
                                    if(cartGoodsInfo.isNormal()&&TextUtils.equals(cartGoodsInfo.getProduct_source_content(),item.getProduct_source_content())){
                                        if(StringUtil.parseInt(cartGoodsInfo.getBuy_number(), 0) > StringUtil.parseInt(cartGoodsInfo.getStorage_number(), 0)&&!"-1".equals(cartGoodsInfo.getStorage_number())){
                                            ToastHelper.makeText(context,context.getResources().getString(R.string.shopping_cart_out_of_stock),Toast.LENGTH_SHORT).show();
                                            holder.tileCheckBox.setChecked(false);
                                            return;
                                        }
                                    }
                                }
                            }
                            item.setIsBuy(true);
                        }else{
                            item.setIsBuy(false);
                        }
                        // Only an accepted check or an uncheck reaches the listener, which
                        // receives the new buy flag.
                        listener.onBuyChanged(item,item.isBuy());
                    }
                });
            }else{
                holder.lineLayout.setVisibility(View.GONE);
                holder.goodsLayout.setVisibility(View.VISIBLE);
                holder.tileLayout.setVisibility(View.GONE);
                // Rewrites every occurrence of the first size token in the image URL to the second
                // token, then asks ImageUrlUtil for a 150 by 200 URL.
                String goods_image_url = item.getGoods_images().replaceAll("0060x0060", "0090x00120");
                holder.productImage.setImageUrl(ImageUrlUtil.getImageUrl(goods_image_url, 150, 200));
                holder.productNameText.setText(item.getProduct_name());
                holder.colorText.setText(item.getColor_name());
                holder.sizeText.setText(item.getSize_name());
                // Shows the count with an "x " prefix, so a buy number of "2" reads "x 2".
                holder.quantityText.setText("x "+item.getBuy_number());
                holder.priceText.setText(context.getResources().getString(R.string.price_logo) + item.getLast_price());
                holder.quantityChangeView.getvChangeNumTv().setText(item.getBuy_number());
                holder.quantityChangeView.getvChangeInfoTv().setText("颜色:"+item.getColor_name()+"  尺码:"+item.getSize_name());
                // A sold-out item shows the sold-out text and hides the check box, which keeps its
                // space because it is INVISIBLE. The line section is shown above it only when the
                // item is the first sold-out one.
                if(item.isSoldOut()){
                    if(item.isFirstSoldOut()){
                        holder.lineLayout.setVisibility(View.VISIBLE);
                    }else {
                        holder.lineLayout.setVisibility(View.GONE);
                    }
                    holder.soldOutText.setVisibility(View.VISIBLE);
                    holder.selectCheckBox.setVisibility(View.INVISIBLE);
                    holder.limitText.setVisibility(View.GONE);
                }else {
                    // If the buy number is above the storage number and storage is not "-1", the
                    // limit text is shown. For example, buy 5 against storage 3 gives 5 > 3. Both
                    // values are parsed with 0 as the fallback passed to StringUtil.parseInt.
                    if(StringUtil.parseInt(item.getBuy_number(), 0) > StringUtil.parseInt(item.getStorage_number(), 0)&&!"-1".equals(item.getStorage_number())){
                        holder.lineLayout.setVisibility(View.GONE);
                        holder.soldOutText.setVisibility(View.GONE);
                        holder.selectCheckBox.setVisibility(View.VISIBLE);
                        holder.limitText.setVisibility(View.VISIBLE);
                        holder.timeText.setVisibility(View.GONE);
                    }else{
                        holder.lineLayout.setVisibility(View.GONE);
                        holder.soldOutText.setVisibility(View.GONE);
                        holder.selectCheckBox.setVisibility(View.VISIBLE);
                        holder.limitText.setVisibility(View.GONE);
                        holder.quantityText.setVisibility(View.VISIBLE);
                    }
                }
                // The goods check box is likewise reset from the buy flag on each bind.
                if(item.isBuy()){
                    holder.selectCheckBox.setChecked(true);
                }else{
                    holder.selectCheckBox.setChecked(false);
                }
                // Edit mode hides the descriptive texts and shows the quantity changer. A sold-out
                // item becomes selectable there, with its check box shown in place of the sold-out
                // text.
                if(editMode){
                    holder.productNameText.setVisibility(View.GONE);
                    holder.labelText.setVisibility(View.GONE);
                    holder.colorText.setVisibility(View.GONE);
                    holder.detailText.setVisibility(View.GONE);
                    holder.sizeText.setVisibility(View.GONE);
                    holder.quantityChangeView.setVisibility(View.VISIBLE);
                    holder.tagImage.setVisibility(View.GONE);
                    if(item.isSoldOut()){
                        holder.soldOutText.setVisibility(View.GONE);
                        holder.selectCheckBox.setVisibility(View.VISIBLE);
                    }
                }else{
                    holder.productNameText.setVisibility(View.VISIBLE);
                    holder.labelText.setVisibility(View.VISIBLE);
                    holder.colorText.setVisibility(View.VISIBLE);
                    holder.detailText.setVisibility(View.VISIBLE);
                    holder.sizeText.setVisibility(View.VISIBLE);
                    holder.quantityChangeView.setVisibility(View.GONE);
                }

                // An empty tariff price hides both tax views. Otherwise the tax info is shown, and
                // the tariff view keeps its space but stays invisible.
                if(TextUtils.isEmpty(item.getTariff_price())){
                    holder.tariffText.setVisibility(View.GONE);
                    holder.taxText.setVisibility(View.GONE);
                }else{
                    holder.taxText.setVisibility(View.VISIBLE);
                    holder.tariffText.setVisibility(View.INVISIBLE);
                    holder.taxText.setText(item.getTax_info());
                }

                // The changer's listener is replaced on every bind so that its callbacks refer to
                // this item.
                holder.quantityChangeView.setListener(new YohoProductChangeView.OnProductChangeListener() {
                    @Override
                    public void onSubClick() {
                        // Decreasing is refused by a string comparison when the buy number is
                        // exactly "1". Any other value goes to the listener, including one that
                        // does not parse.
                        if ("1".equals(item.getBuy_number())) {
                            ToastHelper.makeText(context,context.getResources().getString(R.string.shopping_bottom_less_than_one),Toast.LENGTH_SHORT).show();
                        } else {
                            listener.onQuantityDecreased(item);
                        }
                    }

                    @Override
                    public void onInfoClick() {
                        listener.onItemRemoved(item);
                    }

                    @Override
                    public void onAddClick() {
                        // Increasing is refused when one more than the current count would exceed
                        // storage; both values use 1 as the parse fallback, and storage "-1" skips
                        // the check. For example, buy 2 against storage 2 gives 3 > 2 and a toast,
                        // while buy 1 against storage 2 gives 2 > 2, which is false, so the
                        // listener is called.
                        if(StringUtil.parseInt(item.getBuy_number(),1)+1 > StringUtil.parseInt(item.getStorage_number(),1)&&!"-1".equals(item.getStorage_number())){
                            ToastHelper.makeText(context,context.getResources().getString(R.string.shopping_cart_change_out_of_stock),Toast.LENGTH_SHORT).show();
                        }else{
                            listener.onQuantityIncreased(item);
                        }
                    }
                });

                holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(holder.selectCheckBox.isChecked()){
                            // In edit mode a check is always accepted without a stock test.
                            // Outside edit mode, a buy number above storage undoes the check with
                            // a toast and leaves the buy flag unchanged.
                            if(editMode){
                            }else if(StringUtil.parseInt(item.getBuy_number(), 0) > StringUtil.parseInt(item.getStorage_number(), 0)&&!"-1".equals(item.getStorage_number())){
                                ToastHelper.makeText(context,context.getResources().getString(R.string.shopping_cart_out_of_stock),Toast.LENGTH_SHORT).show();
                                holder.selectCheckBox.setChecked(false);
                                return;
                            }
                            item.setIsBuy(true);
                        }else{
                            item.setIsBuy(false);
                        }
                        // Goods rows report through onItemChanged, while tile rows use
                        // onBuyChanged.
                        listener.onItemChanged(item);
                    }
                });

            }
        }
    }


    public boolean getEditMode() {
        return editMode;
    }

    /**
     * Only the field changes. Rows already bound keep their layout until they are bound again,
     * though their click listeners read the new value immediately.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    private class ViewHolder{
        private RelativeLayout lineLayout;
        private TextView soldOutText;
        private YohobuyImageView productImage;
        private TextView subtitleText;
        private TextView productNameText;
        private TextView colorText;
        private TextView sizeText;
        private TextView priceText;
        private TextView originalPriceText;
        private CheckBox selectCheckBox;
        private TextView timeText;
        private TextView labelText;
        private TextView detailText;
        private TextView quantityText;
        private TextView limitText;
        private ImageView tagImage;
        private TextView hintText;
        private YohoProductChangeView quantityChangeView;
        private View tileLayout;
        private View goodsLayout;
        private TextView countryText;
        private TextView sourceText;
        private CheckBox tileCheckBox;
        private TextView tariffText;
        private TextView taxText;
    }


    /**
     * Hands cart actions back to the caller. The adapter itself only tests stock and flips the buy
     * flag; the implementer performs quantity changes and removal.
     */
    public interface OnProductActionListener {

        public void onQuantityDecreased(ShoppingCart.CartGoodsInfo item);

        public void onQuantityIncreased(ShoppingCart.CartGoodsInfo item);

        public void onBuyChanged(ShoppingCart.CartGoodsInfo item,boolean isBuy);

        public void onItemChanged(ShoppingCart.CartGoodsInfo item);

        public void onItemRemoved(ShoppingCart.CartGoodsInfo item);
    }

}
