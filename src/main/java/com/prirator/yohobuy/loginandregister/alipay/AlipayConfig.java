/*
 * Holds static settings for an Alipay login-authorization request. It has fixed service names plus
 * mutable partner, key, return URLs, charset, request id and signature type. AlipayService reads
 * them to fill the request, and AlipayCore appends key when signing.
 */
package com.prirator.yohobuy.loginandregister.alipay;

/**
 * ************************
 * 功能说明：基础配置类
 * ***********************
 */

public class AlipayConfig {
    // ↓↓↓↓↓↓↓↓↓↓请在这里配置商户信息↓↓↓↓↓↓↓↓↓↓
    public static final String SERVICE = "wap.user.common.login";
    public static final String LOGIN_SERVICE = "user_auth";
    public static final String USERINFO_QUERY_SERVICE = "mobile.common.login.userInfo.query";

    // 合作身份者ID，签约账号，以2088开头由16位纯数字组成的字符串
    public static String partner = "YOUR_PARTNER_ID";

    // MD5密钥，安全检验码，由数字和字母组成的32位字符串
    public static String key = "YOUR_MD5_KEY";

    // 授权环节返回的url
    public static String return_url = "http://www.shop.example/success";
    public static String return_url_failed = "http://new.shop.example";

    public static String sign = "";

    public static String input_charset = "UTF-8";

    /**
     * Overwritten with the current timestamp each time alipay_auth_authorize runs.
     */
    public static String request_id = "";
    public static String sign_type = "MD5";
}
