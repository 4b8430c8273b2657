/*
 * Declares payment calls. The WeChat, UnionPay and QQ entry points share one url, args, token
 * shape and return a PayDataInfo, while other calls return RrtMsg, AlipayBeforehandInfo or
 * VpadPrePayInfo. AliPay is overloaded: the no-argument form returns RrtMsg and the tradeNo, token
 * form returns AlipayBeforehandInfo, so the chosen overload sets the result type.
 */
package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.order.model.RepaymentTermInfo;
import com.prirator.yohobuy.publicmodel.PayDataInfo;
import com.prirator.yohobuy.serverapi.model.AlipayBeforehandInfo;
import com.prirator.yohobuy.utils.vpadpay.VpadPrePayInfo;

import java.util.List;

public interface IPayService {
    //内购接口
    public PayDataInfo WeiXinPay(String url, String args, String token);

    public PayDataInfo UnionPay(String url, String args, String token);

    public RrtMsg AliPay();

    public PayDataInfo QqPay(String url, String args, String token);

    public RrtMsg payConfirm(String url, String args, String token);

    public AlipayBeforehandInfo AliPay(String tradeNo, String token);

    public RrtMsg getPayManager(String couponCode);

    public VpadPrePayInfo preVpadPay(String postUrl,String goods_id,String token);

    public RrtMsg checkInstalmentCondition(String orderId, String code);

    /**
     * method is an int while the other fields are strings, with goodIds last.
     */
    public RrtMsg InstalmentPay(String tradeNo, int method, String branch, String code, String goodIds);

    public RrtMsg InstalmentGetBankCards(String code);

    public RrtMsg getOrderExNotice(String orderId);

    public RrtMsg globalSign(String content);

    public RrtMsg yohobuySign(String content);

    /**
     * pay_amount is a double, and the list of RepaymentTermInfo entries is passed alongside the
     * term_ids string.
     */
    public RrtMsg InstalmentRepaymentPrerepay(String order_id, String id, String term_ids,
            double pay_amount, List<RepaymentTermInfo> mRepaymentTermInfos, String pay_channel);

    /**
     * Shares order_id, id, the term list and pay_channel with the prerepay call, adding
     * nfqz_log_id and code.
     */
    public RrtMsg InstalmentRepaymentConfirmrepay(String order_id, String id, String nfqz_log_id, String code,
            List<RepaymentTermInfo> mRepaymentTermInfos, String pay_channel);

    /**
     * Both SMS-code calls take the same postUrl, token and pay_channel.
     */
    public RrtMsg getInstalmentSnsCheckCode(String postUrl,String token,String pay_channel);

    public RrtMsg getInstalmentRepaymentSnsCode(String postUrl,String token,String pay_channel);
}
