/*
 * Binds a HomeBaseData item into a TextAnnouncementLayout by setting widget info and data and then
 * refreshing, only when the item is a different object from the last one bound.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.widget.TextAnnouncementLayout;

public class TextAnnouncementHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private, unlike the other fields, so code in this package can reach the layout
     * directly.
     */
    TextAnnouncementLayout mAnnouncementLayout;
    private HomeBaseData mData = null;

    public TextAnnouncementHolder(View itemView) {
        super(itemView);
        mAnnouncementLayout = (TextAnnouncementLayout)itemView;
    }
    public void bindViewHolder(TextAnnouncementHolder holder, HomeBaseData data, int position) {
        if(this.mData != data){
            this.mData = data;
            holder.mAnnouncementLayout.setWidgetInfo(data.getTemplate_name(), position, true);
            holder.mAnnouncementLayout.setData(data);
            holder.mAnnouncementLayout.refreshView();
        }
    }

}
