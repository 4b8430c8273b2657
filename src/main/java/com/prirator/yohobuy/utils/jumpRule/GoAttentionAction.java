/*
 * Opens NewTabMainContainerActivity with to_attention taken from the map's actiontype, parsed as
 * an integer.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;

public class GoAttentionAction extends ABaseAction {
    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    public GoAttentionAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {
    }

    @Override
    void setupIntent(boolean newTask) {
        if (mHashMap == null) {
            return;
        }
        // A missing actiontype launches nothing at all.
        String actionType = mHashMap.get("actiontype");
        if (actionType != null) {
            int i = 0;
            // A non-numeric value such as abc lands in the catch and sends 0, the same result as
            // actiontype 0.
            try {
                i = Integer.parseInt(actionType);
            } catch (Exception e) {
                i = 0;
            }
            bundle.putInt("to_attention", i);
            intent.setClass(mContext, NewTabMainContainerActivity.class);
            if (newTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }
}
