/*
 * Library-neutral view of a string-keyed JSON object, with typed getters and map-style mutators.
 * FastJsonJSONObject implements it by delegating to fastjson, and SdkJSONObject implements it on
 * top of org.json.
 */
package com.prirator.yoholib.json;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public interface JSONObject {
    void _clear();
    boolean _containsKey(Object key);
    boolean _containsValue(Object value);
    Set<Map.Entry<String, Object>> _entrySet();
    Object _get(Object key);
    boolean _getBooleanValue(String key);
    Date _getDate(String key);
    double _getDoubleValue(String key);
    float _getFloatValue(String key);
    Map<String, Object> _getInnerMap();
    int _getIntValue(String key);
    JSONArray _getJSONArray(String key);
    /**
     * Nested values come back as this interface rather than a backend type, so chained lookups
     * stay library-neutral.
     */
    JSONObject _getJSONObject(String key);
    long _getLongValue(String key);
    <T> T _getObject(String key, Class<T> clazz);
    String _getString(String key);
    boolean _isEmpty();
    Set<String> _keySet();
    Object _put(String key, Object value);
    void _putAll(Map<? extends String, ? extends Object> m) ;
    Object _remove(Object key);
    int _size();
    Collection<Object> _values();
}
