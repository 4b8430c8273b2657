/*
 * Binds a HomeBaseData item into a NewcomerPrivilegeView by passing the global flag, source and
 * widget info, then the data, then a refresh, and skips all of it when the same object is bound
 * again.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.NewcomerPrivilegeView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class NewUserFloorHolder extends RecyclerView.ViewHolder {

    private NewcomerPrivilegeView mView;
    private HomeBaseData mData = null;

    public NewUserFloorHolder(View itemView) {
        super(itemView);
        mView = (NewcomerPrivilegeView) itemView;
    }

    public void bindViewHolder(NewUserFloorHolder holder, HomeBaseData data, boolean globalFlag, int whereFrom, int position) {
        if(this.mData != data){
            this.mData = data;
            // Only true is forwarded, so false leaves whatever flag the reused view already holds.
            if (globalFlag) {
                holder.mView.setGlobalFlag(globalFlag);
            }
            holder.mView.setWhereFrom(whereFrom);
            holder.mView.setWidgetInfo(data.getTemplate_name(), position, true);
            holder.mView.setData(data);
            holder.mView.refreshView();
        }
    }
}
