/*
 * Binds a home-feed item to the KidHotBrandView that forms the row. It sets the global flag when
 * asked, then the origin, widget info and data, and refreshes once per distinct data object.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.KidHotBrandView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class KidsBrandHolder extends RecyclerView.ViewHolder {
    private KidHotBrandView mKidHotBrandView;
    /**
     * Cached last item; it starts null, so a first bind with null data is skipped.
     */
    private HomeBaseData mData = null;

    public KidsBrandHolder(View itemView) {
        super(itemView);
        mKidHotBrandView = (KidHotBrandView) itemView;
    }

    public void bindViewHolder(KidsBrandHolder holder, HomeBaseData data, boolean isGlobal, int from, int floor) {
        if (this.mData != data) {
            this.mData = data;
            // Called only for true; a false isGlobal leaves the view's flag untouched.
            if (isGlobal) holder.mKidHotBrandView.setGlobalFlag(isGlobal);
            holder.mKidHotBrandView.setWhereFrom(from);
            holder.mKidHotBrandView.setWidgetInfo(data.getTemplate_name(), floor, true);
            holder.mKidHotBrandView.setData(data);
            holder.mKidHotBrandView.refreshView();
        }
    }
}
