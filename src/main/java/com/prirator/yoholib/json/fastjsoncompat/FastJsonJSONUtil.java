/*
 * Fastjson-backed JSONUtil held as a lazily created singleton that DefaultJSONUtil reaches through
 * getInstance. Untyped parses are wrapped in the library's adapter classes, while typed parses and
 * serialization return fastjson's results directly.
 */
package com.prirator.yoholib.json.fastjsoncompat;

import com.prirator.yoholib.json.JSONArray;
import com.prirator.yoholib.json.JSONObject;
import com.prirator.yoholib.json.JSONUtil;

import java.lang.reflect.Type;
import java.util.List;

import com.alibaba.fastjson.JSON;

public class FastJsonJSONUtil implements JSONUtil {

    private FastJsonJSONUtil() {
    }

    /**
     * Holder idiom: the instance is created when Holder is first initialized, on the first
     * getInstance call, and JVM class initialization ensures that creation happens once even
     * across threads.
     */
    static class Holder {
        private static FastJsonJSONUtil sFastJsonJSONUtil = new FastJsonJSONUtil();

        private Holder() {
        }
    }

    public static FastJsonJSONUtil getInstance() {
        return Holder.sFastJsonJSONUtil;
    }

    @Override
    public JSONArray parseArray(String jsonString) {
        com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(jsonString);
        return jsonArray == null ? null : new FastJsonJSONArray(jsonArray);
    }

    @Override
    public <T> List<T> parseArray(String jsonString, Class<T> clazz) {
        // The list comes straight from fastjson and is not wrapped in an adapter.
        return JSON.parseArray(jsonString, clazz);
    }

    @Override
    public JSONObject parseObject(String jsonString) {
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonString);
        return jsonObject == null ? null : new FastJsonJSONObject(jsonObject);
    }

    @Override
    public <T> T parseObject(String jsonString, Class<T> clazz) {
        return JSON.parseObject(jsonString, clazz);
    }

    @Override
    public <T> T parseObject(String jsonString, Type type) {
        return JSON.parseObject(jsonString, type);
    }

    @Override
    public String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
