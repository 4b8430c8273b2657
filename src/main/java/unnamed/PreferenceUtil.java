/*
 * Wraps the default SharedPreferences with one shared editor; putInt and putBoolean commit
 * immediately and log rather than throw on failure.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil {

	private static PreferenceUtil instance;

	private SharedPreferences preferences;

	private SharedPreferences.Editor editor;

	public static PreferenceUtil getInstance(Context context) {
		if (null == instance) {
			// The first caller's context builds the lone instance; contexts passed later are
			// ignored.
			instance = new PreferenceUtil(context);
		}
		return instance;
	}

	public PreferenceUtil(Context context) {
		try {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			// If this throws, both fields stay null and later put calls fail into their catch
			// blocks.
			editor = preferences.edit();
		} catch (Throwable e) {
			AnalyticsLog.logError("PreferenceUtil", "PreferenceUtil error");
		}
	}

	public void putInt(String key, int value) {
		try {
			editor.putInt(key, value);
			editor.commit();
		} catch (Throwable e) {
			AnalyticsLog.logError("PreferenceUtil", "setInt error");
		}
	}

	public boolean getBoolean(String key) {
		// A missing key reads as true.
		return preferences.getBoolean(key, true);
	}

	public void putBoolean(String key, boolean b) {
		try {
			editor.putBoolean(key, b);
			editor.commit();
		} catch (Throwable e) {
			AnalyticsLog.logError("PreferenceUtil", "setBoolean error");
		}
	}
}
