/*
 * Implements IPayService with no network work, and every method ignores its arguments and answers
 * at once. Methods typed RrtMsg go through unpaid(), except globalSign and yohobuySign, which
 * return null. The WeChat, UnionPay, QQ and Vpad prepay methods return null, and the Alipay trade
 * call returns an empty AlipayBeforehandInfo. The same call therefore always yields the same kind
 * of result, whatever order the calls come in.
 */
package com.prirator.yohobuy.serverapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.order.model.RepaymentTermInfo;
import com.prirator.yohobuy.publicmodel.PayDataInfo;
import com.prirator.yohobuy.serverapi.definition.IPayService;
import com.prirator.yohobuy.serverapi.model.AlipayBeforehandInfo;
import com.prirator.yohobuy.utils.vpadpay.VpadPrePayInfo;

import java.util.List;

/**
 * The payment requests (prepay of WeChat/UnionPay/QQ/Alipay, signing, instalments). The code
 * names neither the server methods nor the keys of these requests, so none is sent here: every
 * call answers unpaid, a failed reply (RrtMsg code CODE_RESULT_FAIL) or no prepay data or
 * signature (null), which the pay screens show as a failed payment.
 */
public class PayServiceImpl implements IPayService {

    /**
     * Creates a new RrtMsg with no field set, so each caller gets its own object carrying whatever
     * code RrtMsg starts with.
     */
    private static RrtMsg unpaid() {
        return new RrtMsg();
    }

    @Override
    public PayDataInfo WeiXinPay(String url, String args, String token) {
        // Returns null whatever the url, args or token, so reading fields of the result needs a
        // null check first.
        return null;
    }

    @Override
    public PayDataInfo UnionPay(String url, String args, String token) {
        return null;
    }

    @Override
    public RrtMsg AliPay() {
        return unpaid();
    }

    @Override
    public PayDataInfo QqPay(String url, String args, String token) {
        return null;
    }

    @Override
    public RrtMsg payConfirm(String url, String args, String token) {
        return unpaid();
    }

    @Override
    public AlipayBeforehandInfo AliPay(String tradeNo, String token) {
        // Unlike the prepay methods that return null, this returns a fresh object with no fields
        // set.
        return new AlipayBeforehandInfo();
    }

    @Override
    public RrtMsg getPayManager(String couponCode) {
        return unpaid();
    }

    @Override
    public VpadPrePayInfo preVpadPay(String postUrl, String goods_id, String token) {
        return null;
    }

    @Override
    public RrtMsg checkInstalmentCondition(String orderId, String code) {
        return unpaid();
    }

    @Override
    public RrtMsg InstalmentPay(String tradeNo, int method, String branch, String code, String goodIds) {
        return unpaid();
    }

    @Override
    public RrtMsg InstalmentGetBankCards(String code) {
        return unpaid();
    }

    @Override
    public RrtMsg getOrderExNotice(String orderId) {
        return unpaid();
    }

    @Override
    public RrtMsg globalSign(String content) {
        // Both signing methods return null rather than unpaid(), so their callers get no RrtMsg at
        // all.
        return null;
    }

    @Override
    public RrtMsg yohobuySign(String content) {
        return null;
    }

    @Override
    public RrtMsg InstalmentRepaymentPrerepay(String order_id, String id, String term_ids,
            double pay_amount, List<RepaymentTermInfo> mRepaymentTermInfos, String pay_channel) {
        // None of the order, terms, amount or channel arguments is read.
        return unpaid();
    }

    @Override
    public RrtMsg InstalmentRepaymentConfirmrepay(String order_id, String id, String nfqz_log_id, String code,
            List<RepaymentTermInfo> mRepaymentTermInfos, String pay_channel) {
        return unpaid();
    }

    @Override
    public RrtMsg getInstalmentSnsCheckCode(String postUrl, String token, String pay_channel) {
        return unpaid();
    }

    @Override
    public RrtMsg getInstalmentRepaymentSnsCode(String postUrl, String token, String pay_channel) {
        return unpaid();
    }
}
