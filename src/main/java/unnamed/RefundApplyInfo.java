/*
 * Holds the details of one item for a refund or return application. It keeps the item's own
 * identifiers, name, image, size and colour names, plus a parallel set prefixed new_, along with
 * the sale and paid prices, a reason code, a reason name, a return reason text, a remark and an
 * evidence image list. The only constructor is Java's implicit default, so every field starts null
 * and is filled through its setter. The accessors store and return values unchanged, and no field
 * is derived from another.
 */
package unnamed;

import java.util.List;

public class RefundApplyInfo {

    /**
     * There is no product_skn field here: the item is identified by product_skc and product_sku,
     * and new_product_skn appears only on the new_ side.
     */
    private String product_skc;
    private String product_sku;
    private String new_product_skn;
    private String new_product_skc;
    private String new_product_sku;
    private String product_name;
    /**
     * goods_type is a free String; no set of allowed values is enforced here.
     */
    private String goods_type;
    /**
     * sales_price and real_pay_price are separate Strings, and the class never computes a
     * difference or discount from them.
     */
    private String sales_price;                     //原售价
    private String real_pay_price;                  //售价


    /**
     * Each colour has two names, factory_color_name and color_name, kept independently, and the
     * new_ set mirrors them; updating one never updates another.
     */
    private String factory_color_name;
    private String new_factory_color_name;
    private String returned_reason; // 退货退款原因

    private String size_name;
    private String color_name;
    private String new_size_name;
    private String new_color_name;
    /**
     * goods_image is held only as a String, and nothing here loads or checks it.
     */
    private String goods_image;
    /**
     * reason, reason_name and returned_reason are three independent strings. Setting reason does
     * not fill reason_name, so callers must keep them consistent themselves.
     */
    private String reason;
    private String reason_name;
    private String remark;

    /**
     * The field stores and returns the caller's list reference and is null until
     * setEvidence_images runs, so code that iterates it must handle null.
     */
    private List<String> evidence_images;

    public String getReal_pay_price() {
        return real_pay_price;
    }

    public void setReal_pay_price(String real_pay_price) {
        this.real_pay_price = real_pay_price;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getSales_price() {
        return sales_price;
    }

    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }

    public String getReturned_reason() {
        return returned_reason;
    }

    public void setReturned_reason(String returned_reason) {
        this.returned_reason = returned_reason;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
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

    public String getNew_product_skn() {
        return new_product_skn;
    }

    public void setNew_product_skn(String new_product_skn) {
        this.new_product_skn = new_product_skn;
    }

    public String getNew_product_skc() {
        return new_product_skc;
    }

    public void setNew_product_skc(String new_product_skc) {
        this.new_product_skc = new_product_skc;
    }

    public String getNew_product_sku() {
        return new_product_sku;
    }

    public void setNew_product_sku(String new_product_sku) {
        this.new_product_sku = new_product_sku;
    }

    public String getSize_name() {
        return size_name;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    public String getColor_name() {
        return color_name;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public String getFactory_color_name() {
        return factory_color_name;
    }

    public void setFactory_color_name(String factory_color_name) {
        this.factory_color_name = factory_color_name;
    }

    public String getNew_factory_color_name() {
        return new_factory_color_name;
    }

    public void setNew_factory_color_name(String new_factory_color_name) {
        this.new_factory_color_name = new_factory_color_name;
    }

    public String getNew_size_name() {
        return new_size_name;
    }

    public void setNew_size_name(String new_size_name) {
        this.new_size_name = new_size_name;
    }

    public String getNew_color_name() {
        return new_color_name;
    }

    public void setNew_color_name(String new_color_name) {
        this.new_color_name = new_color_name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason_name() {
        return reason_name;
    }

    public void setReason_name(String reason_name) {
        this.reason_name = reason_name;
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
}
