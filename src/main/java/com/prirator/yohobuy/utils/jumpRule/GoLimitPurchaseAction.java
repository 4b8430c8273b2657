/*
 * Routes a limit-purchase jump. When the lp key is present, it opens the limited product detail
 * for that code and sends a logged-out user to the login screen first. Otherwise it opens the
 * restricted channel main screen. The Intent and Bundle are fields, so every setupIntent call
 * writes into the same two objects.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.ConfigManager;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.product.ui.LimitProductDetailActivity;
import com.prirator.yohobuy.restrictedchannel.ui.RestrictedChannelMainActivity;

public class GoLimitPurchaseAction extends ABaseAction {
    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    public GoLimitPurchaseAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {

    }

    @Override
    void setupIntent(boolean newTask) {
        // Nothing is ever put into this bundle, so it adds no extras.
        intent.putExtras(bundle);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // params is the object checked for null, but the code is read from mHashMap. Without lp,
        // the flags still apply to the channel screen intent.
        if (params != null && mHashMap.containsKey("lp")) {
            String code = mHashMap.get("lp");
            intent.setClass(mContext, LimitProductDetailActivity.class);
            intent.putExtra("limit_product_code", code);
            if (!ConfigManager.isLogined()) {
                // The detail intent is stored under intentLogin in the application-wide map, and
                // only the login screen is started here.
                YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
                Intent login = new Intent(mContext.getApplicationContext(), LoginAndRegisterActivity.class);
                if (newTask) {
                    login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(login);
            } else {
                mContext.startActivity(intent);
            }
        }else {
            intent.setClass(mContext, RestrictedChannelMainActivity.class);
            mContext.startActivity(intent);
        }
    }
}
