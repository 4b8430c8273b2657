/*
 * Adapts fastjson's JSONArray to the library's JSONArray interface by subclassing it and
 * forwarding each underscore method to the inherited fastjson method with the same base name.
 * Because it is also a real fastjson array, fastjson can fill it and callers can still use
 * fastjson's own API on it. Nested arrays and objects are handed out as new adapter instances, so
 * callers see only the neutral interfaces.
 */
package com.prirator.yoholib.json.fastjsoncompat;

import com.prirator.yoholib.json.JSONArray;
import com.prirator.yoholib.json.JSONObject;

import java.util.Iterator;
import java.util.List;


public class FastJsonJSONArray extends com.alibaba.fastjson.JSONArray implements JSONArray {

    public FastJsonJSONArray() {
    }

    public FastJsonJSONArray(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Used to wrap an existing fastjson array, which is itself a List<Object>, as an adapter.
     */
    public FastJsonJSONArray(List<Object> list) {
        super(list);
    }

    @Override
    public void _add(int index, Object element) {
        add(index, element);
    }

    @Override
    public boolean _add(Object e) {
        return add(e);
    }

    @Override
    public void _clear() {
        clear();
    }

    @Override
    public boolean _contains(Object o) {
        return contains(o);
    }

    @Override
    public Object _get(int index) {
        return get(index);
    }

    @Override
    public boolean _getBooleanValue(int index) {
        return getBooleanValue(index);
    }

    @Override
    public double _getDoubleValue(int index) {
        return getDoubleValue(index);
    }

    @Override
    public float _getFloatValue(int index) {
        return getFloatValue(index);
    }

    @Override
    public int _getIntValue(int index) {
        return getIntValue(index);
    }

    @Override
    public JSONArray _getJSONArray(int index) {
        com.alibaba.fastjson.JSONArray jsonArray = getJSONArray(index);
        // Wraps the nested fastjson array so the return type matches the interface; a null result
        // stays null rather than being wrapped.
        return jsonArray == null ? null : new FastJsonJSONArray(jsonArray);
    }

    @Override
    public JSONObject _getJSONObject(int index) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject(index);
        return jsonObject == null ? null : new FastJsonJSONObject(jsonObject);
    }

    @Override
    public long _getLongValue(int index) {
        return getLongValue(index);
    }

    @Override
    public <T> T _getObject(int index, Class<T> type) {
        return getObject(index, type);
    }

    @Override
    public String _getString(int index) {
        return getString(index);
    }

    @Override
    public boolean _isEmpty() {
        return isEmpty();
    }

    @Override
    public Iterator<Object> _iterator() {
        return iterator();
    }

    @Override
    public Object _remove(int index) {
        // Resolves to remove(int), which removes by position; _remove(Object) below removes by
        // equality instead.
        return remove(index);
    }

    @Override
    public boolean _remove(Object o) {
        return remove(o);
    }

    @Override
    public int _size() {
        return size();
    }
}
