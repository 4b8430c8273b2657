/*
 * Response message that extends RrtMsg with one payload. The payload holds a submitted order's
 * code, pay expiry and amount, all as unparsed text.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

public class GlobalSubmitOrderResultInfo extends RrtMsg{
    private GlobalSubmitOrderData data;

    public GlobalSubmitOrderData getData() {
        return data;
    }

    public void setData(GlobalSubmitOrderData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so instances need an enclosing GlobalSubmitOrderResultInfo. The
     * order_amount field is exposed through getAmount and setAmount, so accessor-based code sees
     * the property as amount.
     */
    public class GlobalSubmitOrderData{
        private String order_code;
        private String pay_expire;
        private String order_amount;
        
        public String getAmount() {
            return order_amount;
        }

        public String getOrder_code() {
            return order_code;
        }

        public String getPay_expire() {
            return pay_expire;
        }

        public void setAmount(String order_amount) {
            this.order_amount = order_amount;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public void setPay_expire(String pay_expire) {
            this.pay_expire = pay_expire;
        }
        
    }
    
    
}
