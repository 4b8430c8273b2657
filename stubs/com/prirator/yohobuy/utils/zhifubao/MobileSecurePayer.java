package com.prirator.yohobuy.utils.zhifubao;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for MobileSecurePayer of the old Alipay mobile SDK demo (binds the Alipay secure-pay
 * service): the service is not part of this build, so login and pay start nothing, answer false and
 * never post a result to the handler.
 */
public class MobileSecurePayer {

    public boolean login(String signedInfo, Handler callback, int what, Activity activity, int serviceVersion) {
        return false;
    }

    public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
        return false;
    }
}
