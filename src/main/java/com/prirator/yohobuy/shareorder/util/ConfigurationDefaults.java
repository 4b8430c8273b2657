/*
 * Builds the default preference values keyed by Constants preference keys, plus a map of keys
 * whose defaults are copied for resetting, and exposes both as read-only views. Both maps are
 * filled once by the constructor.
 */
package com.prirator.yohobuy.shareorder.util;

import android.os.Environment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import cn.cyretix.util.Logger;

public final class ConfigurationDefaults {
    
    private final Map<String, Object> defaultValues = new HashMap<String, Object>();
    private final Map<String, Object> resetValues = new HashMap<String, Object>();
    
    public ConfigurationDefaults() {
        load();
    }
    private void load() {
        defaultValues.put(Constants.PREF_KEY_CORE_UUID, "");
        // The storage path is read from external storage when the object is constructed, not when
        // it is later used.
        defaultValues.put(Constants.PREF_KEY_STORAGE_PATH, Environment.getExternalStorageDirectory().getAbsolutePath());
        defaultValues.put(Constants.PREF_KEY_FILTER_FIRSTSHOW, 0);
        defaultValues.put(Constants.PREF_KEY_FILTER_FIRSTTAG, 0);
        // This key has no entry in defaultValues, so the reset map stores a null value for it,
        // which HashMap allows.
        resetValue(Constants.PREF_KEY_MAIN_USER_INDICATE); 
    }
    private void resetValue(final String key) {
        // Logs the default value found for the key, not the key itself.
        Logger.log("test","key: "+defaultValues.get(key));
        resetValues.put(key, defaultValues.get(key));
    }
    
    /**
     * Returns an unmodifiable view, so callers cannot add, change or remove defaults.
     */
    public Map<String, Object> getDefaultValues() {
        return Collections.unmodifiableMap(defaultValues);
    }
    
    public Map<String, Object> getResetValues() {
        return Collections.unmodifiableMap(resetValues);
    }
}
