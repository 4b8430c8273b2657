/*
 * Binds order line items of type YOHOShoppingcartGoodsInfo into rows inflated from item_goodsinfo.
 * initView looks up each child view once and stores them in a ViewHolder set as the row's tag.
 * bindView reads that holder back and fills it from one entity, so it depends on initView having
 * run on the same view. Binding picks a promotion badge from the goods type, and shows the
 * pre-sale shipping time and delay-notice dialog only when the adapter was built with isDeposit.
 * It switches between a low-stock layout and a normal price layout by comparing the ordered
 * quantity with the stock, and formatPrice prefixes the yen sign onto price strings.
 */
package com.prirator.yohobuy.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.shoppingcart.mode.YOHOShoppingcartGoodsInfo;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohoNormalDialog;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

import cn.yohoutils.EfficientAdapter;
import unnamed.StringUtil;

/**
 * Keeps its own references to the list and context alongside those passed to EfficientAdapter,
 * plus a deposit flag fixed at construction.
 */
public class OrderGoodsInfoAdapter extends EfficientAdapter<YOHOShoppingcartGoodsInfo> {

    private List<YOHOShoppingcartGoodsInfo> mdataList;
    private Context mContext;
    /**
     * Fixed at construction and false when the two-argument constructor is used, which hides the
     * pre-sale shipping block in every row.
     */
    private boolean isDeposit;

    public OrderGoodsInfoAdapter(Context context, List<YOHOShoppingcartGoodsInfo> dataList) {
        super(context, dataList);
        mdataList = dataList;
        mContext = context;
    }

    /**
     * Passing true makes every row show the expected arrival time and, when present, the delay
     * notice.
     */
    public OrderGoodsInfoAdapter(Context context, List<YOHOShoppingcartGoodsInfo> dataList, boolean isDeposit){
        super(context, dataList);
        mdataList = dataList;
        mContext = context;
        this.isDeposit = isDeposit;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_goodsinfo;
    }

    @Override
    protected void initView(View view) {
        ViewHolder holder = new ViewHolder();
        holder.vImageGoods = (YohobuyImageView) view.findViewById(R.id.goods_image);

        holder.vTextPromotionFlag = (TextView) view.findViewById(R.id.promotion_flag);
        holder.vTextGoodsName = (TextView) view.findViewById(R.id.goods_name);
        holder.vTextGoodsColor = (TextView) view.findViewById(R.id.text_color);
        holder.vTextGoodsSize = (TextView) view.findViewById(R.id.text_size);
        holder.vTextGoodsAmount = (TextView) view.findViewById(R.id.text_amount);
        holder.vTextGoodsCurrentPrice = (TextView) view.findViewById(R.id.text_current_price);
        holder.vTextGoodsOldPrice = (TextView) view.findViewById(R.id.text_old_price);
        holder.vipImageview = (ImageView) view.findViewById(R.id.vip_imageview);
        holder.textColorLabel = (TextView) view.findViewById(R.id.text_color_label);
        holder.textSizeLabel = (TextView) view.findViewById(R.id.text_size_label);
        holder.textAmountLabel = (TextView) view.findViewById(R.id.text_amount_label);
        holder.vLowStorage = (TextView) view.findViewById(R.id.low_storage);
        holder.vYohoodIcon = (ImageView)view.findViewById(R.id.yohood_icon);
        //全球购
        holder.vGlobalFromContentView = (RelativeLayout)view.findViewById(R.id.globalDetail_layout_fromContent);
        holder.vTextReject = (TextView)view.findViewById(R.id.item_good_reject_tip);
        //定金预售
        holder.vPickinPeriodLayout = (RelativeLayout)view.findViewById(R.id.orderDetail_layout_advanceTime);
        holder.vPickinPeriodTxt = (TextView)view.findViewById(R.id.orderDetail_textview_saleTime);
        holder.orderDetail_textview_warning = (TextView)view.findViewById(R.id.orderDetail_textview_warning);
        // Storing the holder as the tag is what lets bindView fetch these views with getTag
        // instead of searching the row again.
        view.setTag(holder);
    }

