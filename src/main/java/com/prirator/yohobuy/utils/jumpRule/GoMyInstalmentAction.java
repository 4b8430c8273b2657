/*
 * Opens the instalment web page for a logged-in user, with its URL taken from a fixed request
 * constant and placed in a banner_map extra. For a logged-out user, the same intent is built and
 * stored under intentLogin in the application-wide map, and the login screen opens with a push-up
 * animation. No jump parameters are read.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.ConfigManager;
import com.prirator.IYohoBuyConst;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.order.ui.InstalmentWebActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GoMyInstalmentAction extends ABaseAction {

    public GoMyInstalmentAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {

    }

    @Override
    void setupIntent(boolean newTask) {
        if (!ConfigManager.isLogined()) {
            jumpToInstalmentClass(newTask);
        } else {
            mContext.startActivity(getInstalmentClassIntent(newTask));
        }
    }

    /**
     * Each call builds a new intent, so the intent that is stored and the intent that is started
     * never share objects.
     */
    private Intent getInstalmentClassIntent(boolean newTask) {
        Intent intent = new Intent(mContext, InstalmentWebActivity.class);
        Map<String, Object> banner_map = new HashMap<String, Object>();
        banner_map.put("url", IYohoBuyConst.IRequestConst.INSTALMENT_ENTER_WEB);
        Bundle extras = new Bundle();
        extras.putSerializable("banner_map", (Serializable) banner_map);
        intent.putExtras(extras);

        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private void jumpToInstalmentClass(boolean newTask) {
        // The web intent is stored before the login screen starts, and only the login screen is
        // started here.
        YohoBuyApplicationLike.mHashMap.put("intentLogin", getInstalmentClassIntent(newTask));
        jumpToLoginClass(newTask);
    }

    private void jumpToLoginClass(boolean newTask) {
        // Here only newTask sets FLAG_ACTIVITY_NEW_TASK; a non-Activity context does not force the
        // flag as it does in some sibling actions.
        Intent intent = new Intent(mContext.getApplicationContext(), LoginAndRegisterActivity.class);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
    }
}
