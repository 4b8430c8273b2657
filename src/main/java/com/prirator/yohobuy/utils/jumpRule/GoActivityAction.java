/*
 * Opens UrlActivity for an activity link, copying act_title, act_id and link from the inherited
 * map and fixing the source to h5 and the referer to mine. parseParams does nothing, so all the
 * work happens in setupIntent. When the map's islogin is Y in any case and no user is logged in,
 * the prepared intent is stored under intentLogin in the application-wide map and the login screen
 * opens instead.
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
import com.prirator.yohobuy.mine.ui.UrlActivity;
import com.prirator.yohobuy.utils.YohoBuyConst;

public class GoActivityAction extends ABaseAction {
    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    public GoActivityAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {

    }

    @Override
    void setupIntent(boolean newTask) {
        // A null map means there is no link data, so nothing is launched.
        if (mHashMap == null) {
            return;
        }
        Bundle bundle = new Bundle();
        intent.setClass(mContext, UrlActivity.class);
        bundle.putString(YohoBuyConst.ShareFromType.WHERE_FROM, "h5");
        if (mHashMap.containsKey("act_title")) bundle.putString("act_title", mHashMap.get("act_title"));
        if (mHashMap.containsKey("act_id")) bundle.putString("act_id", mHashMap.get("act_id"));
        if (mHashMap.containsKey("link")) bundle.putString("link", mHashMap.get("link"));
        bundle.putString("referer", "mine");
        intent.putExtras(bundle);
        // Calling equalsIgnoreCase on the literal makes a missing islogin count as not required
        // instead of throwing.
        if ("Y".equalsIgnoreCase(mHashMap.get("islogin")) && !ConfigManager.isLogined()) {
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent it = new Intent(mContext.getApplicationContext(), LoginAndRegisterActivity.class);
            // Only the login intent gets NEW_TASK here; the stored link intent carries no flag on
            // this path.
            if (newTask) {
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(it);
            if (mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        } else {
            if (newTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }
}
