/*
 * Binds a list of Product entries to ranked rows in a RecyclerView, each showing image, rank
 * badge, name, optional sales phrase and prices. Tapping a row logs two analytics events built
 * from the tab index and tab id given to the constructor, then opens ProductDetailActivity with
 * the product's id and SKN. updataData replaces the list and redraws every row.
 */
package com.prirator.yohobuy.sale.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.StringUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class TopTenAdapter extends RecyclerView.Adapter<TopTenAdapter.MyViewHolder>{
	
	private Context mContext;
	private List<Product> topTenList;
	/**
	 * Zero-based tab index; click events report it plus one as CAT_NUM.
	 */
	public int mCurrentTab;
	private String tabId;
	public TopTenAdapter(Context mContext,List<Product> topTenList,int CurrentTab,String tabId){
		this.mContext = mContext;
		this.topTenList = topTenList;
		this.mCurrentTab = CurrentTab;
		this.tabId = tabId;
	}
	
	
	@Override
	public int getItemCount() {
		// A null list shows zero rows.
		return topTenList == null ? 0 : topTenList.size();
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder,final int position) {
		// Requests the product's default image at the 150 by 200 size passed to ImageUrlUtil.
		holder.image.requestImageURI(ImageUrlUtil.getImageUrl(topTenList.get(position).getDefault_images(), 150, 200));
		// Positions 0 to 9 get one badge drawable and the rest another, e.g. position 9 uses
		// top_one and position 10 uses top_eleven.
		if(position >=0 && position <10){
			holder.flag.setBackgroundResource(R.drawable.top_one);
			
		}else{
			holder.flag.setBackgroundResource(R.drawable.top_eleven);
		}
		// The badge shows the one-based rank, so position 0 reads "1".
		holder.flag.setText((position+1)+"");
		holder.name.setText(topTenList.get(position).getProduct_name());
		String sales_phrase = topTenList.get(position).getSales_phrase();
		// A null or empty phrase hides the line; the else branch sets VISIBLE again because a
		// recycled holder may have been hidden earlier.
		if(TextUtils.isEmpty(sales_phrase))
			holder.des.setVisibility(View.GONE);
		else{
			holder.des.setVisibility(View.VISIBLE);
			holder.des.setText(sales_phrase);
			
		}
		
		
		holder.price.setText(FormatUtil.formatPriceDisplay(topTenList.get(position).getSales_price()));
		// getSales_price must be non-null since equals is called on it. When the prices differ,
		// e.g. sales "199" and market "299", the struck-through market price is shown and the
		// sales price turns red; when equal, the old price is hidden. Both branches set visibility
		// and colour because holders are reused.
		if(!topTenList.get(position).getSales_price().equals(topTenList.get(position).getMarket_price())){
			holder.old_price.setVisibility(View.VISIBLE);
			// setFlags replaces all paint flags with strike-through alone.
			holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.old_price.setText(FormatUtil.formatPriceDisplay(topTenList.get(position).getMarket_price()));
			holder.price.setTextColor(Color.RED);
		}else{
			holder.old_price.setVisibility(View.GONE);
			holder.price.setTextColor(mContext.getResources().getColor(R.color.grey_background));
		}
		// The listener captures the position of this bind and reads the product from topTenList
		// when tapped.
		holder.top_layout_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Event parameters are alternating key and value entries; CAT_NUM and PRD_NUM are
				// both reported one-based.
				Tracker.onEvent(mContext, "YB_GDS_TOP100_BAN_LIST", new Object[] { "CAT_NUM",
					 mCurrentTab + 1 , "PRD_ID", StringUtil.valueOfInt(topTenList.get(position).getProduct_id(),1), "PRD_NUM", position + 1 });
				Tracker.onEvent(mContext, "YB_NEW_PRODUCT_TOP_GOODS_LIST_C", new Object[] { "TAB_ID", tabId, "PRD_NUM",
	 				 position + 1, "PRD_ID", StringUtil.valueOfInt(topTenList.get(position).getProduct_id(),1) });
				Bundle bundle = new Bundle();
				Intent proDetailsIntent = new Intent();
				// ProductDetailActivity receives the product id and SKN as strings under
				// "ProductID" and "ProductSKN".
				bundle.putString("ProductID", topTenList.get(position).getProduct_id());
				bundle.putString("ProductSKN", topTenList.get(position).getProduct_skn());
				proDetailsIntent.setClass(mContext, ProductDetailActivity.class);
				proDetailsIntent.putExtras(bundle);
				mContext.startActivity(proDetailsIntent);
				
			}
		});
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
		// Inflates with attachToRoot false because RecyclerView attaches the row view itself.
		View view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_top_ten, group,false);
		MyViewHolder viewHolder = new MyViewHolder(view);
		return viewHolder;
	}
	/**
	 * Looks up each child view once per inflated row so onBindViewHolder can set them without
	 * further lookups.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder{

		YohobuyImageView image;
		TextView flag;
		TextView name;
		TextView des;
		TextView price;
		TextView old_price;
		LinearLayout top_layout_click;
		public MyViewHolder(View itemView) {
			super(itemView);
			
			image = (YohobuyImageView) itemView.findViewById(R.id.image);
			flag = (TextView) itemView.findViewById(R.id.flag);
			name = (TextView) itemView.findViewById(R.id.name);
			des = (TextView) itemView.findViewById(R.id.des);
			price = (TextView) itemView.findViewById(R.id.price);
			old_price = (TextView) itemView.findViewById(R.id.old_price);
			top_layout_click = (LinearLayout) itemView.findViewById(R.id.top_layout_click);
			
		}
		
	}
	/**
	 * Swaps the list reference and redraws all rows.
	 */
	public void updataData(List<Product> topTenList){
		this.topTenList = topTenList;
		notifyDataSetChanged();
	}
	

}
