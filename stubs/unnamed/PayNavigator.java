package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the entry of the third-party cashier SDK behind the "yoho" / instalment pay item
 * (the SDK opens its own payment screens with the order and the server's pay parameters). No
 * cashier is available here, so starting a payment opens nothing and the order stays unpaid.
 */
public class PayNavigator {

    private static final String TAG = "PayNavigator";

    /** Pays with the pay parameters the server returned for the order (app.pay.getPayParams). */
    public static void startPay(Activity activity, String orderCode, String payType, int mode, String payParams) {
        Log.w(TAG, "no cashier SDK, order " + orderCode + " left unpaid");
    }

    /** Pays an order of the global shop with its amount and expiry. */
    public static void startPay(Activity activity, String orderCode, String payType, String tradeNo, String amount,
            int mode, String expire) {
        Log.w(TAG, "no cashier SDK, order " + orderCode + " left unpaid");
    }
}
