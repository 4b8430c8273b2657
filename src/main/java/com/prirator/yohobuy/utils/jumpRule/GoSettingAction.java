/*
 * Opens the settings screen with no extras, adding NEW_TASK only when requested; the intent is
 * built once in the constructor and reused on each call.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.yohobuy.mine.ui.SettingActivity;

public class GoSettingAction extends ABaseAction{

    private Intent intent;

    public GoSettingAction(Context ctx) {
        super(ctx);
        intent = new Intent();
    }

    @Override
    void setupIntent(boolean needNewTask) {
        intent.setClass(mContext, SettingActivity.class);
        if (needNewTask){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    void parseParams() {

    }

}
