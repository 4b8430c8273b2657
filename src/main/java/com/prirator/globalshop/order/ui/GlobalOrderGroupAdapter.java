/*
 * Renders a list of order-goods groups, one row per inner list, where each row shows the first
 * item's country and source above a nested non-scrolling list of that group's goods. getItemView
 * reuses the row's GroupViewHolder from the view tag, then builds a fresh GoodsListAdapter over
 * the group, whose initViewHolder tags each goods row and whose bindView fills it. Tapping an
 * inner item reads the clickable flag at that moment and, when it is set, opens
 * GlobalProductDetailActivity with that item's SKN. The groups list is shared state: setGroups
 * swaps it, and getCount, getItem and getItemView all read it by position.
 */
package com.prirator.globalshop.order.ui;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.globalshop.globalproduct.ui.GlobalProductDetailActivity;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter2;
import unnamed.OrderListResponse2;

/**
 * getCount, getItem and getItemId are overridden to read the groups field, so the row count
 * follows whatever list setGroups last supplied.
 */
public class GlobalOrderGroupAdapter extends BaseListAdapter<List<List<OrderListResponse2.OrderGoods>>> {

    //订单组
    private List<List<OrderListResponse2.OrderGoods>> groups = new ArrayList<>();

    //是否可点击
    private boolean clickable;

    // SKN for which the secondary action is hidden
    private String excludedSkn = "51257528";

    private String sourceFilter;

    public GlobalOrderGroupAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the given list reference as is and requests no refresh of the list here.
     */
    public void setGroups(List<List<OrderListResponse2.OrderGoods>> groups) {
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
        // The row position doubles as the id, so ids are not stable when the groups list changes.
        return position;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setSourceFilter(String sourceFilter) {
        this.sourceFilter = sourceFilter;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // Inflation and the findViewById lookups run only when no view is passed in for reuse; a
        // recycled view carries its GroupViewHolder as its tag.
        if (null == convertView) {
            holder = new GroupViewHolder();
            // Uses the inflater inherited from BaseListAdapter and inflates without a parent, so
            // the root's layout attributes are not resolved against the list.
            convertView = inflater.inflate(R.layout.view_global_order_group, null);
            holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.header_layout);
            holder.countryText = (TextView) convertView.findViewById(R.id.country);
            holder.sourceText = (TextView) convertView.findViewById(R.id.source);
            holder.listView = (NoScrollListview) convertView.findViewById(R.id.list);
            holder.footerLayout = (RelativeLayout) convertView.findViewById(R.id.footer_layout);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Hidden on every bind, recycled or fresh, so no group row ever shows its footer.
        holder.footerLayout.setVisibility(View.GONE);

        final List<OrderListResponse2.OrderGoods> groupItems = groups.get(position);

        // A new adapter is made on every bind, including recycled rows, so the nested list never
        // shows goods from the group this view held before.
        GoodsListAdapter adapter = new GoodsListAdapter(context, groups.get(position));
        holder.listView.setAdapter(adapter);
        adapter.setItems(groupItems);
        // An empty group clears the country and source text. The item click listener is left as
        // the recycled view had it.
        if (groupItems.size() > 0) {
            // Only the first item's country and source are shown, even if later items in the same
            // group differ.
            OrderListResponse2.OrderGoods ordgood = groupItems.get(0);
            holder.countryText.setText(ordgood.getCountry_name());
            holder.sourceText.setText(ordgood.getProduct_source());
            // The listener captures groupItems, and position here is the tapped row inside the
            // nested list; tapping the third goods row reads groupItems.get(2).
            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (clickable) {

                        // The SKN is sent under the extra key "ProductSKN", and the activity is
                        // started from the adapter's context.
                        Bundle bundle = new Bundle();
                        String productSKN = groupItems.get(position).getProduct_skn();
                        bundle.putString("ProductSKN", productSKN);
                        Intent intent = new Intent();
                        intent.setClass(context, GlobalProductDetailActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                }
            });
        } else {
            holder.countryText.setText("");
            holder.sourceText.setText("");
        }

        return convertView;
    }

    /**
     * initViewHolder tags a goods row with its holder and bindView reads that tag back, so
     * bindView depends on initViewHolder having run first for the same view.
     */
    public class GoodsListAdapter extends BaseListAdapter2<OrderListResponse2.OrderGoods> {

        /**
         * Compared with "3" in bindView to pick the shipping or the review action labels; while it
         * is null or any other value the review labels are used.
         */
        private String orderType;
        private List<OrderListResponse2.OrderGoods> goods;
        /**
         * Used in bindView to resolve colours from resources.
         */
        private Context context;

        public GoodsListAdapter(Context context, List<OrderListResponse2.OrderGoods> goods) {
            super(context, goods);
            this.goods = goods;
            this.context = context;
        }

