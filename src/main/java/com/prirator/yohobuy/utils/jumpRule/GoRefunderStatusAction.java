/*
 * Opens the returns-status screen for an order id with an order type of 1, diverting to login
 * first when nobody is logged in and storing the status intent under "intentLogin" in the
 * application-wide map.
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

public class GoRefunderStatusAction extends ABaseAction{

    private String orderId;
    /**
     * Created only in parseParams, so setupIntent throws a NullPointerException unless parseParams
     * has run first; each parseParams call also starts from a fresh intent.
     */
    private Intent intent;
    public GoRefunderStatusAction(Context ctx) {
        super(ctx);
    }

    @Override
    void setupIntent(boolean needNewTask) {
        intent.setClass(mContext, ReturnsStatusActivity.class);
        intent.putExtra("order_code", orderId);
        intent.putExtra("order_tyle", 1);
        if (!ConfigManager.isLogined()) {
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent intentLogin = new Intent(mContext.getApplicationContext(), LoginAndRegisterActivity.class);
            if (needNewTask || !(mContext instanceof Activity)){
                intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intentLogin);
            if (mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        } else {
            // NEW_TASK is added only in the logged-in path, so the intent stored for after login
            // carries no flags.
            if (needNewTask || !(mContext instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }

    @Override
    void parseParams() {
        orderId = params.optString("id");
        intent = new Intent();
    }
}
