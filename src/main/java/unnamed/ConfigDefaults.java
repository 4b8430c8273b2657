/*
 * Builds two maps once per instance: default preference values, and a separate set of startup
 * values that ConfigurationManager writes on every launch. Both are exposed only as read-only
 * views.
 */
package unnamed;

import cn.cyretix.util.Logger;

import android.os.Environment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 应用配置默认值
 */

public final class ConfigDefaults {
    private final Map<String, Object> defaults;
    private final Map<String, Object> startupValues;

    public ConfigDefaults(){
        defaults = new HashMap<>();
        startupValues = new HashMap<>();
        loadDefaults();
    }

    public Map<String,Object> getDefaults(){
        return Collections.unmodifiableMap(defaults);
    }

    public Map<String,Object> getStartupValues(){
        return Collections.unmodifiableMap(startupValues);
    }

    private void loadDefaults(){
        defaults.put("show.prefs.core.uuid","");
        // Resolved at construction, so it holds the external storage directory as it was at that
        // moment.
        defaults.put("show.prefs.storage.path", Environment.getExternalStorageDirectory().getAbsolutePath());
        defaults.put("show.prefs.filter.firstshow",0);
        defaults.put("show.prefs.filter.firstTag",0);

        // This key has no entry in defaults, so the recorded startup value is null.
        recordValue("show.prefs.user.indicate");
    }

    private void recordValue(String key){
        Logger.i("test","key: "+defaults.get(key));
        startupValues.put(key, defaults.get(key));
    }
}