        @Override
        protected void initViewHolder(View contentView) {
            GoodsViewHolder holder = new GoodsViewHolder();

            holder.image = (YohobuyImageView) contentView.findViewById(R.id.image);
            holder.typeLabel = (TextView) contentView.findViewById(R.id.type);
            holder.nameText = (TextView) contentView.findViewById(R.id.name);
            holder.colorText = (TextView) contentView.findViewById(R.id.color);
            holder.sizeText = (TextView) contentView.findViewById(R.id.size);
            holder.remarkText = (TextView) contentView.findViewById(R.id.remark);
            holder.priceText = (TextView) contentView.findViewById(R.id.price);
            holder.originalPriceText = (TextView) contentView.findViewById(R.id.original_price);
            holder.statusIcon = (ImageView) contentView.findViewById(R.id.status_icon);
            holder.actionText = (TextView) contentView.findViewById(R.id.action_text);
            holder.secondaryActionText = (TextView) contentView.findViewById(R.id.secondary_action_text);
            holder.quantityText = (TextView) contentView.findViewById(R.id.quantity);
            holder.hiddenText = (TextView) contentView.findViewById(R.id.hidden_text);
            holder.arrowIcon = (ImageView) contentView.findViewById(R.id.arrow);
            holder.statusText = (TextView) contentView.findViewById(R.id.status_text);
            holder.arrivalText = (TextView) contentView.findViewById(R.id.arrival_text);

            // bindView casts this tag back to GoodsViewHolder, so the view has to be tagged here
            // before it is bound.
            contentView.setTag(holder);
        }


