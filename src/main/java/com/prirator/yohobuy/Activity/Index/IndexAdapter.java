/*
 * Binds Product items into the cells of a two-column grid. initView looks up a cell's widgets once
 * and stores them in a ViewHolder as the view's tag; bindView reads that tag back, so a view must
 * pass through initView before bindView. bindView sizes the image from the screen width and fills
 * in the name and prices according to mType, which the owner sets before binding.
 */
package com.prirator.yohobuy.Activity.Index;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.Model.Product;
import com.prirator.yohobuy.Widget.AsyncImageView;
import com.prirator.yohobuy.Widget.EfficientAdapter;
import com.prirator.yohobuy.YohoBuyApplication;

import java.util.List;

/**
 * 特卖或者新品的适配器
 */
public class IndexAdapter extends EfficientAdapter <Product>{

	/**
	 * Any other value, including the default -1, skips both text branches in bindView, so only the
	 * image is loaded.
	 */
	private int mType=-1;//1表示特卖，2表示新品
	private int mChoseOn = -1;
	/**
	 * Placeholder sizes; bindView overwrites both on every call.
	 */
	private int w_item = 239;
	private int h_item = 319;
	public int getmType() {
		return mType;
	}
	
	
	public int getmChoseOn() {
		return mChoseOn;
	}


	public void setmChoseOn(int mChoseOn) {
		this.mChoseOn = mChoseOn;
	}


	public void setmType(int mType) {
		this.mType = mType;
	}


	public IndexAdapter(Context context) {
		super(context);
	}
	
	public IndexAdapter(Context context,int type,int choseone){
		super(context);
	}
	
	public IndexAdapter(Context context, List<Product> dataList) {
		super(context, dataList);
	}
	
	@Override
	protected int getItemLayout() {
		return R.layout.activity_index_grid_item;
	}
	
	@Override
	protected void initView(View v) {
		ViewHolder viewHolder=new  ViewHolder();
		viewHolder.itemImage=(AsyncImageView)v.findViewById(R.id.gv_item_img);
		viewHolder.itemName=(TextView)v.findViewById(R.id.tv_product_name);
		viewHolder.itemPriceM=(TextView)v.findViewById(R.id.tv_price_market);
		viewHolder.itemBrandName=(TextView)v.findViewById(R.id.tv_brand_name);
		viewHolder.itemPriceO=(TextView)v.findViewById(R.id.tv_price_now);		
		v.setTag(viewHolder);
	}
	
	class ViewHolder{
		public AsyncImageView itemImage;
		public TextView itemName;
		public TextView itemBrandName;
		public TextView itemPriceM;
		public TextView itemPriceO;
	}
	@Override
	protected void bindView(View v, Product m, int pos) {
		ViewHolder viewHolder=(ViewHolder)v.getTag();
		//两列显示，图片宽高比为3:4
    	w_item = (YohoBuyApplication.SCREEN_W - 2)/2;
    	h_item = w_item*4/3;
    	viewHolder.itemImage.setLayoutParams(new RelativeLayout.LayoutParams(w_item,h_item));
		if(mType==2){//新品
			viewHolder.itemBrandName.setVisibility(View.GONE);
			viewHolder.itemName.setText(m.getmProductName());
			if(m.getmPrice()!=null){
				viewHolder.itemPriceO.setText(m.getmPrice().getmSalesPrice());//现价
				// Both branches set the visibility explicitly, so a recycled cell never keeps the
				// market-price state of its previous product.
				if(m.getmPrice().getmMarketPrice().equals(m.getmPrice().getmSalesPrice())){
					viewHolder.itemPriceM.setVisibility(View.GONE);
				}else{
					viewHolder.itemPriceM.setVisibility(View.VISIBLE);
					viewHolder.itemPriceM.setText(m.getmPrice().getmMarketPrice());//原价
					// setFlags replaces all the paint flags, so strike-through and anti-aliasing
					// are the only ones left on.
					viewHolder.itemPriceM.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); 
				}
			}
		}else if(mType==1){//特卖
			viewHolder.itemBrandName.setVisibility(View.GONE);
			viewHolder.itemName.setText(m.getmProductName());
			if(m.getmPrice()!=null){
				// For on-sale items the market price is always shown struck through, without
				// comparing it to the sales price.
				viewHolder.itemPriceM.setText(m.getmPrice().getmMarketPrice());//原价
				viewHolder.itemPriceM.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); 
				viewHolder.itemPriceO.setText(m.getmPrice().getmSalesPrice());//现价
			}
		}
		
		viewHolder.itemImage.setSource(m.getmDefaultPic(),R.drawable.share_loading_small_ico,false);
		viewHolder.itemImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		viewHolder.itemImage.setBackgroundDrawable(null);
	}
	
}
