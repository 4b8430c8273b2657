/*
 * Opens the star-brand screen with the fixed extra "go_star"="go_plus", in a new task when
 * requested; no parameters are used.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.yohobuy.star.ui.StarBrandActivity;

public class GoPlusAction extends ABaseAction{

    private Intent intent = new Intent();

    public GoPlusAction(Context ctx) {
        super(ctx);
    }

    @Override
    void setupIntent(boolean needNewTask) {
        intent.setClass(mContext, StarBrandActivity.class);
        // This fixed value is sent on every jump; nothing from mHashMap reaches StarBrandActivity.
        intent.putExtra("go_star", "go_plus");
        if (needNewTask){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    void parseParams() {

    }
}
