/*
 * Sends the payment, instalment, repayment and SMS-code calls of the order screens to the server
 * and turns each JSON reply into a result object. Each public method builds a parameter map whose
 * "method" entry names the server call and posts it with NetHelper under a request id. It then
 * parses the reply with SafeJsonUtils, either into a named ApiResult subclass or, for the status,
 * resend and verify calls, into a generic ApiResult. The three pay-token calls share payData and
 * differ only in the method they name. The class keeps no state between calls.
 */
package unnamed;

import com.prirator.yohobuy.main.model.BrandListResult;
import com.prirator.yohobuy.publicmodel.NoticeResponse;

import com.prirator.yohobuy.publicmodel.PayDataInfo;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;
import com.prirator.yohobuy.utils.vpadpay.VpadPrePayInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付与分期: every result is what the server answers; nothing here reports an order paid.
 */
public class PaymentRequester implements OrderApi3 {

    /**
     * 支付参数
     */
    @Override
    public PayParamsResponse fetch(String orderCode, String pageName) {
        // Built by hand instead of through params, but with the same "method" entry.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.pay.getPayParams");
        params.put("order_code", orderCode);
        params.put("fromPage", pageName);
        String json = NetHelper.postWithDefaultHost("支付参数", params, true);
        // Parsed into PayParamsResponse with the same options payData uses for pay tokens.
        return SafeJsonUtils.fromJsonWithOptions(json, PayParamsResponse.class, true, new String[]{"data"});
    }

    /**
     * 支付结果通知
     */
    @Override
    public ApiResult fetch(String orderCode) {
        return post("支付结果通知", params("app.pay.payNotice", "order_code", orderCode), NoticeResponse.class);
    }

    /**
     * 分期订单
     */
    @Override
    public ApiResult fetch(String orderCode, int payment, String amount, String bankCode, String pageName) {
        Map<String, String> params = params("user.instalment.createOrder", "order_code", orderCode);
        params.put("payment", String.valueOf(payment));
        params.put("amount", amount);
        params.put("bank_code", bankCode);
        params.put("fromPage", pageName);
        return post("分期订单", params, PaymentStatusResponse.class);
    }

    /**
     * 创建还款订单
     */
    @Override
    public ApiResult fetch(String cardIdNo, String mobile, String repayType, double amount, List<InstallmentTerm> terms,
                           String pageName) {
        Map<String, String> params = params("user.instalment.createRepayOrder", "cardIdNo", cardIdNo);
        params.put("mobile", mobile);
        params.put("repayType", repayType);
        // String.valueOf of a double always keeps a decimal part, so an amount of 100 is sent as
        // "100.0" and 99.5 as "99.5".
        params.put("amount", String.valueOf(amount));
        // The chosen terms go to the server as one JSON string in a single form field, not as
        // separate parameters.
        params.put("repayList", SafeJsonUtils.toJsonSafe(terms));
        params.put("fromPage", pageName);
        return post("创建还款订单", params, RepayResponse.class);
    }

    /**
     * 确认还款
     */
    @Override
    public ApiResult fetch(String repayOrderCode, String crfRepayOrderNo, String mobile, String smsCode,
                           List<InstallmentTerm> terms, String pageName) {
        // Sends the same repayList encoding as the create-repay call, plus the SMS code the user
        // typed.
        Map<String, String> params = params("user.instalment.confirmRepay", "repayOrderCode", repayOrderCode);
        params.put("crfRepayOrderNo", crfRepayOrderNo);
        params.put("mobile", mobile);
        params.put("smsCode", smsCode);
        params.put("repayList", SafeJsonUtils.toJsonSafe(terms));
        params.put("fromPage", pageName);
        return post("确认还款", params, RepayResponse.class);
    }

    /**
     * 支付 token
     */
    @Override
    public PayDataInfo fetch(String orderCode, String type, String payWay) {
        // Takes the same parameters as the buy-now and seckill token calls below; only the method
        // name decides which token the server issues.
        return payData("app.pay.getPayToken", orderCode, type, payWay);
    }

    /**
     * 支付方式列表
     */
    @Override
    public ApiResult load(String pageName) {
        return post("支付方式列表", params("app.pay.getPayWayList", "fromPage", pageName), PayMethodResponse.class);
    }

    /**
     * 分期详情
     */
    @Override
    public ApiResult load(String orderCode, String pageName) {
        Map<String, String> params = params("user.instalment.getOrderDetail", "order_code", orderCode);
        params.put("fromPage", pageName);
        return post("分期详情", params, CreditPlanResponse.class);
    }

