package com.prirator.yohobuy.order.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the exchange (replace) request of an order (parsed by Gson, list key "goods_list").
 * Its nested types are also the goods and the reasons of ReturnsRefundOrder; no caller reads
 * their fields.
 */
public class ReturnsReplaceOrder extends RrtMsg {

    /**
     * A return reason offered for the goods.
     */
    public static class RefundReasonType {
    }

    /**
     * One goods line that can be returned or exchanged.
     */
    public static class ReturnsOrderDetail {
    }
}
