// Stand-in for UnionPay's com.unionpay.UPPayAssistEx (the UnionPay payment plug-in is not served by
// any registry). The plug-in is not here: no payment screen opens and nothing is paid.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {
    /** What startPay answers when the payment plug-in cannot be found. */
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
