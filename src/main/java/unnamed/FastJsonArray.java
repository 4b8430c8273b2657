/*
 * Adapts fastjson's JSONArray to JsonArrayView by subclassing it and forwarding each
 * underscore-prefixed method to the inherited method of the same name. Only _size, _get,
 * _getJSONObject and _getString belong to the interface; the rest are reachable only through this
 * type. Nested arrays and objects come back wrapped in new FastJsonArray or FastJsonObject
 * instances.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * fastjson JSONArray as the implementation of JsonArrayView;
 * for detail, see <code>com.alibaba.fastjson.JSONArray<code>
 */
public class FastJsonArray extends JSONArray implements JsonArrayView {

	public FastJsonArray() {
	}

	public FastJsonArray(List<Object> list) {
		super(list);
	}

	public FastJsonArray(int initialCapacity) {
		super(initialCapacity);
	}

	@Override
	public int _size() {
		return size();
	}

	public boolean _isEmpty() {
		return isEmpty();
	}

	public boolean _contains(Object o) {
		return contains(o);
	}

	public Iterator<Object> _iterator() {
		return iterator();
	}

	public boolean _add(Object o) {
		return add(o);
	}

	public boolean _remove(Object o) {
		return remove(o);
	}

	public void _clear() {
		clear();
	}

	public void _add(int index, Object element) {
		add(index, element);
	}

	public Object _remove(int index) {
		return remove(index);
	}

	@Override
	public Object _get(int index) {
		return get(index);
	}

	@Override
	public JsonObjectView _getJSONObject(int index) {
		// A missing or null element gives null rather than an empty wrapper. Otherwise the result
		// is rewrapped, so callers stay on the view types.
		JSONObject inner = getJSONObject(index);
		return inner==null? null : new FastJsonObject(inner);
	}

	public JsonArrayView _getJSONArray(int index) {
		JSONArray inner = getJSONArray(index);
		return inner==null? null : new FastJsonArray(inner);
	}

	public <T> T _getObject(int index, Class<T> clazz) {
		return getObject(index, clazz);
	}

	/**
	 * The primitive getters use fastjson's casting, so a null element reads as false or zero
	 * instead of failing.
	 */
	public boolean _getBooleanValue(int index) {
		return getBooleanValue(index);
	}

	public int _getIntValue(int index) {
		return getIntValue(index);
	}

	public long _getLongValue(int index) {
		return getLongValue(index);
	}

	public float _getFloatValue(int index) {
		return getFloatValue(index);
	}

	public double _getDoubleValue(int index) {
		return getDoubleValue(index);
	}

	@Override
	public String _getString(int index) {
		return getString(index);
	}

}
