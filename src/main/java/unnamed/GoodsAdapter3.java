/*
 * Binds shopping-cart goods to rows of a list, one ShoppingCartGoodsInfo per row. initViewHolder
 * finds the row's views once and stores them as a GoodsHolder tag, and bindView then reads that
 * tag to fill the image, badge, prices, stock state, delay notice and tags. Which badge, price and
 * markers appear depends on the goods type, the VIP flag, and whether the bought quantity exceeds
 * the current stock. The goods field mirrors the list given to the constructor or to setItems.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class GoodsAdapter3 extends BaseListAdapter2<ShoppingCartGoodsInfo> {

	private List<ShoppingCartGoodsInfo> goods;
    private Context context;

	/**
	 * When true, each row shows an expected-arrival line and, if the item has delay text, a button
	 * that opens it in a dialog; the two-argument constructor leaves it false.
	 */
	private boolean showDelayNotice;

	public GoodsAdapter3(Context context, List<ShoppingCartGoodsInfo> goods) {
		super(context, goods);
		this.goods=goods;
        this.context=context;
	}

	public GoodsAdapter3(Context context, List<ShoppingCartGoodsInfo> goods, boolean showDelayNotice) {
		super(context, goods);
		this.goods=goods;
		this.context = context;
		this.showDelayNotice = showDelayNotice;
	}

    /**
     * Expects v to carry the GoodsHolder set by initViewHolder; a null item leaves the row
     * untouched.
     */
    @Override
    protected void bindView(View v, ShoppingCartGoodsInfo data, int position) {
		if(data == null)
			return;

        GoodsHolder holder = (GoodsHolder) v.getTag();

		// The matched substring in the image path is replaced before the URL is built for a 90 by
		// 120 image.
		String goodsImage = data.getmGoodsImage().replaceAll("0060x0060", "0090x00120");
		holder.image.setImageUrl(ImageUrlUtil.getImageUrl(goodsImage, 90, 120));

		String goodsType = data.getmGoodsType();

		// The sales price is set first; the gift and price_gift branches below overwrite it with
		// the last price, so this order matters.
		holder.salePrice.setText(formatPrice(data.getmSales_price()));

		// An ordinary item with the outlets flag gets the same outlet badge and color as the
		// outlet type; an ordinary item without it, and any unknown type, hide the badge.
		if ("ordinary".equals(goodsType)) {	// 普通商品
			if(data.getmOutlets()){		// 特卖
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setText(R.string.shopping_cart_badge_outlet);
				holder.badge.setBackgroundColor(context.getResources().getColor(R.color.color_huahongcha));
			} else {	// 普通商品
				holder.badge.setVisibility(View.GONE);
			}

		} else if ("outlet".equals(goodsType)) { // 特卖
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setText(R.string.shopping_cart_badge_outlet);
			holder.badge.setBackgroundColor(context.getResources().getColor(R.color.color_huahongcha));

		} else if ("gift".equals(goodsType)) {	// 赠品
			// For gifts the shown price is the last price rather than the sales price, with its
			// own badge text and red background.
			holder.salePrice.setText(formatPrice(data.getmLastPrice()));
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setText(R.string.shopping_cart_badge_gift);
			holder.badge.setBackgroundColor(context.getResources().getColor(R.color.yoho_color_red));

		} else if ("price_gift".equals(goodsType)) {	// 特价赠
			holder.salePrice.setText(formatPrice(data.getmLastPrice()));
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setText(R.string.shopping_cart_badge_price_gift);
			holder.badge.setBackgroundColor(context.getResources().getColor(R.color.color_shenlvse));
		} else {
			holder.badge.setVisibility(View.GONE);
		}

		holder.name.setText(data.getmProductName());
		holder.color.setText(data.getmColorName());
		holder.size.setText(data.getmSizeName());

		holder.quantity.setText("x"+data.getmGoodsNum());

        // Colors and the strike-through flag are applied on every bind, so the market price always
        // appears crossed out in black and the sale price in a fixed red.
        holder.marketPrice.setTextColor(Color.BLACK);
        // 加中划线
        holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.salePrice.setTextColor(0xffc80000);

		// These views are made visible on every bind; the stock check below can hide the quantity
		// again.
		holder.name.setVisibility(View.VISIBLE);
		holder.colorLabel.setVisibility(View.VISIBLE);
		holder.color.setVisibility(View.VISIBLE);
		holder.sizeLabel.setVisibility(View.VISIBLE);
		holder.size.setVisibility(View.VISIBLE);
		holder.quantity.setVisibility(View.VISIBLE);

		holder.stockText.setVisibility(View.VISIBLE);
		holder.deliveryLayout.setVisibility(View.GONE);

		// The arrival line formats the expected arrival time into a string resource; the delay
		// button appears only when the delay notice text is non-empty.
		if(showDelayNotice){

			holder.delayLayout.setVisibility(View.VISIBLE);
			holder.expectText.setText(context.getResources().getString(
					R.string.txt_goods_adapter_delay_notice, data.getmExpectArrivalTime()));

			// Kept final so the click listener can show this row's notice text when tapped later.
			final String delayNotice = data.getDelay_notice();
			if(!TextUtils.isEmpty(delayNotice)) {
				holder.delayButton.setVisibility(View.VISIBLE);
				holder.delayButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final ConfirmDialog5 dialog
								= new ConfirmDialog5(context,
								context.getString(R.string.txt_dialog_delay), delayNotice,
								context.getString(R.string.txt_dialog_notice_confirm), null);

						// The left button only dismisses the dialog; the last argument passed to
						// the constructor is null.
						dialog.setLeftClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						dialog.show();
					}
				});
			}else {
				holder.delayButton.setVisibility(View.GONE);
			}
		}else {
			// Hiding the whole delay layout also covers its button, so no listener is set in this
			// case.
			holder.delayLayout.setVisibility(View.GONE);
		}

		// 关于库存不足的几种显示控制
		if ( StringUtil.parseIntOrDefault(data.getmGoodsNum(), 0)		// 如果购买个数>当前库存
				>
			 StringUtil.parseIntOrDefault(data.getmCurStorageNum(), 0) ) {
			// Reached when the bought count is greater than the stock count, both parsed with 0
			// passed as fallback; for example 3 bought against 2 in stock shows the outlet tag and
			// hides the quantity and VIP icon.
			holder.salePrice.setVisibility(View.VISIBLE);
			holder.marketPrice.setVisibility(View.GONE);
			holder.vipIcon.setVisibility(View.GONE);
			holder.outletTag.setVisibility(View.VISIBLE);
			holder.quantity.setVisibility(View.GONE);

			String costPrice = data.getmCostPrice();
			// The market price is shown only for a non-empty cost price that differs from the last
			// price; a cost price of 199 with a last price of 199 hides it.
			if(costPrice != null && !"".equals(costPrice) && !costPrice.equals(data.getmLastPrice())){
				holder.marketPrice.setVisibility(View.VISIBLE);
				holder.marketPrice.setText(formatPrice(data.getmMarket_price()));
			}else{
				holder.marketPrice.setVisibility(View.GONE);
			}

			if(data.isVip()){
				holder.vipIcon.setVisibility(View.GONE);
			}
		} else {
			holder.marketPrice.setVisibility(View.VISIBLE);
			holder.salePrice.setVisibility(View.VISIBLE);
			holder.outletTag.setVisibility(View.GONE);
			holder.quantity.setVisibility(View.VISIBLE);


			// 如果是vip会员，显示vip标志，不显示市场价
			if (data.isVip()){
				// With enough stock a VIP row shows the VIP icon and never the market price; other
				// rows use the same cost-price rule as the low-stock branch.
				holder.vipIcon.setVisibility(View.VISIBLE);
				holder.marketPrice.setVisibility(View.GONE);
			}
			// 如果不是vip会员，不显示vip标志。 if costprice == last price, don't show the price
			else {
				holder.vipIcon.setVisibility(View.GONE);
				String costPrice = data.getmCostPrice();
				if(costPrice != null && !"".equals(costPrice) && !costPrice.equals(data.getmLastPrice())){
					holder.marketPrice.setVisibility(View.VISIBLE);
					holder.marketPrice.setText(formatPrice(data.getmMarket_price()));
				}else{
					holder.marketPrice.setVisibility(View.GONE);
				}

			}
		}

		// 参加活动标签
		if(data.getActivityGood() == 1){
			// The activity tag shows only when getActivityGood returns exactly 1.
			holder.activityTag.setVisibility(View.VISIBLE);
		} else {
			holder.activityTag.setVisibility(View.GONE);
		}

		// The limit tag shows only for the exact string Y; null or any other value hides it.
		if(TextUtils.equals("Y", data.getIs_limit_skn())){
			holder.limitTag.setVisibility(View.VISIBLE);
		}else{
			holder.limitTag.setVisibility(View.GONE);
		}

		// This text is hidden on every bind regardless of the item.
		holder.hiddenText.setVisibility(View.GONE);
    }

	/**
	 * Passes the list to the superclass and keeps goods pointing at the same list.
	 */
	@Override
	public void setItems(List<ShoppingCartGoodsInfo> items) {
		super.setItems(items);
		this.goods=items;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.item_shop_cart_2;
	}

	/**
	 * Looks up each row view once and stores the holder as the view tag, which bindView casts
	 * back; extraText is looked up here but not set by bindView.
	 */
	@Override
	protected void initViewHolder(View v) {
		GoodsHolder holder = new GoodsHolder();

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

		holder.deliveryLayout = (RelativeLayout) v.findViewById(R.id.item_preorder_tag_layout);
		holder.limitTag = (TextView) v.findViewById(R.id.tv_goods_limit);

		holder.delayLayout = (RelativeLayout) v.findViewById(R.id.rl_goods_arrival_delay);
		holder.expectText = (TextView) v.findViewById(R.id.tv_goods_arrival_delay_expected);
		holder.delayButton = (TextView) v.findViewById(R.id.tv_goods_arrival_delay_notice);
		holder.extraText = (TextView) v.findViewById(R.id.item_shop_cart_message);
		holder.hiddenText = (TextView) v.findViewById(R.id.item_delete);
		v.setTag(holder);
	}

	/**
	 * Null becomes an empty string, and a yuan sign is prefixed only if none is present anywhere:
	 * 99 becomes ￥99, while ￥99 stays unchanged.
	 */
	private String formatPrice(String price){
		if(price == null)
			price = "";
		else if(price.lastIndexOf("￥") == -1)
			price = "￥"+price;

		return price;
	}

    /**
     * Caches the row's child views so bindView doesn't search the layout again on each bind.
     */
    private class GoodsHolder {

        private YohobuyImageView image;
        private TextView badge, stockText;
        private TextView name, color, size;
        private TextView salePrice, marketPrice;
        private ImageView vipIcon;
        private TextView colorLabel, sizeLabel;
        private TextView quantity;

        private TextView outletTag;

        private ImageView activityTag;//活动商品
        private TextView limitTag;//限货商品
		private RelativeLayout deliveryLayout, delayLayout;
		private TextView expectText;
		private TextView delayButton;
		private TextView extraText;
		private TextView hiddenText;
    }
}
