/*
 * Holds one line of a goods exchange request: the item being sent back (product_skn, product_skc,
 * product_sku, goods_type, last_price), the item wanted in its place (new_goods_id,
 * new_product_sku), an int exchange_reason, a free-text remark and a list of evidence image
 * strings. The only constructor sets every field at once. The setters then change single fields,
 * and the getters hand back exactly what was stored, with no checks or conversion.
 */
package com.prirator.yohobuy.order.model;

import java.util.List;

public class RefundReplaceGoods {
    private String        product_skn;
    private String        product_skc;
    private String        product_sku;
    private String        goods_type;
    /**
     * The price is kept as text, so nothing here parses, rounds or validates it. A caller that
     * needs arithmetic must parse it and handle malformed input.
     */
    private String        last_price;
    private String        new_goods_id;
    private String        new_product_sku;
    private String        remark;
    private List<String>  evidence_images;
    private int           exchange_reason;

    /**
     * Parameter order differs from both the field order and RefundReturnGoods: exchange_reason
     * comes first and goods_type last. Because most arguments are Strings, swapped positions still
     * compile. Declaring this constructor removes Java's implicit no-argument one, so the class
     * can only be built with all ten values.
     */
    public RefundReplaceGoods(int exchange_reason, String product_skn, String product_skc, String product_sku,
            String last_price, String new_goods_id, String new_product_sku, String remark,
            List<String> evidence_images, String goods_type) {
        this.exchange_reason = exchange_reason;
        this.product_skn = product_skn;
        this.product_skc = product_skc;
        this.product_sku = product_sku;
        this.last_price = last_price;
        this.new_goods_id = new_goods_id;
        this.new_product_sku = new_product_sku;
        this.remark = remark;
        // The list reference is kept as given, not copied, so later changes to the caller's list
        // show up through getEvidence_images. A null argument is stored as null.
        this.evidence_images = evidence_images;
        this.goods_type = goods_type;
    }


    public List<String> getEvidence_images() {
        return evidence_images;
    }


    public int getExchange_reason() {
        return exchange_reason;
    }


    public String getGoods_type() {
        return goods_type;
    }


    public String getLast_price() {
        return last_price;
    }


    public String getNew_goods_id() {
        return new_goods_id;
    }


    public String getNew_product_sku() {
        return new_product_sku;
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


    public void setEvidence_images(List<String> evidence_images) {
        this.evidence_images = evidence_images;
    }


    public void setExchange_reason(int exchange_reason) {
        this.exchange_reason = exchange_reason;
    }


    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }


    public void setLast_price(String last_price) {
        this.last_price = last_price;
    }


    public void setNew_goods_id(String new_goods_id) {
        this.new_goods_id = new_goods_id;
    }


    public void setNew_product_sku(String new_product_sku) {
        this.new_product_sku = new_product_sku;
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

}
