/*
 * Shows a floor's title text in a HomeFloorTitleView that is found inside the row layout by its
 * id.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.R;
import com.prirator.yohobuy.home.widget.HomeFloorTitleView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class FloorTitleHolder extends RecyclerView.ViewHolder {
    private HomeFloorTitleView mTitle = null;

    public FloorTitleHolder(View itemView) {
        super(itemView);
        // The view is looked up by id rather than cast from the root, so the row layout must
        // contain a view with the id homePublicTitle of this type.
        mTitle = (HomeFloorTitleView) itemView.findViewById(R.id.homePublicTitle);
    }

    public void bindViewHolder(FloorTitleHolder holder, HomeBaseData data) {
        // There is no cache here: every bind with non-null data resets the title, and null leaves
        // the previous title in place.
        if (data != null) {
            holder.mTitle.setTitle(data.getFloorTitle());
        }
    }
}
