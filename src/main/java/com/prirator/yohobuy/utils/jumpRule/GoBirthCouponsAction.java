/*
 * Opens ReceiveBirthdayCouponsActivity with the map as banner_map. A user who is not logged in
 * gets the login screen with a push-up animation while the coupon intent waits under intentLogin
 * in the application-wide map; a logged-in user gets the coupon screen with a slide animation.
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
import com.prirator.yohobuy.mine.ui.ReceiveBirthdayCouponsActivity;

public class GoBirthCouponsAction extends ABaseAction {
    private Intent intent= new Intent();

    public GoBirthCouponsAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {
    }

    @Override
    void setupIntent(boolean newTask) {
        // The bundle is new on each call, but the intent field is reused and putExtras merges into
        // it, so extras from an earlier call on the same instance stay in it.
        Bundle bundle = new Bundle();
        bundle.putSerializable("banner_map", mHashMap);
        intent.putExtras(bundle);
        // The flag is set before the intent may be stored, so the waiting intent also carries
        // NEW_TASK when it is asked for.
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(mContext, ReceiveBirthdayCouponsActivity.class);
        if (!ConfigManager.isLogined()) {
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent it = new Intent(mContext.getApplicationContext(), LoginAndRegisterActivity.class);
            if (newTask) {
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(it);
            if (mContext instanceof Activity) {
                ((Activity) (mContext)).overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
            }
        }else{
            mContext.startActivity(intent);
            // The slide animation runs only when the context is an Activity; the login path checks
            // the same way.
            if (mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }
}
