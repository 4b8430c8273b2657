/*
 * Opens BLKContainerActivity and forwards the map's actiontype as the actionType extra.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.yohobuy.blk.ui.BLKContainerActivity;

public class GoBLKBrandCategoryAction extends ABaseAction {

    public GoBLKBrandCategoryAction(Context context) {
        super(context);
    }

    /**
     * Filled in setupIntent rather than parseParams, so it holds the value from the last launch.
     */
    private String actionType;

    @Override
    void parseParams() {
    }

    @Override
    void setupIntent(boolean newTask) {
        Intent intent = new Intent();
        // A missing actiontype key gives null, which is passed on as the extra.
        actionType = mHashMap.get("actiontype");
        intent.putExtra("actionType",actionType);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(mContext, BLKContainerActivity.class);
        mContext.startActivity(intent);
    }
}
