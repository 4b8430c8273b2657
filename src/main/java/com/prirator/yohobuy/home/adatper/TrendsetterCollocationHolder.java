/*
 * Binds one home-feed item to the TrendsetterMatchView used as this row's root view; the cast in
 * the constructor throws for any other view type.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.TrendsetterMatchView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class TrendsetterCollocationHolder extends RecyclerView.ViewHolder {
    private TrendsetterMatchView mMatchView;

    private HomeBaseData mData = null;

    public TrendsetterCollocationHolder(View itemView) {
        super(itemView);
        mMatchView = (TrendsetterMatchView) itemView;
    }


    /**
     * Steps run in this order: the global flag (only when isVisible is true), then source,
     * template name with position, and data. refreshView runs last, after everything is set.
     * Passing the same object reference as the previous call skips all of it.
     */
    public void bindViewHolder(TrendsetterCollocationHolder holder, HomeBaseData data, boolean isVisible, int whereFrom, int position) {
        if(mData == data){
            return;
        }
        mData = data;
        if(isVisible) {
            holder.mMatchView.setGlobalFlag(isVisible);
        }
        holder.mMatchView.setWhereFrom(whereFrom);
        holder.mMatchView.setWidgetInfo(data.getTemplate_name(),position,true);
        holder.mMatchView.setData(data);
        holder.mMatchView.refreshView();
    }
}
