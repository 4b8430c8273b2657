package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * parser to parse json string to fastjson JSONObject;
 * notice fastjson will convert json string to JSONObject or JSONArray
 * @see JsonObjectView
 * @see com.alibaba.fastjson.JSONObject
 * @see JsonArrayView
 * @see com.alibaba.fastjson.JSONArray
 */
public class JsonParser {
	/**
	 * This is the lazy holder idiom. The instance is created on the first getInstance call, and
	 * the JVM class initialization makes that thread-safe.
	 */
	private static class SingletonHolder {
		private static JsonParser INSTANCE = new JsonParser();
	}
	
	public static JsonParser getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	private JsonParser() {
		
	}
	
	/**
	 * convert json string to <code>FastJsonObject</code> instance;
	 * 
	 * @param json_string string to parse
	 * @return the parsed instance or null
	 */
	public JsonObjectView parseObject(String json_string) {
		// A null result, such as from null input, is passed back as null instead of being wrapped.
		JSONObject original = JSON.parseObject(json_string);
		return original==null? null : new FastJsonObject(original);
	}
	
	public <T> T parseObjectAs(String json_string, Class<T> clazz) {
		return JSON.parseObject(json_string, clazz);
	}
	
	public String toJsonString(Object obj) {
		return JSON.toJSONString(obj);
	}
}
