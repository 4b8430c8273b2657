/*
 * Opens the outlet home, choosing the React Native or the native activity by the
 * RNCache.isOpenRNoutlet switch, and passes the parameter map as "params_map" rather than
 * "banner_map". Nothing is started when mHashMap is null.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.react.RNCache;
import com.prirator.react.ui.RNOutletActivity;
import com.prirator.yohobuy.outlet.ui.OutLetHomeActivity;

public class GoOutLetAction extends ABaseAction{

    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    public GoOutLetAction(Context ctx) {
        super(ctx);
    }

    @Override
    void setupIntent(boolean needNewTask) {
        if (mHashMap != null) {
            bundle.putSerializable("params_map", mHashMap);
            intent.putExtras(bundle);
            if (needNewTask){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The switch is read at the moment of the jump, so changing it affects the next jump
            // only, not screens already open.
            if(RNCache.isOpenRNoutlet){
                intent.setClass(mContext, RNOutletActivity.class);
            } else {
                intent.setClass(mContext, OutLetHomeActivity.class);
            }
            mContext.startActivity(intent);
        }
    }

    @Override
    void parseParams() {

    }
}
