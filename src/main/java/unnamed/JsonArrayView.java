package unnamed;

/**
 * wrapper for JSONArray
 */
public interface JsonArrayView {
	/**
	 * This is the minimal read API over a JSON array, so callers don't depend on fastjson types
	 * directly.
	 */
	Object _get(int index);
	
	/**
	 * get the object at given index
	 * @param index index
	 * @return JsonObjectView instance
	 */
	JsonObjectView _getJSONObject(int index);
	
	String _getString(int index);

	int _size();
}
