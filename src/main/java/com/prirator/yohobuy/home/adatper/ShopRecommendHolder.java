/*
 * Binds a HomeBaseData item into a GoodStoreView the first time each object is seen, and
 * separately lets callers refresh just the shop status without binding again.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.GoodStoreView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class ShopRecommendHolder extends RecyclerView.ViewHolder {

	private GoodStoreView mView;
	private HomeBaseData mData = null;

	public ShopRecommendHolder(View itemView) {
		super(itemView);
		mView = (GoodStoreView) itemView;
	}

	public void bindViewHolder(ShopRecommendHolder holder, HomeBaseData data, int position) {
		if(this.mData != data){
			this.mData = data;
			holder.mView.setWidgetInfo(data.getTemplate_name(), position, true);
			holder.mView.setData(data);
			holder.mView.refreshView();
		}
	}

	/**
	 * Returns without action on a null holder or view, and leaves the cached data as it is.
	 */
	public void updateViewHolder(ShopRecommendHolder holder) {
		if (holder ==null || holder.mView == null) return;
		holder.mView.refreshShopStatus();
	}
}
