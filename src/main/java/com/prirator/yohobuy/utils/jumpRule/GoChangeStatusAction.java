/*
 * Opens ReturnsStatusActivity for the order whose id comes from params, sent as order_code. If no
 * user is logged in, the intent is stored under intentLogin in the application-wide map and the
 * login screen opens instead; each path plays its own animation when the context is an Activity.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.order.ui.ReturnsStatusActivity;

public class GoChangeStatusAction extends ABaseAction {

    private String orderId;

    private Intent intent;

    public GoChangeStatusAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {
        orderId = params.optString("id");
        // The intent is created here, so parseParams must run before setupIntent, or the intent
        // field is still null.
        intent = new Intent();
    }

    @Override
    void setupIntent(boolean newTask) {
        intent.setClass(mContext, ReturnsStatusActivity.class);
        intent.putExtra("order_code", orderId);
        if (!ConfigManager.isLogined()) {
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent it = new Intent(mContext.getApplicationContext(), LoginAndRegisterActivity.class);
            // NEW_TASK is also forced for non-Activity contexts, because Android requires it to
            // start an activity from outside an Activity.
            if (newTask || !(mContext instanceof Activity)) {
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(it);
            if (mContext instanceof  Activity) {
                ((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        } else {
            if (newTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
            if (mContext instanceof  Activity) {
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

}
