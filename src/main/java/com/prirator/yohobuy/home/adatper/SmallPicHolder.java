/*
 * Binds a HomeBaseData item into a KidGenderSelectView by forwarding the global flag, widget info,
 * source and data and then refreshing, whenever the item is not the same object as the one cached
 * on this holder.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.KidGenderSelectView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class SmallPicHolder extends RecyclerView.ViewHolder {
    private KidGenderSelectView mKidGenderSelectView;
    private HomeBaseData mData = null;

    public SmallPicHolder(View itemView) {
        super(itemView);
        mKidGenderSelectView = (KidGenderSelectView) itemView;
    }

    public void bindViewHolder(SmallPicHolder holder, HomeBaseData data, boolean globalFlag, int whereFrom, int position) {
        if (this.mData != data) {
            this.mData = data;
            // A false flag is never sent, so the view keeps any value set by an earlier bind.
            if (globalFlag) {
                holder.mKidGenderSelectView.setGlobalFlag(globalFlag);
            }
            holder.mKidGenderSelectView.setWidgetInfo(data.getTemplate_name(), position, true);
            holder.mKidGenderSelectView.setWhereFrom(whereFrom);
            holder.mKidGenderSelectView.setData(data);
            holder.mKidGenderSelectView.refreshView();
        }
    }
}
