/*
 * Wraps the app's default SharedPreferences as a process-wide singleton: init creates it once from
 * the Application, and getInstance returns it or throws if init has not run. On construction it
 * seeds preferences from ConfigDefaults. Regular defaults are written only for keys not yet
 * stored, while startup values are written every time. All writers share one Editor and commit
 * synchronously, so each put blocks until the write finishes.
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.Map;

/**
 *
 * 配置管理类
 */

public class ConfigurationManager {
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;
    private final ConfigDefaults defaults;

    private static ConfigurationManager instance;

    /**
     * Later calls are ignored, even when they pass a different Application.
     */
    public static synchronized void init(Application context){
        if(instance == null){
            instance = new ConfigurationManager(context);
        }
    }

    /**
     * This read is not synchronized; init must have finished before the first call.
     */
    public static ConfigurationManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("ConfigurationManager not created");
        }
        return instance;
    }

    public ConfigurationManager(Application app) {
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // One editor is reused for every put, and each put commits at once instead of batching.
        editor = prefs.edit();
        defaults = new ConfigDefaults();

        applyDefaults();
    }

    public void putString(String key, String value)
    {
        editor.putString(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        // A missing key reads as 0, the same as a stored 0.
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value)
    {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value)
    {
        editor.putLong(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value)
    {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putFile(String key, File value)
    {
        editor.putString(key, value.getAbsolutePath());
        editor.commit();
    }

    private void applyDefaults(){
        // With overwrite false, a key already present keeps its value. For example, firstshow
        // stored as 1 survives a relaunch instead of being reset to 0.
        for(Map.Entry<String,Object> entry :defaults.getDefaults().entrySet())
            applyDefaultValue(entry.getKey(), entry.getValue(), false);
        // Startup values go straight through the putX methods and replace the stored values on
        // each launch.
        applyDefaultMap(defaults.getStartupValues());
    }

    /**
     * Dispatches on the runtime type; null, and any type other than String, Integer, Long, Boolean
     * or File, writes nothing.
     */
    private void applyDefaultValue(String key,Object defaultValue,boolean overwrite) {
        if (defaultValue instanceof String)
            setDefaultString(key, (String) defaultValue, overwrite);
        else if (defaultValue instanceof Integer)
            setDefaultInt(key, (Integer) defaultValue, overwrite);
        else if (defaultValue instanceof Long)
            setDefaultLong(key, (Long) defaultValue, overwrite);
        else if (defaultValue instanceof Boolean)
            setDefaultBoolean(key, (Boolean) defaultValue, overwrite);
        else if (defaultValue instanceof File)
            setDefaultFile(key, (File) defaultValue, overwrite);
    }

    private void setDefaultString(String key, String defaultValue, boolean overwrite)
    {
        // A key stored under another type still counts as present, so it is not replaced.
        if (!prefs.contains(key) || overwrite)
            putString(key, defaultValue);
    }

    private void setDefaultBoolean(String key, boolean defaultValue, boolean overwrite)
    {
        if (!prefs.contains(key) || overwrite)
            putBoolean(key, defaultValue);
    }

    private void setDefaultInt(String key, int defaultValue, boolean overwrite)
    {
        if (!prefs.contains(key) || overwrite)
            putInt(key, defaultValue);
    }

    private void setDefaultLong(String key, long defaultValue, boolean overwrite)
    {
        if (!prefs.contains(key) || overwrite)
            putLong(key, defaultValue);
    }

    private void setDefaultFile(String key, File defaultValue, boolean overwrite)
    {
        if (!prefs.contains(key) || overwrite)
            putFile(key, defaultValue);
    }

    private void applyDefaultMap(Map<String,Object> defaults){
        for(Map.Entry<String,Object> entry : defaults.entrySet()){
            // Uses the same type dispatch as applyDefaultValue but with no presence check; a null
            // value matches no branch and is skipped.
            if(entry.getValue() instanceof String)
                putString(entry.getKey(),(String) entry.getValue());
            else if(entry.getValue() instanceof Integer)
                putInt(entry.getKey(),(Integer)entry.getValue());
            else if(entry.getValue() instanceof Long)
                putLong(entry.getKey(),(Long)entry.getValue());
            else if(entry.getValue() instanceof Boolean)
                putBoolean(entry.getKey(),(Boolean) entry.getValue());
            else if(entry.getValue() instanceof File)
                putFile(entry.getKey(),(File) entry.getValue());
        }
    }
}
