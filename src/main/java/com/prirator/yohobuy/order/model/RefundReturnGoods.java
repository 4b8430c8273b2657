/*
 * Holds one line of a goods return request: the returned item's product_skn, product_skc,
 * product_sku and goods_type, its last_price as text, an int returned_reason, a remark and
 * evidence image strings. It is built in one constructor call with all eight values and then read
 * or changed through plain getters and setters.
 */
package com.prirator.yohobuy.order.model;

import java.util.List;

public class RefundReturnGoods {

    private String product_skn;
    private String product_skc;
    private String product_sku;
    private String goods_type;
    private String last_price;
    private int returned_reason;
    private String remark;
    private List<String> evidence_images;

    /**
     * This constructor takes goods_type before last_price and returned_reason after them, while
     * RefundReplaceGoods puts its reason first and goods_type last, so check positions when
     * switching between the two. No value is checked, so nulls and empty strings are stored
     * unchanged.
     */
    public RefundReturnGoods(String product_skn, String product_skc, String product_sku, String goods_type, String last_price, int returned_reason, String remark, List<String> evidence_images) {
        this.product_skn = product_skn;
        this.product_skc = product_skc;
        this.product_sku = product_sku;
        this.goods_type = goods_type;
        this.last_price = last_price;
        this.returned_reason = returned_reason;
        this.remark = remark;
        // Stores the caller's list itself rather than a copy.
        this.evidence_images = evidence_images;
    }

    public List<String> getEvidence_images() {
        return evidence_images;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getLast_price() {
        return last_price;
    }

    public String getProduct_skc() {
        return product_skc;
    }

    public String getProduct_skn() {
        return product_skn;
    }

    public String getProduct_sku() {
        return product_sku;
    }

    public String getRemark() {
        return remark;
    }

    public int getReturned_reason() {
        return returned_reason;
    }

    public void setEvidence_images(List<String> evidence_images) {
        this.evidence_images = evidence_images;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setLast_price(String last_price) {
        this.last_price = last_price;
    }

    public void setProduct_skc(String product_skc) {
        this.product_skc = product_skc;
    }

    public void setProduct_skn(String product_skn) {
        this.product_skn = product_skn;
    }

    public void setProduct_sku(String product_sku) {
        this.product_sku = product_sku;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReturned_reason(int returned_reason) {
        this.returned_reason = returned_reason;
    }
}