        @Override
        protected void bindView(View contentView, OrderListResponse2.OrderGoods item, int position) {
            // A null item leaves the row exactly as its previous bind left it, since no view is
            // touched.
            if (item != null) {
                GoodsViewHolder goodsViewHolder = (GoodsViewHolder) contentView.getTag();
                // The URL must be non-null, because contains() is called on it directly.
                String imageUrl = item.getGoods_image();
                final String dimension60 = "0060x0060";
                final String dimension90x120 = "0090x00120";
                final int width90 = 90;
                final int height120 = 120;
                // Swaps the small size segment for the larger one before ImageUrlUtil sizes the
                // image to 90 by 120; a URL containing 0060x0060 becomes one containing
                // 0090x00120. replaceAll treats its first argument as a regex, which here holds
                // only digits and x and so matches literally.
                if (imageUrl.contains(dimension60)) {
                    imageUrl = imageUrl.replaceAll(dimension60, dimension90x120);
                }
                goodsViewHolder.image.setImageUrl(ImageUrlUtil.getImageUrl(imageUrl, width90, height120));
                //切换类型标签
                String goodType = item.getGoods_type();
                int color;
                // Hiding first means any unrecognised type, including null, ends up with no label,
                // and a label left from an earlier item on a recycled row does not linger.
                goodsViewHolder.typeLabel.setVisibility(View.GONE);
                // outlet, gift and price_gift each set their own string and background colour;
                // ordinary stays hidden.
                if ("ordinary".equals(goodType)) {
                    goodsViewHolder.typeLabel.setVisibility(View.GONE);
                } else if ("outlet".equals(goodType)) {
                    goodsViewHolder.typeLabel.setVisibility(View.VISIBLE);
                    goodsViewHolder.typeLabel.setText(R.string.g_special_offer);
                    color = context.getResources().getColor(R.color.header_label);
                    goodsViewHolder.typeLabel.setBackgroundColor(color);
                } else if ("gift".equals(goodType)) {
                    goodsViewHolder.typeLabel.setVisibility(View.VISIBLE);
                    goodsViewHolder.typeLabel.setText(R.string.g_free);
                    color = context.getResources().getColor(R.color.red);
                    goodsViewHolder.typeLabel.setBackgroundColor(color);
                } else if ("price_gift".equals(goodType)) {
                    goodsViewHolder.typeLabel.setVisibility(View.VISIBLE);
                    goodsViewHolder.typeLabel.setText(R.string.g_cheap);
                    color = context.getResources().getColor(R.color.green);
                    goodsViewHolder.typeLabel.setBackgroundColor(color);
                } else {
                    goodsViewHolder.typeLabel.setVisibility(View.GONE);
                }

                goodsViewHolder.nameText.setText(item.getProduct_name());
                // The factory colour name wins when it is non-empty; otherwise the plain colour
                // name is shown.
                goodsViewHolder.colorText.setText(TextUtils.isEmpty(item.getFactory_color_name()) ? item.getColor_name() : item.getFactory_color_name());
                goodsViewHolder.sizeText.setText(item.getSize_name());
                // Quantities of zero or below are shown as one: a buy number of 0 displays x1,
                // while 3 displays x3.
                if (0 < item.getBuy_number()) {
                    goodsViewHolder.quantityText.setText("x" + item.getBuy_number());
                } else {
                    goodsViewHolder.quantityText.setText("x" + 1);
                }
                // Goods price wins over sales price. If both are null, the price text is cleared.
                if (item.getGoods_price() != null) {
                    goodsViewHolder.priceText.setText("￥" + item.getGoods_price());
                } else if (item.getSales_price() != null) {
                    goodsViewHolder.priceText.setText("￥" + item.getSales_price());
                } else {
                    goodsViewHolder.priceText.setText("");
                }
                // Colours and paint are set on every bind; setFlags replaces all paint flags, so
                // strike-through and anti-aliasing are the only ones left on the original price
                // text.
                goodsViewHolder.originalPriceText.setTextColor(Color.BLACK);
                goodsViewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                goodsViewHolder.priceText.setTextColor(0xffc80000);

                // Visibility is reset before the branches below, since a recycled row may still
                // carry GONE from an earlier item.
                goodsViewHolder.nameText.setVisibility(View.VISIBLE);
                goodsViewHolder.secondaryActionText.setVisibility(View.VISIBLE);
                goodsViewHolder.sizeText.setVisibility(View.VISIBLE);
                goodsViewHolder.quantityText.setVisibility(View.VISIBLE);
                goodsViewHolder.remarkText.setVisibility(View.VISIBLE);


                // Only an orderType of exactly "3" picks the shipping labels; null or any other
                // value falls through to the review labels.
                if (!TextUtils.isEmpty(orderType) && "3".equals(orderType)) {
                    goodsViewHolder.actionText.setText(R.string.view_shipping_details);
                    goodsViewHolder.secondaryActionText.setText(R.string.app_remind_shipping);
                    // excludedSkn is the receiver of equals, so a null product SKN simply does not
                    // match and the secondary action stays visible.
                    if (excludedSkn.equals(item.getProduct_skn())) {
                        goodsViewHolder.secondaryActionText.setVisibility(View.GONE);
                    } else {
                        goodsViewHolder.secondaryActionText.setVisibility(View.VISIBLE);
                    }
                } else {
                    goodsViewHolder.actionText.setText(R.string.view_review_details);
                    // Here the secondary text keeps the VISIBLE set above, so the SKN exclusion
                    // applies only to the shipping labels.
                    goodsViewHolder.secondaryActionText.setText(R.string.view_buy_local_product_again);
                }

                // Status and arrival texts each show only when the item supplies a non-empty
                // value; the arrival time gets a fixed label in front of it.
                if(TextUtils.isEmpty(item.getGoods_status())){
                    goodsViewHolder.statusText.setVisibility(View.GONE);
                }else{
                    goodsViewHolder.statusText.setVisibility(View.VISIBLE);
                    goodsViewHolder.statusText.setText(item.getGoods_status());
                }
                if(!TextUtils.isEmpty(item.getExpect_arrival_time())) {
                    goodsViewHolder.arrivalText.setVisibility(View.VISIBLE);
                    goodsViewHolder.arrivalText.setText("上市期："+item.getExpect_arrival_time());
                }else{
                    goodsViewHolder.arrivalText.setVisibility(View.GONE);
                }

                // Final state for every bound item: price and quantity shown; original price,
                // hidden text and status icon hidden. originalPriceText is set visible and then
                // gone, and the later call decides.
                goodsViewHolder.originalPriceText.setVisibility(View.VISIBLE);
                goodsViewHolder.priceText.setVisibility(View.VISIBLE);
                goodsViewHolder.hiddenText.setVisibility(View.GONE);
                goodsViewHolder.quantityText.setVisibility(View.VISIBLE);
                goodsViewHolder.statusIcon.setVisibility(View.GONE);
                goodsViewHolder.originalPriceText.setVisibility(View.GONE);

            }
        }

        @Override
        protected int getLayoutResId() {
            // Inflated for each goods row; its ids must match the ones looked up in
            // initViewHolder.
            return R.layout.view_product_item_order;
        }

        /**
         * Caches one goods row's child views so bindView avoids repeated findViewById calls.
         */
        private class GoodsViewHolder {
            private YohobuyImageView image;
            private TextView typeLabel;
            private TextView nameText;
            private TextView colorText;
            private TextView sizeText;
            private TextView remarkText;
            private TextView priceText;
            private TextView originalPriceText;
            private ImageView statusIcon;
            private TextView actionText;
            private TextView secondaryActionText;
            private TextView quantityText;
            private TextView hiddenText;
            private ImageView arrowIcon;
            private TextView statusText;
            private TextView arrivalText;
        }
    }

    /**
     * Caches a group row's child views; stored as the row's tag when it is inflated and read back
     * when the row is recycled.
     */
    private class GroupViewHolder {
        private RelativeLayout headerLayout;
        private TextView countryText;
        private TextView sourceText;
        private NoScrollListview listView;
        private RelativeLayout footerLayout;
    }
}
