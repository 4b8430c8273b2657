/*
 * Holds a SwitchHomeStyleView whose only binding step is hiding its page end; no data is cached or
 * passed in.
 */
package com.prirator.yohobuy.home.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.SwitchHomeStyleView;

public class SwitchHomeStyleHolder extends RecyclerView.ViewHolder{

    private SwitchHomeStyleView mView;

    public SwitchHomeStyleHolder(View itemView) {
        super(itemView);
        mView = (SwitchHomeStyleView) itemView;
    }

    public void bindViewHolder(SwitchHomeStyleHolder holder) {
        holder.mView.hidePageEnd();
    }
 }
