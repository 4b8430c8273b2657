/*
 * Binds a HomeBaseData item into a PlusAndStarView by forwarding the global flag, widget info,
 * source and data and then refreshing, only when the item is a different object from the cached
 * one.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.PlusAndStarView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class SingleNameImageHolder extends RecyclerView.ViewHolder {
    private PlusAndStarView mPlusAndStar;
    private HomeBaseData mData = null;

    public SingleNameImageHolder(View itemView) {
        super(itemView);
        mPlusAndStar = (PlusAndStarView) itemView;
    }

    public void bindViewHolder(SingleNameImageHolder holder, HomeBaseData data, boolean globalFlag, int whereFrom, int position) {
        if (this.mData != data) {
            this.mData = data;
            // Only true reaches the view, so a reused view keeps an earlier true flag.
            if (globalFlag) {
                holder.mPlusAndStar.setGlobalFlag(globalFlag);
            }
            holder.mPlusAndStar.setWidgetInfo(data.getTemplate_name(), position, true);
            holder.mPlusAndStar.setWhereFrom(whereFrom);
            holder.mPlusAndStar.setData(data);
            holder.mPlusAndStar.refreshView();
        }
    }
}
