/*
 * Static, mutable settings that LoginParamBuilder and SignUtils2 read to build and sign a login
 * request.
 */
package unnamed;

/*
 * 基础配置类：设置帐户有关信息及返回路径
 */

public class AlipayConfig {

	// 合作身份者ID
    public static  String PARTNER_ID = "YOUR_PARTNER_ID";
    // 签名密钥
    public static  String PARTNER_KEY = "YOUR_PARTNER_KEY";

	// 成功后的返回地址
	public static String RETURN_URL = "http://www.shop.example/success";
	public static String SITE_URL = "http://new.shop.example";
	public static String PLACEHOLDER = "";  //忽略参数
	// 字符编码格式
	public static  String CHARSET = "UTF-8";
	// 请求ID
	public static String requestId = "";
	/**
	 * Added as sign_type only after the signature is computed.
	 */
	public static String SIGN_TYPE = "MD5";
}
