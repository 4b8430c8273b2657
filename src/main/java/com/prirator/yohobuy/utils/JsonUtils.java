/*
 * Wraps one shared Gson instance with default settings, and flattens a JSONObject's top-level
 * entries into a map of strings.
 */
package com.prirator.yohobuy.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class JsonUtils {

    private static final Gson gson = new GsonBuilder().create();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Each value becomes text through String.valueOf. Any exception, including one from a null
     * json, ends the loop and returns the pairs read so far, so a null json gives an empty map.
     */
    public static HashMap<String, String> jsonToStringMap(JSONObject json) {
        HashMap<String, String> map = new HashMap<String, String>();

        try {
            Iterator<?> it = json.keys();

            while (it.hasNext()) {
                String key = String.valueOf(it.next());
                String value = String.valueOf(json.get(key));

                map.put(key, TextUtils.isEmpty(value) ? "" : value);
            }
        } catch (Exception e) {}

        return map;
    }
}
