/*
 * Serializable record of one ordered item: its Brand, several String ids, a goods name, two image
 * urls, a reward status and a nullable Boolean flag. Some setters return this for chaining and
 * others return void. A chain therefore has to end before setBrand, setGoodsName, setOrderId,
 * setProductSkn, setShouldShowWeighInfo or setSubImageUrl.
 */
package com.prirator.yohobuy.shareorder.model;

import java.io.Serializable;

/**
 * Serializing an OrderInfo also writes its Brand, which works because Brand implements
 * Serializable.
 */
public class OrderInfo implements Serializable {
    private Brand brand;
    private String erpSkuId;
    private String goodsId;
    private String goodsName;
    private String imageUrl;
    private String orderId;
    private String productId;
    private String productSkn;
    private String rewardStatus;
    /**
     * This is a Boolean object rather than a boolean, so it can be null when never set. Unboxing
     * it in a condition while it is null throws NullPointerException.
     */
    private Boolean shouldShowWeighInfo;
    private String subImageUrl;
    
    public Brand getBrand() {
        return brand;
    }
    
    public String getErpSkuId() {
        return erpSkuId;
    }
    
    public String getGoodsId() {
        return goodsId;
    }
    
    public String getGoodsName() {
        return goodsName;
    }
    
    public String getImageUrl() {
        return imageUrl;
    }
    
    public String getOrderId() {
        return orderId;
    }
    
    public String getProductId() {
        return productId;
    }
    
    public String getProductSkn() {
        return productSkn;
    }
    
    public String getRewardStatus() {
        return rewardStatus;
    }
    
    public Boolean getShouldShowWeighInfo() {
        return shouldShowWeighInfo;
    }
    
    public String getSubImageUrl() {
        return subImageUrl;
    }
    
    /**
     * Stores the given Brand itself, not a copy, so later changes to that Brand are visible
     * through getBrand.
     */
    public void setBrand(Brand brand) {
        this.brand = brand;
    }
    
    public OrderInfo setErpSkuId(String erpSkuId) {
        this.erpSkuId = erpSkuId;
        return this;
    }
    
    public OrderInfo setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }
    
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
    
    /**
     * Because the parameter is named iImageUrl, the field is assigned without "this." and no
     * shadowing occurs.
     */
    public OrderInfo setImageUrl(String iImageUrl) {
        imageUrl = iImageUrl;
        return this;
    }
    
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    
    public OrderInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }
    
    public void setProductSkn(String productSkn) {
        this.productSkn = productSkn;
    }
    
    public OrderInfo setRewardStatus(String rewardStatus) {
        this.rewardStatus = rewardStatus;
        return this;
    }
    
    public void setShouldShowWeighInfo(Boolean shouldShowWeighInfo) {
        this.shouldShowWeighInfo = shouldShowWeighInfo;
    }
    
    public void setSubImageUrl(String subImageUrl) {
        this.subImageUrl = subImageUrl;
    }
    
}
