/*
 * Library-neutral view of a JSON array that callers use in place of a backend type. The underscore
 * names keep these methods apart from same-named methods, such as add and get, that an
 * implementing class like FastJsonJSONArray inherits from its backend.
 */
package com.prirator.yoholib.json;

import java.util.Iterator;

public interface JSONArray {
    void _add(int index, Object element);
    boolean _add(Object orderInfo);
    void _clear();
    boolean _contains(Object o);
    Object _get(int index);
    boolean _getBooleanValue(int index);
    double _getDoubleValue(int index);
    float _getFloatValue(int index);
    int _getIntValue(int index);
    JSONArray _getJSONArray(int index);
    JSONObject _getJSONObject(int index);
    long _getLongValue(int index);
    <T> T _getObject(int index, Class<T> type);
    String _getString(int index);
    boolean _isEmpty();
    Iterator<Object> _iterator();
    Object _remove(int index);
    boolean _remove(Object o);
    int _size();
}
