package com.prirator.yohobuy.utils.zhifubao;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for MobileSecurePayHelper of the old Alipay mobile SDK demo, which checks that the Alipay
 * secure-pay service is installed: it is not part of this build, so detectMobile_sp answers 0 (not
 * installed) and callers start nothing.
 */
public class MobileSecurePayHelper {

    private final Activity activity;

    public MobileSecurePayHelper(Activity activity) {
        this.activity = activity;
    }

    /** 0 when the secure-pay service is not available. */
    public int detectMobile_sp(Handler handler) {
        return 0;
    }
}
