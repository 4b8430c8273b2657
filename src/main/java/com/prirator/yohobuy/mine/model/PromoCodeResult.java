/*
 * Carries a promo-code response: the inherited RrtMsg part plus one PromoCodeData payload, reached
 * through getData and setData. PromoCodeData keeps every value as a String, amounts and counts
 * included, so callers must parse numbers themselves and handle null for any field that was never
 * set.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

public class PromoCodeResult extends RrtMsg{

    /**
     * Null until setData is called, because nothing here creates a default instance, so getData
     * can return null.
     */
    private PromoCodeData data;

    public PromoCodeData getData() {
        return data;
    }

    public void setData(PromoCodeData data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built without an enclosing PromoCodeResult. Its ten fields
     * have no defaults, and each getter returns the stored reference unchanged.
     */
    public static class PromoCodeData{
        private String name;
        private String code;
        /**
         * This threshold, like count_at_least, limit_times and discount_at_most, is a string
         * rather than a number, so any comparison against it must parse it first. An empty or null
         * value is passed through as it is.
         */
        private String amount_at_least;
        private String status;
        private String discount_type;
        private String discount;
        private String count_at_least;
        private String limit_times;
        private String discount_at_most;
        private String id;

        public String getAmount_at_least() {
            return amount_at_least;
        }

        public String getCode() {
            return code;
        }

        public String getCount_at_least() {
            return count_at_least;
        }

        public String getDiscount() {
            return discount;
        }

        public String getDiscount_at_most() {
            return discount_at_most;
        }

        public String getDiscount_type() {
            return discount_type;
        }

        public String getId() {
            return id;
        }

        public String getLimit_times() {
            return limit_times;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public void setAmount_at_least(String amount_at_least) {
            this.amount_at_least = amount_at_least;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCount_at_least(String count_at_least) {
            this.count_at_least = count_at_least;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setDiscount_at_most(String discount_at_most) {
            this.discount_at_most = discount_at_most;
        }

        public void setDiscount_type(String discount_type) {
            this.discount_type = discount_type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLimit_times(String limit_times) {
            this.limit_times = limit_times;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(String status) {
            this.status = status;
        }
        
    }

}
