/*
 * Parses JSON objects with one shared Gson instance, returning null instead of throwing for short,
 * non-object or malformed input.
 */
package com.prirator.app.community.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import unnamed.JsonFixer;

public final class JsonUtil {
    private static final Gson gson = new GsonBuilder().create();

    public static <T> T fromJson(String json, Class<T> clz) {
        T t = null;
        // json must not be null, since trim runs first; input under 20 characters or not starting
        // with { is rejected, so {}, leading spaces or a top-level array give null.
        if (TextUtils.isEmpty(json.trim()) || (json.length() < 20) || !json.startsWith("{")) {
            return null;
        }

        try {
            t = gson.fromJson(json, clz);
        } catch (Exception e) {
        }
        return t;
    }

    /**
     * Applies the same checks and parse as fromJson.
     */
    public static <T> T fromJsonSafe(String json, Class<T> clz) {
        T t = null;
        if (TextUtils.isEmpty(json.trim()) || (json.length() < 20) || !json.startsWith("{")) {
            return null;
        }
        try {
            t = gson.fromJson(json, clz);
        } catch (Exception e) {
        }
        return t;
    }

    public static <T> T fromJsonWithKey(String json, Class<T> clz, String key) {
        T t = null;
        if (TextUtils.isEmpty(json.trim()) || (json.length() < 20) || !json.startsWith("{")) {
            return null;
        }
        // The text goes through JsonFixer.fixEmptyField for key before Gson sees it.
        json = JsonFixer.fixEmptyField(json, key);
        try {
            t = gson.fromJson(json, clz);
        } catch (Exception e) {
        }
        return t;
    }

}
