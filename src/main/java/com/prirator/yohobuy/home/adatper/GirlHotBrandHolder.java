/*
 * Binds a home-feed item to the GirlHotBrandView that is the row's root. It applies the global
 * flag, widget info and origin, then sets the data and refreshes, but only when the bound object
 * changes.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.GirlHotBrandView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

/**
 * girls hot brand view holder
 */

public class GirlHotBrandHolder extends RecyclerView.ViewHolder {
    private GirlHotBrandView mGirlHotBrandView;
    /**
     * Last bound item, compared by reference, so repeated binds of one object do nothing.
     */
    private HomeBaseData mData = null;

    public GirlHotBrandHolder(View itemView) {
        super(itemView);
        mGirlHotBrandView = (GirlHotBrandView) itemView;
    }

    public void bindViewHolder(GirlHotBrandHolder holder, HomeBaseData data, boolean isGlobal, int from, int floor){
        if (this.mData != data) {
            this.mData = data;
            // Called only for true; with isGlobal false, the view's flag is left as it was.
            if(isGlobal) holder.mGirlHotBrandView.setGlobalFlag(isGlobal);
            holder.mGirlHotBrandView.setWidgetInfo(data.getTemplate_name(), floor, true);
            holder.mGirlHotBrandView.setWhereFrom(from);
            holder.mGirlHotBrandView.setData(data);
            holder.mGirlHotBrandView.refreshView();
        }
    }
}
