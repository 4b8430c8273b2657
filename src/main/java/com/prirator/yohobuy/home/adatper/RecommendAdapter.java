/*
 * Shows a list of recommended products, each with an image, a brand name and a selected marker,
 * and lets taps toggle selection. update replaces the backing list and redraws every row. A tap
 * flips the product's selected flag, reports it through the ItemClick callback and redraws that
 * row, so the marker follows the flag. Image size is computed once in the constructor and shared
 * by all rows.
 */
package com.prirator.yohobuy.home.adatper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.model.GuestRecommProduct;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.MyHolder> {
	private List<GuestRecommProduct> productList = new ArrayList<>();
	private Context mContext;
	private int mImageWidth;
	private int mImageHeight;
	/**
	 * One LayoutParams instance is assigned to every row's image.
	 */
	RelativeLayout.LayoutParams params;
	ItemClick itemClick;
	public RecommendAdapter(Context context){
		mContext = context;
		// Example: if SCREEN_W is 1080 and dip2px(80) returns 240, the width is 360 - 80 = 280 and
		// the height is 280 * 4 / 3 = 373 by integer division.
		mImageWidth = (YohoBuyApplicationLike.SCREEN_W / 3) - DensityUtil.dip2px(mContext, 10 * 8) / 3 ;
		mImageHeight = mImageWidth * 4 / 3;
		params = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
		int margin = DensityUtil.dip2px(mContext, 10);
		params.setMargins(margin, margin, margin, margin);
	}

	@Override
	public int getItemCount() {
		return productList == null ? 0 : productList.size();
	}

	@Override
	public void onBindViewHolder(final MyHolder holder, final int position) {
		// Selected state is read from the model on every bind, so recycled rows show the right
		// marker.
		GuestRecommProduct product = productList.get(position);
		holder.productImg.requestImageURI(ImageUrlUtil.getImageUrl(product.getDefault_images(), mImageWidth, mImageHeight));
		holder.productImg.setLayoutParams(params);
		holder.brandName.setText(product.getBrand_name());
		if (product.isSelected()) {
			holder.isSelected.setVisibility(View.VISIBLE);
		} else {
			holder.isSelected.setVisibility(View.GONE);
		}
		// The listener captures the position at bind time. setItemClick must be called before any
		// tap, because itemClick is used without a check.
		holder.productImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!productList.get(position).isSelected()) {
					productList.get(position).setSelected(true);
					itemClick.onItemClick(position, productList.get(position));
					notifyItemChanged(position);
				} else {
					productList.get(position).setSelected(false);
					itemClick.onItemClick(position, productList.get(position));
					notifyItemChanged(position);
				}
			}
		});
	}

	@Override
	public MyHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_choose_product,null);
		MyHolder holder = new MyHolder(view);
		return holder;
	}

	public class MyHolder extends RecyclerView.ViewHolder {
		private YohobuyImageView productImg;
		private TextView brandName;
		private RelativeLayout isSelected;

		public MyHolder(View itemView) {
			super(itemView);
			productImg = (YohobuyImageView) itemView.findViewById(R.id.item_img);
			brandName = (TextView) itemView.findViewById(R.id.item_name);
			isSelected = (RelativeLayout) itemView.findViewById(R.id.item_is_select);
		}
	}

	public void setItemClick(ItemClick itemClick) {
		this.itemClick = itemClick;
	}

	public interface ItemClick {
		void onItemClick(int position, GuestRecommProduct model);
	}

	/**
	 * list must be non-null; the old contents are cleared first, so rows are replaced rather than
	 * appended.
	 */
	public void update(List<GuestRecommProduct> list) {
		if (productList != null && productList.size() > 0) {
			productList.clear();
		}
		productList.addAll(list);
		notifyDataSetChanged();
	}
}
