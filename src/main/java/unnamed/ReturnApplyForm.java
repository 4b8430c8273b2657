/*
 * Gathers one return request: the item's SKN, SKC, SKU, type and price, a reason code, a remark
 * and a list of evidence image paths. The constructor sets all eight fields at once, and each
 * setter can change one of them later. No value is checked anywhere.
 */
package unnamed;

import java.util.List;

public class ReturnApplyForm {

    /**
     * 商品SKN
     */
    private String product_skn;

    /**
     * 商品SKC
     */
    private String product_skc;

    /**
     * 商品SKU
     */
    private String product_sku;

    /**
     * 商品类型
     */
    private String goods_type;

    /**
     * 商品实际价格
     */
    private String last_price;

    /**
     * 退货原因
     */
    private int returned_reason;

    /**
     * 退货原因描述
     */
    private String remark;

    /**
     * 凭证 path
     */
    private List<String> evidence_images;

    /**
     * Arguments are stored in parameter order with no null or range checks. The evidence list is
     * kept by reference, so later changes to it by the caller show through getEvidence_images.
     */
    public ReturnApplyForm(String product_skn, String product_skc, String product_sku, String goods_type, String last_price,
                           int returned_reason, String remark, List<String> evidence_images) {
        this.product_skn = product_skn;
        this.product_skc = product_skc;
        this.product_sku = product_sku;
        this.goods_type = goods_type;
        this.last_price = last_price;
        this.returned_reason = returned_reason;
        this.remark = remark;
        this.evidence_images = evidence_images;
    }

    public String getProduct_skn() {
        return product_skn;
    }

    public void setProduct_skn(String product_skn) {
        this.product_skn = product_skn;
    }

    public String getProduct_skc() {
        return product_skc;
    }

    public void setProduct_skc(String product_skc) {
        this.product_skc = product_skc;
    }

    public String getProduct_sku() {
        return product_sku;
    }

    public void setProduct_sku(String product_sku) {
        this.product_sku = product_sku;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getLast_price() {
        return last_price;
    }

    public void setLast_price(String last_price) {
        this.last_price = last_price;
    }

    public int getReturned_reason() {
        return returned_reason;
    }

    /**
     * Accepts any int, including 0 and negatives. The meaning of each reason code is not defined
     * here.
     */
    public void setReturned_reason(int returned_reason) {
        this.returned_reason = returned_reason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<String> getEvidence_images() {
        return evidence_images;
    }

    /**
     * Stores the list itself, replacing the one given to the constructor. Null is accepted.
     */
    public void setEvidence_images(List<String> evidence_images) {
        this.evidence_images = evidence_images;
    }

}
