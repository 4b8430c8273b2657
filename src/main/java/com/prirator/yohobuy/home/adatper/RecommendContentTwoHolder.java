/*
 * Binds a HomeBaseData item into a CreativeLifeView by setting the global flag, widget info,
 * source and data, then resetting its refresh state and redrawing it, only when the item is a new
 * object.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.CreativeLifeView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class RecommendContentTwoHolder extends RecyclerView.ViewHolder {
    private CreativeLifeView mCreativeLifeView;
    private HomeBaseData mData = null;

    public RecommendContentTwoHolder(View itemView) {
        super(itemView);
        mCreativeLifeView = (CreativeLifeView) itemView;
    }

    public void bindViewHolder(RecommendContentTwoHolder holder, HomeBaseData data, boolean globalFlag, int whereFrom, int position) {
        // State is cached on this instance, yet the view that changes is the one in the holder
        // argument.
        if (this.mData != data) {
            this.mData = data;
            // False is never forwarded to the view.
            if (globalFlag) {
                holder.mCreativeLifeView.setGlobalFlag(globalFlag);
            }
            holder.mCreativeLifeView.setWidgetInfo(data.getTemplate_name(), position, true);
            holder.mCreativeLifeView.setWhereFrom(whereFrom);
            holder.mCreativeLifeView.setData(data);
            holder.mCreativeLifeView.resetRefresh();
            holder.mCreativeLifeView.refreshView();
        }
    }
}
