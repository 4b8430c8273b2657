/*
 * Builds an intent for the coin page and starts it, or, when no user is logged in, stores that
 * intent in the application's shared map under "intentLogin" and opens the login screen instead.
 * parseParams reads nothing, so the attached bundle stays empty. The new-task flag is set when the
 * caller asks for it or the context is not an Activity, because starting an activity from a
 * non-Activity context needs it. Transition animations are applied only when the context is an
 * Activity.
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
import com.prirator.yohobuy.mine.ui.TotalYohoCoinActivity;

/**
 * Opens the Yoho coin page; asks for login first when the user is not logged in.
 */
public class GoYohoCoinAction extends ABaseAction {

    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    public GoYohoCoinAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {
    }

    @Override
    void setupIntent(boolean isNewTask) {
        intent.setClass(mContext, TotalYohoCoinActivity.class);
        intent.putExtras(bundle);
        if (isNewTask || !(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!ConfigManager.isLogined()) {
            // The stored intent is the coin-page intent built above. The local intent declared
            // next shadows it, so only the login intent is started here.
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent intent = new Intent(mContext.getApplicationContext(), LoginAndRegisterActivity.class);
            if (isNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

            }
        } else {
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }
}
