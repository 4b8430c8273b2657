/*
 * Contract every JSON backend implements for parsing text and serializing objects.
 */
package com.prirator.yoholib.json;

import java.lang.reflect.Type;
import java.util.List;

public interface JSONUtil {
    JSONArray parseArray(String jsonString);
    <T> List<T> parseArray(String jsonString, Class<T> clazz);
    /**
     * Declared to throw Exception so a backend can surface checked parse errors, as SdkJSONUtil
     * does with JSONException.
     */
    JSONObject parseObject(String jsonString) throws Exception;
    <T> T parseObject(String jsonString, Class<T> clazz);
    <T> T parseObject(String jsonString, Type type);
    String toJSONString(final Object object);
}
