/*
 * Holds the LoadingView that forms a loading row; binding does nothing, so the view keeps whatever
 * state it already had.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.LoadingView;

public class LoadingViewHolder extends RecyclerView.ViewHolder {
    private LoadingView mView;

    public LoadingViewHolder(View itemView) {
        super(itemView);
        mView = (LoadingView) itemView;
    }

    /**
     * Makes no calls on the holder or its view.
     */
    public void bindViewHolder(LoadingViewHolder holder) {

    }

}
