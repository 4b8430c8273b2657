/*
 * Renders an order's goods list as one row per group of cart items. Each row nests two
 * non-scrolling lists: the group's products through ProductAdapter and its promotion formulas
 * through PromotionListAdapter. Callers pass the groups to setGroups. getItemView reads the first
 * item of each group for the values shared by the whole group: country, product source, promotion
 * list, goods count and total price. Both nested adapters are built fresh on every bind, so a
 * recycled row never keeps another group's data. setGlobalMode decides whether tapping a product
 * opens the global product detail screen; otherwise taps do nothing.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.globalshop.globalproduct.ui.GlobalProductDetailActivity;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.publicmodel.ShoppingCartResponse.CartGoodsItem;
import com.prirator.yohobuy.publicmodel.ShoppingCartResponse.CartPromotion;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品清单
 */
public class OrderGroupAdapter extends BaseListAdapter<List<CartGoodsItem>> {

    /**
     * One entry per group, each a list of cart goods. getCount returns its size, so it must not be
     * null.
     */
    private List<List<CartGoodsItem>> groups = new ArrayList<List<CartGoodsItem>>();
    private String filterTag;

    /**
     * Read inside the product click listener when a tap happens, not when the row is bound, so
     * changing it also affects rows already on screen.
     */
    private boolean globalMode;

