// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (not served by any registry). The
// push service is not here: no client id is ever assigned and nothing is ever delivered. The
// on/off switch is kept as the app sets it.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "com.igexin.sdk";

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    /** The id the push server gave this device; never given here, so null. */
    public String getClientid(Context context) {
        return null;
    }

    public void turnOnPush(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("push_on", true).apply();
    }

    public void turnOffPush(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("push_on", false).apply();
    }

    public boolean isPushTurnedOn(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("push_on", true);
    }
}
