/*
 * Opens an outlet activity detail screen, copying up to four optional map values into extras.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.yohobuy.outlet.ui.OutletDetailActivity;

public class GoOutLetDetailAction extends ABaseAction{

    private Intent intent = new Intent();
    public GoOutLetDetailAction(Context ctx) {
        super(ctx);
    }

    @Override
    void setupIntent(boolean needNewTask) {
        // The locals start as empty strings and stay empty when mHashMap is null; an absent key
        // makes them null instead, and the isEmpty checks below treat both cases alike.
        String activityId = "";
        String gender = "";
        String channel = "";
        String ageLevel = "";
        if (mHashMap != null) {
            activityId = mHashMap.get("activity_id");
            gender = mHashMap.get("gender");
            channel = mHashMap.get("channel");
            ageLevel = mHashMap.get("ageLevel");
        }
        // Only non-empty values become extras, and "activity_id" is sent as "outlet_id"; e.g. a
        // map holding only gender="1" yields a single "gender" extra.
        if (!TextUtils.isEmpty(activityId))
            intent.putExtra("outlet_id", activityId);
        if (!TextUtils.isEmpty(gender)){
            intent.putExtra("gender" , gender);
        }
        if (!TextUtils.isEmpty(channel)){
            intent.putExtra("channel" , channel);
        }
        if (!TextUtils.isEmpty(ageLevel)){
            intent.putExtra("ageLevel" , ageLevel);
        }
        intent.setClass(mContext, OutletDetailActivity.class);
        if (needNewTask){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    void parseParams() {
    }
}
