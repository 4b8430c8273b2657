/*
 * Opens logistics info for the orderCode and productSKN parameters, which parseParams reads from
 * mHashMap before setupIntent uses them. A logged-in user goes straight to LogisticsInfoActivity.
 * Otherwise the prepared intent is stored under intentLogin in the application-wide map, and the
 * login screen opens with a push-up animation.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.mine.ui.LogisticsInfoActivity;

public class GoLogisticsDetailAction extends ABaseAction {
    private Intent intent = new Intent();
    private String mOrderCode;
    private String mProductSkn;
    public GoLogisticsDetailAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {
        mOrderCode = mHashMap.get("orderCode");
        mProductSkn = mHashMap.get("productSKN");
    }

    @Override
    void setupIntent(boolean newTask) {
        // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK, so the
        // flag is forced there regardless of newTask.
        if (newTask || !(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(mContext, LogisticsInfoActivity.class);
        intent.putExtra(LogisticsInfoActivity.ORDER_CODE_EXTRA, mOrderCode);
        intent.putExtra("buy_already_buy_product_skn", mProductSkn);

        if (!ConfigManager.isLogined()) {
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent login = new Intent(mContext, LoginAndRegisterActivity.class);
            if (newTask || !(mContext instanceof Activity)) {
                login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(login);
            // overridePendingTransition exists only on Activity, so the animation is skipped for
            // other contexts.
            if (mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        } else {
            mContext.startActivity(intent);
        }
    }
}
