/*
 * Builds the signed query string for a login request. It writes fixed fields into the caller's
 * map, drops empty values and sign fields, signs the rest, then joins everything sorted by key.
 */
package unnamed;

import com.prirator.yohobuy.utils.Utils;

import java.util.Map;

public class LoginParamBuilder {
    public static String buildLoginQuery(Map<String, String> loginParams){
        // Stores a fresh id in shared static state first, so the request_id put below is the new
        // one.
        AlipayConfig.requestId = Utils.getUniqueId();
        loginParams.put("service", "wap.user.common.login");
        loginParams.put("login_service", "user_auth");
        loginParams.put("partner", AlipayConfig.PARTNER_ID);
        loginParams.put("return_url", AlipayConfig.RETURN_URL);
        loginParams.put("return_url_failed", AlipayConfig.SITE_URL);
        loginParams.put("request_id", AlipayConfig.requestId);
        loginParams.put("input_charset", AlipayConfig.CHARSET);
        Map<String, String> sortParams = SignUtils2.filterParams(loginParams);
        String sign = SignUtils2.signParams(sortParams);
        sortParams.put("sign", sign);
        sortParams.put("sign_type", AlipayConfig.SIGN_TYPE);
        return SignUtils2.joinSortedParams(sortParams);
    }
}
