/*
 * Opens the return-and-exchange screen with the parameter map as "banner_map", diverting to login
 * when no user is logged in and storing the target intent under "intentLogin" in the
 * application-wide map. Nothing is started when mHashMap is null.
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
import com.prirator.yohobuy.mine.ui.ReturnChangeActivity;

public class GoOrderServiceAction extends ABaseAction{
    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    public GoOrderServiceAction(Context ctx) {
        super(ctx);
    }

    @Override
    void setupIntent(boolean needNewTask) {
        if (mHashMap != null) {
            bundle.putSerializable("banner_map", mHashMap);
            intent.putExtras(bundle);
            if (needNewTask){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setClass(mContext, ReturnChangeActivity.class);
            if (!ConfigManager.isLogined()) {
                // The return-and-exchange intent, already carrying its extras and NEW_TASK flag,
                // is stored under "intentLogin" instead of being launched, so this call starts
                // only the login screen.
                YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
                // The application context is used here, and this intent gets
                // FLAG_ACTIVITY_NEW_TASK when a new task is requested.
                Intent intentLogin = new Intent(mContext.getApplicationContext(), LoginAndRegisterActivity.class);
                if (needNewTask) {
                    intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intentLogin);
                if (mContext instanceof Activity) {
                    ((Activity) mContext)
                            .overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
            } else {
                mContext.startActivity(intent);
                // Transitions are applied only for Activity contexts, since
                // overridePendingTransition is an Activity method; the login path uses the push-up
                // pair, the direct path the slide-in-from-right pair.
                if(mContext instanceof Activity) {
                    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        }
    }

    @Override
    void parseParams() {

    }
}
