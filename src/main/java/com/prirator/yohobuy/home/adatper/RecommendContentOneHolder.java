/*
 * Binds a HomeBaseData item into a CostumeView by forwarding the global flag, widget info, source
 * and data and then refreshing, but only when the item differs by reference from the cached one.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.CostumeView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class RecommendContentOneHolder extends RecyclerView.ViewHolder {
    private CostumeView mCostumeView;
    private HomeBaseData mData = null;

    public RecommendContentOneHolder(View itemView) {
        super(itemView);
        mCostumeView = (CostumeView) itemView;
    }

    public void bindViewHolder(RecommendContentOneHolder holder, HomeBaseData data, boolean globalFlag, int whereFrom, int position) {
        if (this.mData != data) {
            this.mData = data;
            // A false flag is never passed on, so a reused view keeps any earlier true value.
            if (globalFlag) {
                holder.mCostumeView.setGlobalFlag(globalFlag);
            }
            holder.mCostumeView.setWidgetInfo(data.getTemplate_name(), position, true);
            holder.mCostumeView.setWhereFrom(whereFrom);
            holder.mCostumeView.setData(data);
            holder.mCostumeView.refreshView();
        }
    }
}
