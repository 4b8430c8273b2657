/*
 * Opens the instalment list screen with the gender, channel and ageLevel jump parameters.
 * parseParams copies the three values into fields, so it must run before setupIntent. setupIntent
 * then adds each value as an extra only when it is non-empty.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.yohobuy.order.ui.InstalmentListActivity;

public class GoInstalmentListAction extends ABaseAction {

    /**
     * 性别
     */
    private String mGender;
    /**
     * 频道
     */
    private String mChannel;
    /**
     * 年龄
     */
    private String mAgeLevel;

    public GoInstalmentListAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {
        mGender = params.optString("gender");
        mChannel = params.optString("channel");
        mAgeLevel = params.optString("ageLevel");
    }

    @Override
    void setupIntent(boolean newTask) {
        Intent intent = new Intent();
        intent.setClass(mContext, InstalmentListActivity.class);
        // optString returns an empty string for an absent key, so a missing parameter is left out
        // entirely and never sent as an empty extra.
        if (!TextUtils.isEmpty(mGender)) {
            intent.putExtra("gender", mGender);
        }
        if (!TextUtils.isEmpty(mChannel)) {
            intent.putExtra("channel", mChannel);
        }
        if (!TextUtils.isEmpty(mAgeLevel)) {
            intent.putExtra("ageLevel", mAgeLevel);
        }
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
