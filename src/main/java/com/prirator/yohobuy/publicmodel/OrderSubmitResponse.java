/*
 * Response to submitting an order: ApiResult's shared fields plus an OrderInfo payload holding the
 * order code, the payment expiry and the amount, all as strings.
 */
package com.prirator.yohobuy.publicmodel;

import unnamed.ApiResult;

public class OrderSubmitResponse extends ApiResult {

    private OrderInfo data;

    public OrderInfo getData() {
        return data;
    }

    public void setData(OrderInfo data) {
        this.data = data;
    }

    /**
     * Inner rather than static, so an OrderInfo can only be created with an enclosing
     * OrderSubmitResponse.
     */
    public class OrderInfo {
        private String order_code;
        private String pay_expire; //订单过期时间
        private String order_amount;

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        /**
         * The amount accessors are named getAmount and setAmount but read and write the
         * order_amount field.
         */
        public void setAmount(String amount) {
            this.order_amount = amount;
        }

        public String getOrder_code() {
            return order_code;
        }

        public String getAmount() {
            return order_amount;
        }

        public void setPay_expire(String pay_expire) {
            this.pay_expire = pay_expire;
        }

        public String getPay_expire() {
            return pay_expire;
        }
    }
}
