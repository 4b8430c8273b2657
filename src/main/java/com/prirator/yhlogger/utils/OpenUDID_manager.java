package com.prirator.yhlogger.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import unnamed.EventTracker;

/**
 * An id for this install: made on first use and kept in the app's preferences, so it stays the
 * same until the app's data is cleared.
 */
public class OpenUDID_manager {

    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";

    private static String openUDID = null;

    /**
     * Returns the install id, or null while no application context has been set yet.
     */
    public static synchronized String getOpenUDID() {
        if (openUDID == null) {
            Context context = EventTracker.appContext;
            if (context == null) {
                return null;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            openUDID = prefs.getString(PREF_KEY, null);
            if (openUDID == null) {
                openUDID = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(PREF_KEY, openUDID).apply();
            }
        }
        return openUDID;
    }
}
