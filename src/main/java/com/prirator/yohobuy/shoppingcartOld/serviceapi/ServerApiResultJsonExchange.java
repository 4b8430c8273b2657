/*
 * Rewrites raw JSON response text with plain string replacement: empty arrays or empty strings
 * under given keys become null, and in one case code 200 becomes 400. Matching is on exact text,
 * so a key written with spaces around the colon is left unchanged.
 */
package com.prirator.yohobuy.shoppingcartOld.serviceapi;

public class ServerApiResultJsonExchange {

	/**
	 * Acts only when the text contains "data":[]. In that case it changes code 200 to 400 and
	 * turns every empty array into null; otherwise the input comes back unchanged. Example:
	 * {"code":200,"data":[]} becomes {"code":400,"data":null}.
	 */
	public static String exchangeDataResultJson(String resultJson) {
		if (resultJson.contains("\"data\":[]")) {
			resultJson = exchangeCode200To300(resultJson);
		}
		return resultJson;
	}

	/**
	 * For each key, "k":[] is replaced with "k":null, or if that text is absent, "k":"" is
	 * replaced with "k":null. Every occurrence of the matched text is replaced, not just the
	 * first.
	 */
	public static String exchangeResultJson(String resultJson, String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (resultJson.contains("\"" + keys[i] + "\":[]")) {
				resultJson = resultJson.replace("\"" + keys[i] + "\":[]", "\""
						+ keys[i] + "\":null");
				exchangeCode200To300(resultJson);
			}else if (resultJson.contains("\"" + keys[i] + "\":\"\"")) {
				resultJson = resultJson.replace("\"" + keys[i] + "\":\"\"", "\""
						+ keys[i] + "\":null");
			}
		}
		return resultJson;
	}

	/**
	 * 返回[]时将code 200改为400，并将[]替换为null
	 */
	private static String exchangeCode200To300(String resultJson) {
		resultJson = resultJson.replace("\"code\":200", "\"code\":400");
		// Replaces every :[] in the whole text, not only the one under data, so sibling empty
		// arrays also become null.
		resultJson = resultJson.replace(":[]", ":null");
		return resultJson;
	}

	/**
	 * Replaces empty arrays and empty strings under each given key with null, in the same way as
	 * the other overload, and leaves the code value as it is.
	 */
	public static String exchangeResultJson(String resultJson, boolean exchangeCode,String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (resultJson.contains("\"" + keys[i] + "\":[]")) {
				resultJson = resultJson.replace("\"" + keys[i] + "\":[]", "\""
						+ keys[i] + "\":null");
			}else if (resultJson.contains("\"" + keys[i] + "\":\"\"")) {
				resultJson = resultJson.replace("\"" + keys[i] + "\":\"\"", "\""
						+ keys[i] + "\":null");
			}
		}
		return resultJson;
	}
}
