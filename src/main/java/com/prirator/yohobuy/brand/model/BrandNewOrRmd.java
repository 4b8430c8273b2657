package com.prirator.yohobuy.brand.model;

/**
 * 品牌库list封装类
 */
public class BrandNewOrRmd {

    /**
     * Every field is set from server JSON in BrandParser; string fields hold the raw text, so
     * flags such as is_hot are compared as strings, e.g. "1" for hot.
     */
    private String brand_alif; // 品牌名首字母
    private String brand_name; // 品牌中文名
    private String brand_domain; // 品牌链接地址
    private String brand_ico; // 品牌logo地址
    private String brand_keyword; // 品牌搜索关键字
    private String brand_name_cn; // 品牌中文名称
    private String brand_name_en; // 品牌英文名称
    private String hot_keyword; // 热门关键字
    private String id; // 品牌id
    private String is_hot; // 品牌是否热门 1热门，0普通
    private String is_show_new; // 品牌是否new标志
    /**
     * parseBrandNew sets this field but parseBrandRmd does not, so objects from the recommend list
     * keep it null.
     */
    private String shelves_brand_time; // 新品牌上架时间
    private String shop_id; // 品牌店铺id
    /**
     * Filled as a string from shop_template_type; no meaning for its values is defined here.
     */
    private String shop_template_type;
    /**
     * Values are kept as the server's string, e.g. "0", "1" or "2", never converted to a number.
     */
    private String type; // 类型值 0为热门品牌 1 为品牌新品推荐，2猜你喜欢的品牌
    /**
     * Read with optInt, so a missing or non-numeric value becomes 0, the normal (not promoted)
     * case.
     */
    private int is_red_shop; // 强推标记 ,0=通常，1=强推

    /**
     * No-argument constructor leaves every string null and is_red_shop 0 until the setters run.
     */
    public BrandNewOrRmd() {

    }

    /**
     * @return the brand_alif
     */

    public String getBrand_alif() {
        return brand_alif;
    }

    /**
     * @return the brand_domain
     */

    public String getBrand_domain() {
        return brand_domain;
    }

    /**
     * @return the brand_ico
     */

    public String getBrand_ico() {
        return brand_ico;
    }

    /**
     * @return the brand_keyword
     */

    public String getBrand_keyword() {
        return brand_keyword;
    }

    /**
     * @return the brand_name
     */

    public String getBrand_name() {
        return brand_name;
    }

    /**
     * @return the brand_name_cn
     */

    public String getBrand_name_cn() {
        return brand_name_cn;
    }

    /**
     * @return the brand_name_en
     */

    public String getBrand_name_en() {
        return brand_name_en;
    }

    /**
     * @return the hot_keyword
     */

    public String getHot_keyword() {
        return hot_keyword;
    }

    /**
     * @return the id
     */

    public String getId() {
        return id;
    }

    /**
     * @return the is_hot
     */

    public String getIs_hot() {
        return is_hot;
    }

    /**
     * @return the is_red_shop
     */

    public int getIs_red_shop() {
        return is_red_shop;
    }

    /**
     * @return the is_show_new
     */

    public String getIs_show_new() {
        return is_show_new;
    }

    /**
     * @return the shelves_brand_time
     */

    public String getShelves_brand_time() {
        return shelves_brand_time;
    }

    /**
     * @return the shop_id
     */

    public String getShop_id() {
        return shop_id;
    }

    /**
     * @return the shop_template_type
     */

    public String getShop_template_type() {
        return shop_template_type;
    }

    /**
     * @return the type
     */

    public String getType() {
        return type;
    }

    /**
     * @param brand_alif the brand_alif to set
     */

    public void setBrand_alif(String brand_alif) {
        this.brand_alif = brand_alif;
    }

    /**
     * @param brand_domain the brand_domain to set
     */

    public void setBrand_domain(String brand_domain) {
        this.brand_domain = brand_domain;
    }

    /**
     * @param brand_ico the brand_ico to set
     */

    public void setBrand_ico(String brand_ico) {
        this.brand_ico = brand_ico;
    }

    /**
     * @param brand_keyword the brand_keyword to set
     */

    public void setBrand_keyword(String brand_keyword) {
        this.brand_keyword = brand_keyword;
    }

    /**
     * @param brand_name the brand_name to set
     */

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    /**
     * @param brand_name_cn the brand_name_cn to set
     */

    public void setBrand_name_cn(String brand_name_cn) {
        this.brand_name_cn = brand_name_cn;
    }

    /**
     * @param brand_name_en the brand_name_en to set
     */

    public void setBrand_name_en(String brand_name_en) {
        this.brand_name_en = brand_name_en;
    }

    /**
     * @param hot_keyword the hot_keyword to set
     */

    public void setHot_keyword(String hot_keyword) {
        this.hot_keyword = hot_keyword;
    }

    /**
     * @param id the id to set
     */

    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param is_hot the is_hot to set
     */

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    /**
     * @param is_red_shop the is_red_shop to set
     */

    public void setIs_red_shop(int is_red_shop) {
        this.is_red_shop = is_red_shop;
    }

    /**
     * @param is_show_new the is_show_new to set
     */

    public void setIs_show_new(String is_show_new) {
        this.is_show_new = is_show_new;
    }

    /**
     * @param shelves_brand_time the shelves_brand_time to set
     */

    public void setShelves_brand_time(String shelves_brand_time) {
        this.shelves_brand_time = shelves_brand_time;
    }

    /**
     * @param shop_id the shop_id to set
     */

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    /**
     * @param shop_template_type the shop_template_type to set
     */

    public void setShop_template_type(String shop_template_type) {
        this.shop_template_type = shop_template_type;
    }

    /**
     * @param type the type to set
     */

    public void setType(String type) {
        this.type = type;
    }
}
