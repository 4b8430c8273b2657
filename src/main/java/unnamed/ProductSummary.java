/*
 * Holds a short product summary parsed by fastjson, with each field bound through JSONField to a
 * JSON key of the same name. Every value, prices and flags included, is kept as a string with no
 * parsing or checks, so callers convert prices and compare flags themselves. Unlike ProductDetail,
 * the limit-buy flag here is a string and prices are not floats.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 商品基本信息概要
 */

public class ProductSummary {
    /**
     * A student price string, whose use is signalled separately by is_student_price.
     */
    @JSONField(name = "student_price")
    private String student_price;
    @JSONField(name = "product_id")
    private String product_id;
    @JSONField(name = "product_skn")
    private String product_skn;
    @JSONField(name = "is_advance")
    private String is_advance;
    /**
     * Kept as strings, and nothing here reads them as booleans, unlike
     * ProductDetail.is_deposit_advance().
     */
    @JSONField(name = "is_limitbuy")
    private String is_limitbuy;
    @JSONField(name = "is_seckill")
    private String is_seckill;
    @JSONField(name = "is_deposit_advance")
    private String is_deposit_advance;
    @JSONField(name = "product_name")
    private String product_name;
    /**
     * Prices stay as text, so a value like 199.00 must be parsed by the caller, and a missing key
     * leaves null rather than 0.
     */
    @JSONField(name = "sales_price")
    private String sales_price;
    /**
     * default_images is a single string, not a list.
     */
    @JSONField(name = "default_images")
    private String default_images;
    @JSONField(name = "market_price")
    private String market_price;
    /**
     * There is one field per VIP level, each a separate price string, and nothing here picks among
     * them.
     */
    @JSONField(name = "vip1_price")
    private String vip1_price;
    @JSONField(name = "vip2_price")
    private String vip2_price;
    @JSONField(name = "vip3_price")
    private String vip3_price;
    @JSONField(name = "is_student_price")
    private String is_student_price;

    public String getStudent_price() {
        return student_price;
    }

    public void setStudent_price(String student_price) {
        this.student_price = student_price;
    }

    /**
     * Returns the raw string. ProductDetail offers a boolean reader for the same flag, but this
     * class does not.
     */
    public String getIs_deposit_advance() {
        return is_deposit_advance;
    }

    public void setIs_deposit_advance(String is_deposit_advance) {
        this.is_deposit_advance = is_deposit_advance;
    }

    public String getIs_advance() {
        return is_advance;
    }

    public void setIs_advance(String is_advance) {
        this.is_advance = is_advance;
    }

    public String getIs_limitbuy() {
        return is_limitbuy;
    }

    public void setIs_limitbuy(String is_limitbuy) {
        this.is_limitbuy = is_limitbuy;
    }

    public String getIs_seckill() {
        return is_seckill;
    }

    public void setIs_seckill(String is_seckill) {
        this.is_seckill = is_seckill;
    }


    /**
     * @return the product_id
     */
    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     * @return the product_name
     */
    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    /**
     * @return the product_skn
     */
    public String getProduct_skn() {
        return product_skn;
    }

    public void setProduct_skn(String product_skn) {
        this.product_skn = product_skn;
    }

    /**
     * @return the sales_price
     */
    public String getSales_price() {
        return sales_price;
    }

    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }

    /**
     * @return the default_images
     */
    public String getDefault_images() {
        return default_images;
    }

    public void setDefault_images(String default_images) {
        this.default_images = default_images;
    }

    /**
     * @return the market_price
     */
    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getVip3_price() {
        return vip3_price;
    }

    public void setVip3_price(String vip3_price) {
        this.vip3_price = vip3_price;
    }

    public String getVip1_price() {
        return vip1_price;
    }

    public void setVip1_price(String vip1_price) {
        this.vip1_price = vip1_price;
    }

    public String getVip2_price() {
        return vip2_price;
    }

    public void setVip2_price(String vip2_price) {
        this.vip2_price = vip2_price;
    }

    /**
     * Returns the raw flag that marks whether student_price applies, and no check ties the two
     * fields together.
     */
    public String getIs_student_price() {
        return is_student_price;
    }

    public void setIs_student_price(String is_student_price) {
        this.is_student_price = is_student_price;
    }
}
