/*
 * Opens the detail screen for the order code read in parseParams, sending the user to login first
 * when not logged in and parking the detail intent under "intentLogin" for afterwards. parseParams
 * must run before setupIntent, or the order code extra is null.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.mine.ui.OrderDetailActivity;

public class GoOrderDetailAction extends ABaseAction{
    private String mOrderCode;
    private Intent intent = new Intent();
    public GoOrderDetailAction(Context ctx) {
        super(ctx);
    }

    @Override
    void setupIntent(boolean needNewTask) {
        // NEW_TASK is also forced when the context is not an Activity, since Android requires that
        // flag to start an activity from a non-Activity context.
        if (needNewTask || !(mContext instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(mContext, OrderDetailActivity.class);
        intent.putExtra("order_code", mOrderCode);
        if (!ConfigManager.isLogined()) {
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent intentLogin = new Intent(mContext, LoginAndRegisterActivity.class);
            if (needNewTask || !(mContext instanceof Activity)){
                intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intentLogin);
            if (mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        } else {
            mContext.startActivity(intent);
        }
    }

    @Override
    void parseParams() {
        // Reads "orderCode" with no null check, so mHashMap must already be set when this runs.
        mOrderCode = mHashMap.get("orderCode");
    }
}
