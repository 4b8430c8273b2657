/*
 * EventBus event that carries the complete action URL from GoProductDetailAction to the subscriber
 * that handles product details.
 */
package com.prirator.app.community.util.jumpRule.model;

/**
 * 商品详情页跳转事件
 */
public class GoProductDetail {

    private String totalurl;

    public GoProductDetail(String totalurl) {
        this.totalurl = totalurl;
    }

    public String getTotalurl() {
        return totalurl;
    }

    public void setTotalurl(String totalurl) {
        this.totalurl = totalurl;
    }
}
