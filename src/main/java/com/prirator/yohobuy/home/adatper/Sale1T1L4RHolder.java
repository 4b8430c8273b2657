/*
 * Binds a HomeBaseData item into a SaleView with widget info, data and a refresh, and does nothing
 * when the same object was bound last.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.SaleView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class Sale1T1L4RHolder extends RecyclerView.ViewHolder {

    private SaleView mView;
    private HomeBaseData mData = null;

    public Sale1T1L4RHolder(View itemView) {
        super(itemView);
        mView = (SaleView) itemView;
    }

    public void bindViewHolder(Sale1T1L4RHolder holder, HomeBaseData data, int position) {
        // A null item is skipped only while nothing has been cached yet.
        if(this.mData != data){
            this.mData = data;
            holder.mView.setWidgetInfo(data.getTemplate_name(), position, true);
            holder.mView.setData(data);
            holder.mView.refreshView();
        }
    }
}
