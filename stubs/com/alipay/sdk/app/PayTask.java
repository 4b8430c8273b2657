// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (alipaysdk-android). The SDK pays
// through the Alipay app or Alipay's own payment gateway, neither of which can be had here (on the
// JVM the served SDK works on its keys for minutes and then calls Alipay's servers). This one
// opens nothing and answers every order with the SDK's result for an order not paid (resultStatus
// 4000, no signed result), so the order stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The SDK's result string for {@code orderInfo}: always not paid. */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={4000};memo={Alipay is not available};result={}";
    }
}
