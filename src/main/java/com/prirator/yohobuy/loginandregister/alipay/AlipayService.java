/*
 * Assembles the parameter string for an Alipay user-authorization request: fixed settings from
 * AlipayConfig are added to the caller's map, then it is filtered and signed through AlipayCore.
 */
package com.prirator.yohobuy.loginandregister.alipay;

import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.utils.Utils;

import java.util.Map;

/**
 * ************************
 * 功能说明：支付宝接口公用函数类
 * ***********************
 */

public class AlipayService {
	// 支付宝网关地址
	public static final String ALIPAY_GATEWAY_HTTP = "https://mapi.alipay.com/gateway.do?";

	/**
	 * Writes into the caller's map, overwriting any same-named keys. Empty values and any
	 * caller-supplied signature fields are dropped before signing, and sign and sign_type are
	 * added only afterwards so they stay out of the digest. The result is key-sorted pairs joined
	 * by ampersands without the gateway prefix.
	 */
	public static String alipay_auth_authorize(Map<String, String> sParaTemp) {
		AlipayConfig.request_id = DateUtils.getCurrentTimestamp();
		sParaTemp.put("service", AlipayConfig.SERVICE);
		sParaTemp.put("login_service", AlipayConfig.LOGIN_SERVICE);
		sParaTemp.put("partner", AlipayConfig.partner);
		sParaTemp.put("return_url", AlipayConfig.return_url);
		sParaTemp.put("return_url_failed", AlipayConfig.return_url_failed);
		sParaTemp.put("request_id", AlipayConfig.request_id);
		sParaTemp.put("input_charset", AlipayConfig.input_charset);
		Map<String, String> sPara = AlipayCore.paraFilter(sParaTemp);
		String mysign = AlipayCore.buildMysign(sPara);
		sPara.put("sign", mysign);
		sPara.put("sign_type", AlipayConfig.sign_type);
		String infoStr = AlipayCore.createLinkString(sPara);
		return infoStr;
	}
}
