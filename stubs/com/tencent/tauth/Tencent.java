// Stand-in for QQ Connect's com.tencent.tauth.Tencent (the QQ open SDK is not served by any
// registry). No QQ app or QQ server is reachable here: sharing answers an error to the caller's
// listener, and nothing signs anyone in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.utils.Global;

public class Tencent {

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        Global.setContext(context);
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notAvailable(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notAvailable(listener);
    }

    /** Results of QQ's own screens: QQ never ran here, so there is nothing to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void notAvailable(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-6, "QQ is not available", null));
        }
    }
}
