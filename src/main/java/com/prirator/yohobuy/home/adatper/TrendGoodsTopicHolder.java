/*
 * Binds one home-feed item to the TopicView that is this row's own root view. It passes the item's
 * flags, source, template name with position and data to the view, then asks the view to redraw.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.TopicView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class TrendGoodsTopicHolder extends RecyclerView.ViewHolder {
    private TopicView            mTopicView;

    private HomeBaseData mData = null;

    public TrendGoodsTopicHolder(View itemView) {
        super(itemView);
        mTopicView = (TopicView) itemView;
    }

    /**
     * Rebinding the same HomeBaseData object returns early with no redraw; the check compares
     * references. A false isVisible is never passed to setGlobalFlag.
     */
    public void bindViewHolder(TrendGoodsTopicHolder holder, HomeBaseData data, boolean isVisible, int whereFrom, int position) {
        if(mData == data){
            return;
        }
        mData = data;
        if(isVisible) {
            holder.mTopicView.setGlobalFlag(isVisible);
        }
        holder.mTopicView.setWhereFrom(whereFrom);
        holder.mTopicView.setWidgetInfo(data.getTemplate_name(),position,true);
        holder.mTopicView.setData(data);
        holder.mTopicView.refreshView();
    }
}
