/*
 * Binds a HomeBaseData item into a StickyHeaderView when it is a new object, choosing the sticky
 * value from the page name and passing floor info and data before redrawing.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.prirator.yohobuy.home.widget.StickyHeaderView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class StickyHeaderHolder extends RecyclerView.ViewHolder {

    private StickyHeaderView mView;
    private HomeBaseData mData = null;

    public StickyHeaderHolder(View itemView) {
        super(itemView);
        mView = (StickyHeaderView) itemView;
    }

    public void bindViewHolder(StickyHeaderHolder holder, HomeBaseData data, String pageName, int position) {
        if (this.mData != data) {
            this.mData = data;
            // TextUtils.equals accepts null, so a null or unrecognised pageName falls through to
            // the last value.
            if (TextUtils.equals(pageName, "LifeStyleHomeFragment")) {
                holder.mView.setSticky(4096);
            } else if (TextUtils.equals(pageName, "GLOBAL_SHOP")) {
                holder.mView.setSticky(4097);
            } else {
                holder.mView.setSticky(39321);
            }
            // Floor info takes only the template name and position, without the extra flag that
            // the other holders pass.
            holder.mView.setFloorInfo(data.getTemplate_name(), position);
            holder.mView.setData(data);
            holder.mView.refreshView();
        }
    }

}
