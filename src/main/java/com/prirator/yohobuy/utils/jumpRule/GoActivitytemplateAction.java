/*
 * Picks PromotionActivity for type 0 or NewExclusiveActivity for type 1 and passes the whole map
 * to it as the banner_map extra.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.newexclusive.ui.NewExclusiveActivity;
import com.prirator.yohobuy.promotion.ui.PromotionActivity;

public class GoActivitytemplateAction extends ABaseAction {
    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    public GoActivitytemplateAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {

    }

    @Override
    void setupIntent(boolean newTask) {
        // Without a map there is no type to read, so it returns before building anything.
        if (mHashMap == null) {
            return;
        }
        // With no type nothing is launched. Any type other than "0" or "1" launches nothing
        // either.
        String type = mHashMap.get("type");
        // The map goes into the bundle before the type check, so an unknown type returns with the
        // bundle filled but never sent.
        bundle.putSerializable("banner_map", mHashMap);
        if (type != null) {
            if ("0".equals(type)) {
                intent.setClass(mContext, PromotionActivity.class);
            } else if ("1".equals(type)) {
                intent.setClass(mContext, NewExclusiveActivity.class);
            } else {
                return;
            }
            // Extras are attached only after a target class has been chosen.
            intent.putExtras(bundle);
            if (newTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }
}
