/*
 * Signing helpers. filterParams drops empty values and sign keys, joinSortedParams joins key=value
 * pairs with & in ascending key order, and signParams hashes that joined text with the partner key
 * appended.
 */
package unnamed;

import com.prirator.common.util.Md5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtils2 {
	/**
	 * 将参数排序拼接后加上密钥计算签名
	 * 
	 * @param params
	 *            待签名的参数
	 * @return 签名
	 */
	public static String signParams(Map<String, String> params) {
		String str = joinSortedParams(params) + AlipayConfig.PARTNER_KEY;
		return Md5Util.md5(str, "32");
	}
	public static Map<String, String> filterParams(Map<String, String> origParams){
		Map<String, String> resultParams = new HashMap<>();
		if(origParams != null && origParams.size() > 0) {
			for (String key : origParams.keySet()) {
				String value = origParams.get(key);
				// Keys match sign and sign_type case-insensitively, so SIGN is dropped too. Null
				// or empty values are dropped so they never enter the signed text.
				if (value == null || value.equals("") || key.equalsIgnoreCase("sign")
						|| key.equalsIgnoreCase("sign_type")) {
					continue;
				}
				resultParams.put(key, value);
			}
		}
		return resultParams;
	}
	public static String joinSortedParams(Map<String, String> params) {
		List<String> keys = new ArrayList<String>(params.keySet());
		// Natural String order compares UTF-16 code units, so upper-case keys sort first; for
		// example, Zeta comes before alpha.
		Collections.sort(keys);

		String prestr = "";

		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			String value = params.get(key);

			if (i == keys.size() - 1) {// 拼接时，不包括最后一个&字符
				prestr = prestr + key + "=" + value;
			} else {
				prestr = prestr + key + "=" + value + "&";
			}
		}

		return prestr;
	}
}
