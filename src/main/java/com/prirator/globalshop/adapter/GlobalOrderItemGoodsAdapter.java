/*
 * Shows an order's goods grouped into rows. Each outer row takes one list of goods, and the first
 * item in that list supplies the origin country, product source, promotion formula, item count and
 * total price. Each bind creates two fresh nested adapters for the row: one for the goods and one
 * for the price details. The outer adapter's attribute is copied into each goods adapter, where
 * the value "3" hides colour and shows a date label in place of size. Clicking a nested goods item
 * opens the product detail screen only while item clicks are enabled. Tapping a tax icon shows
 * that item's tariff note in a dialog.
 */
package com.prirator.globalshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.globalshop.globalproduct.ui.GlobalProductDetailActivity;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.publicmodel.GlobalTakeOrderInfo;
import com.prirator.yohobuy.publicmodel.GlobalTakeOrderInfo.GlobalGoodsListInfo;
import com.prirator.yohobuy.publicmodel.GlobalTakeOrderInfo.OrderPriceDetail;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.YohoNormalDialog;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

import cn.yohoutils.EfficientAdapter;

/**
 * Row count and getItem both read dataList, not a single-item list. It starts empty, so the
 * adapter shows zero rows until setDataList is called.
 */
public class GlobalOrderItemGoodsAdapter extends AbstractBaseAdapter<List<GlobalGoodsListInfo>> {

    private List<List<GlobalTakeOrderInfo.GlobalGoodsListInfo>> dataList = new ArrayList<List<GlobalTakeOrderInfo.GlobalGoodsListInfo>>();

    /**
     * Read when a nested item is clicked, not when the row is bound, so setItemClickStatue also
     * affects rows already on screen. It defaults to false, so clicks do nothing until enabled.
     */
    private boolean mIsCanClickItem;

    /**
     * Copied into each nested goods adapter inside getExView, so a new value appears only on rows
     * bound after the change.
     */
    private String attribute;