    public OrderGroupAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the caller's list as given, without copying it and without notifying, so the caller
     * must refresh the list view after calling this.
     */
    public void setGroups(List<List<CartGoodsItem>> groups) {
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setGlobalMode(boolean globalMode) {
        this.globalMode = globalMode;
    }

    public void setFilterTag(String filterTag) {
        this.filterTag = filterTag;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // Holder reuse: the views are inflated and looked up once, and the holder is kept as the
        // view's tag; a recycled view reads it back instead of searching again.
        if (convertView == null) {
            holder = new GroupHolder();

            // Inflated without a parent, so layout_ attributes on the root of
            // order_product_list_item are not applied and the list supplies default layout params.
            convertView = inflater.inflate(R.layout.order_product_list_item, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.group_container);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.countryText = (TextView) convertView.findViewById(R.id.country);
            holder.productList = (NoScrollListview) convertView.findViewById(R.id.product_list);
            holder.promotionList = (NoScrollListview) convertView.findViewById(R.id.promotion_list);
            holder.totalPriceText = (TextView) convertView.findViewById(R.id.total_price);
            holder.goodsCountText = (TextView) convertView.findViewById(R.id.goods_count);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // Final so the click listener below can read it; each listener keeps the list from the
        // bind that created it.
        final List<CartGoodsItem> goods = groups.get(position);

        // Each group must hold at least one item, because element 0 is read here before any size
        // check. That first item supplies every value shared by the group that is shown below.
        CartGoodsItem tmp = goods.get(0);

        // A null first item skips all binding, so the row keeps whatever its views last showed.
        if (goods.get(0) != null) {
            List<CartPromotion> promotion_formula_list = tmp.getPromotion_formula_list();
            // New adapters on every bind tie the nested lists to this group rather than to the
            // group a recycled row showed before.
            ProductAdapter mAdapter = new ProductAdapter(context);
            holder.productList.setAdapter(mAdapter);
            mAdapter.setItems(goods);
            PromotionListAdapter promotionAdapter = new PromotionListAdapter(context);
            holder.promotionList.setAdapter(promotionAdapter);
            // Promotions come only from the first item's formula list; the other items' lists are
            // not read.
            promotionAdapter.setItems(promotion_formula_list);

            if (goods.size() > 0) {
                final CartGoodsItem goods1 = goods.get(0);
                holder.titleText.setText(goods1.getCountry_name());
                holder.countryText.setText(goods1.getProduct_source());
                // The position given to onItemClick is the tapped product's index inside the
                // nested list and shadows the group position, so goods.get(position) picks the
                // tapped product.
                holder.productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Outside global mode the tap is ignored.
                        if (globalMode) {
                            Bundle bundle = new Bundle();
                            // The detail screen receives only the product SKN, under the key
                            // ProductSKN.
                            bundle.putString("ProductSKN", goods.get(position).getProduct_skn());
                            Intent it = new Intent();
                            it.setClass(context, GlobalProductDetailActivity.class);
                            it.putExtras(bundle);
                            context.startActivity(it);
                        }
                    }
                });
            }

            // Both totals come from the first item: oc_total_count is a format string filled with
            // its goods count, and the total price follows.
            String goodsCountStr = String.format(context.getString(R.string.oc_total_count), tmp.getGoods_count());
            holder.goodsCountText.setText(goodsCountStr);
            // FormatUtil formats the number and a ￥ sign is prefixed to the result.
            holder.totalPriceText.setText("￥"+ FormatUtil.formatGoodsPrice(tmp.getTotal_price()));

        }
        return convertView;
    }

    /**
     * Caches the row's views so a recycled row skips the findViewById lookups.
     */
    private static class GroupHolder {
        RelativeLayout container;
        TextView titleText;
        TextView countryText;
        NoScrollListview productList;
        NoScrollListview promotionList;
        TextView totalPriceText;
        TextView goodsCountText;
    }

    /**
     * Lists one group's promotion formulas with their text and amount. An amount marked not
     * selected is drawn in content_text_color with a strike-through; any other amount is drawn in
     * price_content without one.
     */
    private class PromotionListAdapter extends BaseListAdapter<CartPromotion> {

        public PromotionListAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            PromotionItemHolder holder;
            if (convertView == null) {
                holder = new PromotionItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.oc_promotion_item, null);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.promotion_container);
                holder.promotionText = (TextView) convertView.findViewById(R.id.promotion_text);
                holder.promotionAmountText = (TextView) convertView.findViewById(R.id.amount);
                holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_icon);
                convertView.setTag(holder);
            } else {
                holder = (PromotionItemHolder) convertView.getTag();
            }

            // A null entry is not bound, and the row keeps its previous text.
            CartPromotion item = items.get(position);
            if (item != null) {
                holder.promotionText.setText(item.getPromotion());
                holder.promotionAmountText.setText(item.getPromotion_amount());
                // The select icon from the shared oc_promotion_item layout is hidden for every
                // non-null entry in this list.
                holder.selectIcon.setVisibility(View.GONE);

                if(item.isPromotion_NotSelect()){
                    holder.promotionAmountText.setTextColor(context.getResources().getColor(R.color.content_text_color));
                    // Strike-through is added to the paint flags here and removed in the else branch;
                    // recycled rows would stay struck through otherwise.
                    holder.promotionAmountText.getPaint().setFlags(holder.promotionAmountText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }else {
                    holder.promotionAmountText.setTextColor(context.getResources().getColor(R.color.price_content));
                    holder.promotionAmountText.getPaint().setFlags(holder.promotionAmountText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }

            }

            return convertView;
        }

        private class PromotionItemHolder {
            private RelativeLayout container;
            public TextView promotionText;
            public TextView promotionAmountText;
            public ImageView selectIcon;
        }
    }

    /**
     * Binds one cart item per row of a group's product list. getLayoutResId names the row layout,
     * initViewHolder stores a ProductHolder as the view's tag, and bindView casts that tag back.
     * bindView therefore needs a view that has already gone through initViewHolder.
     */
    public class ProductAdapter extends BaseListAdapter2<CartGoodsItem>{

        private Context context;
        private String mode;

        public ProductAdapter(Context context){
            super(context);
            this.context=context;
        }

        @Override
        protected void bindView(View view, final CartGoodsItem item, int position) {

            if(item!=null){
                ProductHolder holder = (ProductHolder)view.getTag();

                // The 0060x0060 segment of the image URL is rewritten to 0090x00120 before
                // ImageUrlUtil builds a 90 by 120 request. A URL without that segment passes
                // through unchanged, and getGoods_images must not be null.
                String imageUrl = item.getGoods_images().replaceAll("0060x0060", "0090x00120");

                holder.productImage.setImageUrl(ImageUrlUtil.getImageUrl(imageUrl, 90, 120));

                // The discount badge is hidden for every item in this list.
                holder.discountBadge.setVisibility(View.GONE);
                holder.nameText.setText(item.getProduct_name());

                holder.colorText.setText(item.getColor_name());
                holder.sizeText.setText(item.getSize_name());
                // The quantity falls back to one: a buy number of 3 shows x3, while 0 or a
                // negative number shows x1.
                if (item.getBuy_number() > 0) {
                    holder.quantityText.setText("x" + item.getBuy_number());
                } else {
                    holder.quantityText.setText("x" + "1");
                }

                // The final price wins over the real price; if both are null, the price text is
                // not set on this bind.
                if (item.getFinal_price() != null) {
                    holder.finalPriceText.setText("￥" + item.getFinal_price());
                } else if (item.getReal_price() != null) {
                    holder.finalPriceText.setText("￥" + item.getReal_price());
                }

                // Opaque black for the origin price. setFlags replaces every paint flag with
                // strike-through plus anti-aliasing.
                holder.originPriceText.setTextColor(0xff000000);
                holder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                        | Paint.ANTI_ALIAS_FLAG);

                // Opaque red for the final price.
                holder.finalPriceText.setTextColor(0xffc80000);

                holder.nameText.setVisibility(View.VISIBLE);
                holder.noticeText.setVisibility(View.VISIBLE);
                holder.sizeText.setVisibility(View.VISIBLE);
                holder.quantityText.setVisibility(View.VISIBLE);
                holder.originLabel.setVisibility(View.VISIBLE);

                // Only mode "3" hides the color value and the size label and puts the card hint
                // into the notice text. A null, empty or any other mode shows the color and size
                // label.
                if (TextUtils.isEmpty(mode) || !"3".equals(mode)) {
                    holder.sizeLabel.setVisibility(View.VISIBLE);
                    holder.colorText.setVisibility(View.VISIBLE);
                } else {
                    holder.colorText.setVisibility(View.GONE);
                    holder.sizeLabel.setVisibility(View.GONE);
                    holder.noticeText.setText(R.string.order_product_card_hint);
                }
                // The per-item promotion text and amount are hidden for every item.
                holder.promotionText.setVisibility(View.GONE);
                holder.promotionAmountText.setVisibility(View.GONE);

                // The info icon is shown only when the item has a tariff comment, and hidden
                // otherwise.
                if(!TextUtils.isEmpty(item.getTariff_comment())){
                    holder.tariffInfoIcon.setVisibility(View.VISIBLE);

                } else {
                    holder.tariffInfoIcon.setVisibility(View.GONE);
                }

                holder.taxInfoText.setText(item.getTax_info());
                holder.commentText.setVisibility(View.GONE);
                holder.originPriceText.setVisibility(View.VISIBLE);
                holder.finalPriceText.setVisibility(View.VISIBLE);
                holder.hiddenText.setVisibility(View.GONE);
                holder.quantityText.setVisibility(View.VISIBLE);
                holder.tariffIcon.setVisibility(View.GONE);
                // This GONE follows the VISIBLE set a few lines above, so the origin price ends up
                // hidden on every row.
                holder.originPriceText.setVisibility(View.GONE);

                // Set on every bind, even when the icon is hidden, and it captures this bind's
                // item, so the dialog shows that item's tariff comment.
                holder.tariffInfoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final ConfirmDialog5 dialog = new ConfirmDialog5(context,
                                context.getResources().getString(R.string.oc_tariff_hint),
                                item.getTariff_comment(),
                                null,
                                context.getResources().getString(R.string.cancel));
                        // Both button listeners only dismiss the dialog, so no choice is acted on.
                        dialog.setLeftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setRightClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        dialog.setContentGravity(Gravity.CENTER);
                    }
                });

            }

        }

        @Override
        protected int getLayoutResId() {
            return R.layout.order_product_item;
        }

        @Override
        protected void initViewHolder(View view) {
            // Looks up every row view once and stores the holder as the tag. bindView uses these
            // fields without null checks, so each id must exist in order_product_item.
            ProductAdapter.ProductHolder holder = new ProductAdapter.ProductHolder();
            holder.productImage = (YohobuyImageView) view.findViewById(R.id.goods_image);
            holder.discountBadge = (TextView) view.findViewById(R.id.discount);
            holder.nameText = (TextView) view.findViewById(R.id.goods_name);
            holder.colorText = (TextView) view.findViewById(R.id.color_value);
            holder.sizeText = (TextView) view.findViewById(R.id.size_value);
            holder.originLabel = (TextView) view.findViewById(R.id.origin_lable);
            holder.finalPriceText = (TextView) view.findViewById(R.id.final_price);
            holder.originPriceText = (TextView) view.findViewById(R.id.goods_origin_price);
            holder.tariffIcon = (ImageView) view.findViewById(R.id.tariff_icon);
            holder.sizeLabel = (TextView) view.findViewById(R.id.size_lable);
            holder.noticeText = (TextView) view.findViewById(R.id.hint);
            holder.quantityText = (TextView) view.findViewById(R.id.quantity);
            holder.hiddenText = (TextView) view.findViewById(R.id.hidden);
            holder.shipIcon = (ImageView) view.findViewById(R.id.shiped);
            holder.promotionText=(TextView)view.findViewById(R.id.goods_promotion_text);
            holder.promotionAmountText=(TextView)view.findViewById(R.id.goods_promotion_amount);
            holder.taxInfoText = (TextView)view.findViewById(R.id.tax_info);
            holder.commentText= (TextView)view.findViewById(R.id.comment_text);
            holder.tariffInfoIcon=(ImageView)view.findViewById(R.id.tariff_info_icon);
            view.setTag(holder);
        }

        private class ProductHolder {
            private YohobuyImageView productImage;
            private TextView discountBadge;
            private TextView nameText;
            private TextView colorText;
            private TextView sizeText;
            private TextView originLabel;
            private TextView finalPriceText;
            private TextView originPriceText;
            private ImageView tariffIcon;
            private TextView sizeLabel;
            private TextView noticeText;
            private TextView quantityText;
            private TextView hiddenText;
            private ImageView shipIcon;
            private TextView promotionText;
            private TextView promotionAmountText;
            private TextView taxInfoText;
            private TextView commentText;
            private ImageView tariffInfoIcon;
        }
    }

}
