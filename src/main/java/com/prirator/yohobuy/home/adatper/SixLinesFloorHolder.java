/*
 * Binds a HomeBaseData item into an AWeekChoicenessView in order: global flag and source first,
 * then widget info and data, then a refresh reset and a redraw. All of it is skipped when the same
 * object is bound again.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.AWeekChoicenessView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class SixLinesFloorHolder extends RecyclerView.ViewHolder {
    private AWeekChoicenessView mView;
    private HomeBaseData mData = null;

    public SixLinesFloorHolder(View itemView) {
        super(itemView);
        mView = (AWeekChoicenessView) itemView;
    }

    public void bindViewHolder(SixLinesFloorHolder holder, HomeBaseData data, boolean globalFlag, int whereFrom, int position) {
        if (this.mData != data) {
            this.mData = data;
            // False is not forwarded, which leaves the view's previous flag in place.
            if (globalFlag) {
                holder.mView.setGlobalFlag(globalFlag);
            }
            holder.mView.setWhereFrom(whereFrom);
            holder.mView.setWidgetInfo(data.getTemplate_name(), position, true);
            holder.mView.setData(data);
            holder.mView.resetRefresh();
            holder.mView.refreshView();
        }

    }
}
