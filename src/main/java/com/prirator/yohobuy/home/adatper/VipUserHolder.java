/*
 * Binds one home-feed item to the VIPExclusiveView used as this row's root view.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.VIPExclusiveView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class VipUserHolder extends RecyclerView.ViewHolder {
    private VIPExclusiveView mView;

    private HomeBaseData mData = null;

    public VipUserHolder(View itemView) {
        super(itemView);
        mView = (VIPExclusiveView) itemView;
    }

    /**
     * There is no visibility flag and no source here. A repeat bind of the same reference returns
     * before touching the view, and refreshView runs last.
     */
    public void bindViewHolder(VipUserHolder holder, HomeBaseData data, int position) {
        if(mData == data){
            return;
        }
        mData = data;
        holder.mView.setWidgetInfo(data.getTemplate_name(),position,true);
        holder.mView.setData(data);
        holder.mView.refreshView();
    }
}
