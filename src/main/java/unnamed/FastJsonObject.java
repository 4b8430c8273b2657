/*
 * Adapts fastjson's JSONObject to JsonObjectView by subclassing it and forwarding each
 * underscore-prefixed method to the inherited method of the same name. The nine methods marked
 * @Override implement the interface; the others are extras visible only on this type. Nested
 * values come back wrapped as FastJsonObject or FastJsonArray, so callers never handle fastjson
 * types directly.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * fastjson JSONObject as implementation of JsonObjectView;
 * for detail, see <code>com.alibaba.fastjson.JSONObject<code>
 */
public class FastJsonObject extends JSONObject implements JsonObjectView {

	public FastJsonObject() {
		super();
	}

	public FastJsonObject(Map<String, Object> map) {
		super(map);
	}

	/**
	 * ordered selects an insertion-ordered backing map instead of a hash map, so _keySet and
	 * _entrySet iterate in insertion order.
	 */
	public FastJsonObject(int initialCapacity, boolean ordered) {
		super(initialCapacity, ordered);
	}

	public int _size() {
		return size();
	}

	public boolean _isEmpty() {
		return isEmpty();
	}

	public void _clear() {
		clear();
	}

	public Object _remove(Object key) {
		return remove(key);
	}

	@Override
	public Set<String> _keySet() {
		return keySet();
	}

	public Collection<Object> _values() {
		return values();
	}

	public Set<Map.Entry<String, Object>> _entrySet() {
		return entrySet();
	}

	@Override
	public boolean _containsKey(Object key) {
		return containsKey(key);
	}

	public boolean _containsValue(Object value) {
		return containsValue(value);
	}

	public Object _get(Object key) {
		return get(key);
	}

	public <T> T _getObject(String key, Class<T> clazz) {
		return getObject(key, clazz);
	}

	@Override
	public JsonObjectView _getJSONObject(String key) {
		// A missing or null key yields null, not an empty view.
		JSONObject inner = getJSONObject(key);
		return inner==null? null : new FastJsonObject(inner);
	}

	@Override
	public JsonArrayView _getJSONArray(String key) {
		JSONArray inner = getJSONArray(key);
		return inner==null? null : new FastJsonArray(inner);
	}

	/**
	 * The primitive getters use fastjson's casting, so a missing key reads as false or zero. Use
	 * _containsKey to tell absence apart.
	 */
	@Override
	public boolean _getBooleanValue(String key) {
		return getBooleanValue(key);
	}

	@Override
	public int _getIntValue(String key) {
		return getIntValue(key);
	}

	@Override
	public long _getLongValue(String key) {
		return getLongValue(key);
	}

	public float _getFloatValue(String key) {
		return getFloatValue(key);
	}

	public double _getDoubleValue(String key) {
		return getDoubleValue(key);
	}

	@Override
	public String _getString(String key) {
		return getString(key);
	}

	public Date _getDate(String key) {
		return getDate(key);
	}

	public Object _put(String key, Object value) {
		return put(key, value);
	}

	public void _putAll(Map<? extends String, ? extends Object> m) {
		putAll(m);
	}

	@Override
	public Map<String, Object> _getInnerMap() {
		// Returns the map that backs this object, so writing to it changes the object itself.
		return getInnerMap();
	}

}
