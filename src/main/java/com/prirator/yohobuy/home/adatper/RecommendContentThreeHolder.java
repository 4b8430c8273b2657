/*
 * Binds a HomeBaseData item into a GirlHotCategoryView by setting the global flag, widget info,
 * source and data, then resetting its refresh state and redrawing it, and skips all of it when the
 * same object is bound again.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.GirlHotCategoryView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class RecommendContentThreeHolder extends RecyclerView.ViewHolder {
    private GirlHotCategoryView mGirlHotCategory;
    private HomeBaseData mData = null;

    public RecommendContentThreeHolder(View itemView) {
        super(itemView);
        mGirlHotCategory = (GirlHotCategoryView) itemView;
    }

    public void bindViewHolder(RecommendContentThreeHolder holder, HomeBaseData data, boolean globalFlag, int whereFrom, int position) {
        // Compares references; a null item is skipped only while nothing is cached.
        if (this.mData != data) {
            this.mData = data;
            // Only true is forwarded; false leaves the view's existing flag untouched.
            if (globalFlag) {
                holder.mGirlHotCategory.setGlobalFlag(globalFlag);
            }
            holder.mGirlHotCategory.setWidgetInfo(data.getTemplate_name(), position, true);
            holder.mGirlHotCategory.setWhereFrom(whereFrom);
            holder.mGirlHotCategory.setData(data);
            holder.mGirlHotCategory.resetRefresh();
            holder.mGirlHotCategory.refreshView();
        }
    }
}