    @Override
    protected void bindView(View view, YOHOShoppingcartGoodsInfo entity, int position) {
        if (entity != null) {
            // The cast relies on the tag set in initView, so a view not prepared there would fail
            // here.
            ViewHolder holder = (ViewHolder) view.getTag();
            String imageUrl = entity.getmGoodsImage();
            String origin = "0060x0060";
            String dest = "0090x00120";
            // replaceAll treats the first argument as a regex, but it holds no special characters,
            // so each literal 0060x0060 segment in the URL becomes 0090x00120; the image URL must
            // not be null here.
            imageUrl = imageUrl.replaceAll(origin, dest);
            // Requests the image at 90 by 120, matching the substituted segment.
            holder.vImageGoods.requestImageURI(ImageUrlUtil.getImageUrl(imageUrl, 90,
                    120));
            // 商品类型

            String goods_type = entity.getmGoodsType();
            // Type ordinary shows the promotion badge only when the outlet flag is set, and outlet
            // always shows it. gift and price_gift show their own text and colour, and any other
            // or null type hides the badge; equals is called on the literal, so a null type
            // reaches the last branch.
            if ("ordinary".equals(goods_type)) {

                if (entity.getmOutlets()) {
                    holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                    holder.vTextPromotionFlag.setText(R.string.common_promotion);
                    holder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(
                            R.color.outlet));
                } else {
                    holder.vTextPromotionFlag.setVisibility(View.GONE);
                }
            } else if ("outlet".equals(goods_type)) {
                holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                holder.vTextPromotionFlag.setText(R.string.common_promotion);
                holder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(
                        R.color.outlet));
            } else if ("gift".equals(goods_type)) {
                holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                holder.vTextPromotionFlag.setText(R.string.gift_promotion);
                holder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(
                        R.color.gift));
            } else if ("price_gift".equals(goods_type)) {
                holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                holder.vTextPromotionFlag.setText(R.string.need_pay_promotion);
                holder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(
                        R.color.addprice));
            } else {
                holder.vTextPromotionFlag.setVisibility(View.GONE);
            }
            holder.vTextGoodsName.setText(entity.getmProductName());

            holder.vTextGoodsColor.setText(entity.getmColorName());
            holder.vTextGoodsSize.setText(entity.getmSizeName());
            // "x"+购买数量
            holder.textAmountLabel.setText("x" + entity.getmGoodsNum());

            // Example: a last price of 199 shows as ￥199, while a value already holding ￥ is left
            // as is.
            holder.vTextGoodsCurrentPrice.setText(formatPrice(entity.getmLastPrice()));

            holder.vTextGoodsOldPrice.setTextColor(Color.BLACK);
            // setFlags replaces the paint's flags rather than adding to them, so only
            // strike-through and anti-aliasing stay set.
            holder.vTextGoodsOldPrice.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Fixed opaque ARGB colour for the current price.
            holder.vTextGoodsCurrentPrice.setTextColor(0xFFC80000);

            // Visibility is set on every bind, so a reused row does not keep the values of an
            // earlier item.
            holder.vTextGoodsName.setVisibility(View.VISIBLE);
            holder.textColorLabel.setVisibility(View.VISIBLE);
            holder.vTextGoodsColor.setVisibility(View.VISIBLE);
            holder.textSizeLabel.setVisibility(View.VISIBLE);
            holder.vTextGoodsSize.setVisibility(View.VISIBLE);
            holder.textAmountLabel.setVisibility(View.VISIBLE);
            holder.vTextGoodsAmount.setVisibility(View.VISIBLE);

            holder.vGlobalFromContentView.setVisibility(View.GONE);
            //定金预售 发货时间
            if(isDeposit){
                // The pre_time string is formatted with the expected arrival time, and the warning
                // link appears only when the delay notice is non-empty.
                holder.vPickinPeriodLayout.setVisibility(View.VISIBLE);
                holder.vPickinPeriodTxt.setText(mContext.getResources().getString(R.string.pre_time,entity.getmExpectArrivalTime()));
                // Final so that the click listener below can capture it.
                final String delayNotice = entity.getDelay_notice();
                if(!TextUtils.isEmpty(delayNotice)){
                    holder.orderDetail_textview_warning.setVisibility(View.VISIBLE);
                    holder.orderDetail_textview_warning.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The dialog shows the delay notice as its body with one confirm
                            // button, and its OK listener only dismisses it.
                            final YohoNormalDialog dialog = new YohoNormalDialog(mContext,
                                mContext.getString(R.string.productDetail_advance_delay_sendOut_title),
                                delayNotice, mContext.getString(R.string.confirm), null);
                            dialog.setOkBtnClicklistener(new OnClickListener() {
                                
                                @Override
                                public void onClick(View arg0) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                }else{
                    holder.orderDetail_textview_warning.setVisibility(View.GONE);
                }
            }else{
                holder.vPickinPeriodLayout.setVisibility(View.GONE);
            }
            //判断库存  
            if(StringUtil.parseInt(entity.getmGoodsNum(), 0) > StringUtil.parseInt(entity.getmCurStorageNum(), 0)){
                // This is the low-stock case: the ordered quantity exceeds the current stock, both
                // parsed with 0 passed as the default, e.g. 3 ordered against 2 in stock. Here the
                // amount label is hidden, the low-storage text shown, and the VIP mark stays
                // hidden.
                holder.vTextGoodsCurrentPrice.setVisibility(View.VISIBLE);
                holder.vTextGoodsOldPrice.setVisibility(View.GONE);
                holder.vipImageview.setVisibility(View.GONE);
                holder.vLowStorage.setVisibility(View.VISIBLE);
                holder.textAmountLabel.setVisibility(View.GONE);
                
                //添加市场价(成本价)与现价做比较 ，cost_price market_price 
                String costPrice = entity.getmCostPrice();
                // The old price appears only when a cost price exists and differs as a string from
                // the last price, and the text then shown is the market price, not the cost price.
                // Example: cost 299 with last price 199 shows the struck-through market price.
                if (costPrice == null || "".equals(costPrice) || costPrice.equals(entity.getmLastPrice())) {
                    holder.vTextGoodsOldPrice.setVisibility(View.GONE);
                } else {
                    holder.vTextGoodsOldPrice.setVisibility(View.VISIBLE);
                    holder.vTextGoodsOldPrice.setText(formatPrice(entity.getmMarket_price()));
                }
                
                if(entity.isVip()){
                    holder.vipImageview.setVisibility(View.GONE);
                }
            }else{
                // With enough stock, a VIP item shows the VIP mark in place of the old price;
                // otherwise the same cost-price check decides whether the market price is shown.
                holder.vTextGoodsOldPrice.setVisibility(View.VISIBLE);
                holder.vTextGoodsCurrentPrice.setVisibility(View.VISIBLE);
                holder.vLowStorage.setVisibility(View.GONE);
                holder.textAmountLabel.setVisibility(View.VISIBLE);
                if(entity.isVip()){
                    holder.vipImageview.setVisibility(View.VISIBLE);
                    holder.vTextGoodsOldPrice.setVisibility(View.GONE);
                }else{
                    holder.vipImageview.setVisibility(View.GONE);
                    //添加市场价(成本价)与现价做比较 ，cost_price market_price 
                    String costPrice = entity.getmCostPrice();
                    if (costPrice == null || "".equals(costPrice) || costPrice.equals(entity.getmLastPrice())) {
                        holder.vTextGoodsOldPrice.setVisibility(View.GONE);
                    } else {
                        holder.vTextGoodsOldPrice.setVisibility(View.VISIBLE);
                        holder.vTextGoodsOldPrice.setText(formatPrice(entity.getmMarket_price()));
                    }
                    
                }
            }
            //yohood标识
            if(entity.getActivityGood() == 1){
                // Shown only when the activity flag equals exactly 1.
                holder.vYohoodIcon.setVisibility(View.VISIBLE);
            }else{
                holder.vYohoodIcon.setVisibility(View.GONE);
            }

            
            //退货退款标识
            if(TextUtils.equals("Y", entity.getIs_limit_skn())){
                // TextUtils.equals accepts null, so a missing flag hides the tip, and only an
                // exact Y shows it.
                holder.vTextReject.setVisibility(View.VISIBLE);
            }
            else{
                holder.vTextReject.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setDataSource(List<YOHOShoppingcartGoodsInfo> dataList) {
        // Keeps the local reference in step with the list handed to the base adapter.
        super.setDataSource(dataList);
        mdataList = dataList;
    }

    /**
     * Null becomes an empty string, and a price with no ￥ anywhere gets it prepended, e.g. 88
     * becomes ￥88, while ￥88 is returned unchanged.
     */
    private String formatPrice(String f) {
        if (f == null) {
            f = "";
        }
        else if (f.lastIndexOf("￥") == -1) {
            f = "￥" + f;
        }

        return f;
    }

    /**
     * Holds the row's child views found once in initView; the private constructor limits creation
     * to the enclosing adapter.
     */
    class ViewHolder {
        //商品图片
        private YohobuyImageView vImageGoods;
        //商品名称
        private TextView vTextGoodsName;
        //颜色
        private TextView vTextGoodsColor;
        //尺寸
        private TextView vTextGoodsSize;
        //数量
        private TextView vTextGoodsAmount;
        //现价
        private TextView vTextGoodsCurrentPrice;
        //原价，中间有横线
        private TextView vTextGoodsOldPrice;
        //优惠标识
        private TextView vTextPromotionFlag;
        //vip标识
        private ImageView vipImageview;
        //yohood标识
        private ImageView vYohoodIcon;
        //颜色label
        private TextView textColorLabel;
        //尺寸label
        private TextView textSizeLabel;
        //数量label
        private TextView textAmountLabel;
        //商品没有库存 
        private TextView vLowStorage;
        //全球购
        private RelativeLayout vGlobalFromContentView;
        //发货时间
        private RelativeLayout vPickinPeriodLayout;
        //发货时期
        private TextView vPickinPeriodTxt;
        //温馨提示
        private TextView orderDetail_textview_warning ;
        //无质量问题拒收并退款
        private TextView vTextReject;

        private ViewHolder() {}
    }

}
