/*
 * Result codes for QQ wallet payment. Zero is success, -1 to -6 are payment-side failures, and
 * -100 and -101 mark network and request-parameter errors.
 */
package com.prirator.yohobuy.utils.qqapi;

public class QQPayConstants {
	public static final int ERR_OK = 0;			//支付成功
	public static final int ERR_CANCLE = -1;	//支付返回或取消
	public static final int ERR_OUT_TIME = -2;	//超时支付失败
	public static final int ERR_REPEAT_PAY = -3;	//重复支付
	public static final int ERR_ACCOUNT = -4;	//账户态异常
	public static final int ERR_ACCOUNT_FREEZE = -5;	//账户冻结
	public static final int ERR_PSW_OUT = -6;	//支付密码输入错误次数过多
	public static final int ERR_NETWORK = -100;	//网络请求错误
	public static final int ERR_PAMAS = -101;	//请求参数错误
}
