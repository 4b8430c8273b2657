/*
 * Binds a home-feed item to the CostumeGlobalImageView that forms the row. It gives the view the
 * template name, floor and data, then refreshes it, but only when a different object is bound.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.globalshop.home.ui.widget.CostumeGlobalImageView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class ImageGroupHolder extends RecyclerView.ViewHolder {
    private CostumeGlobalImageView mView;
    private HomeBaseData mData = null;

    public ImageGroupHolder(View itemView) {
        super(itemView);
        mView = (CostumeGlobalImageView) itemView;
    }

    public void bindViewHolder(ImageGroupHolder holder, HomeBaseData data, boolean isGlobal, int from, int floor) {
        // Identity check: rebinding the same object does no view work, and only the template name,
        // floor and data reach the view.
        if (this.mData != data) {
            this.mData = data;
            holder.mView.setWidgetInfo(data.getTemplate_name(), floor, true);
            holder.mView.setData(data);
            holder.mView.refreshView();
        }

    }

}
