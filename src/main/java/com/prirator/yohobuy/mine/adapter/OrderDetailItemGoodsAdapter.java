/*
 * Binds one order line item per row of an order-detail list: product image, promotion badge, name,
 * color and size labels, quantity, price, refund-status badge, arrival time, origin block and
 * advance-pay delivery notice. initView looks up the row's child views once and stores them in a
 * ViewHolder as the view's tag. bindView reads that tag back, so a view must pass through initView
 * before bindView. The channel and advance-pay flags are fixed at construction. The attribute
 * string and click listener are set later through setters and read on each bind. Taps on the
 * refund badge go to the OrderClickListener with the item's service type.
 */
package com.prirator.yohobuy.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.mine.model.MineOrder.OrderGood;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohoNormalDialog;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

import cn.yohoutils.EfficientAdapter;

/**
 * Rows are OrderGood entries, and the same list is handed to the superclass and kept in mdataList.
 */
public class OrderDetailItemGoodsAdapter extends EfficientAdapter<OrderGood>{

    /**
     * Replaced in setDataSource; the one-argument constructor leaves it null until then.
     */
    private List<OrderGood> mdataList;
    private Context mContext;
    private OrderClickListener clickListener;
    /**
     * Null until setAttribute is called. Only the value "3" switches the color and size labels to
     * date and zone wording.
     */
    private String attribute;
    /**
     * When true, the origin-country block is shown. It stays false with the one-argument
     * constructor.
     */
    private boolean isGlaobalChannel ;
    /**
     * Enables the advance-pay delivery rows. It stays false unless the four-argument constructor
     * is used.
     */
    private boolean isAdvancepay;

    /**
     * Leaves both flags false and mdataList null until setDataSource supplies a list.
     */
    public OrderDetailItemGoodsAdapter(Context context) {
        super(context);
        mContext=context;
    }
    /**
     * Advance-pay display stays off with this constructor.
     */
    public OrderDetailItemGoodsAdapter(Context context, List<OrderGood> data, boolean isGlaobalChannel) {
        super(context, data);
        mdataList=data;
        mContext=context;
        this.isGlaobalChannel = isGlaobalChannel;
    }

    public OrderDetailItemGoodsAdapter(Context context, List<OrderGood> data, boolean isGlaobalChannel, boolean isAdvancepay) {
        super(context, data);
        mdataList=data;
        mContext=context;
        this.isGlaobalChannel = isGlaobalChannel;
        this.isAdvancepay = isAdvancepay;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_order_detail_goodsinfo;
    }

