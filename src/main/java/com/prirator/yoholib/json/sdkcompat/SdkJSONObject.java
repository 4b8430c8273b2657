/*
 * Subclass of org.json's JSONObject that also declares the library's JSONObject interface. Its
 * constructors hand the JSON text or map to org.json, so data is parsed and stored there. Every
 * underscore method returns a fixed value without reading that data: false, zero or null, and the
 * void methods do nothing. Reads through the neutral interface therefore never reflect parsed
 * contents, while org.json's own methods such as getString do.
 */
package com.prirator.yoholib.json.sdkcompat;

import com.prirator.yoholib.json.JSONArray;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class SdkJSONObject extends org.json.JSONObject implements com.prirator.yoholib.json.JSONObject {

    public SdkJSONObject() {
    }

    /**
     * Parses the text with org.json, which throws JSONException for malformed input;
     * SdkJSONUtil.parseObject lets that exception propagate.
     */
    public SdkJSONObject(String json) throws JSONException {
        super(json);
    }

    /**
     * The raw Map goes to org.json's map constructor, which builds this object's contents from its
     * entries.
     */
    public SdkJSONObject(Map copyFrom) {
        super(copyFrom);
    }

    @Override
    public void _clear() {
    }

    @Override
    public boolean _containsKey(Object key) {
        return false;
    }

    @Override
    public boolean _containsValue(Object value) {
        return false;
    }

    @Override
    public Set<Map.Entry<String, Object>> _entrySet() {
        return null;
    }

    @Override
    public Object _get(Object key) {
        return null;
    }

    @Override
    public boolean _getBooleanValue(String key) {
        return false;
    }

    @Override
    public Date _getDate(String key) {
        return null;
    }

    @Override
    public double _getDoubleValue(String key) {
        return 0;
    }

    @Override
    public float _getFloatValue(String key) {
        return 0;
    }

    @Override
    public Map<String, Object> _getInnerMap() {
        return null;
    }

    @Override
    public int _getIntValue(String key) {
        return 0;
    }

    @Override
    public JSONArray _getJSONArray(String key) {
        return null;
    }

    @Override
    public com.prirator.yoholib.json.JSONObject _getJSONObject(String key) {
        return null;
    }

    @Override
    public long _getLongValue(String key) {
        return 0;
    }

    @Override
    public <T> T _getObject(String key, Class<T> clazz) {
        return null;
    }

    @Override
    public String _getString(String key) {
        return null;
    }

    @Override
    public boolean _isEmpty() {
        // Returns false whatever the contents, while _size returns 0.
        return false;
    }

    @Override
    public Set<String> _keySet() {
        return null;
    }

    @Override
    public Object _put(String key, Object value) {
        return null;
    }

    @Override
    public void _putAll(Map<? extends String, ? extends Object> m) {
    }

    @Override
    public Object _remove(Object key) {
        return null;
    }

    @Override
    public int _size() {
        return 0;
    }

    @Override
    public Collection<Object> _values() {
        return null;
    }
}
