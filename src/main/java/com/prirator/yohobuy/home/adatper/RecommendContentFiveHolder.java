/*
 * Binds a HomeBaseData item into a GirlHotCategoryViewNew by setting widget info, source and data,
 * then resetting its refresh state and redrawing it, only when the item is a different object from
 * the last one bound.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.GirlHotCategoryViewNew;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class RecommendContentFiveHolder extends RecyclerView.ViewHolder {
    private GirlHotCategoryViewNew mGirlHotCategoryViewNew;
    private HomeBaseData mData = null;

    public RecommendContentFiveHolder(View itemView) {
        super(itemView);
        mGirlHotCategoryViewNew = (GirlHotCategoryViewNew) itemView;
    }

    public void bindViewHolder(RecommendContentFiveHolder holder, HomeBaseData data, boolean globalFlag, int whereFrom, int position) {
        // Reference comparison: the same object skips all work, and the cache sits on this
        // instance rather than on the holder argument.
        if (this.mData != data) {
            this.mData = data;
            holder.mGirlHotCategoryViewNew.setWidgetInfo(data.getTemplate_name(), position, true);
            holder.mGirlHotCategoryViewNew.setWhereFrom(whereFrom);
            holder.mGirlHotCategoryViewNew.setData(data);
            holder.mGirlHotCategoryViewNew.resetRefresh();
            holder.mGirlHotCategoryViewNew.refreshView();
        }
    }
}