    /**
     * Buy-now pay token: the same request as fetch(orderCode, type, payWay), but naming
     * app.pay.getBuyNowPayToken.
     */
    @Override
    public PayDataInfo load(String orderCode, String type, String payWay) {
        return payData("app.pay.getBuyNowPayToken", orderCode, type, payWay);
    }

    /**
     * 银行卡列表
     */
    @Override
    public ApiResult query(String pageName) {
        return post("银行卡列表", params("user.instalment.getBankCards", "fromPage", pageName), BankCardList.class);
    }

    /**
     * Seckill pay token, again built through payData.
     */
    @Override
    public PayDataInfo query(String orderCode, String type, String payWay) {
        return payData("app.pay.getSeckillPayToken", orderCode, type, payWay);
    }

    /**
     * 关注列表
     */
    @Override
    public ApiResult find(String page) {
        // The attention list is built by BrandListResult's own parser (brands with their products).
        return BrandListResult.extractFromJsonObject(NetHelper.postWithDefaultHost("关注列表", params("app.favorite.brand", "page", page), true));
    }

    /**
     * 发送验证码
     */
    @Override
    public ApiResult find(String mobile, String type, String pageName) {
        Map<String, String> params = params("app.message.sendSms", "mobile", mobile);
        params.put("type", type);
        params.put("fromPage", pageName);
        return post("发送验证码", params, VerifyIdResponse.class);
    }

    @Override
    public ApiResult request(String orderCode) {
        // Instalment status: the reply is parsed generically, so callers get a plain ApiResult
        // rather than a typed subclass.
        return post("分期状态", "user.instalment.getStatus", "order_code", orderCode);
    }

    /**
     * 选择支付方式
     */
    @Override
    public VpadPrePayInfo request(String orderCode, String payment, String pageName) {
        Map<String, String> params = params("app.pay.choosePayWay", "order_code", orderCode);
        params.put("payment", payment);
        params.put("fromPage", pageName);
        String json = NetHelper.postWithDefaultHost("选择支付方式", params, true);
        // The reply goes to VpadPrePayInfo's own parser instead of Gson.
        return VpadPrePayInfo.getVpadPayInfo(json);
    }

    /**
     * 重发还款短信
     */
    @Override
    public ApiResult submit(String repayOrderCode, String crfRepayOrderNo, String pageName) {
        Map<String, String> params = params("user.instalment.resendRepaySms", "repayOrderCode", repayOrderCode);
        params.put("crfRepayOrderNo", crfRepayOrderNo);
        params.put("fromPage", pageName);
        // Parsed generically, as for the status call.
        return post("重发还款短信", params);
    }

    /**
     * 校验验证码
     */
    @Override
    public ApiResult list(String mobile, String code, String pageName) {
        Map<String, String> params = params("app.message.verifySmsCode", "mobile", mobile);
        params.put("code", code);
        params.put("fromPage", pageName);
        return post("校验验证码", params);
    }

    /**
     * Shared by the three pay-token calls, all with the request id "支付数据"; payWay is sent under
     * the key "payment".
     */
    private static PayDataInfo payData(String method, String orderCode, String type, String payWay) {
        Map<String, String> params = params(method, "order_code", orderCode);
        params.put("type", type);
        params.put("payment", payWay);
        String json = NetHelper.postWithDefaultHost("支付数据", params, true);
        return SafeJsonUtils.fromJsonWithOptions(json, PayDataInfo.class, true, new String[]{"data"});
    }

    /**
     * Returns a new mutable map each time, so callers can add their own keys; putting a key again
     * replaces its value.
     */
    private static Map<String, String> params(String method, String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", method);
        params.put(key, value);
        return params;
    }

    private static ApiResult post(String requestId, String method, String key, String value) {
        return post(requestId, params(method, key, value));
    }

    /**
     * Used where no typed reply class exists; SafeJsonUtils.parseResponse decides what the result
     * holds.
     */
    private static ApiResult post(String requestId, Map<String, String> params) {
        String json = NetHelper.postWithDefaultHost(requestId, params, true);
        return SafeJsonUtils.parseResponse(json);
    }

    /**
     * Parses the reply (Gson) into the type the screens read it as; null when it is not JSON.
     */
    private static <T extends ApiResult> ApiResult post(String requestId, Map<String, String> params, Class<T> type) {
        // The typed instance comes back as an ApiResult, so callers cast it to the type they asked
        // for.
        String json = NetHelper.postWithDefaultHost(requestId, params, true);
        return SafeJsonUtils.fromJsonSafe(json, type);
    }
}
