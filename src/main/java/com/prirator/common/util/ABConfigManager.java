package com.prirator.common.util;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The A/B configuration (user type, content codes, ui variants) under the name the tracking,
 * service and jump code use; it reads the one ContentCodeStore (prefs "content_codes").
 */
public class ABConfigManager {

    private static volatile ABConfigManager instance;

    private final ContentCodeStore store;

    public static ABConfigManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (ABConfigManager.class) {
                if (instance == null) {
                    instance = new ABConfigManager(ctx);
                }
            }
        }
        return instance;
    }

    private ABConfigManager(Context ctx) {
        store = ContentCodeStore.getInstance(ctx);
    }

    /**
     * The content code stored under key, or def when none is stored (or the store is not made yet).
     */
    public static String getContentCode(String key, @NonNull String def) {
        return ContentCodeStore.getCachedString(key, def);
    }

    public String getUserType() {
        return store.getUserType();
    }

    /**
     * The ui variant ("A", "B", ...) of a module such as "category", "brand" or "newarrival".
     */
    public String getUiCode(String module, @NonNull String def) {
        return store.getString(module, def);
    }
}
