/*
 * JSONUtil backed by org.json in which only parseObject(String) builds a result, an SdkJSONObject
 * made from the text; the other parse methods and toJSONString return null for any input.
 */
package com.prirator.yoholib.json.sdkcompat;

import com.prirator.yoholib.json.JSONArray;
import com.prirator.yoholib.json.JSONObject;
import com.prirator.yoholib.json.JSONUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;

public class SdkJSONUtil implements JSONUtil {
    @Override
    public JSONArray parseArray(String jsonString) {
        return null;
    }

    @Override
    public <T> List<T> parseArray(String jsonString, Class<T> clazz) {
        return null;
    }

    /**
     * Narrows the interface's throws Exception to JSONException, which the SdkJSONObject
     * constructor raises for text org.json cannot parse.
     */
    @Override
    public com.prirator.yoholib.json.JSONObject parseObject(String jsonString) throws JSONException {
        return new SdkJSONObject(jsonString);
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
