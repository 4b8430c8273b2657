/*
 * JSONUtil implementation whose every method ignores its input and returns null, so a caller using
 * it gets null from each parse and from toJSONString.
 */
package com.prirator.yoholib.json.gsoncompat;

import com.prirator.yoholib.json.JSONArray;
import com.prirator.yoholib.json.JSONObject;
import com.prirator.yoholib.json.JSONUtil;

import java.lang.reflect.Type;
import java.util.List;

public class GsonJSONUtil implements JSONUtil {
    @Override
    public JSONArray parseArray(String jsonString) {
        return null;
    }

    @Override
    public <T> List<T> parseArray(String jsonString, Class<T> clazz) {
        return null;
    }

    /**
     * The throws clause of JSONUtil.parseObject is dropped here, so callers holding this concrete
     * type need not handle Exception.
     */
    @Override
    public JSONObject parseObject(String jsonString) {
        return null;
    }

    @Override
    public <T> T parseObject(String jsonString, Class<T> clazz) {
        return null;
    }

    @Override
    public <T> T parseObject(String jsonString, Type type) {
        return null;
    }

    @Override
    public String toJSONString(Object object) {
        return null;
    }
}
