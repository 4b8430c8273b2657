/*
 * Serves string codes from the "content_codes" preferences file through a process-wide singleton.
 * At construction it copies the file once into an in-memory map. Each lookup tries the map, then
 * the preferences, then the default.
 */
package com.prirator.common.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ContentCodeStore {

    private Context context;
    public SharedPrefUtil prefs;
    public Map<String, String> codes;

    /*
     * Singleton
     */
    private static volatile ContentCodeStore instance;

    /**
     * Double-checked locking on a volatile field; only the first caller's context is used.
     */
    public static ContentCodeStore getInstance(Context ctx) {
        if (instance == null) {
            synchronized (ContentCodeStore.class) {
                if (instance == null) {
                    instance = new ContentCodeStore(ctx);
                }
            }
        }
        return instance;
    }

    private ContentCodeStore(Context ctx) {
        context = ctx.getApplicationContext();
        prefs = new SharedPrefUtil(context, "content_codes");
        // The map is a snapshot, so later writes to the preferences file do not reach codes.
        codes = new HashMap<>((Map<String, String>) prefs.getAll());
    }

    /**
     * Returns def without creating the store when getInstance has not run yet.
     */
    public static String getCachedString(String key, @NonNull String def) {
        if (instance != null) {
            String value = instance.codes.get(key);
            // An empty string in the map counts as absent and falls through to preferences.
            if (TextUtils.isEmpty(value)) {
                value = instance.prefs.getString(key, def);
            }
            return value;
        }
        return def;
    }

    public String getString(String key, @NonNull String def) {
        String value = codes.get(key);
        if (TextUtils.isEmpty(value)) {
            value = prefs.getString(key, def);
        }
        return value;
    }

    public String getUserType() {
        String value = codes.get("user_type");
        if (TextUtils.isEmpty(value)) {
            value = prefs.getString("user_type", "");
        }
        return value;
    }

}
