/*
 * Binds a HomeBaseData item into a SingleImageBanner when the item is a new object: its refresh
 * state is reset first, then widget info, data and source are set before it is redrawn.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.SingleImageBanner;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class SingleImageHolder extends RecyclerView.ViewHolder {

    private SingleImageBanner mSingleImageBanner;
    private HomeBaseData mData = null;

    public SingleImageHolder(View itemView) {
        super(itemView);
        mSingleImageBanner = (SingleImageBanner) itemView;
    }

    public void bindViewHolder(SingleImageHolder holder, HomeBaseData data, int whereFrom, int position) {
        // Identity check; the cache is kept on this instance while the banner of the holder
        // argument is updated.
        if (this.mData != data) {
            this.mData = data;
            holder.mSingleImageBanner.resetRefresh();
            holder.mSingleImageBanner.setWidgetInfo(data.getTemplate_name(), position, true);
            holder.mSingleImageBanner.setData(data);
            holder.mSingleImageBanner.setWhereFrom(whereFrom);
            holder.mSingleImageBanner.refreshView();
        }
    }
}
