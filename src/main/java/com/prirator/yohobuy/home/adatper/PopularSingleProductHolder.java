/*
 * Binds a HomeBaseData item into a HotProductView by setting widget info and data and then
 * refreshing, only when the item is a different object from the cached one.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HotProductView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class PopularSingleProductHolder extends RecyclerView.ViewHolder {

    private HotProductView mView;
    private HomeBaseData mData = null;

    public PopularSingleProductHolder(View itemView) {
        super(itemView);
        mView = (HotProductView) itemView;
    }

    public void bindViewHolder(PopularSingleProductHolder holder, HomeBaseData data, int position) {
        // The cache lives on this instance, while the view that gets updated belongs to the holder
        // argument.
        if(this.mData != data){
            this.mData = data;
            holder.mView.setWidgetInfo(data.getTemplate_name(), position, true);
            holder.mView.setData(data);
            holder.mView.refreshView();
        }
    }
}
