/*
 * Fills one cart row per item: image, promotion badge chosen by goods type, name, color, size,
 * amount and prices. initView finds the row's views and stores them in a ViewHolder set as the
 * row's tag, and bindView reads that tag back, so bindView needs a view that initView prepared. A
 * flag given at construction, true by default, decides whether bindView hides the arrow.
 */
package com.prirator.yohobuy.Activity.ShoppintCart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.Model.YOHOShoppingcartGoodsInfo;
import com.prirator.yohobuy.Widget.AsyncImageView;
import com.prirator.yohobuy.Widget.EfficientAdapter;

import java.util.List;

/**
 * 购物车 Adapter
 * 
 * 
 */
public class ShoppingcartAdapter extends EfficientAdapter<YOHOShoppingcartGoodsInfo> {
	/**
	 * Only false has an effect: bindView then hides the arrow, and true leaves it as laid out.
	 */
	private boolean state;
	private Context context;

	public ShoppingcartAdapter(Context context, List<YOHOShoppingcartGoodsInfo> dataList) {
		// The two-argument form passes true, so the arrow is not touched.
		this(context, dataList, true);
	}

	public ShoppingcartAdapter(Context context, List<YOHOShoppingcartGoodsInfo> dataList, boolean state) {
		super(context, dataList);
		this.context = context;
		this.state = state;
	}

	@Override
	protected int getItemLayout() {
		return R.layout.shoppingcart_item;
	}

	@Override
	protected void initView(View v) {
		ViewHolder holder = new ViewHolder();
		holder.vImageGoods = (AsyncImageView) v.findViewById(R.id.goods_image);
		holder.vTextPromotionFlag = (TextView) v.findViewById(R.id.promotion_flag);
		holder.vTextGoodsName = (TextView) v.findViewById(R.id.goods_name);
		holder.vTextGoodsColor = (TextView) v.findViewById(R.id.text_color);
		holder.vTextGoodsSize = (TextView) v.findViewById(R.id.text_size);
		holder.vTextGoodsAmount = (TextView) v.findViewById(R.id.text_amount);
		holder.vTextGoodsCurrentPrice = (TextView) v.findViewById(R.id.text_current_price);
		holder.vTextGoodsOldPrice = (TextView) v.findViewById(R.id.text_old_price);
		holder.vArrow = (ImageView) v.findViewById(R.id.imagearrow);
		holder.vipImageview = (ImageView) v.findViewById(R.id.vip_imageview);
		v.setTag(holder);
	}

	@Override
	protected void bindView(View v, YOHOShoppingcartGoodsInfo data, int pos) {
		if (data != null) {
			ViewHolder holder = (ViewHolder) v.getTag();
			YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods = data;
			
			if(!state) {
				holder.vArrow.setVisibility(View.GONE);
			}

			// Swaps the size segment of the image URL, e.g. ".../0060x0060/a.jpg" becomes
			// ".../0090x00120/a.jpg"; replaceAll treats the pattern as a regex, which here has no
			// special characters.
			String goodsImageUrl = mYohoShoppingcartGoods.getmGoodsImage().replaceAll("0060x0060", "0090x00120");
			holder.vImageGoods.setSource(goodsImageUrl, R.drawable.search_loading_default, false);
			// Type codes are compared with "1".equals(...), so a null or unknown type falls
			// through to the last branch and hides the badge.
			String mGoodsType = mYohoShoppingcartGoods.getmGoodsType();
			// 商品类型: 1 常规, 2 促销, 3 赠品, 4 加价购
			if ("1".equals(mGoodsType)) {
				holder.vTextPromotionFlag.setVisibility(View.GONE);
			} else if ("2".equals(mGoodsType)) {
				holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
				holder.vTextPromotionFlag.setText(R.string.common_promotion);
				holder.vTextPromotionFlag.setBackgroundColor(context
						.getResources().getColor(R.color.outlet));
			} else if ("3".equals(mGoodsType)) {
				holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
				holder.vTextPromotionFlag.setText(R.string.gift_promotion);
				holder.vTextPromotionFlag.setBackgroundColor(context
						.getResources().getColor(R.color.gift));
			} else if ("4".equals(mGoodsType)) {
				holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
				holder.vTextPromotionFlag.setText(R.string.need_pay_promotion);
				holder.vTextPromotionFlag.setBackgroundColor(context
						.getResources().getColor(R.color.addprice));
			} else {
				holder.vTextPromotionFlag.setVisibility(View.GONE);
			}

			holder.vTextGoodsName.setText(mYohoShoppingcartGoods
					.getmProductName());
			holder.vTextGoodsColor.setText(mYohoShoppingcartGoods
					.getmColorName());
			holder.vTextGoodsSize.setText(mYohoShoppingcartGoods.getmSizeName());
			holder.vTextGoodsAmount.setText(mYohoShoppingcartGoods
					.getmGoodsNum());
			holder.vTextGoodsCurrentPrice.setText(mYohoShoppingcartGoods
					.getmLastPrice());
			// Reset to black for every row; the non-VIP branch then overrides it with red, so a
			// reused row never keeps the previous item's color.
			holder.vTextGoodsCurrentPrice.setTextColor(Color.BLACK);
			// setFlags replaces all paint flags with anti-aliasing plus strike-through for the
			// original price.
			holder.vTextGoodsOldPrice.getPaint().setFlags(
					Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

			// VIP items show the VIP image and hide the original price, keeping the current price
			// black.
			if (mYohoShoppingcartGoods.isVip()) {
				holder.vipImageview.setVisibility(View.VISIBLE);
				holder.vTextGoodsOldPrice.setVisibility(View.GONE);
			} else {
				holder.vipImageview.setVisibility(View.GONE);
				String costPrice = mYohoShoppingcartGoods.getmCostPrice();
				holder.vTextGoodsCurrentPrice.setTextColor(0xffc80000);
				// The old price shows only when the cost price is non-empty and differs as text
				// from the last price: "199" vs "159" shows it, "199" vs "199" hides it, and
				// "199.00" vs "199" counts as different.
				if (null != costPrice && !"".equals(costPrice)
						&& !costPrice.equals(mYohoShoppingcartGoods.getmLastPrice())) {
					holder.vTextGoodsOldPrice.setVisibility(View.VISIBLE);
					holder.vTextGoodsOldPrice.setText(mYohoShoppingcartGoods.getmCostPrice());
				} else {
					holder.vTextGoodsOldPrice.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Caches the row's child views so bindView avoids repeated findViewById lookups.
	 */
	private class ViewHolder {
		private AsyncImageView vImageGoods;
		private TextView vTextPromotionFlag;
		private TextView vTextGoodsName;
		private TextView vTextGoodsColor;
		private TextView vTextGoodsSize;
		private TextView vTextGoodsAmount;
		private TextView vTextGoodsCurrentPrice;
		private TextView vTextGoodsOldPrice;
		private ImageView vArrow;
		private ImageView vipImageview;

	}
}
