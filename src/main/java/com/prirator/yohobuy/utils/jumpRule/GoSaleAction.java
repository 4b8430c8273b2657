/*
 * Opens the sale screen with the parameter map as "banner_map", in a new task when requested.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.sale.ui.SaleActivity;

public class GoSaleAction extends ABaseAction{

    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();
    public GoSaleAction(Context ctx) {
        super(ctx);
    }

    @Override
    void setupIntent(boolean needNewTask) {
        // There is no null check: a null mHashMap is put as a null "banner_map" value and the
        // screen still opens.
        bundle.putSerializable("banner_map", mHashMap);
        intent.setClass(mContext, SaleActivity.class);
        intent.putExtras(bundle);
        if (needNewTask){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    void parseParams() {

    }

}
