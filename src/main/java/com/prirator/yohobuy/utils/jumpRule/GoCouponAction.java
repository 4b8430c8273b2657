/*
 * Opens CouponActivity with the map as banner_map, or opens the login screen when no user is
 * logged in, parking the coupon intent under intentLogin in the application-wide map.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.coupon.ui.CouponActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;

public class GoCouponAction extends ABaseAction {

    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    public GoCouponAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {
    }

    @Override
    void setupIntent(boolean newTask) {
        bundle.putSerializable("banner_map", mHashMap);
        intent.setClass(mContext, CouponActivity.class);
        intent.putExtras(bundle);
        // NEW_TASK is set before the login check, so the stored intent already carries it; it is
        // also forced for non-Activity contexts, which Android needs in order to start an
        // activity.
        if (newTask || !(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!ConfigManager.isLogined()) {
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent it = new Intent(mContext.getApplicationContext(), LoginAndRegisterActivity.class);
            if (newTask || !(mContext instanceof Activity)) {
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(it);
            if (mContext instanceof  Activity) {
                ((Activity) (mContext)).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        } else {
            // The logged-in path uses no custom animation, unlike the login path.
            mContext.startActivity(intent);
        }
    }
}
