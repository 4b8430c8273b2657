/*
 * Carries one product_skn value as a String, with a plain getter and setter.
 */
package com.prirator.livevideo.model;

/**
 * 通知商品定位
 */
public class EventGoodsPosition {
    private String product_skn;

    public String getProduct_skn() {
        return product_skn;
    }

    public void setProduct_skn(String product_skn) {
        this.product_skn = product_skn;
    }
}
