/*
 * Carries a limited-product response as an RrtMsg. Its payload, LimitInfo, holds a product sku
 * string, two integer status codes and a limit-buy flag, each with a plain getter and setter.
 */
package com.prirator.yohobuy.product.model;

import cn.cyretix.entry.RrtMsg;

public class LimitProductInfo extends RrtMsg{

    private LimitInfo data;

    public LimitInfo getData() {
        return data;
    }

    public void setData(LimitInfo data) {
        this.data = data;
    }

    /**
     * Being a non-static inner class, a LimitInfo can only be created through an enclosing
     * instance, as in outer.new LimitInfo().
     */
    public class LimitInfo {
        private String limitProductSku;
        private int saleStatus;
        private int showStatus;
        private boolean isLimitBuy;

        public String getLimitProductSku() {
            return limitProductSku;
        }

        public int getSaleStatus() {
            return saleStatus;
        }

        public int getShowStatus() {
            return showStatus;
        }

        public boolean isLimitBuy() {
            return isLimitBuy;
        }

        public void setLimitBuy(boolean isLimitBuy) {
            this.isLimitBuy = isLimitBuy;
        }

        public void setLimitProductSku(String limitProductSku) {
            this.limitProductSku = limitProductSku;
        }

        public void setSaleStatus(int saleStatus) {
            this.saleStatus = saleStatus;
        }

        public void setShowStatus(int showStatus) {
            this.showStatus = showStatus;
        }
    }
}
