/*
 * Drives a StickyGoodsView in two ways: one bind just redraws it with the data it already has, and
 * the other sets new data and redraws only when the item differs by reference from the cached one.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.StickyGoodsView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class StickyGoodHolder extends RecyclerView.ViewHolder {

    private StickyGoodsView mView;
    private HomeBaseData mData = null;

    public StickyGoodHolder(View itemView) {
        super(itemView);
        mView = (StickyGoodsView) itemView;
    }

    public void bindViewHolder(StickyGoodHolder holder) {
        holder.mView.refreshView();
    }

    /**
     * No widget info or position is passed on this path.
     */
    public void bindViewHolder(StickyGoodHolder holder, HomeBaseData data) {
        if (this.mData != data) {
            this.mData = data;
            holder.mView.setData(data);
            holder.mView.refreshView();
        }
    }

}
