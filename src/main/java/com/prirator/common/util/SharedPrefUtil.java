/*
 * Wraps one SharedPreferences file with a single editor created in the constructor. Plain put
 * methods only stage changes, and the "AndCommit" methods, remove, clearAll and commitChanges
 * write them.
 */
package com.prirator.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;

import java.util.Map;

public class SharedPrefUtil {

    private static SharedPrefUtil instance;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

    /**
     * When instance is null, a fresh wrapper is created and returned without being stored.
     */
    public static SharedPrefUtil getInstance(Context context, String tableName) {
        if (instance != null) {
            return instance;
        }else {
            return new SharedPrefUtil(context, tableName);
        }
    }

    public SharedPrefUtil(Context ctx, String tableName){
		// Mode 0 is MODE_PRIVATE.
		this.preferences = ctx.getSharedPreferences(tableName, 0);
		// This one editor collects staged puts across calls, so any later commit, including one
		// from remove or clearAll, writes them all.
		this.editor = this.preferences.edit();
	}

	public void putStringAndCommit(String key, String value) {
		this.editor.putString(key, value);
		this.editor.commit();
	}

	/**
	 * The value is only staged until some commit runs.
	 */
	public void putString(String key, String value){
		this.editor.putString(key, value);
	}

    public void putBoolean(String key, boolean v){
        this.editor.putBoolean(key, v);
    }

	public void putIntAndCommit(String key, int value) {
		this.editor.putInt(key, value);
		this.editor.commit();
	}

    public void putInt(String key, int value) {
        this.editor.putInt(key, value);
    }

	public void putLongAndCommit(String key, long value) {
		this.editor.putLong(key, value);
        this.editor.commit();
	}

	public void putLong(String key, long value) {
		this.editor.putLong(key, value);
	}

    public void putBooleanAndCommit(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    public int getInt(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return this.preferences.getLong(key, defaultValue);
    }

    @Keep
    public String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    /**
     * The returned map reflects the file and must not be modified.
     */
    public Map<String, ?> getAll() {
        return this.preferences.getAll();
    }

    public void remove(String key) {
        this.editor.remove(key);
        this.editor.commit();
    }

    /**
     * The editor applies clear before any puts, so values staged earlier on this editor survive
     * the clear.
     */
    public void clearAll() {
        this.editor.clear();
        this.editor.commit();
    }

    public void commitChanges() {
        // commit writes synchronously; its boolean result is ignored.
        this.editor.commit();
    }

}
