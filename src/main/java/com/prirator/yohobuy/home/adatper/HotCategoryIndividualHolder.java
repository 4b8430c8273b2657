/*
 * Binds a home-feed item to the HotCategoryIndividualView that forms the row. It passes widget
 * info, origin and data, then resets and refreshes the view whenever a different data object
 * arrives.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HotCategoryIndividualView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class HotCategoryIndividualHolder extends RecyclerView.ViewHolder {
    private HotCategoryIndividualView mView;
    private HomeBaseData mData = null;

    public HotCategoryIndividualHolder(View itemView) {
        super(itemView);
        mView = (HotCategoryIndividualView) itemView;
    }

    public void bindViewHolder(HotCategoryIndividualHolder holder, HomeBaseData data, boolean isGlobal, int from, int floor) {
        // Binds of the same instance are skipped, so resetRefresh and refreshView run once per new
        // object.
        if (this.mData != data) {
            this.mData = data;
            holder.mView.setWidgetInfo(data.getTemplate_name(), floor, true);
            holder.mView.setWhereFrom(from);
            holder.mView.setData(data);
            // resetRefresh runs after setData and immediately before refreshView, a step the other
            // home rows do not take.
            holder.mView.resetRefresh();
            holder.mView.refreshView();
        }
    }


}
