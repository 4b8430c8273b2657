/*
 * Keyed read access to a JSON object, implemented by FastJsonObject. Nested lookups return further
 * views rather than fastjson types.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * wrapper for JSONObject
 */
public interface JsonObjectView {
	boolean _containsKey(Object key);
	boolean _getBooleanValue(String key);
	Map<String, Object> _getInnerMap();
	int _getIntValue(String key);
	JsonArrayView _getJSONArray(String key);
	JsonObjectView _getJSONObject(String key);
	long _getLongValue(String key);
	String _getString(String key);
	Set<String> _keySet();
}
