/*
 * Binds the goods of an order to list rows: image, name, color, size, quantity, price, a type tag,
 * a return or exchange status icon, an expected arrival date, overseas origin and a pre-order
 * delay notice. initViewHolder stores a row's views in its tag and bindView casts that holder
 * back, so a view must pass through initViewHolder before it is bound. The overseas and pre-order
 * flags are fixed at construction, while filterType is set later and switches the labels. Taps on
 * the status icon go to the optional ServiceClickListener with the item's service type.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.graphics.Paint;

import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class GoodsAdapter extends BaseListAdapter2<OrderListResponse2.OrderGoods> {
    /**
     * Kept alongside the base class's list and replaced together with it in setItems.
     */
    private List<OrderListResponse2.OrderGoods> items;
    private Context context;
    /**
     * The value "3" switches the labels and may hide the size fields. Null or any other value
     * picks the default labels.
     */
    private String filterType;
    private boolean isOverseas;
    private boolean isPreorder;

    /**
     * Optional. While it is null, taps on the status icon do nothing.
     */
    private GoodsAdapter.ServiceClickListener serviceListener;

    /**
     * The overseas and pre-order flags last for the adapter's whole life. Only the item list and
     * the filter type can change later.
     */
    public GoodsAdapter(Context context, List<OrderListResponse2.OrderGoods> items, boolean isOverseas, boolean isPreorder) {
        super(context, items);
        this.items = items;
        this.context = context;
        this.isOverseas = isOverseas;
        this.isPreorder = isPreorder;
    }

    public void setServiceListener(ServiceClickListener serviceListener) {
        this.serviceListener = serviceListener;
    }

    @Override
    protected void bindView(View v, final OrderListResponse2.OrderGoods goods, int position) {
        // A null item is skipped, so the recycled row keeps showing what it was last bound to.
        if (goods != null) {
            GoodsAdapter.GoodsViewHolder holder = (GoodsAdapter.GoodsViewHolder)v.getTag();

            String url = goods.getGoods_image();
            // Swaps one size token in the URL for another, then asks ImageUrlUtil for a 90 by 120
            // version.
            url = url.replaceAll("0060x0060", "0090x00120");
            holder.image.setImageUrl(ImageUrlUtil.getImageUrl(url, 90, 120));
            // Prices are compared after formatting, so two values that format the same count as
            // equal, and then only the sales price shows. Otherwise the sales price appears as the
            // struck-through original and the paid price as the current price.
            if(TextUtils.equals(FormatUtils.formatPrice(goods.getReal_pay_price()), FormatUtils.formatPrice(goods.getSales_price()))) {
                holder.originalPrice.setVisibility(View.GONE);
                holder.price.setText(FormatUtils.formatPrice(goods.getSales_price()));
            } else {
                holder.originalPrice.setVisibility(View.VISIBLE);
                holder.originalPrice.setText(goods.getSales_price());
                holder.price.setText(FormatUtils.formatPrice(goods.getReal_pay_price()));
            }

            String type = goods.getGoods_type();
            // Hidden first, so any type the branches below don't name ends up with no tag. For the
            // two gift types, the current price set above is replaced by the goods price.
            holder.typeTag.setVisibility(View.GONE);
            if("ordinary".equals(type)) {
                holder.typeTag.setVisibility(View.GONE);
            } else if("outlet".equals(type)) {
                holder.typeTag.setVisibility(View.VISIBLE);
                holder.typeTag.setText(2131296793);
                holder.typeTag.setBackgroundColor(this.context.getResources().getColor(2131689794));
            } else if("gift".equals(type)) {
                holder.price.setText(FormatUtils.formatPrice(goods.getGoods_price()));
                holder.typeTag.setVisibility(View.VISIBLE);
                holder.typeTag.setText(2131297065);
                holder.typeTag.setBackgroundColor(this.context.getResources().getColor(2131689690));
            } else if("price_gift".equals(type)) {
                holder.price.setText(FormatUtils.formatPrice(goods.getGoods_price()));
                holder.typeTag.setVisibility(View.VISIBLE);
                holder.typeTag.setText(2131297626);
                holder.typeTag.setBackgroundColor(this.context.getResources().getColor(2131689481));
            } else {
                holder.typeTag.setVisibility(View.GONE);
            }

            holder.name.setText(goods.getProduct_name());
            holder.color.setText(goods.getFactory_color_name());
            holder.size.setText(goods.getSize_name());
            // A buy count of zero or less is shown as x1.
            if(goods.getBuy_number() > 0) {
                holder.quantity.setText("x" + goods.getBuy_number());
            } else {
                holder.quantity.setText("x1");
            }

            holder.originalPrice.setTextColor(this.context.getResources().getColor(2131689839));
            // setFlags replaces every flag on the paint, leaving only strike-through and
            // anti-aliasing.
            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.price.setTextColor(-3670016);
            // These resets undo whatever the previous item left on a recycled row, before the
            // filter branch can hide the size fields again.
            holder.name.setVisibility(View.VISIBLE);
            holder.label.setVisibility(View.VISIBLE);
            holder.size.setVisibility(View.VISIBLE);
            holder.quantity.setVisibility(View.VISIBLE);
            holder.statusTag.setVisibility(View.VISIBLE);
            // With filter type "3" the labels switch. Size and its label are hidden for one fixed
            // SKN, or when the size name contains "F". For example, a size of "FREE" hides them
            // and a size of "M" keeps them.
            if(!TextUtils.isEmpty(this.filterType) && "3".equals(this.filterType)) {
                holder.topLabel.setText(2131296887);
                holder.label.setText(2131298702);
                if(!"51335912".equals(goods.getProduct_skn()) && !goods.getSize_name().contains("F")) {
                    holder.label.setVisibility(View.VISIBLE);
                    holder.size.setVisibility(View.VISIBLE);
                } else {
                    holder.label.setVisibility(View.GONE);
                    holder.size.setVisibility(View.GONE);
                }
            } else {
                holder.topLabel.setText(2131296782);
                holder.label.setText(2131298392);
            }

            // Only the three status strings below show the icon; any other status hides it.
            if(TextUtils.isEmpty(goods.getGoods_status())) {
                // TextUtils.isEmpty treats null as empty, so a missing status also hides the icon.
                holder.statusImage.setVisibility(View.GONE);
            } else {
                holder.statusImage.setVisibility(View.VISIBLE);
                if(goods.getGoods_status().equals("已换货")) {
                    holder.statusImage.setImageResource(2130839772);
                } else if(goods.getGoods_status().equals("已退货")) {
                    holder.statusImage.setImageResource(2130841742);
                } else if(goods.getGoods_status().equals("已退换")) {
                    holder.statusImage.setImageResource(2130841741);
                } else {
                    holder.statusImage.setVisibility(View.GONE);
                }
            }

            // The service type comes from the item captured at bind time. The listener field is
            // read at tap time, so a listener set later still receives taps.
            holder.statusImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(GoodsAdapter.this.serviceListener != null) {
                        GoodsAdapter.this.serviceListener.onServiceClick(goods.getService_type());
                    }

                }
            });
            // This is set here and then decided again in the pre-order branch below, which wins.
            if(!TextUtils.isEmpty(goods.getExpect_arrival_time())) {
                holder.arrivalText.setVisibility(View.VISIBLE);
                holder.arrivalText.setText("上市期：" + goods.getExpect_arrival_time());
            } else {
                holder.arrivalText.setVisibility(View.GONE);
            }

            // Overseas rows show the country and the source, and all other rows hide the whole
            // block.
            if(this.isOverseas) {
                holder.overseasLayout.setVisibility(View.VISIBLE);
                holder.countryText.setText(goods.getCountry_name());
                holder.sourceText.setText(goods.getProduct_source());
            } else {
                holder.overseasLayout.setVisibility(View.GONE);
            }

            // Price, quantity, the hidden text and the badge are reset on each bound row, whatever
            // the branches above did.
            holder.price.setVisibility(View.VISIBLE);
            holder.hiddenText.setVisibility(View.GONE);
            holder.quantity.setVisibility(View.VISIBLE);
            holder.badgeIcon.setVisibility(View.GONE);
            final String expect_arrival_time = goods.getExpect_arrival_time();

            // 预售订单是否发货延期
            if(this.isPreorder && !TextUtils.isEmpty(expect_arrival_time)) {
                holder.delayLayout.setVisibility(View.VISIBLE);
                holder.arrivalText.setVisibility(View.GONE);
                holder.delayText.setText(this.context.getString(2131296461) + expect_arrival_time);

                final String delay_notice = goods.getDelay_notice();
                // The notice button appears only when there is notice text. Tapping it opens a
                // dialog holding that text, and the dialog's left button only dismisses it.
                if(!TextUtils.isEmpty(delay_notice)) {
                    holder.delayNoticeButton.setVisibility(View.VISIBLE);
                    holder.delayNoticeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new dialog is created on each tap, built from the notice text
                            // captured when the row was bound.
                            final ConfirmDialog5 dialog = new ConfirmDialog5(GoodsAdapter.this.context,
                                    GoodsAdapter.this.context.getString(2131297993),
                                    delay_notice,
                                    GoodsAdapter.this.context.getString(2131296817),
                                    null);

                            dialog.setLeftClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        }
                    });
                } else {
                    holder.delayNoticeButton.setVisibility(View.GONE);
                }
            } else {
                // The arrival line is shown only when there is an arrival time.
                holder.arrivalText.setVisibility(TextUtils.isEmpty(expect_arrival_time) ? View.GONE : View.VISIBLE);
                holder.delayLayout.setVisibility(View.GONE);
            }

            holder.spacer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setItems(List<OrderListResponse2.OrderGoods> items) {
        super.setItems(items);
        this.items = items;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    @Override
    protected int getLayoutResId() {
        return 2130969168;
    }

    /**
     * Looks up each row view once per inflated row and stores the holder in the tag, which
     * bindView casts back.
     */
    @Override
    protected void initViewHolder(View convertView) {
        GoodsAdapter.GoodsViewHolder holder = new GoodsAdapter.GoodsViewHolder();
        holder.image = (YohobuyImageView) convertView.findViewById(R.id.image);
        holder.typeTag = (TextView)convertView.findViewById(R.id.goods_status);
        holder.name = (TextView)convertView.findViewById(R.id.name);
        holder.color = (TextView)convertView.findViewById(R.id.color);
        holder.size = (TextView)convertView.findViewById(R.id.size);
        holder.statusTag = (TextView)convertView.findViewById(R.id.order_status);
        holder.price = (TextView)convertView.findViewById(R.id.current_price);
        holder.originalPrice = (TextView)convertView.findViewById(R.id.original_price);
        holder.badgeIcon = (ImageView)convertView.findViewById(R.id.badge_icon);
        holder.topLabel = (TextView)convertView.findViewById(R.id.goods_id_info);
        holder.label = (TextView)convertView.findViewById(R.id.goods_size_info);
        holder.quantity = (TextView)convertView.findViewById(R.id.goods_num);
        holder.hiddenText = (TextView)convertView.findViewById(R.id.goods_id_hidden);
        holder.arrowIcon = (ImageView)convertView.findViewById(R.id.goods_icon);
        holder.statusImage = (ImageView)convertView.findViewById(R.id.right_arrow);
        holder.arrivalText = (TextView)convertView.findViewById(R.id.goods_date_info);
        holder.spacer = (TextView)convertView.findViewById(R.id.blank);
        holder.overseasLayout = (RelativeLayout)convertView.findViewById(R.id.goods_oversea_info);
        holder.countryText = (TextView)convertView.findViewById(R.id.goods_oversea_country);
        holder.sourceText = (TextView)convertView.findViewById(R.id.goods_oversea_location);

        holder.delayLayout = (RelativeLayout) convertView.findViewById(R.id.goods_delay_info);
        holder.delayText = (TextView)convertView.findViewById(R.id.goods_delay_time);
        holder.delayNoticeButton = (TextView)convertView.findViewById(R.id.goods_delay_btn);
        convertView.setTag(holder);
    }

    /**
     * One of these exists per inflated row, stored in the row's tag by initViewHolder.
     */
    private class GoodsViewHolder {
        private YohobuyImageView image;
        private TextView typeTag;
        private TextView name;
        private TextView color;
        private TextView size;
        private TextView statusTag;
        private TextView price;
        private TextView originalPrice;
        private ImageView badgeIcon;
        private TextView topLabel;
        private TextView label;
        private TextView quantity;
        private TextView hiddenText;
        private ImageView arrowIcon;
        private ImageView statusImage;
        private TextView arrivalText;
        private TextView spacer;
        private RelativeLayout overseasLayout;
        private TextView countryText;
        private TextView sourceText;
        private RelativeLayout delayLayout;
        private TextView delayText;
        private TextView delayNoticeButton;

        private GoodsViewHolder() {
        }
    }

    /**
     * Receives the service type of the goods whose status icon was tapped.
     */
    public interface ServiceClickListener {
        void onServiceClick(int serviceType);
    }
}
