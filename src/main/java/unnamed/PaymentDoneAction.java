/*
 * Opens the payment-done page for paramMap's "orderCode" and "orderAmount". The payment platform
 * is labelled with the app's buy-now string resource.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.order.ui.PaymentDoneActivity;

public class PaymentDoneAction extends BaseAction2{
    public PaymentDoneAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(final boolean isFromOutApp) {
        // paramMap is read without a null check, so it must be set before execute runs.
        String orderCode = paramMap.get("orderCode");
        String orderAmount = paramMap.get("orderAmount");
        String payType = paramMap.get("payType");
        // The intent and bundle are local, so each execute starts from empty extras.
        Intent payIntent = new Intent();
        Bundle paymentBundle = new Bundle();
        paymentBundle.putString("order_code", orderCode);
        paymentBundle.putString("order_amount", orderAmount);
        paymentBundle.putString("Payment_platform", context.getResources().getString(R.string.product_buy_now));
        payIntent.setClass(context, PaymentDoneActivity.class);
        payIntent.putExtras(paymentBundle);
        if (isFromOutApp) {
            payIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(payIntent);
    }
}
