/*
 * Binds one goods line of an order into a recycled row view. initViewHolder looks up each child
 * view once and keeps them in a holder on the view's tag, and bindView reads that holder back and
 * fills it from an OrderGoods item. The filter type set by the owner changes behaviour for the
 * whole list: "3" swaps the delivery texts, "5" adds an expected arrival line, and "9" turns on
 * the arrival block with a delay dialog. Because rows are recycled, bindView resets the visibility
 * of the views it may hide, so a row does not keep state from an earlier item. A tap on the status
 * icon passes the goods' service type to the optional service listener.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class GoodsAdapter2 extends BaseListAdapter2<OrderListResponse2.OrderGoods> {

    /**
     * Set in bindView to whether the filter type is "9".
     */
    private boolean showArrivalInfo;// 展示到货时间逻辑
    /**
     * When true, bindView shows each goods line's country and source in the overseas block; when
     * false that block is hidden.
     */
    private boolean isOverseas;
    private Context context;
    private List<OrderListResponse2.OrderGoods> goodsList;
    /**
     * Receives a goods line's service type when its status icon is tapped; taps do nothing while
     * this is null.
     */
    private OnServiceClickListener listener;// 服务点击监听
    /**
     * Order attribute shared by every row. bindView compares it with "3", "5" and "9"; any other
     * value, including null, gets the default delivery texts and no arrival extras.
     */
    private String filterType;// 订单属性

    /**
     * 选择服务的点击
     */
    public interface OnServiceClickListener {
        /**
         * Receives the service type exactly as the goods item reports it.
         */
        void onServiceClick(int service_type);
    }

    /**
     * bindView reads this on each row, so a new value only affects rows bound after the call.
     */
    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public GoodsAdapter2(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public void setItems(List<OrderListResponse2.OrderGoods> items) {
        super.setItems(items);
        // The base adapter gets the list for display, and this adapter also keeps the same
        // reference.
        goodsList = items;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.list_order_item2;
    }

    @Override
    protected void initViewHolder(View convertView) {
        // One holder per inflated view, so the lookups below run once per view rather than on
        // every bind.
        ViewHolder holder = new ViewHolder();
        holder.image = (YohobuyImageView) convertView.findViewById(R.id.image);
        holder.goodsNameLabel = (TextView) convertView.findViewById(R.id.order_goods_tag);
        holder.productName = (TextView) convertView.findViewById(R.id.product_name);
        holder.colorName = (TextView) convertView.findViewById(R.id.factory_color_name);
        holder.sizeName = (TextView) convertView.findViewById(R.id.size_name);
        holder.statusTag = (TextView) convertView.findViewById(R.id.status_tag);
        holder.realPrice = (TextView) convertView.findViewById(R.id.real_price);
        holder.salesPrice = (TextView) convertView.findViewById(R.id.sales_price);
        holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow_icon);
        holder.deliveryLabel = (TextView) convertView.findViewById(R.id.delivery_label);
        holder.deliveryValue = (TextView) convertView.findViewById(R.id.delivery_value);
        holder.buyNumber = (TextView) convertView.findViewById(R.id.buy_number);
        holder.delayNotice = (TextView) convertView.findViewById(R.id.delay_notice);
        holder.flagIcon = (ImageView) convertView.findViewById(R.id.flag_icon);
        holder.goodsStatusIcon = (ImageView) convertView.findViewById(R.id.goods_status_icon);
        holder.expectArrival = (TextView) convertView.findViewById(R.id.arrival_expect);
        holder.divider = (TextView) convertView.findViewById(R.id.divider);
        // 全球购
        holder.overseasLayout = (RelativeLayout) convertView.findViewById(R.id.ll_overseas);
        holder.countryName = (TextView) convertView.findViewById(R.id.tv_country_name);
        holder.sourceName = (TextView) convertView.findViewById(R.id.tv_source_name);

        // 到货通知
        holder.arrivalLayout = (RelativeLayout) convertView.findViewById(R.id.rl_arrival_layout);
        holder.arrivalText = (TextView) convertView.findViewById(R.id.tv_arrival_text);
        holder.delayButton = (TextView) convertView.findViewById(R.id.tv_delay_notice);
        // bindView reads the holder back through getTag, so it only works on views that went
        // through this method.
        convertView.setTag(holder);
    }

    @Override
    protected void bindView(View view, final OrderListResponse2.OrderGoods goods, int position) {
        // A null item leaves the recycled view exactly as the previous item left it.
        if (goods != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            // 属性为 9 时处理产品到货时间逻辑
            showArrivalInfo = !TextUtils.isEmpty(filterType) && "9".equals(filterType);
            String url = goods.getGoods_image();
            // Rewrites the size segment "0060x0060" in the image URL to "0090x00120" before the
            // URL is sized again below. URLs without that segment pass through unchanged.
            url = url.replaceAll("0060x0060", "0090x00120");

            // 产品价格展示
            if (!TextUtils.equals(FormatUtils.formatPrice(goods.getReal_pay_price()), FormatUtils.formatPrice(goods.getSales_price()))
                    && !TextUtils.isEmpty(goods.getReal_pay_price())) {

                // Both prices are compared after formatting, so two strings that format to the
                // same text count as equal. Example: real pay "80" against sales "100" shows the
                // sales price struck through next to the real price.
                holder.salesPrice.setVisibility(View.VISIBLE);
                holder.salesPrice.setText(FormatUtils.formatPrice(goods.getSales_price()));
                holder.realPrice.setText(FormatUtils.formatPrice(goods.getReal_pay_price()));
            } else {
                // A single price is shown: the goods price when it is not null, otherwise the
                // sales price. For example, a null goods price with sales "100" shows the
                // formatted "100".
                holder.salesPrice.setVisibility(View.GONE);
                if (goods.getGoods_price() != null) {
                    holder.realPrice.setText(FormatUtils.formatPrice(goods.getGoods_price()));
                } else {
                    holder.realPrice.setText(FormatUtils.formatPrice(goods.getSales_price()));
                }
            }

            // 按 150*200 的尺寸加载图片
            holder.image.loadImage(ImageUrlUtil.getImageUrl(url, 150, 200));

            String goodsType = goods.getGoods_type();

            // 读取订单产品的标签
            holder.goodsNameLabel.setVisibility(View.GONE);
            // The label starts hidden on every bind. Only "outlet", "gift" and "price_gift" show
            // it, each with its own text and background color; any other type keeps it hidden.
            if ("ordinary".equals(goodsType)) { // 普通产品
                holder.goodsNameLabel.setVisibility(View.GONE);
            } else if ("outlet".equals(goodsType)) { // 特卖产品
                holder.goodsNameLabel.setVisibility(View.VISIBLE);
                holder.goodsNameLabel.setText(R.string.order_goods_sale_items);
                holder.goodsNameLabel.setBackgroundColor(context.getResources().getColor(R.color.orange));
            } else if ("gift".equals(goodsType)) { // 赠品
                // For gifts this replaces the price written by the block above with the goods
                // price, but only when a real pay price is present. Otherwise the earlier text
                // stays.
                if (!TextUtils.isEmpty(goods.getReal_pay_price())) {
                    holder.realPrice.setText(FormatUtils.formatPrice(goods.getGoods_price()));
                }
                holder.goodsNameLabel.setVisibility(View.VISIBLE);
                holder.goodsNameLabel.setText(R.string.orders_present);
                holder.goodsNameLabel.setBackgroundColor(context.getResources().getColor(R.color.TC15));
            } else if ("price_gift".equals(goodsType)) { // 加价购
                // Add-on purchases follow the same rule as gifts: the goods price overrides the
                // earlier text only when a real pay price exists.
                if (!TextUtils.isEmpty(goods.getReal_pay_price())) {
                    holder.realPrice.setText(FormatUtils.formatPrice(goods.getGoods_price()));
                }
                holder.goodsNameLabel.setVisibility(View.VISIBLE);
                holder.goodsNameLabel.setText(R.string.orders_additional_present);
                holder.goodsNameLabel.setBackgroundColor(context.getResources().getColor(R.color.TC19));
            } else {
                holder.goodsNameLabel.setVisibility(View.GONE);
            }

            holder.productName.setText(goods.getProduct_name());
            String factoryColor = goods.getFactory_color_name();
            // The factory color name is used when it is set; the plain color name is used only
            // when it is null or empty.
            holder.colorName.setText((TextUtils.isEmpty(factoryColor) ? goods.getColor_name() : factoryColor));
            holder.sizeName.setText(goods.getSize_name());

            // A buy number of zero or below still shows "x1"; for example, 3 shows "x3".
            if (goods.getBuy_number() > 0) {
                holder.buyNumber.setText("x" + goods.getBuy_number());
            } else {
                holder.buyNumber.setText("x1");
            }

            holder.salesPrice.setTextColor(context.getResources().getColor(R.color.TC2));
            // setFlags replaces all paint flags with strike-through plus anti-aliasing. It is
            // applied on every bind, so the sales price is always drawn struck through.
            holder.salesPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // The real price color is a fixed literal rather than a color resource, and it is set
            // on every bind.
            holder.realPrice.setTextColor(0xffc80000);

            // These views are reset to visible before the filter branches, because the "3" branch
            // below can hide the delivery value and size name, and a recycled row would otherwise
            // stay hidden.
            holder.productName.setVisibility(View.VISIBLE);
            holder.deliveryValue.setVisibility(View.VISIBLE);
            holder.sizeName.setVisibility(View.VISIBLE);
            holder.buyNumber.setVisibility(View.VISIBLE);
            holder.statusTag.setVisibility(View.VISIBLE);

            // Filter "3" uses its own delivery label and value texts. The value and size name are
            // hidden only for the one product SKN compared here or for a size name containing "F",
            // and are shown otherwise.
            if (!TextUtils.isEmpty(filterType) && "3".equals(filterType)) {
                holder.deliveryLabel.setText(R.string.order_delivery_atonce);
                holder.deliveryValue.setText(R.string.order_refund_atonce);
                if (!"51335912".equals(goods.getProduct_skn())
                        && !goods.getSize_name().contains("F")) {
                    holder.deliveryValue.setVisibility(View.VISIBLE);
                    holder.sizeName.setVisibility(View.VISIBLE);
                } else {
                    holder.deliveryValue.setVisibility(View.GONE);
                    holder.sizeName.setVisibility(View.GONE);
                }
            } else {
                // Every other filter type gets the default delivery label and value texts.
                holder.deliveryLabel.setText(R.string.order_delivery_delivery);
                holder.deliveryValue.setText(R.string.order_delivery_ccountry_name);
            }

            // Status strings other than the three below hide the icon.
            if (TextUtils.isEmpty(goods.getGoods_status())) {
                holder.goodsStatusIcon.setVisibility(View.GONE);
            } else {
                // The comparisons are exact, so a status with extra characters or spaces falls to
                // the hidden case.
                holder.goodsStatusIcon.setVisibility(View.VISIBLE);
                if (goods.getGoods_status().equals("已换货")) {
                    holder.goodsStatusIcon.setImageResource(R.drawable.ic_tv_replaced);
                } else if (goods.getGoods_status().equals("已退货")) {
                    holder.goodsStatusIcon.setImageResource(R.drawable.ic_tv_returned);
                } else if (goods.getGoods_status().equals("已退换")) {
                    holder.goodsStatusIcon.setImageResource(R.drawable.ic_tv_quit);
                } else {
                    holder.goodsStatusIcon.setVisibility(View.GONE);
                }
            }

            // The listener is rebound on every bind, so the closure holds this item's service type
            // rather than one from an earlier item shown in this recycled view. The listener field
            // is read at tap time.
            holder.goodsStatusIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onServiceClick(goods.getService_type());
                    }
                }
            });

            // 属性为 5 时显示预计到货时间
            if (!TextUtils.isEmpty(filterType) && "5".equals(filterType)
                    && !TextUtils.isEmpty(goods.getExpect_arrival_time())) {
                // This line needs both filter "5" and a non-empty expected time; the time is
                // placed into the format string resource.
                holder.expectArrival.setVisibility(View.VISIBLE);
                holder.expectArrival.setText(context.getResources().getString(R.string.order_expect_arrival, goods.getExpect_arrival_time()));
            } else {
                holder.expectArrival.setVisibility(View.GONE);
            }

            if (isOverseas) {
                holder.overseasLayout.setVisibility(View.VISIBLE);
                holder.countryName.setText(goods.getCountry_name());
                holder.sourceName.setText(goods.getProduct_source());
            } else {
                holder.overseasLayout.setVisibility(View.GONE);
            }

            // These four get the same visibility for every item, whatever the filter or goods
            // type.
            holder.realPrice.setVisibility(View.VISIBLE);
            holder.delayNotice.setVisibility(View.GONE);
            holder.buyNumber.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.GONE);

            // 到货通知逻辑
            if (showArrivalInfo) {
                // The arrival layout is shown only for a non-empty time, but the text is formatted
                // in either case.
                String arrivalTime = goods.getExpect_arrival_time();
                holder.arrivalLayout.setVisibility(TextUtils.isEmpty(arrivalTime) ? View.GONE : View.VISIBLE);
                holder.arrivalText.setText(context.getResources().getString(R.string.order_expect_arrival, arrivalTime));
                final String delayNotice = goods.getDelay_notice();
                // The delay button appears only when the item has a delay notice. Its click opens
                // a confirm dialog with the delay notice title, the notice text and a single
                // confirm label, and that button just dismisses the dialog.
                if (!TextUtils.isEmpty(delayNotice)) {
                    holder.delayButton.setVisibility(View.VISIBLE);
                    holder.delayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A new dialog is built on each tap, using the notice text captured
                            // when this listener was set.
                            final ConfirmDialog5 dialog = new ConfirmDialog5(context,
                                    context.getString(R.string.delay_notice), delayNotice,
                                    context.getString(R.string.sure_label),
                                    null);
                            dialog.setLeftClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                } else {
                    holder.delayButton.setVisibility(View.GONE);
                }
            } else {
                // Outside filter "9" the arrival block is hidden.
                holder.arrivalLayout.setVisibility(View.GONE);
            }

            // 分隔线
            holder.divider.setVisibility(View.GONE);
        }
    }

    /**
     * One instance per row view, stored as its tag; the fields match the ids looked up in
     * initViewHolder.
     */
    private class ViewHolder {
        private YohobuyImageView image;
        private TextView goodsNameLabel;
        private TextView productName;
        private TextView colorName;
        private TextView sizeName;
        private TextView statusTag;
        private TextView realPrice;
        private TextView salesPrice;
        private ImageView arrowIcon;
        private TextView deliveryLabel;
        private TextView deliveryValue;
        private TextView buyNumber;
        private TextView delayNotice;
        private ImageView flagIcon;
        private ImageView goodsStatusIcon;
        private TextView expectArrival;
        private TextView divider;

        private RelativeLayout overseasLayout;
        private TextView countryName;
        private TextView sourceName;

        private RelativeLayout arrivalLayout;
        private TextView arrivalText;
        private TextView delayButton;
    }

}
