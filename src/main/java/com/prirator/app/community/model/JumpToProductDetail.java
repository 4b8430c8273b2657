/*
 * Carries a product id, and optionally a product SKN, used for opening a product detail page.
 */
package com.prirator.app.community.model;

/**
 * 用于页面跳转至商品详情页
 */
public class JumpToProductDetail {

    // 用于跳转至具体商品详情页
    private String productId;
    /**
     * Stays null when the one-argument constructor is used.
     */
    private String productSkn;

    public JumpToProductDetail(String productId) {
        this.productId = productId;
    }

    public JumpToProductDetail(String productId, String productSkn) {
        this.productId = productId;
        this.productSkn = productSkn;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductSkn() {
        return productSkn;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductSkn(String productSkn) {
        this.productSkn = productSkn;
    }
}
