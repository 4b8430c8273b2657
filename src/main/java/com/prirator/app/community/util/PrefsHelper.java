/*
 * Wraps a named private SharedPreferences file with typed reads and writes. Each write goes
 * through one editor per instance and is committed right away.
 */
package com.prirator.app.community.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirator.app.community.CommunityApplication;

public class PrefsHelper {

	private static PrefsHelper instance = null;

	public static PrefsHelper getDefault() {
		return getInstance(CommunityApplication.getContext(), "com.app.yoho.community.pref");
	}

	/**
	 * instance is never assigned in this class, so each call builds a new helper over the named
	 * file.
	 */
	public static PrefsHelper getInstance(Context context, String filename) {
		return instance != null ? instance : new PrefsHelper(context, filename);
	}

	private SharedPreferences.Editor editor;
	private SharedPreferences prefs;

	public PrefsHelper(Context context, String filename) {
		this.prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		this.editor = prefs.edit();
	}

	/**
	 * commit writes synchronously on the calling thread, and its boolean result is ignored, as in
	 * the other writers.
	 */
	public void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}
	
    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }
}
