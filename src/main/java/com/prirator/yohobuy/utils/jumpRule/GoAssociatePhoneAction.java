/*
 * Opens AssociatePhoneActivity with change_num_or_bind set to certification, reading nothing from
 * the map or params.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.yohobuy.loginandregister.ui.AssociatePhoneActivity;

public class GoAssociatePhoneAction extends ABaseAction {
    private Intent intent = new Intent();

    public GoAssociatePhoneAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {

    }

    @Override
    void setupIntent(boolean b) {
        // A fresh intent replaces the field on every call, so no flag or extra carries over from
        // an earlier call.
        intent = new Intent(mContext, AssociatePhoneActivity.class);
        if (b) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("change_num_or_bind", "certification");
        mContext.startActivity(intent);
    }
}
