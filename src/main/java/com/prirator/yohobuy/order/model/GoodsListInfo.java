/*
 * Holds one goods line of an after-sales request. It records the original item's identifiers and
 * attributes, the replacement item's attributes for exchanges, and the reason, remark and evidence
 * images. It is data only: each field has a plain getter and setter with no checks, and every
 * field starts as null.
 */
package com.prirator.yohobuy.order.model;

import java.util.List;

public class GoodsListInfo {
    private String color_name; //属性二级(未加密)
    /**
     * The setter stores the caller's list object and the getter hands back that same object, so a
     * change made through either reference is seen by the other.
     */
    private List<String> evidence_images;
    private String factory_color_name; //属性二级(加密)
    private String goods_image;
    private String goods_type; //类型(无要求/不需要/需要)
    /**
     * The new_* fields mirror the original's color_name, factory_color_name, size_name,
     * product_skc and product_sku. They describe the item wanted in exchange and are only
     * meaningful when returned_reason is an exchange.
     */
    private String new_color_name; //换货属性1
    private String new_factory_color_name; //换货属性2
    private String new_product_skc; //换货SKC
    /**
     * Only the replacement side has an SKN field; the original item is identified by product_skc
     * and product_sku.
     */
    private String new_product_skn; //换货SKN
    private String new_product_sku; //换货SKU
    private String new_size_name; //换货属性3
    private String product_name;
    private String product_skc;
    private String product_sku;
    /**
     * reason holds the code and reason_name holds its display text. The two are set separately, so
     * nothing keeps them consistent.
     */
    private String reason; //申请原因编码
    private String reason_name; //申请原因
    private String remark; //问题描述
    private String returned_reason; //售后类型(退货/换货/维修)
    /**
     * The price is kept as a String, so any comparison or arithmetic needs the caller to parse it
     * first and handle text that is not a number.
     */
    private String sales_price; //成交单价
    private String size_name; //属性一级
    
    /**
     * Each getter returns the stored value as is, which is null until the matching setter has run.
     */
    public String getColor_name() {
        return color_name;
    }
    public List<String> getEvidence_images() {
        return evidence_images;
    }
    public String getFactory_color_name() {
        return factory_color_name;
    }
    public String getGoods_image() {
        return goods_image;
    }
    public String getGoods_type() {
        return goods_type;
    }
    public String getNew_color_name() {
        return new_color_name;
    }
    public String getNew_factory_color_name() {
        return new_factory_color_name;
    }
    public String getNew_product_skc() {
        return new_product_skc;
    }
    public String getNew_product_skn() {
        return new_product_skn;
    }
    public String getNew_product_sku() {
        return new_product_sku;
    }
    public String getNew_size_name() {
        return new_size_name;
    }
    public String getProduct_name() {
        return product_name;
    }
    public String getProduct_skc() {
        return product_skc;
    }
    public String getProduct_sku() {
        return product_sku;
    }
    public String getReason() {
        return reason;
    }
    public String getReason_name() {
        return reason_name;
    }
    public String getRemark() {
        return remark;
    }
    public String getReturned_reason() {
        return returned_reason;
    }
    public String getSales_price() {
        return sales_price;
    }
    public String getSize_name() {
        return size_name;
    }
    /**
     * The setters accept null or empty values without any check.
     */
    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }
    public void setEvidence_images(List<String> evidence_images) {
        this.evidence_images = evidence_images;
    }
    public void setFactory_color_name(String factory_color_name) {
        this.factory_color_name = factory_color_name;
    }
    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }
    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }
    public void setNew_color_name(String new_color_name) {
        this.new_color_name = new_color_name;
    }
    public void setNew_factory_color_name(String new_factory_color_name) {
        this.new_factory_color_name = new_factory_color_name;
    }
    public void setNew_product_skc(String new_product_skc) {
        this.new_product_skc = new_product_skc;
    }
    public void setNew_product_skn(String new_product_skn) {
        this.new_product_skn = new_product_skn;
    }
    public void setNew_product_sku(String new_product_sku) {
        this.new_product_sku = new_product_sku;
    }
    public void setNew_size_name(String new_size_name) {
        this.new_size_name = new_size_name;
    }
    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
    public void setProduct_skc(String product_skc) {
        this.product_skc = product_skc;
    }
    public void setProduct_sku(String product_sku) {
        this.product_sku = product_sku;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }
    public void setReason_name(String reason_name) {
        this.reason_name = reason_name;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setReturned_reason(String returned_reason) {
        this.returned_reason = returned_reason;
    }
    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }
    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }
}
