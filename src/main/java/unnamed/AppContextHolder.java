/*
 * Holds one static Context; getAppContext returns its application context, throwing
 * NullPointerException before setAppContext runs.
 */
package unnamed;

import android.content.Context;

public class AppContextHolder {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext.getApplicationContext();
    }
}
