/*
 * Static entry points for JSON parsing and serialization. Each call passes unchanged to the single
 * FastJsonJSONUtil instance, so results, nulls and exceptions are whatever that class produces.
 * Switching the backend for every static caller means changing these six delegations.
 */
package com.prirator.yoholib.json;

import com.prirator.yoholib.json.fastjsoncompat.FastJsonJSONUtil;

import java.lang.reflect.Type;
import java.util.List;

public class DefaultJSONUtil {
    public static JSONArray parseArray(final String jsonString) {
        return FastJsonJSONUtil.getInstance().parseArray(jsonString);
    }

    public static <T> List<T> parseArray(final String jsonString, final Class<T> clazz) {
        return FastJsonJSONUtil.getInstance().parseArray(jsonString, clazz);
    }

    /**
     * No throws clause is needed here because FastJsonJSONUtil's override drops the Exception
     * declared on JSONUtil.parseObject.
     */
    public static JSONObject parseObject(final String jsonString) {
        return FastJsonJSONUtil.getInstance().parseObject(jsonString);
    }

    public static <T> T parseObject(final String jsonString, final Class<T> clazz) {
        return FastJsonJSONUtil.getInstance().parseObject(jsonString, clazz);
    }

    public static <T> T parseObject(final String jsonString, final Type type) {
        return FastJsonJSONUtil.getInstance().parseObject(jsonString, type);
    }

    public static String toJSONString(final Object object) {
        return FastJsonJSONUtil.getInstance().toJSONString(object);
    }
}
