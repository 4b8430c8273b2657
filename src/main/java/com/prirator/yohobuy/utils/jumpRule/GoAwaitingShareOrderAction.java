/*
 * Opens ShareOrderEvaluateListActivity with the whole map as banner_map and is_from_list set to
 * false. If no user is logged in, that intent is stored under intentLogin in the application-wide
 * map and the login screen opens instead with a push-up animation.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.shareorder.ui.ShareOrderEvaluateListActivity;

public class GoAwaitingShareOrderAction extends ABaseAction {

    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    public GoAwaitingShareOrderAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {

    }

    @Override
    void setupIntent(boolean newTask) {
        // Extras and the target are set before the login check, so the stored intent is already
        // complete.
        bundle.putSerializable("banner_map", mHashMap);
        bundle.putBoolean("is_from_list", false);
        intent.putExtras(bundle);
        intent.setClass(mContext, ShareOrderEvaluateListActivity.class);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The stored intent and the login intent both keep the NEW_TASK flag.
        if (!ConfigManager.isLogined()) {
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent it = new Intent(mContext.getApplicationContext(), LoginAndRegisterActivity.class);
            if (newTask) {
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(it);
            // overridePendingTransition belongs to Activity, so the animation is skipped for other
            // contexts.
            if (mContext instanceof Activity) {
                ((Activity) (mContext)).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        } else {
            // A logged-in user goes straight to the list with no custom animation.
            mContext.startActivity(intent);
        }
    }
}
