/*
 * Binds a home-feed item to the HotBrandView that forms the row. It sets the global flag, origin
 * and widget info, then gives the view the data and refreshes it, and skips all of this when the
 * same object is bound again.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HotBrandView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class HotBrandsHolder extends RecyclerView.ViewHolder {
    private HotBrandView mHotBrandView;
    private HomeBaseData mData = null;

    public HotBrandsHolder(View itemView) {
        super(itemView);
        mHotBrandView = (HotBrandView) itemView;
    }

    public void bindViewHolder(HotBrandsHolder holder, HomeBaseData data, boolean isGlobal, int whereFrom, int floor) {
        // Reference comparison with the cached item; a null first bind matches the initial null
        // and is ignored.
        if (this.mData != data) {
            this.mData = data;
            // Only a true flag is forwarded; false makes no call.
            if(isGlobal) holder.mHotBrandView.setGlobalFlag(isGlobal);
            holder.mHotBrandView.setWhereFrom(whereFrom);
            holder.mHotBrandView.setWidgetInfo(data.getTemplate_name(), floor, true);
            holder.mHotBrandView.setData(data);
            holder.mHotBrandView.refreshView();
        }
    }
}
