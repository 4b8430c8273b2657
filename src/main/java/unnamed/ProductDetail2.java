/*
 * Product record holding brand, price, stock and promotion fields with plain getters and setters.
 * Most flag fields store the raw text received and expose a boolean getter that checks it against
 * BOOLEAN_OK. is_stock, is_plane and is_student_price skip that step and return their raw text.
 * Numeric fields such as brand_id, product_id, gender and stock_number read 0 until set. Two flags
 * come from hyphenated JSON keys through Gson's SerializedName.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ProductDetail2 {
    private String cn_alphabet; //品牌英文名
    public String getCn_alphabet() {
        return cn_alphabet;
    }
    public void setCn_alphabet(String cn_alphabet) {
        this.cn_alphabet = cn_alphabet;
    }

    private String product_name; // 商品名称
    public String getProduct_name() {
        return product_name;
    }
    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    private String brand_name; // 品牌名称
    public String getBrand_name() {
        return brand_name;
    }
    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    private String brand_domain;
    public String getBrand_domain() {
        return brand_domain;
    }
    public void setBrand_domain(String brand_domain) {
        this.brand_domain = brand_domain;
    }

    private String market_price; // 市场价
    public String getMarket_price() {
        return market_price;
    }
    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    private int brand_id; // 品牌ID
    public int getBrand_id() {
        return brand_id;
    }
    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    /**
     * A float here, while the market, sales and final prices are strings; it stays 0 until set.
     */
    private float vip_price; // vip价格
    public float getVip_price() {
        return vip_price;
    }
    public void setVip_price(float vip_price) {
        this.vip_price = vip_price;
    }
    private String sales_price; // 普通用户的价格
    public String getSales_price() {
        return sales_price;
    }
    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }

    /**
     * A numeric type code kept as received; this class gives it no meaning.
     */
    private int vip_discount_type; // 会员折扣类型
    public int getVip_discount_type() {
        return vip_discount_type;
    }
    public void setVip_discount_type(int vip_discount_type) {
        this.vip_discount_type = vip_discount_type;
    }

    private int product_id; // 商品id
    public int getProduct_id() {
        return product_id;
    }
    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    private String product_skn; // 商品skn
    public String getProduct_skn() {
        return product_skn;
    }
    public void setProduct_skn(String product_skn) {
        this.product_skn = product_skn;
    }

    private String is_new; // 是否是新品
    /**
     * Case-insensitive match with BOOLEAN_OK, so Y or y give true. null, N, empty text or any
     * other text give false, because equalsIgnoreCase on a non-null receiver returns false for
     * null.
     */
    public boolean isIs_new() {
        return BOOLEAN_OK.equalsIgnoreCase(is_new) ? true : false;
    }
    /**
     * Setters store the text unchanged, and the Y check runs on each getter call.
     */
    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    private String is_discount; // 是否有折扣
    /**
     * Same rule as isIs_new: an is_discount of y returns true, and null returns false.
     */
    public boolean isIs_discount() {
        return BOOLEAN_OK.equalsIgnoreCase(is_discount) ? true : false;
    }
    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }

    private String is_advance; // 预售
    /**
     * Same Y match; the setter for is_advance sits further down, after the year-end members.
     */
    public boolean isIs_advance() {
        return BOOLEAN_OK.equalsIgnoreCase(is_advance) ? true : false;
    }

    /**
     * Gson fills this from the JSON key mid-year, since a hyphen cannot appear in a Java name; the
     * field name is_mid_year is private to this class.
     */
    @SerializedName("mid-year")
    private String is_mid_year; // 年中
    public boolean is_mid_year() {
        return BOOLEAN_OK.equalsIgnoreCase(is_mid_year) ? true : false;
    }
    public void setIs_mid_year(String is_mid_year) {
        this.is_mid_year = is_mid_year;
    }

    /**
     * Filled from the JSON key year-end, with the same Y rule applied in is_year_end.
     */
    @SerializedName("year-end")
    private String is_year_end; // 年终
    public boolean is_year_end() {
        return BOOLEAN_OK.equalsIgnoreCase(is_year_end) ? true : false;
    }
    public void setIs_year_end(String is_year_end) {
        this.is_year_end = is_year_end;
    }
    public void setIs_advance(String is_advance) {
        this.is_advance = is_advance;
    }

    private String is_soon_sold_out; // 是否即将卖光
    /**
     * True for Y or y; null, as when the value was never set, gives false.
     */
    public boolean isIs_soon_sold_out() {
        return BOOLEAN_OK.equalsIgnoreCase(is_soon_sold_out) ? true : false;
    }
    public void setIs_soon_sold_out(String is_soon_sold_out) {
        this.is_soon_sold_out = is_soon_sold_out;
    }

    private String is_limited; // 是否限购 Y/N
    /**
     * Same Y rule, so a missing is_limited reads as not limited.
     */
    public boolean isIs_limited() {
        return BOOLEAN_OK.equalsIgnoreCase(is_limited) ? true : false;
    }

    public void setIs_limited(String is_limited) {
        this.is_limited = is_limited;
    }

    private String is_stock; // 是否有库存
    /**
     * Unlike the flag getters, this returns the raw text unconverted, including null when never
     * set.
     */
    public String getIs_stock() {
        return is_stock;
    }

    public void setIs_stock(String is_stock) {
        this.is_stock = is_stock;
    }
    private String is_yohood; // 是否约货 Y/N
    /**
     * Same case-insensitive Y check.
     */
    public boolean isIs_yohood() {
        return  BOOLEAN_OK.equalsIgnoreCase(is_yohood) ? true : false;
    }
    public void setIs_yohood(String is_yohood) {
        this.is_yohood = is_yohood;
    }

    /**
     * Stock count as an int, kept apart from the is_stock text; it stays 0 until set.
     */
    private int stock_number; // 库存数量
    public int getStock_number() {
        return stock_number;
    }
    public void setStock_number(int stock_number) {
        this.stock_number = stock_number;
    }

    private String is_outlets; // 是否为奥莱
    /**
     * Same Y rule as the other flags.
     */
    public boolean isIs_outlets() {
        return BOOLEAN_OK.equalsIgnoreCase(is_outlets) ? true : false;
    }
    public void setIs_outlets(String is_outlets) {
        this.is_outlets = is_outlets;
    }

    private String is_special; // 是否为特卖
    public boolean isIs_special() {
        return BOOLEAN_OK.equalsIgnoreCase(is_special) ? true : false;
    }
    public void setIs_special(String is_special) {
        this.is_special = is_special;
    }

    private int gender; // 性别
    public int getGender() {
        return gender;
    }
    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Image reference kept as a single string as received.
     */
    private String default_images; // 商品的默认图片
    public String getDefault_images() {
        return default_images;
    }
    public void setDefault_images(String default_images) {
        this.default_images = default_images;
    }

    private String country_name;
    public String getCountry_name(){
        return country_name;
    }
    public void setCountry_name(String country_name){
        this.country_name = country_name;
    }

    private String is_global;
    /**
     * Compares with equals, not equalsIgnoreCase, so only an upper-case Y gives true and y gives
     * false.
     */
    public boolean is_global(){
        return BOOLEAN_OK.equals(is_global) ? true : false;
    }
    public void setIs_global(String is_global){
        this.is_global = is_global;
    }

    private String recId;
    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getRecId() {
        return recId;
    }

    /**
     * is_plane keeps the raw text, and no boolean getter exists for it.
     */
    private String is_plane;

    public void setIs_plane(String is_plane) {
        this.is_plane = is_plane;
    }

    public String getIs_plane() {
        return is_plane;
    }

    /**
     * Final price as text, kept apart from its formatted form below.
     */
    private String final_pric;

    public String getFinal_pric() {
        return final_pric;
    }

    public void setFinal_pric(String final_pric) {
        this.final_pric = final_pric;
    }


    /**
     * Holds preformatted price text as received; nothing in this class formats it.
     */
    private String formart_final_price;

    public String getFormart_final_price() {
        return formart_final_price;
    }

    public void setFormart_final_price(String formart_final_price) {
        this.formart_final_price = formart_final_price;
    }

    private String formart_orign_price;

    public void setFormart_orign_price(String formart_orign_price) {
        this.formart_orign_price = formart_orign_price;
    }

    public String getFormart_orign_price() {
        return formart_orign_price;
    }

    /**
     * Every flag getter compares with this Y. It is a final instance field, so it is set during
     * construction, before any getter can run.
     */
    private final String BOOLEAN_OK = "Y";

    /**
     * VIP tier prices as strings, independent of the float vip_price.
     */
    private String vip1_price;
    public String getVip1_price() {
        return vip1_price;
    }
    public void setVip1_price(String vip1_price) {
        this.vip1_price = vip1_price;
    }

    private String vip2_price;
    public String getVip2_price() {
        return vip2_price;
    }
    public void setVip2_price(String vip2_price) {
        this.vip2_price = vip2_price;
    }

    private String vip3_price;
    public String getVip3_price() {
        return vip3_price;
    }
    public void setVip3_price(String vip3_price) {
        this.vip3_price = vip3_price;
    }

    /**
     * View count kept as text.
     */
    private String view_num;
    public String getView_num(){
        return view_num;
    }
    public void setView_num(String view_num){
        this.view_num = view_num;
    }

    private String is_student_price;//是否是学生价标记
    /**
     * Returned as raw text, unlike the Y-checked flags, so callers decide what counts as set.
     */
    public String getIs_student_price() {
        return is_student_price;
    }
    public void setIs_student_price(String is_student_price) {
        this.is_student_price = is_student_price;
    }

    /**
     * Student price as text, kept next to the is_student_price marker.
     */
    private String student_price;
    public String getStudent_price() {
        return student_price;
    }
    public void setStudent_price(String student_price) {
        this.student_price = student_price;
    }
}
