/*
 * Opens the service-and-feedback home screen with no extras, adding NEW_TASK only when requested;
 * no parameters are used.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.yohobuy.mine.ui.ServiceAndFeedbackHomeActivity;

public class GoServiceAndFeedbackHomeAction extends ABaseAction{

    private Intent intent = new Intent();

    public GoServiceAndFeedbackHomeAction(Context ctx) {
        super(ctx);
    }

    @Override
    void setupIntent(boolean needNewTask) {
        intent.setClass(mContext, ServiceAndFeedbackHomeActivity.class);
        // Without this flag the launch needs mContext to be an Activity, since Android requires it
        // when starting from any other context.
        if (needNewTask){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    void parseParams() {

    }
}
