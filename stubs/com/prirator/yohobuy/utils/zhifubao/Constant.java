package com.prirator.yohobuy.utils.zhifubao;

/**
 * Stand-in for the merchant settings of the old Alipay mobile SDK demo (Keys/Constant): partner and
 * seller are placeholders like the code's own YOUR_* values, so checkInfo() lets the app start
 * the Alipay SDK (its stand-in pays nothing). The order strings keep the SDK's key="value" form.
 */
public final class Constant {

    /** 合作商户 ID; a placeholder. */
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    /** 卖家支付宝账号; a placeholder. */
    public static final String SELLER = "YOUR_ALIPAY_SELLER";

    private Constant() {
    }

    /** Whether partner and seller are set. */
    public static boolean checkInfo() {
        return PARTNER.length() > 0 && SELLER.length() > 0;
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /** Login (authorisation) request string; targetId is the data-authorisation target, may be null. */
    public static String getAlipayLoginInfo(String targetId) {
        StringBuilder sb = new StringBuilder();
        sb.append("app_name=\"mc\"&biz_type=\"trust_login\"");
        sb.append("&partner=\"").append(PARTNER).append("\"");
        if (targetId != null && targetId.length() > 0) {
            sb.append("&app_id=\"").append(targetId).append("\"");
        }
        return sb.toString();
    }

    /** Order request string of a global-shop order. */
    public static String getGlobalOrderInfo(String orderCode, String subject, String body, String totalFee,
            String itBPay) {
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(PARTNER).append("\"");
        sb.append("&seller_id=\"").append(SELLER).append("\"");
        sb.append("&out_trade_no=\"").append(orderCode).append("\"");
        sb.append("&subject=\"").append(subject).append("\"");
        sb.append("&body=\"").append(body).append("\"");
        sb.append("&total_fee=\"").append(totalFee).append("\"");
        sb.append("&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"");
        if (itBPay != null && itBPay.length() > 0) {
            sb.append("&it_b_pay=\"").append(itBPay).append("\"");
        }
        return sb.toString();
    }
}
