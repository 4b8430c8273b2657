/*
 * Binds a home-feed item to the LiveThreeImgView that forms the row, setting the template name and
 * floor before the data and a refresh.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.LiveThreeImgView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class LivePictureHolder extends RecyclerView.ViewHolder {
    private LiveThreeImgView mView;
    private HomeBaseData mData = null;

    public LivePictureHolder(View itemView) {
        super(itemView);
        mView = (LiveThreeImgView) itemView;
    }

    public void bindViewHolder(LivePictureHolder holder, HomeBaseData data, int floor) {
        // Reference comparison; binding the same object again skips setWidgetInfo, setData and
        // refreshView.
        if (this.mData != data) {
            this.mData = data;
            holder.mView.setWidgetInfo(data.getTemplate_name(), floor, true);
            holder.mView.setData(data);
            holder.mView.refreshView();
        }
    }

}
