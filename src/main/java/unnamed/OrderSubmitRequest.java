/*
 * Holds the fields of an order submission: SKU, coin amount, mobile number and buy count, each
 * stored and returned unchanged.
 */
package unnamed;

public class OrderSubmitRequest {

    //商品SKU
    private String product_sku;
    //使用优币的数量
    private float use_yoho_coin;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 购买数量
     */
    private String buy_number;

    public String getProduct_sku() {
        return product_sku;
    }

    public void setProduct_sku(String product_sku) {
        this.product_sku = product_sku;
    }

    /**
     * A float, so fractional amounts are held inexactly, and an unset value reads 0.0.
     */
    public float getUse_yoho_coin() {
        return use_yoho_coin;
    }

    public void setUse_yoho_coin(float use_yoho_coin) {
        this.use_yoho_coin = use_yoho_coin;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * buy_number is a String, and nothing here checks that it is numeric or positive.
     */
    public String getBuy_number() {
        return buy_number;
    }

    public void setBuy_number(String buy_number) {
        this.buy_number = buy_number;
    }
}
