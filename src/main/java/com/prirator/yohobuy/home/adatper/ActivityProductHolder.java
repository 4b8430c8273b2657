/*
 * Binds a home-feed item to the ActivityProductView that is the row's root view. It passes the
 * origin, template name and floor to the view, then the data, then asks the view to redraw.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.ActivityProductView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class ActivityProductHolder extends RecyclerView.ViewHolder {
    private ActivityProductView mView;
    /**
     * Last item bound here. It starts null, so a first bind with null data matches and does
     * nothing.
     */
    private HomeBaseData mData = null;

    public ActivityProductHolder(View itemView) {
        super(itemView);
        mView = (ActivityProductView) itemView;
    }

    public void bindViewHolder(ActivityProductHolder holder, HomeBaseData data, boolean isGlobal, int from, int floor) {
        // This is a reference comparison, so binding the same object again skips all view work,
        // while an equal but distinct object triggers a full refresh.
        if (this.mData != data) {
            this.mData = data;
            // Called only when isGlobal is true; a false value makes no call at all.
            if (isGlobal) holder.mView.setGlobalFlag(isGlobal);
            holder.mView.setWhereFrom(from);
            holder.mView.setWidgetInfo(data.getTemplate_name(), floor, true);
            holder.mView.setData(data);
            holder.mView.refreshView();
        }
    }

}