    /**
     * A null item is skipped without touching the row's views.
     */
    @Override
    protected void bindView(View vConvertView, final OrderGood goodsInfo, int position) {
        if (goodsInfo == null) {
            return;
        }
        // The tag must be the ViewHolder stored by initView for this view; otherwise the cast or
        // the later field reads fail.
        ViewHolder holder = (ViewHolder) vConvertView.getTag();

        // Swaps the size token inside the URL before passing it, with 90 and 120, to ImageUrlUtil.
        // getGoods_image must not be null here, or replaceAll throws.
        String goodImageUrl = goodsInfo.getGoods_image().replaceAll("0060x0060", "0090x00120");
        holder.vImageGoods.requestImageURI(ImageUrlUtil.getImageUrl(goodImageUrl, 90, 120));

        String promotionFlag = goodsInfo.getGoods_type();
        // The badge is hidden first, so any unmatched goods type ends hidden. Calling equals on
        // the literals makes a null type harmless.
        holder.vTextPromotionFlag.setVisibility(View.GONE);
        if("ordinary".equals(promotionFlag)) {
            holder.vTextPromotionFlag.setVisibility(View.GONE);
        }else if("outlet".equals(promotionFlag)) {
            holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
            holder.vTextPromotionFlag.setText(R.string.common_promotion);
            holder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(R.color.outlet));
        }else if("gift".equals(promotionFlag)) {
            holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
            holder.vTextPromotionFlag.setText(R.string.gift_promotion);
            holder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(R.color.gift));
        }else if ("price_gift".equals(promotionFlag)) {
            holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
            holder.vTextPromotionFlag.setText(R.string.need_pay_promotion);
            holder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(R.color.addprice));
        }else {
            holder.vTextPromotionFlag.setVisibility(View.GONE);
        }

        holder.vTextGoodsName.setText(goodsInfo.getProduct_name());
        holder.vTextGoodsColor.setText(goodsInfo.getFactory_color_name());

        holder.vTextGoodsSize.setText(goodsInfo.getSize_name());
        // Quantity falls back to x1 when buy_number is zero or negative; for example, 3 shows x3
        // and 0 shows x1.
        if (goodsInfo.getBuy_number() > 0) {
            holder.textAmountLabel.setText("x"+ goodsInfo.getBuy_number());
        } else {
            holder.textAmountLabel.setText("x1");
        }
        // goods_price takes precedence over sales_price. When both are null, the price view keeps
        // whatever text it already held.
        if(goodsInfo.getGoods_price() != null) {
            holder.vTextGoodsCurrentPrice.setText("￥" + goodsInfo.getGoods_price());
        } else if (goodsInfo.getSales_price() != null) {
            holder.vTextGoodsCurrentPrice.setText("￥" + goodsInfo.getSales_price());
        }
        holder.vTextGoodsOldPrice.setTextColor(Color.BLACK);
        // setFlags replaces all paint flags, leaving only strike-through and anti-aliasing on the
        // old price.
        holder.vTextGoodsOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        holder.vTextGoodsCurrentPrice.setTextColor(0xFFC80000);

        // Visibilities are reset on each bind because row views are reused and the zone branch
        // below may hide some of them.
        holder.vTextGoodsName.setVisibility(View.VISIBLE);
        holder.textSizeLabel.setVisibility(View.VISIBLE);
        holder.vTextGoodsSize.setVisibility(View.VISIBLE);
        holder.textAmountLabel.setVisibility(View.VISIBLE);
        holder.vTextGoodsAmount.setVisibility(View.VISIBLE);
        // Only attribute "3" takes the date and zone labels. Any other value, including null, uses
        // the color and size labels.
        if(!TextUtils.isEmpty(attribute) && "3".equals(attribute)){
            holder.textColorLabel.setText(R.string.date_label);
            holder.textSizeLabel.setText(R.string.zone_label);
            // this SKN and sizes containing "F" show no zone
            if("51335912".equals(goodsInfo.getProduct_skn()) || goodsInfo.getSize_name().contains("F")){
                holder.textSizeLabel.setVisibility(View.GONE);
                holder.vTextGoodsSize.setVisibility(View.GONE);
            }else{
                holder.textSizeLabel.setVisibility(View.VISIBLE);
                holder.vTextGoodsSize.setVisibility(View.VISIBLE);
            }
        }else{
            holder.textColorLabel.setText(R.string.color_label);
            holder.textSizeLabel.setText(R.string.size_label);
        }

        // Covers both a null and an empty status.
        if (TextUtils.isEmpty(goodsInfo.getGoods_status())) {
            holder.vReturnLabel.setVisibility(View.GONE);
        } else {
            holder.vReturnLabel.setVisibility(View.VISIBLE);

            // Compared against the fixed status strings in RefundType. A status matching none of
            // them hides the label.
            if (goodsInfo.getGoods_status().equals(RefundType.ORDER_EXCHANGE)) {
                holder.vReturnLabel.setImageResource(R.drawable.huanhuo_bt);
            } else if (goodsInfo.getGoods_status().equals(RefundType.ORDER_REFUND)) {
                holder.vReturnLabel.setImageResource(R.drawable.tuihuo_bt);
            } else if (goodsInfo.getGoods_status().equals(RefundType.ORDER_REFUND_EXCHANGE)) {
                holder.vReturnLabel.setImageResource(R.drawable.tuihuan_bt);
            } else {
                holder.vReturnLabel.setVisibility(View.GONE);
            }

        }

        // The listener field is read at click time, so setClickListener may be called after
        // binding. Each bind attaches a new listener that captures the current item.
        holder.vReturnLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.jumpReturnChangeClass(goodsInfo.getService_type());
                }
            }
        });
        // The advance-pay block below may hide this line again.
        if (!TextUtils.isEmpty(goodsInfo.getExpect_arrival_time())) {
            holder.vAppearTime.setVisibility(View.VISIBLE);
            holder.vAppearTime.setText("上市期："+goodsInfo.getExpect_arrival_time());
        } else {
            holder.vAppearTime.setVisibility(View.GONE);
        }

        // Outside the global channel the block is hidden, and its text views are left as they
        // were.
        if(isGlaobalChannel){
            holder.vGlobalFromContentView.setVisibility(View.VISIBLE);
            holder.vFromTv.setText(goodsInfo.getCountry_name());
            holder.vProductSourceTv.setText(goodsInfo.getProduct_source());
        }else{
            holder.vGlobalFromContentView.setVisibility(View.GONE);
        }

        // Old price is made visible and then hidden in the same pass, so it ends hidden for every
        // row. The low-stock text and VIP icon are hidden too.
        holder.vTextGoodsOldPrice.setVisibility(View.VISIBLE);
        holder.vTextGoodsCurrentPrice.setVisibility(View.VISIBLE);
        holder.vLowStorage.setVisibility(View.GONE);
        holder.textAmountLabel.setVisibility(View.VISIBLE);
        holder.vipImageview.setVisibility(View.GONE);
        holder.vTextGoodsOldPrice.setVisibility(View.GONE);

        String saleTime = goodsInfo.getExpect_arrival_time();
        // The advance-pay layout replaces the plain arrival-time line only when isAdvancepay is
        // set and the item has an arrival time. For example, isAdvancepay true with an empty time
        // takes the else branch.
        if(isAdvancepay && !TextUtils.isEmpty(saleTime)){
            holder.vAdvancePayContainer.setVisibility(View.VISIBLE);
            holder.vAppearTime.setVisibility(View.GONE);
            holder.vSaleTimeTv.setText(mContext.getString(R.string.advance_product_date)+saleTime);
            // Final so the click listener can capture it. A non-empty notice shows the warning
            // text, which opens a dialog on tap.
            final String delayNotice = goodsInfo.getDelay_notice();
            if(!TextUtils.isEmpty(delayNotice)){
                holder.vDelayWarningTv.setVisibility(View.VISIBLE);
                holder.vDelayWarningTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Built fresh on every tap with a title, the notice text and a confirm
                        // label, and null as the fourth argument.
                        final YohoNormalDialog dialog = new YohoNormalDialog(mContext,
                                mContext.getString(R.string.productDetail_advance_delay_sendOut_title),
                                delayNotice,
                                mContext.getString(R.string.confirm), null);
                        // The ok button only dismisses the dialog.
                        dialog.setOkBtnClicklistener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            }else{
                holder.vDelayWarningTv.setVisibility(View.GONE);
            }
        }else{
            // This shows the arrival-time view only when a time exists, matching the visibility
            // set earlier for that case.
            holder.vAppearTime.setVisibility(TextUtils.isEmpty(saleTime) ? View.GONE : View.VISIBLE);
            holder.vAdvancePayContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once per inflated row. Each child view is found once and kept in the holder, so
     * bindView avoids repeated lookups.
     */
    @Override
    protected void initView(View vConvertView) {
        ViewHolder holder = new ViewHolder();
        holder.vImageGoods = (YohobuyImageView) vConvertView.findViewById(R.id.goods_image);
        holder.vTextPromotionFlag = (TextView) vConvertView.findViewById(R.id.promotion_flag);
        holder.vTextGoodsName = (TextView) vConvertView.findViewById(R.id.goods_name);
        holder.vTextGoodsColor = (TextView) vConvertView.findViewById(R.id.text_color);
        holder.vTextGoodsSize = (TextView) vConvertView.findViewById(R.id.text_size);
        holder.vTextGoodsAmount = (TextView) vConvertView.findViewById(R.id.text_amount);
        holder.vTextGoodsCurrentPrice = (TextView) vConvertView.findViewById(R.id.text_current_price);
        holder.vTextGoodsOldPrice = (TextView) vConvertView.findViewById(R.id.text_old_price);
        holder.vipImageview = (ImageView) vConvertView.findViewById(R.id.vip_imageview);
        holder.textColorLabel = (TextView) vConvertView.findViewById(R.id.text_color_label);
        holder.textSizeLabel = (TextView) vConvertView.findViewById(R.id.text_size_label);
        holder.textAmountLabel = (TextView) vConvertView.findViewById(R.id.text_amount_label);
        holder.vLowStorage = (TextView) vConvertView.findViewById(R.id.low_storage);
        holder.vYohoodIcon = (ImageView) vConvertView.findViewById(R.id.yohood_icon);
        holder.vReturnLabel = (ImageView) vConvertView.findViewById(R.id.img_return_label);
        holder.vAppearTime = (TextView) vConvertView.findViewById(R.id.text_appear_time);
        holder.vGlobalFromContentView = (RelativeLayout) vConvertView.findViewById(R.id.globalDetail_layout_fromContent);
        holder.vFromTv = (TextView) vConvertView.findViewById(R.id.globalDetail_textView_fromWhere);
        holder.vProductSourceTv = (TextView) vConvertView.findViewById(R.id.globalDetail_textView_what);

        holder.vAdvancePayContainer = (RelativeLayout) vConvertView.findViewById(R.id.orderDetail_layout_advanceTime);
        holder.vSaleTimeTv = (TextView) vConvertView.findViewById(R.id.orderDetail_textview_saleTime);
        holder.vDelayWarningTv = (TextView) vConvertView.findViewById(R.id.orderDetail_textview_warning);

        // bindView depends on this tag being the holder.
        vConvertView.setTag(holder);
    }

    /**
     * Keeps mdataList in step with the list given to the superclass.
     */
    @Override
    public void setDataSource(List<OrderGood> data) {
        super.setDataSource(data);
        mdataList   =data;
    }

    /**
     * Holds view references for one row and is created only by initView.
     */
    class ViewHolder{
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
        private ImageView vReturnLabel;
        private TextView vAppearTime;

        private RelativeLayout vGlobalFromContentView;
        private TextView vFromTv;
        private TextView vProductSourceTv;
        private RelativeLayout vAdvancePayContainer;
        private TextView vSaleTimeTv;
        private TextView vDelayWarningTv;

        private ViewHolder() {
        }
    }

    /**
     * Status strings that goods_status must equal exactly in bindView to pick the refund badge
     * image.
     */
    public static class  RefundType{
        public static final String ORDER_EXCHANGE = "已换货";
        public static final String ORDER_REFUND = "已退货";
        public static final String ORDER_REFUND_EXCHANGE = "已退换";
    }

    /**
     * May be null, in which case taps on the refund badge do nothing.
     */
    public void setClickListener(OrderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the item's service type when its refund badge is tapped.
     */
    public interface OrderClickListener {
        void jumpReturnChangeClass(int type);
    }

    /**
     * Read on every bind, so rows bound before this call keep their old labels until they are
     * bound again.
     */
    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }
}
