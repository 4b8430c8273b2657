package unnamed;

import com.prirator.yohobuy.publicmodel.PayDataInfo;
import com.prirator.yohobuy.utils.vpadpay.VpadPrePayInfo;
import java.util.List;

/**
 * Several overloads return PayDataInfo, VpadPrePayInfo or PayParamsResponse instead of ApiResult, so
 * callers must match the return type.
 */
public abstract interface OrderApi3
{
  public abstract PayParamsResponse fetch(String orderCode, String pageName);
  
  public abstract ApiResult fetch(String orderCode);
  
  public abstract ApiResult fetch(String orderCode, int payment, String amount, String bankCode, String pageName);
  
  /**
   * Differs from the next overload only in passing the amount as a double instead of a String; a
   * numeric literal selects this one.
   */
  public abstract ApiResult fetch(String cardIdNo, String mobile, String repayType, double amount, List<InstallmentTerm> terms, String pageName);

  /** Name the instalment repay dialog calls to create a repay order (the fetch above). */
  public default ApiResult createRepayOrder(String cardIdNo, String mobile, String repayType, double amount, List<InstallmentTerm> terms, String pageName) { return fetch(cardIdNo, mobile, repayType, amount, terms, pageName); }
  
  public abstract ApiResult fetch(String repayOrderCode, String crfRepayOrderNo, String mobile, String smsCode, List<InstallmentTerm> terms, String pageName);
  
  public abstract PayDataInfo fetch(String orderCode, String type, String payWay);
  
  public abstract ApiResult load(String pageName);
  
  public abstract ApiResult load(String orderCode, String pageName);
  
  public abstract PayDataInfo load(String orderCode, String type, String payWay);
  
  public abstract ApiResult query(String pageName);
  
  public abstract PayDataInfo query(String orderCode, String type, String payWay);
  
  public abstract ApiResult find(String page);
  
  public abstract ApiResult find(String mobile, String type, String pageName);
  
  public abstract ApiResult request(String orderCode);
  
  public abstract VpadPrePayInfo request(String orderCode, String payment, String pageName);
  
  public abstract ApiResult submit(String repayOrderCode, String crfRepayOrderNo, String pageName);
  
  public abstract ApiResult list(String mobile, String code, String pageName);

  /*
   * Names the payment screens call; each hands over to the PaymentRequester method above that
   * does the same request.
   */
  public default ApiResult getPayNotice(String orderCode) { return fetch(orderCode); }

  public default ApiResult submitInstalmentPay(String orderCode, int payment, String amount, String bankCode, String pageName) { return fetch(orderCode, payment, amount, bankCode, pageName); }

  public default ApiResult confirmRepay(String repayOrderCode, String crfRepayOrderNo, String mobile, String smsCode, List<InstallmentTerm> terms, String pageName) { return fetch(repayOrderCode, crfRepayOrderNo, mobile, smsCode, terms, pageName); }

  public default PayDataInfo requestPayToken(String orderCode, String type, String payWay) { return fetch(orderCode, type, payWay); }

  public default ApiResult getPayWayList(String pageName) { return load(pageName); }

  public default ApiResult getInstalmentDetail(String orderCode, String pageName) { return load(orderCode, pageName); }

  public default ApiResult getBankCards(String pageName) { return query(pageName); }

  public default ApiResult getAttentionList(int page) { return find(String.valueOf(page)); }

  public default ApiResult sendVerifyCode(String mobile, String type, String pageName) { return find(mobile, type, pageName); }

  public default VpadPrePayInfo choosePayWay(String orderCode, String payment, String pageName) { return request(orderCode, payment, pageName); }

  public default ApiResult resendRepaySms(String repayOrderCode, String crfRepayOrderNo, String pageName) { return submit(repayOrderCode, crfRepayOrderNo, pageName); }

  /** The WeChat and UnionPay tasks ask for the pay token (app.pay.getPayToken) under these names. */
  public default PayDataInfo requestWeChatPrepay(String orderCode, String type, String payWay) { return fetch(orderCode, type, payWay); }

  public default PayDataInfo requestUnionPayTn(String orderCode, String type, String payWay) { return fetch(orderCode, type, payWay); }

  /**
   * Pay-success report of the payment-done page (order code, payment code). The code names no
   * server method for it, so, like the other payment requests here, nothing is sent and the answer
   * is a failed result; the page ignores the answer.
   */
  public default ApiResult reportPaySuccess(String orderCode, String payment, String fromPage) {
    ApiResult result = new ApiResult();
    result.setCode(ApiResult.CODE_RESULT_FAIL);
    return result;
  }
}
