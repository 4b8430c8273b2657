package unnamed;

/**
 * json utils
 */
public class JsonUtil {
	/**
	 * pare string to <code>JsonObjectView</code>
	 * @param jsonString string to parse
	 * @return <code>JsonObjectView<code> or null
	 */
	public static JsonObjectView parseObject(String jsonString) {
		return JsonParser.getInstance().parseObject(jsonString);
	}
	
	/**
	 * pare string to {@code<T>}
	 * @param jsonString json string
	 * @param clazz bean class
	 * @return new class instance or null
	 * @param <T> return type
	 */
	public static <T> T parseObjectAs(String jsonString, Class<T> clazz) {
		// This returns what fastjson returns, which may be null for null or empty input.
		return JsonParser.getInstance().parseObjectAs(jsonString, clazz);
	}
	
	public static String toJsonString(Object obj) {
		return JsonParser.getInstance().toJsonString(obj);
	}
}
