/*
 * Opens SecLvChanActivity with the whole map under the params_map key, not the banner_map key that
 * other actions use.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.home.ui.SecLvChanActivity;

public class GoCentralHallAction extends ABaseAction {

    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    public GoCentralHallAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {
    }

    @Override
    void setupIntent(boolean newTask) {
        // Without a map, nothing is launched.
        if (mHashMap == null) {
            return;
        }
        bundle.putSerializable("params_map", mHashMap);
        intent.putExtras(bundle);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The target class is set after the flags; both only modify the same intent before it is
        // started.
        intent.setClass(mContext, SecLvChanActivity.class);
        mContext.startActivity(intent);
    }
}
