/*
 * Carries one exchange request for a purchased item: the identifiers of the item being handed
 * back, its last price, the identifiers of the new goods, a reason code, a remark and a list of
 * evidence image references. The constructor fills every field at once, and the setters let any
 * field be replaced later. Nothing is validated or converted.
 */
package unnamed;

import java.util.List;

public class ExchangeApplyInfo {

    private String product_skn;

    private String product_skc;
    private String product_sku;

    private String goods_type;
    private String last_price;                     //原售价
    private String new_goods_id; //换货的时候要的
    private String new_product_sku;


    /**
     * The reason is stored as an int code, and the class does not check it against any range.
     */
    private int exchange_reason;
    private String remark;
    /**
     * The list reference given to the constructor or setter is stored as is and returned as is, so
     * later changes to the caller's list show here.
     */
    private List<String> evidence_images;
    /**
     * The argument order differs from the field order: exchange_reason comes first, goods_type
     * comes last, and last_price sits between product_sku and new_goods_id. Positional calls must
     * follow this signature, not the field list.
     */
    public ExchangeApplyInfo(int exchange_reason, String product_skn, String product_skc, String product_sku,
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
        this.evidence_images = evidence_images;
        this.goods_type = goods_type;
    }

    public int getExchange_reason() {
        return exchange_reason;
    }

    public void setExchange_reason(int exchange_reason) {
        this.exchange_reason = exchange_reason;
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

    public String getLast_price() {
        return last_price;
    }

    public void setLast_price(String last_price) {
        this.last_price = last_price;
    }

    public String getNew_goods_id() {
        return new_goods_id;
    }

    public void setNew_goods_id(String new_goods_id) {
        this.new_goods_id = new_goods_id;
    }

    public String getNew_product_sku() {
        return new_product_sku;
    }

    public void setNew_product_sku(String new_product_sku) {
        this.new_product_sku = new_product_sku;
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

    public void setEvidence_images(List<String> evidence_images) {
        this.evidence_images = evidence_images;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }
}
