/*
 * Opens the new-arrivals screen, choosing a React Native or a native activity by an A/B UI code,
 * and forwards the inherited parameter map as the "banner_map" extra. parseParams does nothing, so
 * setupIntent reads mHashMap directly.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.common.util.ABConfigManager;
import com.prirator.react.ui.RNNewArrivalActivity;
import com.prirator.yohobuy.newproduct.ui.NewProductActivity;

public class GoNewAction extends ABaseAction {

    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    public GoNewAction(Context ctx) {
        super(ctx);
    }

    @Override
    void setupIntent(boolean needNewTask) {
        bundle.putSerializable("banner_map", mHashMap);
        // The "newarrival" UI code defaults to "A"; only an exact "B" picks RNNewArrivalActivity,
        // and any other value, including the default, falls back to NewProductActivity.
        if("B".equals(ABConfigManager.getInstance(mContext).getUiCode("newarrival", "A"))){
            intent.setClass(mContext, RNNewArrivalActivity.class);
        } else {
            intent.setClass(mContext, NewProductActivity.class);
        }
        intent.putExtras(bundle);
        if (needNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    void parseParams() {

    }
}
