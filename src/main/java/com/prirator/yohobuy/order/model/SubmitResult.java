/*
 * Wraps an RrtMsg with a SubmitResultData describing a submitted order: its code, amount, payment
 * status, payment amount, payment expiry and creation time, plus an optional hint made of a
 * prefix, a product name, a suffix and a last line. Both nested classes are static, so, unlike the
 * inner classes elsewhere in this package, they can be created without a SubmitResult instance.
 */
package com.prirator.yohobuy.order.model;

import cn.cyretix.entry.RrtMsg;

public class SubmitResult extends RrtMsg{
    
    /**
     * This version id is fixed at 1 for Java serialization. Changing it makes previously
     * serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;
    private SubmitResultData data;

    public SubmitResultData getData() {
        return data;
    }

    public void setData(SubmitResultData data) {
        this.data = data;
    }

    /**
     * Keeps the four pieces of hint text in separate fields and never joins them itself.
     */
    public static class HintInfo{
        private String prefix;
        private String productName;
        private String suffix;
        private String lastLine;

        public String getLastLine() {
            return lastLine;
        }

        public String getPrefix() {
            return prefix;
        }

        public String getProductName() {
            return productName;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setLastLine(String lastLine) {
            this.lastLine = lastLine;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }
    }
    public static class SubmitResultData
    {
        /**
         * These three fields start as empty strings, while the others start as null. For example,
         * a fresh new SubmitResultData() returns "" from getOrder_code() but null from
         * getPay_expire(). A setter call can still store null in any of them.
         */
        private String order_code = "";         //订单号
        private String order_amount = "";       //订单金额
        private String payment_status = "";     //订单支付状态
        private String pay_expire;
        private String payment_amount;
        /**
         * is_hint is a String flag kept apart from hintInfo. Nothing here keeps the two
         * consistent, so hintInfo may be null whatever is_hint says.
         */
        private String is_hint;
        private HintInfo hintInfo;
        private String create_time;

        public String getCreate_time() {
            return create_time;
        }

        public HintInfo getHintInfo() {
            return hintInfo;
        }

        public String getIs_hint() {
            return is_hint;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getOrder_code() {
            return order_code;
        }

        public String getPay_expire() {
            return pay_expire;
        }

        public String getPayment_amount() {
            return payment_amount;
        }

        public String getPayment_status() {
            return payment_status;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setHintInfo(HintInfo hintInfo) {
            this.hintInfo = hintInfo;
        }

        public void setIs_hint(String is_hint) {
            this.is_hint = is_hint;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public void setPay_expire(String pay_expire) {
            this.pay_expire = pay_expire;
        }

        public void setPayment_amount(String payment_amount) {
            this.payment_amount = payment_amount;
        }

        public void setPayment_status(String payment_status) {
            this.payment_status = payment_status;
        }
    }
}
