/*
 * Opens the share-order evaluation list for the order code read in parseParams, sending the user
 * to login first when not logged in and storing the target intent under "intentLogin" in the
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
import com.prirator.yohobuy.shareorder.ui.ShareOrderEvaluateListActivity;

public class GoShareOrderAction extends ABaseAction{
    private String mOrderCode;
    private Intent intent = new Intent();

    public GoShareOrderAction(Context ctx) {
        super(ctx);
    }

    @Override
    void setupIntent(boolean needNewTask) {
        // Flags are set before the intent is stored, so the parked intent already carries NEW_TASK
        // when the context is not an Activity.
        if (needNewTask || !(mContext instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(mContext, ShareOrderEvaluateListActivity.class);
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
        // Needs a non-null mHashMap; setupIntent reads mOrderCode, so this must run first.
        mOrderCode = mHashMap.get("orderCode");
    }
}
