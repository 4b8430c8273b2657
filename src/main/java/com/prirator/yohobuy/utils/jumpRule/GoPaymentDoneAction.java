/*
 * Opens the payment-done screen with the order code and amount from the parameter map and a
 * payment-platform label from string resources.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.R;
import com.prirator.yohobuy.order.ui.PaymentDoneActivity;

public class GoPaymentDoneAction extends ABaseAction{
    public GoPaymentDoneAction(Context ctx) {
        super(ctx);
    }


    @Override
    void setupIntent(boolean needNewTask) {
        // mHashMap is dereferenced with no null check, so a null map throws here; missing keys
        // just produce null extras.
        String mOrderCode = mHashMap.get("orderCode");
        String mOrderAmount = mHashMap.get("orderAmount");
        String payType = mHashMap.get("payType");

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("order_code", mOrderCode);
        bundle.putString("order_amount", mOrderAmount);
        // The platform label always comes from the vpadpay payment title resource, whatever the
        // parameter map holds.
        bundle.putString("Payment_platform", mContext.getResources().getString(R.string.vpadpay_payment_title));
        intent.setClass(mContext, PaymentDoneActivity.class);
        intent.putExtras(bundle);
        if (needNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    void parseParams() {

    }
}
