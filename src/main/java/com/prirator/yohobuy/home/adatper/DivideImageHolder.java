/*
 * Feeds a home-feed item to the SplitLineView that forms the row and redraws only when a different
 * data object arrives.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.SplitLineView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class DivideImageHolder extends RecyclerView.ViewHolder {
    private HomeBaseData mData = null;
    private SplitLineView mView;

    public DivideImageHolder(View itemView) {
        super(itemView);
        mView = (SplitLineView) itemView;
    }

    public void bindViewHolder(DivideImageHolder holder, HomeBaseData data, int floor) {
        // Identity check: the same instance bound twice refreshes once, and because mData starts
        // null, a null first bind is skipped.
        if (this.mData != data) {
            this.mData = data;
            // No origin or global flag is set for this row, only the template name and floor.
            holder.mView.setWidgetInfo(data.getTemplate_name(), floor, true);
            holder.mView.setData(data);
            holder.mView.refreshView();
        }
    }
}
