/*
 * Holds one cart line's SKN, SKC, SKU, goods type and price as five Strings, set and read through
 * plain getters and setters with no parsing or checks.
 */
package unnamed;

public class CartGoodsInfo {
    /**
     * 商品实际价格
     **/
    private String last_price;

    /**
     * 商品SKN
     **/
    private String product_skn;

    /**
     * 商品类型
     **/
    private String goods_type;

    /**
     * 商品SKC
     **/
    private String product_skc;

    /**
     * 商品SKU
     **/
    private String product_sku;

    /**
     * last_price is kept as text, so callers that compute with it must parse it themselves and
     * decide how to treat null or a non-numeric value.
     */
    public String getLast_price() {
        return last_price;
    }

    public void setLast_price(String last_price) {
        this.last_price = last_price;
    }

    public String getProduct_skn() {
        return product_skn;
    }

    public void setProduct_skn(String product_skn) {
        this.product_skn = product_skn;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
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
}
