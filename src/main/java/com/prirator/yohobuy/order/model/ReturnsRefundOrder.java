/*
 * Wraps an RrtMsg with a ReturnsRefund payload that groups several option lists (return reasons,
 * special return reasons, amount modes, bank modes and goods), plus coupon_amount, yoho_coin_num
 * and a shipping fee description as strings. The reason and goods entries reuse nested types of
 * ReturnsReplaceOrder, and the amount modes reuse RefundSendType.RefundTypeDetail, so changing
 * those types changes this payload too.
 */
package com.prirator.yohobuy.order.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class ReturnsRefundOrder extends RrtMsg {

    /**
     * This fixed version id is checked by Java serialization. Keep it unchanged unless existing
     * serialized forms are meant to stop loading.
     */
    private static final long serialVersionUID = 6973891269811033632L;


    private ReturnsRefund data;

    public ReturnsRefund getData() {
        return data;
    }

    public void setData(ReturnsRefund data) {
        this.data = data;
    }

    /**
     * Describes one bank mode entry by an id, a title and a needSubbranch string. As a non-static
     * inner class, it needs an enclosing ReturnsRefundOrder instance to be created.
     */
    public class ReturnBankMode {

        private String id;
        private String needSubbranch;
        private String title;

        public String getId() {
            return id;
        }

        public String getNeedSubbranch() {
            return needSubbranch;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNeedSubbranch(String needSubbranch) {
            this.needSubbranch = needSubbranch;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    public class ReturnsRefund {

        /**
         * Amounts and counts such as coupon_amount and yoho_coin_num are text, so callers must
         * parse them and handle null or malformed values.
         */
        private String coupon_amount;
        private List<ReturnsReplaceOrder.RefundReasonType> return_reason;
        /**
         * This list has the same element type as return_reason but is kept separately. Each getter
         * returns its own stored list, and either list may be null if it was never set.
         */
        private List<ReturnsReplaceOrder.RefundReasonType> special_return_reason;
        private List<RefundSendType.RefundTypeDetail> return_amount_mode;
        private List<ReturnBankMode> return_bank_mode;
        private List<ReturnsReplaceOrder.ReturnsOrderDetail> goods_list;
        private String yoho_coin_num;
        /**
         * Unlike the snake_case fields around it, this field is camelCase, so its accessors are
         * getRefundShipFeeDescription and setRefundShipFeeDescription.
         */
        private String refundShipFeeDescription;

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public List<ReturnsReplaceOrder.ReturnsOrderDetail> getGoods_list() {
            return goods_list;
        }

        public String getRefundShipFeeDescription() {
            return refundShipFeeDescription;
        }

        public List<RefundSendType.RefundTypeDetail> getReturn_amount_mode() {
            return return_amount_mode;
        }

        public List<ReturnBankMode> getReturn_bank_mode() {
            return return_bank_mode;
        }

        public List<ReturnsReplaceOrder.RefundReasonType> getReturn_reason() {
            return return_reason;
        }

        public List<ReturnsReplaceOrder.RefundReasonType> getSpecial_return_reason() {
            return special_return_reason;
        }

        public String getYoho_coin_num() {
            return yoho_coin_num;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public void setGoods_list(List<ReturnsReplaceOrder.ReturnsOrderDetail> goods_list) {
            this.goods_list = goods_list;
        }

        public void setRefundShipFeeDescription(String refundShipFeeDescription) {
            this.refundShipFeeDescription = refundShipFeeDescription;
        }

        public void setReturn_amount_mode(List<RefundSendType.RefundTypeDetail> return_amount_mode) {
            this.return_amount_mode = return_amount_mode;
        }

        public void setReturn_bank_mode(List<ReturnBankMode> return_bank_mode) {
            this.return_bank_mode = return_bank_mode;
        }

        public void setReturn_reason(List<ReturnsReplaceOrder.RefundReasonType> return_reason) {
            this.return_reason = return_reason;
        }

        public void setSpecial_return_reason(List<ReturnsReplaceOrder.RefundReasonType> special_return_reason) {
            this.special_return_reason = special_return_reason;
        }

        public void setYoho_coin_num(String yoho_coin_num) {
            this.yoho_coin_num = yoho_coin_num;
        }

    }
}
