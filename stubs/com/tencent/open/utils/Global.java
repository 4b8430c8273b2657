// Stand-in for QQ Connect's com.tencent.open.utils.Global (not served by any registry): the
// application context the SDK was created with.
package com.tencent.open.utils;

import android.content.Context;

public class Global {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getPackageName() {
        return sContext == null ? "" : sContext.getPackageName();
    }
}
