/*
 * Binds a home-feed item to the IconEntryView that forms the row and skips the work when the same
 * data object is bound again. Otherwise it sets the origin, widget info and floor position before
 * setting the data and refreshing.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.IconEntryView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class AppIconListHolder extends RecyclerView.ViewHolder {
    private IconEntryView mEntryView;
    private HomeBaseData mData = null;

    public AppIconListHolder(View itemView) {
        super(itemView);
        mEntryView = (IconEntryView) itemView;
    }

    public void bindViewHolder(AppIconListHolder holder, HomeBaseData data, int from, int floor) {
        // Checks against this holder's cached reference, so any new object reaches setData and
        // refreshView.
        if (this.mData != data) {
            this.mData = data;
            mEntryView.setWhereFrom(from);
            holder.mEntryView.setWidgetInfo(data.getTemplate_name(), floor, true);
            // The floor index is passed twice: once with the template name in setWidgetInfo and
            // again on its own here.
            mEntryView.setFloorPosition(floor);
            holder.mEntryView.setData(data);
            holder.mEntryView.refreshView();
        }
    }
}
