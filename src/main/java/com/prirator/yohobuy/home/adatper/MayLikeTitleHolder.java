/*
 * Holds a home floor title view and sets its text, either from a fixed string resource or from a
 * title the caller passes in.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.R;
import com.prirator.yohobuy.home.widget.HomeFloorTitleView;

public class MayLikeTitleHolder extends RecyclerView.ViewHolder {
    private HomeFloorTitleView mTitle;
    public MayLikeTitleHolder(View itemView) {
        super(itemView);
        mTitle = (HomeFloorTitleView)itemView.findViewById(R.id.homePublicTitle);
    }
    /**
     * The string is looked up through this holder's own title context but written to the title
     * view of the holder argument.
     */
    public void bindViewHolder(MayLikeTitleHolder holder) {
        holder.mTitle.setTitle(mTitle.getContext().getResources().getString(R.string.home_module_may_like_goods));
    }
    public void bindViewHolder(MayLikeTitleHolder holder, String title) {
        holder.mTitle.setTitle(title);
    }
}
