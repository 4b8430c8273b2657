/*
 * Handles a scanned PC login QR code. When the user is not logged in and no askuid is stored, it
 * builds a LoginPcActivity intent carrying the code with isConfrim 0. It stores that intent under
 * intentLogin in the application-wide map and opens the login screen. Otherwise, a LoginPcManager
 * built on the current BaseActivity handles the code.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.ConfigManager;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.manager.LoginPcManager;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginPcActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GoLoginPcQrAction extends ABaseAction{
    private Intent intent = new Intent();
    public GoLoginPcQrAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {

    }

    @Override
    void setupIntent(boolean newTask) {
        // A null context, or an Activity that is already finishing, ends the jump without starting
        // anything.
        if(mContext == null || (mContext instanceof Activity && ((Activity)mContext).isFinishing())){
            return;
        }

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is set then even when newTask is false.
        if (newTask || !(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // askuid is read from shared preferences and is empty when never saved. Either a login or
        // a stored askuid is enough to skip the login screen.
        String mId = new SharedPrefUtil(mContext, "yohobuy").getString("askuid", "");
        final String codeStr = mHashMap.get("loginpcqr_url");

        //未登录并且获取不到askuid
        if(!ConfigManager.isLogined() && TextUtils.isEmpty(mId)){
            intent.setClass(mContext, LoginPcActivity.class);

            Map<String, String> banner_map = new HashMap<String, String>();
            banner_map.put("codeStr", codeStr);
            banner_map.put("isConfrim", "0");
            Bundle extras = new Bundle();
            extras.putSerializable("banner_map", (Serializable) banner_map);
            intent.putExtras(extras);

            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            jumpToLoginClass(newTask);
        }else{
            // When the context is not a BaseActivity, a logged-in user's scan is dropped without
            // any feedback.
            if(mContext != null && mContext instanceof BaseActivity){
                LoginPcManager loginPcManager = new LoginPcManager((BaseActivity) mContext, codeStr);
                loginPcManager.handleCode();
            }
        }
    }

    private void jumpToLoginClass(boolean newTask) {
        Intent intent = new Intent(mContext, LoginAndRegisterActivity.class);
        // As in setupIntent, a non-Activity context forces a new task.
        if (newTask || !(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
