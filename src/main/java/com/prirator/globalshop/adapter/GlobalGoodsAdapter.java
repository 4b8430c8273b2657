/*
 * Fills goods rows for a list view from the inherited item list, reusing each row and its cached
 * views through a holder kept in the row's tag. Each bind sizes and loads the preview image, sets
 * the name and prices, rebuilds the tag strip with a country tag and an optional limited-goods
 * badge, shows or hides the sold-out mark, and then gives the row a fixed height derived from the
 * screen width. appendToList adds items to the end and refreshes.
 */
package com.prirator.globalshop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.home.model.GoodsParams;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

/**
 * Global goods adapter
 * 
 */
public class GlobalGoodsAdapter extends AbstractBaseAdapter<GoodsParams> {

	/**
	 * Preview image size in pixels, set only by the three-argument constructor; the one-argument
	 * constructor leaves both at zero.
	 */
	private int mImageWidth;
	private int mImageHeight;
	private int marginLeft;
	/**
	 * Resolved in field initializers, which run after the super constructor returns, so they rely
	 * on the inherited mContext being set by that constructor.
	 */
	private int textColorBlack = mContext.getResources().getColor(R.color.black);
	private int textColorPriceRed = mContext.getResources().getColor(R.color.red);

	public GlobalGoodsAdapter(Context context) {
		super(context);
	}

	public GlobalGoodsAdapter(Context context, int imgW, int imgH) {
		super(context);
		this.mImageWidth = imgW;
		this.mImageHeight = imgH;
		this.marginLeft = context.getResources().getDimensionPixelOffset(R.dimen.homeMayLike_margin);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_home_may_like_goods, null);
			holder.goodsImg = (YohobuyImageView) findView(convertView, R.id.homeMayLikeGoods_item_imageView_preview);
			holder.goodsName = (TextView) findView(convertView, R.id.homeMayLikeGoods_item_textView_goodsName);
			holder.salePrice = (TextView) findView(convertView, R.id.homeMayLikeGoods_item_textView_salePrice);
			holder.originalPrice = (TextView) findView(convertView, R.id.homeMayLikeGoods_item_textView_originalPrice);
			holder.goodsSoonOutSaleImg = (ImageView) findView(convertView, R.id.homeMayLikeGoods_layout_goodsStateTips_container);
			holder.vGoodsSoldOutImg = (ImageView) findView(convertView, R.id.homeMayLikeGoods_item_sold_out_img);
			holder.goodsStateContainerTop = (LinearLayout) findView(convertView, R.id.homeMayLikeGoods_layout_goodsStateTips_containerTop);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GoodsParams item  = mList.get(position);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
		holder.goodsImg.setLayoutParams(params);
		// The image is requested at half the view size, so a 300 by 400 pixel view asks for a 150
		// by 200 image.
		holder.goodsImg.requestImageURI(ImageUrlUtil.getImageUrl(item.getDefault_images(), mImageWidth/2, mImageHeight/2));
		holder.goodsName.setText(item.getProduct_name());
		holder.salePrice.setText(item.getFormart_final_price());
		// The original price shows, and the sale price turns red, only when an original price
		// exists and differs from the final one; an empty or equal original hides it and restores
		// black, so a reused row never keeps the previous item's look. The final price must be
		// non-null whenever the original is non-empty, since equals is called on it.
		if(!TextUtils.isEmpty(item.getFormart_orign_price()) && !item.getFormart_final_price().equals(item.getFormart_orign_price())){
			holder.salePrice.setTextColor(textColorPriceRed);
			holder.originalPrice.setVisibility(View.VISIBLE);
			holder.originalPrice.setText(item.getFormart_orign_price());
		}else{
			holder.originalPrice.setVisibility(View.GONE);
			holder.salePrice.setTextColor(textColorBlack);
		}
		holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.originalPrice.getPaint().setAntiAlias(true);
		// Clearing the strip before adding tags stops a reused row from piling up tags from
		// earlier bindings.
		holder.goodsStateContainerTop.removeAllViews();
		holder.goodsSoonOutSaleImg.setVisibility(View.GONE);
		if(mContext!=null){
			holder.goodsStateContainerTop.addView(Utils.createCountryTag(mContext, item.getCountry_name(), item.getIs_plane()));
		}
		if(item.isIs_limited()){
			holder.goodsStateContainerTop.addView(createLimitGoodsImgView());
		}
		if("N".equals(item.getIs_stock())){
			holder.vGoodsSoldOutImg.setVisibility(View.VISIBLE);
		}else{
			holder.vGoodsSoldOutImg.setVisibility(View.GONE);
		}
		// Row height is two thirds of the screen width less 30 dp, plus 78 dp; the division by 3
		// happens before the doubling, so a 1080 pixel screen at density 3 gives (1080 - 90) / 3 *
		// 2 = 660 pixels, plus 78 dp converted to pixels.
		int w = (YohoBuyApplicationLike.SCREEN_W - (int) (30 * YohoBuyApplicationLike.DENSITY)) / 3 * 2 + DensityUtil.dip2px(mContext, 78);
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, w));
		return convertView;
	}

	private ImageView createImageView(){
		ImageView img = new ImageView(mContext);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 0, DensityUtil.dip2px(mContext, 3), 0);
		img.setLayoutParams(param);
		return img;
	}

	/**
	 * Builds the limited-goods badge 18 dp tall with a 1 dp left margin, centered vertically in
	 * the tag strip.
	 */
	private ImageView createLimitGoodsImgView(){
		ImageView img = new ImageView(mContext);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(mContext, 18));
		param.setMargins(DensityUtil.dip2px(mContext, 1), 0, 0, 0);
		param.gravity = Gravity.CENTER_VERTICAL;
		img.setLayoutParams(param);
		img.setImageResource(R.drawable.sale_goods_tip_xxsp);
		return img;
	}

	static class ViewHolder {
		public YohobuyImageView goodsImg;
		public TextView goodsName;
		public TextView salePrice;
		public TextView originalPrice;
		public ImageView goodsSoonOutSaleImg;
		public LinearLayout goodsStateContainerTop;
		private ImageView vGoodsSoldOutImg;
	}

	@Override
	public void appendToList(List<GoodsParams> list) {
		if(list!= null){
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}
}
