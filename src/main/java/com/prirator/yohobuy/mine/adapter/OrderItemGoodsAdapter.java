/*
 * Shows the goods of one order as list rows built from the item_goodsinfo layout. initView looks
 * up each child view once and stores them in a ViewHolder as the row's tag. bindView reads that
 * holder back and fills it from one MineOrder.OrderGood. The attribute code from setAttribute and
 * the two constructor flags decide which labels and which arrival-time, overseas-source and
 * presale sections appear. Rows are reused, so bindView sets the text and visibility of most views
 * on every call. isAdvancepay is shared across rows: once bindView turns it on for attribute "9",
 * no shown path turns it off again.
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
import com.prirator.yohobuy.mine.model.MineOrder;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohoNormalDialog;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

import cn.yohoutils.EfficientAdapter;

public class OrderItemGoodsAdapter extends EfficientAdapter<MineOrder.OrderGood> {

    /**
     * goods_status is compared against these strings by exact equality to choose the return label
     * image; any other non-empty status hides the label.
     */
    public static class RefundType {
        public static final String ORDER_EXCHANGE = "已换货";
        public static final String ORDER_REFUND = "已退货";
        public static final String ORDER_REFUND_EXCHANGE = "已退换";
    }

    private Context mContext;
    /**
     * Order attribute code, read on every bind: "3" relabels color and size as date and zone, "5"
     * shows the expected arrival time, and "9" turns on presale mode.
     */
    private String attribute;
    /**
     * Optional; a tap on the return label does nothing while this is null.
     */
    private OrderClickListener clickListener;
    /**
     * Follows the list given to the base adapter through the constructors and setDataSource; stays
     * null with the context-only constructor until setDataSource is called.
     */
    private List<MineOrder.OrderGood> mdataList;
    /**
     * When true, each row shows the goods' country name and product source.
     */
    private boolean isGlaobalChannel;
    /**
     * Presale mode, which shows the arrival time and the delay warning. It can come from the
     * constructor or be switched on by attribute "9" during a bind.
     */
    private boolean isAdvancepay;

    /**
     * Receives the service_type of the goods whose return label was tapped.
     */
    public interface OrderClickListener {
        public void jumpReturnChangeClass(int service_type);
    }

    /**
     * Leaves both flags false and mdataList null; data must come later through setDataSource.
     */
    public OrderItemGoodsAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public OrderItemGoodsAdapter(Context context, List<MineOrder.OrderGood> dataList, boolean isGlaobalChannel) {
        super(context, dataList);
        mdataList = dataList;
        mContext = context;
        this.isGlaobalChannel = isGlaobalChannel;
    }

    /**
     * Same as the three-argument constructor, but also sets presale mode from the start.
     */
    public OrderItemGoodsAdapter(Context context, List<MineOrder.OrderGood> dataList, boolean isGlaobalChannel, boolean isAdvancepay) {
        super(context, dataList);
        mdataList = dataList;
        mContext = context;
        this.isGlaobalChannel = isGlaobalChannel;
        this.isAdvancepay = isAdvancepay;
    }

    /**
     * Runs once per new row view. bindView casts the tag back to ViewHolder, so each id looked up
     * here must exist in the layout from getItemLayout.
     */
    @Override
    protected void initView(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.vImageGoods = (YohobuyImageView) view.findViewById(R.id.goods_image);
        viewHolder.vTextPromotionFlag = (TextView) view.findViewById(R.id.promotion_flag);
        viewHolder.vTextGoodsName = (TextView) view.findViewById(R.id.goods_name);
        viewHolder.vTextGoodsColor = (TextView) view.findViewById(R.id.text_color);
        viewHolder.vTextGoodsSize = (TextView) view.findViewById(R.id.text_size);
        viewHolder.vTextGoodsAmount = (TextView) view.findViewById(R.id.text_amount);
        viewHolder.vTextGoodsCurrentPrice = (TextView) view.findViewById(R.id.text_current_price);
        viewHolder.vTextGoodsOldPrice = (TextView) view.findViewById(R.id.text_old_price);
        viewHolder.vipImageview = (ImageView) view.findViewById(R.id.vip_imageview);
        viewHolder.textColorLabel = (TextView)view.findViewById(R.id.text_color_label);
        viewHolder.textSizeLabel = (TextView) view.findViewById(R.id.text_size_label);
        viewHolder.textAmountLabel = (TextView) view.findViewById(R.id.text_amount_label);
        viewHolder.vLowStorage = (TextView) view.findViewById(R.id.low_storage);
        viewHolder.vYohoodIcon = (ImageView) view.findViewById(R.id.yohood_icon);
        viewHolder.vReturnLabel = (ImageView) view.findViewById(R.id.img_return_label);
        viewHolder.vAppearTime = (TextView) view.findViewById(R.id.text_appear_time);
        viewHolder.vGlobalFromContentView = (RelativeLayout) view.findViewById(R.id.globalDetail_layout_fromContent);
        viewHolder.vFromTv = (TextView) view.findViewById(R.id.globalDetail_textView_fromWhere);
        viewHolder.vProductSourceTv = (TextView) view.findViewById(R.id.globalDetail_textView_what);

        viewHolder.vAdvancePayContainer = (RelativeLayout) view.findViewById(R.id.orderDetail_layout_advanceTime);
        viewHolder.vSaleTimeTv = (TextView) view.findViewById(R.id.orderDetail_textview_saleTime);
        viewHolder.vDelayWarningTv = (TextView) view.findViewById(R.id.orderDetail_textview_warning);

        view.setTag(viewHolder);
    }

    /**
     * Takes effect only for rows bound after the call, so the list needs a refresh to show the
     * change.
     */
    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setClickListener(OrderClickListener listener) {
        clickListener = listener;
    }

    /**
     * Fills one row from orderGood. It needs a non-null goods_image, and a non-null size_name when
     * attribute is "3"; otherwise a NullPointerException is thrown.
     */
    @Override
    protected void bindView(View view, final MineOrder.OrderGood orderGood, int position) {
        // A null item leaves a reused row showing whatever it was last bound with.
        if (orderGood == null) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();

        // Sets the shared flag for this row and for all later rows, since nothing resets it to
        // false.
        if (!TextUtils.isEmpty(attribute) && "9".equals(attribute)) {
            isAdvancepay = true;
        }

        // Swaps the size token "0060x0060" in the image URL for "0090x00120", then asks
        // ImageUrlUtil for a 150 by 200 version.
        String goodsImage = (orderGood.getGoods_image()).replaceAll("0060x0060", "0090x00120");

        viewHolder.vImageGoods.requestImageURI(ImageUrlUtil.getImageUrl(goodsImage, 150, 200));

        String goods_type = orderGood.getGoods_type();
        // Hidden first, so a null or unknown goods_type, and "ordinary", leave no promotion tag.
        viewHolder.vTextPromotionFlag.setVisibility(View.GONE);
            if ("ordinary".equals(goods_type)) {
                viewHolder.vTextPromotionFlag.setVisibility(View.GONE);
            } else if ("outlet".equals(goods_type)) {
                viewHolder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                viewHolder.vTextPromotionFlag.setText(R.string.common_promotion);
                viewHolder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(R.color.outlet));
            } else if ("gift".equals(goods_type)) {
                viewHolder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                viewHolder.vTextPromotionFlag.setText(R.string.gift_promotion);
                viewHolder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(R.color.gift));
            } else if ("price_gift".equals(goods_type)) {
                viewHolder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                viewHolder.vTextPromotionFlag.setText(R.string.need_pay_promotion);
                viewHolder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(R.color.addprice));
            } else {
                viewHolder.vTextPromotionFlag.setVisibility(View.GONE);
        }
        viewHolder.vTextGoodsName.setText(orderGood.getProduct_name());
        // The factory color name wins; the plain color name is the fallback when it is null or
        // empty.
        viewHolder.vTextGoodsColor.setText(TextUtils.isEmpty(orderGood.getFactory_color_name())?orderGood.getColor_name():orderGood.getFactory_color_name());
        viewHolder.vTextGoodsSize.setText(orderGood.getSize_name());
        // The count goes into textAmountLabel: 3 shows "x3", and 0 or a negative value shows "x1".
        if (orderGood.getBuy_number() > 0) {
            viewHolder.textAmountLabel.setText("x" + orderGood.getBuy_number());

        } else {
            viewHolder.textAmountLabel.setText("x1");
        }
        // goods_price comes before sales_price. When both are null the text is cleared so a reused
        // row drops its old price.
        if (orderGood.getGoods_price() != null) {
            viewHolder.vTextGoodsCurrentPrice.setText("￥"+orderGood.getGoods_price());
        } else if (orderGood.getSales_price() != null) {
            viewHolder.vTextGoodsCurrentPrice.setText("￥"+orderGood.getSales_price());
        } else {
            viewHolder.vTextGoodsCurrentPrice.setText("");
        }
        viewHolder.vTextGoodsOldPrice.setTextColor(Color.BLACK);
        // setFlags replaces the paint's flags, so the old price is drawn struck through with
        // anti-aliasing.
        viewHolder.vTextGoodsOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);
        viewHolder.vTextGoodsCurrentPrice.setTextColor(0xffc80000);
        viewHolder.vTextGoodsName.setVisibility(View.VISIBLE);
        viewHolder.textSizeLabel.setVisibility(View.VISIBLE);
        viewHolder.vTextGoodsSize.setVisibility(View.VISIBLE);
        viewHolder.textAmountLabel.setVisibility(View.VISIBLE);
        viewHolder.vTextGoodsAmount.setVisibility((View.VISIBLE));

        // The size row is hidden for SKN "51335912" or any size name containing "F", for example
        // "F" or "FREE". It is shown again otherwise, because reused rows may have hidden it.
        if (!TextUtils.isEmpty(attribute) && "3".equals(attribute)) {
            viewHolder.textColorLabel.setText(R.string.date_label);
            viewHolder.textSizeLabel.setText(R.string.zone_label);
            if ("51335912".equals(orderGood.getProduct_skn()) || orderGood.getSize_name().contains("F")) {
                viewHolder.textSizeLabel.setVisibility(View.GONE);
                viewHolder.vTextGoodsSize.setVisibility((View.GONE));
            } else {
                viewHolder.textSizeLabel.setVisibility(View.VISIBLE);
                viewHolder.vTextGoodsSize.setVisibility((View.VISIBLE));
            }
        } else {
            viewHolder.textColorLabel.setText(R.string.color_label);
            viewHolder.textSizeLabel.setText(R.string.size_label);
        }

        // An empty goods_status hides the return label. Otherwise its image is picked by an exact
        // match against the RefundType strings, and a status matching none of them hides it.
        if (TextUtils.isEmpty(orderGood.getGoods_status())) {
            viewHolder.vReturnLabel.setVisibility(View.GONE);
        } else {
            viewHolder.vReturnLabel.setVisibility(View.VISIBLE);
            if (orderGood.getGoods_status().equals(RefundType.ORDER_EXCHANGE)) {
                viewHolder.vReturnLabel.setImageResource(R.drawable.huanhuo_bt);
            } else if (orderGood.getGoods_status().equals(RefundType.ORDER_REFUND)) {
                viewHolder.vReturnLabel.setImageResource(R.drawable.tuihuo_bt);
            } else if (orderGood.getGoods_status().equals(RefundType.ORDER_REFUND_EXCHANGE)) {
                viewHolder.vReturnLabel.setImageResource(R.drawable.tuihuan_bt);
            } else {
                viewHolder.vReturnLabel.setVisibility(View.GONE);
            }
        }

        // A new listener is set on every bind, so it always holds this row's current goods. It is
        // set even when the label is hidden.
        viewHolder.vReturnLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.jumpReturnChangeClass(orderGood.getService_type());
                }
            }
        });

        // The arrival line shows only for attribute "5" with a non-empty expected arrival time,
        // formatted through R.string.pre_time.
        if (!TextUtils.isEmpty(attribute) && "5".equals(attribute)) {
            if (!TextUtils.isEmpty(orderGood.getExpect_arrival_time())) {
                viewHolder.vAppearTime.setVisibility(View.VISIBLE);
                viewHolder.vAppearTime
                        .setText(mContext.getResources().getString(R.string.pre_time, orderGood.getExpect_arrival_time()));
            } else {
                viewHolder.vAppearTime.setVisibility(View.GONE);
            }
        } else {
            viewHolder.vAppearTime.setVisibility(View.GONE);
        }

        // Outside the overseas channel the whole source block is hidden, so its text views are not
        // updated.
        if (isGlaobalChannel) {
            viewHolder.vGlobalFromContentView.setVisibility(View.VISIBLE);
            viewHolder.vFromTv.setText(orderGood.getCountry_name());
            viewHolder.vProductSourceTv.setText(orderGood.getProduct_source());
        } else {
            viewHolder.vGlobalFromContentView.setVisibility(View.GONE);
        }
        // The old price ends up hidden because it is set to GONE further down. Low stock and the
        // VIP icon are also hidden, and the current price is shown.
        viewHolder.vTextGoodsOldPrice.setVisibility(View.VISIBLE);
        viewHolder.vTextGoodsCurrentPrice.setVisibility(View.VISIBLE);
        viewHolder.vLowStorage.setVisibility(View.GONE);
        viewHolder.textAmountLabel.setVisibility(View.VISIBLE);
        viewHolder.vipImageview.setVisibility(View.GONE);
        viewHolder.vTextGoodsOldPrice.setVisibility(View.GONE);

        if (isAdvancepay) {//预售
            String saleTime = orderGood.getExpect_arrival_time();
            // The container shows only when an arrival time exists, but the text is set either
            // way. Example: a null time gives a hidden container holding pre_time formatted with
            // null.
            viewHolder.vAdvancePayContainer.setVisibility(TextUtils.isEmpty(saleTime) ? View.GONE
                    : View.VISIBLE);
            viewHolder.vSaleTimeTv.setText(mContext.getResources().getString(R.string.pre_time, saleTime));

            final String delayNotice = orderGood.getDelay_notice();
            // The warning view is shown and made clickable only when the server sends a delay
            // notice.
            if (!TextUtils.isEmpty(delayNotice)) {
                viewHolder.vDelayWarningTv.setVisibility(View.VISIBLE);
                viewHolder.vDelayWarningTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog shows the notice text, and its OK button only closes it. The
                        // dialog is final so the inner listener can reach it.
                        final YohoNormalDialog dialog = new YohoNormalDialog(mContext,
                                mContext.getString(R.string.productDetail_advance_delay_sendOut_title), delayNotice,
                                mContext.getString(R.string.confirm), null);
                        dialog.setOkBtnClicklistener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });

            } else {
                viewHolder.vDelayWarningTv.setVisibility(View.GONE);
            }
        } else {
            // Outside presale mode the delay warning view is left as it was, because only the
            // container is hidden.
            viewHolder.vAdvancePayContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Holds one row's views so that a rebind skips findViewById. It is created in initView and
     * kept as the view's tag.
     */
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
        private TextView textColorLabel; //颜色／日期
        private TextView textSizeLabel;//尺寸／版块
        private TextView textAmountLabel; // 数量
        private TextView vLowStorage; //库存不足
        private ImageView vYohoodIcon;
        private ImageView vReturnLabel;//退货标志
        private TextView vAppearTime;//到货时间
        private RelativeLayout vGlobalFromContentView;
        private TextView vFromTv;
        private TextView vProductSourceTv;
        private RelativeLayout vAdvancePayContainer;
        private TextView vSaleTimeTv;
        private TextView vDelayWarningTv;
    }

    /**
     * The layout used for each row; initView expects all of its ids to exist here.
     */
    @Override
    protected int getItemLayout() {
        return R.layout.item_goodsinfo;
    }

    /**
     * Keeps mdataList pointing at the same list the base adapter now uses.
     */
    @Override
    public void setDataSource(List<MineOrder.OrderGood> dataList) {
        super.setDataSource(dataList);
        mdataList = dataList;
    }
}