    public GlobalOrderItemGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout once and caches its views in the tag, while a recycled row
        // reuses that holder. Every view must therefore be set on each bind, or it keeps an
        // earlier group's data.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_global_goodsinfo, null);
            holder.vGlobalFromContentView = (RelativeLayout) convertView.findViewById(R.id.globalDetail_layout_fromContent);
            holder.vFromTv = (TextView) convertView.findViewById(R.id.globalDetail_textView_fromWhere);
            holder.vProductSourceTv = (TextView) convertView.findViewById(R.id.globalDetail_textView_what);
            holder.vGoodsListView = (NoScrollListview) convertView.findViewById(R.id.item_globalOrderItem_listview_goodsList);
            holder.vGoodsPriceDetailView = (NoScrollListview) convertView.findViewById(R.id.item_globalOrderItem_listview_goodsPriceDetail);
            holder.vTotalPriceTv = (TextView) convertView.findViewById(R.id.item_total_cost);
            holder.vGoodsTotalNumTv = (TextView) convertView.findViewById(R.id.global_product_total_number);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final List<GlobalGoodsListInfo> good_list = dataList.get(position);
        // The group's first item supplies the header, promotion formula, count and total, so each
        // group is expected to hold at least one item.
        final GlobalGoodsListInfo order_goods = good_list.get(0);
        if (good_list.get(0) != null) {
            List<OrderPriceDetail> promotion_formula_list = order_goods.getPromotion_formula_list();
            // New nested adapters are built on every bind, so no nested list state carries over
            // when an outer row view is recycled.
            GlobalOrderDetailGoodsAdapter goodsAdapter = new GlobalOrderDetailGoodsAdapter(mContext);
            holder.vGoodsListView.setAdapter(goodsAdapter);
            goodsAdapter.setAttribute(attribute);
            goodsAdapter.setDataSource(good_list);

            // This resolves to the nested GlobalPriceDetailsAdapter below, which shadows the
            // top-level class of the same name in this package. The nested class takes
            // OrderPriceDetail rows, not GlobalPromotionFormulaInfo.
            GlobalPriceDetailsAdapter pricAdapter = new GlobalPriceDetailsAdapter(mContext);
            holder.vGoodsPriceDetailView.setAdapter(pricAdapter);
            pricAdapter.setList(promotion_formula_list);

            if (good_list.size() > 0) {
                GlobalGoodsListInfo order_i = good_list.get(0);
                holder.vFromTv.setText(order_i.getCountry_name());
                holder.vProductSourceTv.setText(order_i.getProduct_source());
                // The listener is replaced on every bind and captures this bind's good_list, so a
                // recycled row opens products from its current group.
                holder.vGoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (mIsCanClickItem) {
                            Bundle bundle = new Bundle();
                            // Here position is the index within the nested goods list and shadows
                            // the outer row position. It picks the clicked product of this group,
                            // whose SKN is passed to the detail screen under the key ProductSKN.
                            bundle.putString("ProductSKN", good_list.get(position).getProduct_skn());
                            Intent intent = new Intent();
                            intent.setClass(mContext, GlobalProductDetailActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }

            // The count comes from the first item's goods count, not from good_list.size(). For
            // example, a goods count of 3 fills the order_total_goods format string with 3 even if
            // the group lists two items.
            String detail_total_number = String.format(mContext.getString(R.string.order_total_goods), order_goods.getGoods_count());
            holder.vGoodsTotalNumTv.setText(detail_total_number);
            // The total is the first item's total price, formatted by FormatUtil and prefixed with
            // the yuan sign.
            holder.vTotalPriceTv.setText("￥" + FormatUtil.formatGoodsPrice(order_goods.getTotal_price()));
        }
        return convertView;
    }

    /**
     * Only sets the flag; because the flag is read at click time, existing rows pick up the change
     * on their next click.
     */
    public void setItemClickStatue(boolean is_can_click) {
        mIsCanClickItem = is_can_click;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole goods group for the row, not a single item.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change whenever the data list changes.
        return position;
    }

    /**
     * Only swaps the reference and notifies nothing, so the caller has to trigger a redraw for the
     * list to show the new groups.
     */
    public void setDataList(List<List<GlobalTakeOrderInfo.GlobalGoodsListInfo>> dataList) {
        this.dataList = dataList;
    }

    class ViewHolder {
        RelativeLayout vGlobalFromContentView;
        TextView vFromTv, vProductSourceTv;
        NoScrollListview vGoodsListView, vGoodsPriceDetailView;
        TextView vTotalPriceTv, vGoodsTotalNumTv;
    }

    /**
     * Binds one promotion line per OrderPriceDetail, showing its label and amount. The amount is
     * greyed out and struck through when the promotion is not selected.
     */
    class GlobalPriceDetailsAdapter extends AbstractBaseAdapter<OrderPriceDetail> {

        public GlobalPriceDetailsAdapter(Context context) {
            super(context);
        }

        private String taxComment;

        @Override
        protected View getExView(int position, View convertView,
                                 ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_global_product_price_details, null);
                holder.promotionLayout = (RelativeLayout) convertView.findViewById(R.id.item_price_details);
                holder.promotionView = (TextView) convertView.findViewById(R.id.global_promotion);
                holder.promotionAmountView = (TextView) convertView.findViewById(R.id.global_promotion_amount);
                holder.promotionTaxIcon = (ImageView) convertView.findViewById(R.id.global_promotion_tax_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final OrderPriceDetail priceDetail = mList.get(position);
            if (priceDetail != null) {
                holder.promotionView.setText(priceDetail.getPromotion());
                holder.promotionAmountView.setText(priceDetail.getPromotion_amount());
                // Hidden for every price line, so no line in this nested list shows a tax icon.
                holder.promotionTaxIcon.setVisibility(View.GONE);
                // Promotions that were not selected show grey and struck through; keeping only
                // anti-aliasing on the other branch clears the strike a recycled view may carry.
                if (priceDetail.isPromotion_NotSelect()) {
                    holder.promotionAmountView.setTextColor(mContext.getResources().getColor(R.color.gray));
                    holder.promotionAmountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    holder.promotionAmountView.setTextColor(mContext.getResources().getColor(R.color.black));
                    holder.promotionAmountView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                }
            }

            return convertView;
        }

        class ViewHolder {
            private RelativeLayout promotionLayout;
            public TextView promotionView;
            public TextView promotionAmountView;
            public ImageView promotionTaxIcon;
        }
    }

    /**
     * Stored on the outer adapter; getExView passes it to each row's goods adapter.
     */
    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }


    /**
     * Binds the goods of one group inside an outer row. initView stores the looked-up children in
     * the root view's tag, and bindView reads them back for each item.
     */
    public class GlobalOrderDetailGoodsAdapter extends EfficientAdapter<GlobalGoodsListInfo> {
        private Context mContext;

        /**
         * Separate from the outer adapter's field of the same name; it is set from the outer value
         * when the row is bound.
         */
        private String attribute;

        public GlobalOrderDetailGoodsAdapter(Context context) {
            super(context);
            mContext = context;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        @Override
        protected int getItemLayout() {
            return R.layout.item_global_goodsinfo_sub;
        }

        @Override
        protected void initView(View rootView) {
            ViewHolder holder = new ViewHolder();
            holder.vImageGoods = (YohobuyImageView) rootView
                    .findViewById(R.id.goods_image);
            holder.vTextPromotionFlag = (TextView) rootView
                    .findViewById(R.id.promotion_flag);
            holder.vTextGoodsName = (TextView) rootView
                    .findViewById(R.id.goods_name);
            holder.vTextGoodsColor = (TextView) rootView
                    .findViewById(R.id.text_color);
            holder.vTextGoodsSize = (TextView) rootView
                    .findViewById(R.id.text_size);
            holder.vTextGoodsAmount = (TextView) rootView
                    .findViewById(R.id.text_amount);
            holder.vTextGoodsCurrentPrice = (TextView) rootView
                    .findViewById(R.id.text_current_price);
            holder.vTextGoodsOldPrice = (TextView) rootView
                    .findViewById(R.id.text_old_price);
            holder.vipImageview = (ImageView) rootView
                    .findViewById(R.id.vip_imageview);

            holder.textColorLabel = (TextView) rootView
                    .findViewById(R.id.text_color_label);
            holder.textSizeLabel = (TextView) rootView
                    .findViewById(R.id.text_size_label);
            holder.textAmountLabel = (TextView) rootView
                    .findViewById(R.id.text_amount_label);
            holder.vLowStorage = (TextView) rootView
                    .findViewById(R.id.low_storage);
            holder.vYohoodIcon = (ImageView) rootView.findViewById(R.id.yohood_icon);
            holder.vReturnLabel = (TextView) rootView
                    .findViewById(R.id.img_return_label);
            holder.vAppearTime = (TextView) rootView
                    .findViewById(R.id.text_appear_time);
            holder.vTaxValue = (TextView) rootView.findViewById(R.id.text_tax_value);
            holder.vTaxTip = (TextView) rootView.findViewById(R.id.text_tax_tip);
            holder.vNeedTaxIcon = (ImageView) rootView.findViewById(R.id.global_tax_icon);
            rootView.setTag(holder);
        }

        @Override
        protected void bindView(View rootView, final GlobalGoodsListInfo goodsInfo, int position) {
            // A null item leaves the view exactly as it was bound before.
            if (goodsInfo != null) {
                ViewHolder holder = (ViewHolder) rootView.getTag();
                // Replaces the size segment of the image URL with the larger one, then asks
                // ImageUrlUtil for a 90 by 120 image.
                String image_url = goodsInfo.getGoods_images().replaceAll("0060x0060", "0090x00120");
                holder.vImageGoods.requestImageURI(ImageUrlUtil.getImageUrl(image_url, 90, 120));
                holder.vTextPromotionFlag.setVisibility(View.GONE);
                holder.vTextGoodsName.setText(goodsInfo.getProduct_name());

                holder.vTextGoodsColor.setText(goodsInfo.getColor_name());
                holder.vTextGoodsSize.setText(goodsInfo.getSize_name());
                // A zero or negative buy count still shows one piece: 3 gives x3, while 0 or -1
                // gives x1. The text goes to the amount label view, not vTextGoodsAmount.
                if (goodsInfo.getBuy_number() > 0) {
                    holder.textAmountLabel.setText("x" + goodsInfo.getBuy_number());
                } else {
                    holder.textAmountLabel.setText("x" + 1);
                }
                // Final price takes precedence over real price. When both are null, the current
                // price text keeps whatever the view showed before.
                if (null != goodsInfo.getFinal_price()) {
                    holder.vTextGoodsCurrentPrice.setText("￥" + goodsInfo.getFinal_price());
                } else if (null != goodsInfo.getReal_price()) {
                    holder.vTextGoodsCurrentPrice.setText("￥" + goodsInfo.getReal_price());
                }

                // The old price is styled black with strike-through and anti-aliasing.
                holder.vTextGoodsOldPrice.setTextColor(Color.BLACK);
                holder.vTextGoodsOldPrice.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // The current price uses an opaque ARGB red colour literal.
                holder.vTextGoodsCurrentPrice.setTextColor(0xffc80000);
                holder.vTextGoodsName.setVisibility(View.VISIBLE);
                holder.textSizeLabel.setVisibility(View.VISIBLE);
                holder.vTextGoodsSize.setVisibility(View.VISIBLE);
                holder.textAmountLabel.setVisibility(View.VISIBLE);
                holder.vTextGoodsAmount.setVisibility(View.VISIBLE);

                // Colour visibility is set on every branch, so a recycled row never keeps the
                // colour field hidden from an earlier "3" item. Any attribute other than "3", or
                // an empty one, shows the colour field.
                if (!TextUtils.isEmpty(attribute)) {
                    if ("3".equals(attribute)) {//票务数据
                        holder.vTextGoodsColor.setVisibility(View.GONE);
                        holder.textColorLabel.setVisibility(View.GONE);
                        holder.textSizeLabel.setText(R.string.date_label);
                    } else {
                        holder.textColorLabel.setVisibility(View.VISIBLE);
                        holder.vTextGoodsColor.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.textColorLabel.setVisibility(View.VISIBLE);
                    holder.vTextGoodsColor.setVisibility(View.VISIBLE);
                }
                holder.vReturnLabel.setVisibility(View.GONE);
                holder.vAppearTime.setVisibility(View.GONE);
                // The icon is visible only when a tariff note exists and hidden otherwise.
                if(!TextUtils.isEmpty(goodsInfo.getTariff_comment())){
                    holder.vNeedTaxIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.vNeedTaxIcon.setVisibility(View.GONE);
                }
                //税金栏
                holder.vTaxValue.setText(goodsInfo.getTax_info());
                holder.vTaxTip.setVisibility(View.GONE);
                holder.vTextGoodsOldPrice.setVisibility(View.VISIBLE);
                holder.vTextGoodsCurrentPrice.setVisibility(View.VISIBLE);
                holder.vLowStorage.setVisibility(View.GONE);
                holder.textAmountLabel.setVisibility(View.VISIBLE);
                holder.vipImageview.setVisibility(View.GONE);
                // This later call wins over the VISIBLE set just above, so the old price ends up
                // hidden.
                holder.vTextGoodsOldPrice.setVisibility(View.GONE);

                // Rebound on every bind and capturing this goodsInfo, so a recycled row's icon
                // opens the current item's tariff comment.
                holder.vNeedTaxIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog title is the tax explanation string and its content is the
                        // item's tariff comment. Both its buttons only dismiss it.
                        final YohoNormalDialog taxCommentDialog = new YohoNormalDialog(mContext, mContext.getResources().getString(R.string.global_tax_illustrate_dialog_title), goodsInfo.getTariff_comment(), null, mContext.getResources().getString(R.string.confirm));
                        taxCommentDialog.setOkBtnClicklistener(new OnClickListener() {
                            public void onClick(View v) {
                                taxCommentDialog.dismiss();
                            }
                        });
                        taxCommentDialog.setCancelBtnClicklistener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                taxCommentDialog.dismiss();
                            }
                        });
                        taxCommentDialog.show();
                        taxCommentDialog.setContentGravity(Gravity.CENTER);
                    }
                });
            }
        }

        class ViewHolder {
            private YohobuyImageView vImageGoods;
            private TextView vTextPromotionFlag;
            private TextView vTextGoodsName;
            private TextView vTextGoodsColor;
            private TextView vTextGoodsSize;
            private TextView vTextGoodsAmount;
            private TextView vTextGoodsCurrentPrice;
            private TextView vTextGoodsOldPrice;
            private ImageView vipImageview;

            private TextView textColorLabel;
            private TextView textSizeLabel;
            private TextView textAmountLabel;
            private TextView vLowStorage;
            private ImageView vYohoodIcon;
            private TextView vReturnLabel;
            private TextView vAppearTime;

            private TextView vTaxValue;
            private TextView vTaxTip;
            private ImageView vNeedTaxIcon;
        }
    }
}
