/*
 * Adapts fastjson's JSONObject to the library's JSONObject interface by subclassing it and
 * forwarding each underscore method to the inherited fastjson method with the same base name. Map
 * operations, typed getters and the inner map all come from fastjson, so fastjson's rules decide
 * how a value of another type is converted. Nested objects and arrays are returned as fresh
 * adapter wrappers around the fastjson values.
 */
package com.prirator.yoholib.json.fastjsoncompat;

import com.prirator.yoholib.json.JSONArray;
import com.prirator.yoholib.json.JSONObject;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;


public class FastJsonJSONObject extends com.alibaba.fastjson.JSONObject implements JSONObject {

    public FastJsonJSONObject() {
    }

    public FastJsonJSONObject(int initialCapacity, boolean ordered) {
        super(initialCapacity, ordered);
    }

    /**
     * Wraps an existing map; _getJSONObject uses this to turn a fastjson object, which is a
     * Map<String, Object>, into an adapter.
     */
    public FastJsonJSONObject(Map<String, Object> map) {
        super(map);
    }

    @Override
    public void _clear() {
        clear();
    }

    @Override
    public boolean _containsKey(Object key) {
        return containsKey(key);
    }

    @Override
    public boolean _containsValue(Object value) {
        return containsValue(value);
    }

    @Override
    public Set<Map.Entry<String, Object>> _entrySet() {
        return entrySet();
    }

    @Override
    public Object _get(Object key) {
        return get(key);
    }

    @Override
    public boolean _getBooleanValue(String key) {
        return getBooleanValue(key);
    }

    @Override
    public Date _getDate(String key) {
        return getDate(key);
    }

    @Override
    public double _getDoubleValue(String key) {
        return getDoubleValue(key);
    }

    @Override
    public float _getFloatValue(String key) {
        return getFloatValue(key);
    }

    @Override
    public Map<String, Object> _getInnerMap() {
        return getInnerMap();
    }

    @Override
    public int _getIntValue(String key) {
        return getIntValue(key);
    }

    @Override
    public JSONArray _getJSONArray(String key) {
        com.alibaba.fastjson.JSONArray jsonArray = getJSONArray(key);
        // Wraps the fastjson array found under key so callers get the neutral JSONArray; a null
        // lookup result is returned as null, not wrapped.
        return jsonArray == null ? null : new FastJsonJSONArray(jsonArray);
    }

    @Override
    public JSONObject _getJSONObject(String key) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject(key);
        // Same wrapping as _getJSONArray: a nested fastjson object becomes a new
        // FastJsonJSONObject, and a null lookup result stays null.
        return jsonObject == null ? null : new FastJsonJSONObject(jsonObject);
    }

    @Override
    public long _getLongValue(String key) {
        return getLongValue(key);
    }

    @Override
    public <T> T _getObject(String key, Class<T> clazz) {
        return getObject(key, clazz);
    }

    @Override
    public String _getString(String key) {
        return getString(key);
    }

    @Override
    public boolean _isEmpty() {
        return isEmpty();
    }

    @Override
    public Set<String> _keySet() {
        return keySet();
    }

    @Override
    public Object _put(String key, Object value) {
        return put(key, value);
    }

    @Override
    public void _putAll(Map<? extends String, ? extends Object> m) {
        putAll(m);
    }

    @Override
    public Object _remove(Object key) {
        // Removes the key and returns its previous value, following Map.remove.
        return remove(key);
    }

    @Override
    public int _size() {
        return size();
    }

    @Override
    public Collection<Object> _values() {
        return values();
    }
}
