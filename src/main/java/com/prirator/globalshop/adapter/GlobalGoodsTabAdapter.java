/*
 * Feeds goods cards to a RecyclerView from its own list, which starts empty and changes only
 * through appendToList and clear, each followed by a full refresh. onCreateViewHolder inflates the
 * card and MyViewHolder caches its views; onBindViewHolder fills the image, name, prices, tag
 * strip and sold-out mark, and wires a tap that opens the product detail page. The binding follows
 * the list-view goods adapter, adding a top margin on the first two positions.
 */
package com.prirator.globalshop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import unnamed.ProductNavigator;
import com.prirator.yohobuy.home.model.GoodsParams;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.LinkedList;
import java.util.List;

public class GlobalGoodsTabAdapter extends RecyclerView.Adapter<GlobalGoodsTabAdapter.MyViewHolder> {

	private Context mContext;
	/**
	 * Final so the instance never changes; items are only added or cleared in place.
	 */
	private final List<GoodsParams> mList = new LinkedList<>();
	private int mImageWidth;
	private int mImageHeight;
	private int textColorBlack;
	private int textColorPriceRed;

	/**
	 * Colors are looked up once here rather than on every bind, so the context must be non-null at
	 * construction.
	 */
	public GlobalGoodsTabAdapter(Context context, int imgW, int imgH){
		this.mContext = context;
		textColorBlack = mContext.getResources().getColor(R.color.black);
		textColorPriceRed = mContext.getResources().getColor(R.color.red);
		this.mImageWidth = imgW;
		this.mImageHeight = imgH;
	}

	private ImageView createLimitGoodsImgView(){
		ImageView img = new ImageView(mContext);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(mContext, 18));
		param.setMargins(DensityUtil.dip2px(mContext, 1), 0, 0, 0);
		param.gravity = Gravity.CENTER_VERTICAL;
		img.setLayoutParams(param);
		img.setImageResource(R.drawable.sale_goods_tip_xxsp);
		return img;
	}

	public void appendToList(List<GoodsParams> list) {
		if(list!= null){
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void clear(){
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		final GoodsParams item = mList.get(position);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
		holder.goodsImg.setLayoutParams(params);
		// As in the list adapter, the image is asked for at half the view size, for example 150 by
		// 200 for a 300 by 400 view.
		holder.goodsImg.requestImageURI(ImageUrlUtil.getImageUrl(item.getDefault_images(), mImageWidth/2, mImageHeight/2));
		holder.goodsName.setText(item.getProduct_name());
		holder.salePrice.setText(item.getFormart_final_price());
		// Red sale price plus struck original only when an original exists and differs from the
		// final price; otherwise the original hides and the color returns to black, resetting
		// whatever a reused holder showed before.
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
		// The strip is emptied first so tags from an earlier binding of this holder do not stay
		// behind.
		holder.goodsStateContainerTop.removeAllViews();
		holder.goodsSoonOutSaleImg.setVisibility(View.GONE);
		// Positions 0 and 1 get a 16 dp top margin on the tag strip, and every other position sets
		// it back to 0, because holders are reused and would otherwise keep the larger margin at
		// any position.
		if(position == 0 || position ==1){
			LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) holder.goodsStateContainerTop.getLayoutParams();
			linearLayoutParams.topMargin = DensityUtil.dip2px(mContext, 16);
			holder.goodsStateContainerTop.setLayoutParams(linearLayoutParams);
		}else{
			LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) holder.goodsStateContainerTop.getLayoutParams();
			linearLayoutParams.topMargin = 0;
			holder.goodsStateContainerTop.setLayoutParams(linearLayoutParams);

		}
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
		// When tapped, the item at the bound position is read again; the global flag goes as "Y"
		// or "N", the product id as a string, and the SKN as is.
		holder.vContentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int skpId = mList.get(position).getProduct_id();
				String skn = mList.get(position).getProduct_skn();
				String isGlobal = "N";
				if(mList.get(position).is_global()){
					isGlobal = "Y";
				}
				ProductNavigator.openProductDetail(mContext, isGlobal, String.valueOf(skpId), skn, null, false,null);
			}
		});
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent without attaching gives the card layout parameters suited
		// to the RecyclerView, which adds the view itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_may_like_goods, parent, false);
		MyViewHolder viewHolder = new MyViewHolder(view);
		return viewHolder;
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		private LinearLayout vContentLayout;
		private YohobuyImageView goodsImg;
		private TextView goodsName;
		private TextView salePrice;
		private TextView originalPrice;
		private ImageView goodsSoonOutSaleImg;
		private LinearLayout goodsStateContainerTop;
		private ImageView vGoodsSoldOutImg;

		public MyViewHolder(View itemView) {
			super(itemView);
			// The content layout is the tap target wired in onBindViewHolder.
			vContentLayout = (LinearLayout)itemView.findViewById(R.id.homeMayLikeGoods_item_layout);
			goodsImg = (YohobuyImageView) itemView.findViewById(R.id.homeMayLikeGoods_item_imageView_preview);
			goodsName = (TextView) itemView.findViewById(R.id.homeMayLikeGoods_item_textView_goodsName);
			salePrice = (TextView) itemView.findViewById(R.id.homeMayLikeGoods_item_textView_salePrice);
			originalPrice = (TextView) itemView.findViewById(R.id.homeMayLikeGoods_item_textView_originalPrice);
			goodsSoonOutSaleImg = (ImageView) itemView.findViewById(R.id.homeMayLikeGoods_layout_goodsStateTips_container);
			goodsStateContainerTop = (LinearLayout) itemView.findViewById(R.id.homeMayLikeGoods_layout_goodsStateTips_containerTop);
			vGoodsSoldOutImg = (ImageView) itemView.findViewById(R.id.homeMayLikeGoods_item_sold_out_img);
		}
	}
}
