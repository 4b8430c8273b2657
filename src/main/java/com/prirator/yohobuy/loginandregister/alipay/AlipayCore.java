/*
 * Builds Alipay-style signed query strings. paraFilter drops empty values and the signature
 * fields, createLinkString joins the remaining pairs sorted by key, and buildMysign appends the
 * configured key and takes the 32-character MD5 of the result.
 */
package com.prirator.yohobuy.loginandregister.alipay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommonUtils2;

public class AlipayCore {
	/**
	 * Expects filtered input so the signature fields are not part of the signed text; e.g. {b=2,
	 * a=1} is signed as "a=1&b=2" followed by the key.
	 */
	public static String buildMysign(Map<String, String> sArray) {
		String prestr = createLinkString(sArray);
		prestr = prestr + AlipayConfig.key;
		return CommonUtils2.md5(prestr, "32");
	}

	public static String createLinkString(Map<String, String> params) {
		List<String> keys = new ArrayList<String>(params.keySet());
		// Sorting keys lexicographically makes the output independent of map iteration order.
		Collections.sort(keys);

		String prestr = "";

		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			String value = params.get(key);

			// Only the last pair has no trailing ampersand; an empty map gives an empty string.
			if (i == keys.size() - 1) {
				prestr = prestr + key + "=" + value;
			} else {
				prestr = prestr + key + "=" + value + "&";
			}
		}
		return prestr;
	}

	public static Map<String, String> paraFilter(Map<String, String> sArray) {

		Map<String, String> result = new HashMap<String, String>();
		if (sArray == null || sArray.size() <= 0) {
			return result;
		}

		for (String key : sArray.keySet()) {
			String value = sArray.get(key);
			// The signature keys are matched without regard to case, so "SIGN" is dropped too.
			if (value == null || value.equals("")
					|| key.equalsIgnoreCase("sign")
					|| key.equalsIgnoreCase("sign_type")) {
				continue;
			}
			result.put(key, value);
		}

		return result;
	}
}
