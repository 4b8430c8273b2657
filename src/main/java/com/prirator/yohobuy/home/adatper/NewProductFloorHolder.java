/*
 * Binds a home-page HomeBaseData item into a NewArrivalView by setting widget info and data and
 * then refreshing, but only when the item differs from the one last bound.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.NewArrivalView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class NewProductFloorHolder extends RecyclerView.ViewHolder {

    private NewArrivalView mView;
    private HomeBaseData mData = null;

    public NewProductFloorHolder(View itemView) {
        super(itemView);
        mView = (NewArrivalView) itemView;
    }

    public void bindViewHolder(NewProductFloorHolder holder, HomeBaseData data, int position) {
        // Compared by reference, so binding the same object again does nothing; a null item is
        // skipped only while nothing has been cached yet.
        if(this.mData != data){
            this.mData = data;
            holder.mView.setWidgetInfo(data.getTemplate_name(), position, true);
            holder.mView.setData(data);
            holder.mView.refreshView();
        }
    }
}
