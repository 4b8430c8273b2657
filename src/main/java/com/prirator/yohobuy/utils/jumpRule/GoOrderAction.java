/*
 * Opens the order list at a tab index taken from the parameter map, but goes through the login
 * screen first when no user is logged in. In that case the order-list intent is parked in the
 * application-wide map under "intentLogin" instead of being started. Nothing happens at all when
 * mHashMap is null, and parseParams does no work.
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
import com.prirator.yohobuy.mine.ui.OrderListActivity;

public class GoOrderAction extends ABaseAction{

    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    public GoOrderAction(Context ctx) {
        super(ctx);
    }

    @Override
    void setupIntent(boolean needNewTask) {
        if (mHashMap != null) {
            int selectNum = 0;
            String index = mHashMap.get("index");
            try {
                // A missing or non-numeric "index" makes parseInt throw, and the exception is
                // swallowed, so selectNum keeps 0; e.g. "2" selects 2, while "abc" or null selects
                // 0.
                selectNum = Integer.parseInt(index);
            } catch (Exception xe) {
            }
            bundle.putSerializable("banner_map", mHashMap);
            intent.putExtras(bundle);
            if (needNewTask){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setClass(mContext, OrderListActivity.class);
            intent.putExtra(OrderListActivity.selectNumExtra, selectNum);
            if (!ConfigManager.isLogined()) {
                // The order-list intent is stored, not started; the login intent gets its own
                // NEW_TASK flag because the flag set above applies only to the order intent.
                YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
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
