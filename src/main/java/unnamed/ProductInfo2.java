/*
 * Holds one product's fields, mapped from JSON with Gson as the SerializedName annotations show,
 * with a getter and a setter for each field. Prices and most flags arrive as strings. Most flag
 * getters turn "Y" into a boolean case-insensitively through BOOLEAN_OK, is_global does so
 * case-sensitively, and is_stock and is_plane are handed back raw. Fields such as goodPosition,
 * isSimilar, findSimilar and showGuide carry no conversion and are read back exactly as set.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductInfo2 {
    /**
     * Without a SerializedName, Gson by default matches each field to a JSON key spelled exactly
     * like it, so renaming a field changes the key it reads.
     */
    private String cn_alphabet;
    private String product_name;
    private String brand_name;
    private String brand_domain;
    /**
     * Prices stay as the strings received; nothing here parses or formats them.
     */
    private String market_price;
    private String vip1_price;
    private String vip2_price;
    private String vip3_price;
    /**
     * The only numeric price field; a missing key leaves it at 0.0.
     */
    private float  vip_price;
    private String sales_price;
    private int vip_discount_type;
    private int product_id;
    private String product_skn;
    /**
     * Flag strings such as this one are compared with BOOLEAN_OK in their getters, so only "Y" or
     * "y" counts as true.
     */
    private String is_new;
    private String is_discount;
    private String is_advance;
    private String is_soon_sold_out;
    private String is_limited;
    /**
     * Unlike the sibling flags, its getter returns the raw string instead of a boolean.
     */
    private String is_stock;
    private String is_yohood;
    private int stock_number;
    private String is_outlets;
    private String is_special;
    private int gender;
    private String default_images;
    private List<String> tags;
    private String country_name;
    private String final_pric;
    private int brand_id;
    /**
     * Its getter compares with equals, so "y" gives false here while it gives true for the
     * BOOLEAN_OK flags.
     */
    private String is_global;
    /**
     * By default Gson matches this field to the key isSimilar; its accessors are isSimilar and
     * setSimilar.
     */
    private boolean isSimilar;
    private int goodPosition;

    private String formart_final_price;
    private String formart_orign_price;
    private String recId;
    /**
     * Instance constant shared by the flag getters; every Y/N flag except is_global is compared
     * against it ignoring case.
     */
    private final String BOOLEAN_OK = "Y";

    private boolean findSimilar = false;//是否可以查找相似
    /**
     * Starts as an empty string rather than null, and stays empty when the JSON omits the key,
     * because Gson keeps field initializers for classes with a no-argument constructor.
     */
    private String is_shop_cart_add = "";//点击加入购物车的字段
    private String is_plane;  //飞机图标

    /**
     * The JSON key contains a hyphen, which is not legal in a Java name, so the annotation maps
     * that key onto this field.
     */
    @SerializedName("mid-year")
    private String is_mid_year;       //中年大促 N不显示 Y 显示

    /**
     * Same hyphenated-key mapping as mid-year.
     */
    @SerializedName("year-end")
    private String is_year_end;       //年终大促 N不显示 Y 显示

    /**
     * 是否显示视觉引导图标
     */
    private boolean showGuide = false;


    /**
     * A plain stored position with no bounds check; it holds whatever the caller last set, 0 by
     * default.
     */
    public int getGoodPosition() {
        return goodPosition;
    }

    public void setGoodPosition(int goodPosition) {
        this.goodPosition = goodPosition;
    }

    public String getIs_shop_cart_add() {
        return is_shop_cart_add;
    }

    public void setIs_shop_cart_add(String is_shop_cart_add) {
        this.is_shop_cart_add = is_shop_cart_add;
    }

    /**
     * Returns the isSimilar field, which is separate from findSimilar and its own accessors.
     */
    public boolean isSimilar() {
        return isSimilar;
    }

    public void setSimilar(boolean similar) {
        isSimilar = similar;
    }

    public String getCn_alphabet() {
        return cn_alphabet;
    }

    public void setCn_alphabet(String cn_alphabet) {
        this.cn_alphabet = cn_alphabet;
    }

    public String getProduct_name() {
        return product_name;
    }
    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
    public String getBrand_name() {
        return brand_name;
    }
    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }
    public String getBrand_domain() {
        return brand_domain;
    }
    public void setBrand_domain(String brand_domain) {
        this.brand_domain = brand_domain;
    }
    public String getMarket_price() {
        return market_price;
    }
    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }
    public int getBrand_id() {
        return brand_id;
    }
    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }
    public float getVip_price() {
        return vip_price;
    }
    public void setVip_price(float vip_price) {
        this.vip_price = vip_price;
    }
    public String getSales_price() {
        return sales_price;
    }
    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }
    public int getVip_discount_type() {
        return vip_discount_type;
    }
    public void setVip_discount_type(int vip_discount_type) {
        this.vip_discount_type = vip_discount_type;
    }
    public int getProduct_id() {
        return product_id;
    }
    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
    public String getProduct_skn() {
        return product_skn;
    }
    public void setProduct_skn(String product_skn) {
        this.product_skn = product_skn;
    }
    /**
     * equalsIgnoreCase returns false for a null argument, so a missing is_new reads as false; "Y"
     * and "y" read true, while "N" or "yes" read false.
     */
    public boolean isIs_new() {
        return BOOLEAN_OK.equalsIgnoreCase(is_new);
    }
    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }
    public boolean isIs_discount() {
        return BOOLEAN_OK.equalsIgnoreCase(is_discount);
    }
    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }

    public boolean isIs_advance() {
        return BOOLEAN_OK.equalsIgnoreCase(is_advance);
    }

    /**
     * Reads the value from the hyphenated mid-year key; true for "Y" or "y", false when the key
     * was absent.
     */
    public boolean is_mid_year() {
        return BOOLEAN_OK.equalsIgnoreCase(is_mid_year);
    }

    public void setIs_mid_year(String is_mid_year) {
        this.is_mid_year = is_mid_year;
    }

    public boolean is_year_end() {
        return BOOLEAN_OK.equalsIgnoreCase(is_year_end);
    }

    public void setIs_year_end(String is_year_end) {
        this.is_year_end = is_year_end;
    }
    public void setIs_advance(String is_advance) {
        this.is_advance = is_advance;
    }
    public boolean isIs_soon_sold_out() {
        return BOOLEAN_OK.equalsIgnoreCase(is_soon_sold_out);
    }
    public void setIs_soon_sold_out(String is_soon_sold_out) {
        this.is_soon_sold_out = is_soon_sold_out;
    }
    public boolean isIs_limited() {
        return BOOLEAN_OK.equalsIgnoreCase(is_limited);
    }
    public void setIs_limited(String is_limited) {
        this.is_limited = is_limited;
    }
    /**
     * Returns the raw string; callers decide what its values mean.
     */
    public String getIs_stock() {
        return is_stock;
    }
    public void setIs_stock(String is_stock) {
        this.is_stock = is_stock;
    }
    public boolean isIs_yohood() {
        return BOOLEAN_OK.equalsIgnoreCase(is_yohood);
    }
    public void setIs_yohood(String is_yohood) {
        this.is_yohood = is_yohood;
    }
    public int getStock_number() {
        return stock_number;
    }
    public void setStock_number(int stock_number) {
        this.stock_number = stock_number;
    }
    public boolean isIs_outlets() {
        return BOOLEAN_OK.equalsIgnoreCase(is_outlets);
    }
    public void setIs_outlets(String is_outlets) {
        this.is_outlets = is_outlets;
    }
    public boolean isIs_special() {
        return BOOLEAN_OK.equalsIgnoreCase(is_special);
    }
    public void setIs_special(String is_special) {
        this.is_special = is_special;
    }
    public int getGender() {
        return gender;
    }
    public void setGender(int gender) {
        this.gender = gender;
    }
    public String getDefault_images() {
        return default_images;
    }
    public void setDefault_images(String default_images) {
        this.default_images = default_images;
    }
    /**
     * Returns the stored list itself, or null when the JSON had no tags.
     */
    public List<String> getTags() {
        return tags;
    }
    /**
     * Keeps the caller's list reference, so later changes to that list show through getTags.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }
    public String getCountry_name() {
        return country_name;
    }
    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }
    /**
     * Case-sensitive, unlike the other flag getters: "Y" gives true, while "y" and null give
     * false.
     */
    public boolean is_global() {
        return "Y".equals(this.is_global);
    }
    public void setIs_global(String is_global) {
        this.is_global = is_global;
    }
    public void setIs_plane(String is_plane) {
        this.is_plane = is_plane;
    }

    /**
     * Returned as stored, with no Y/N conversion.
     */
    public String getIs_plane() {
        return is_plane;
    }

    public String getFinal_pric() {
        return final_pric;
    }

    public void setFinal_pric(String final_pric) {
        this.final_pric = final_pric;
    }

    public String getFormart_final_price() {
        return formart_final_price;
    }

    public void setFormart_final_price(String formart_final_price) {
        this.formart_final_price = formart_final_price;
    }

    public void setFormart_orign_price(String formart_orign_price) {
        this.formart_orign_price = formart_orign_price;
    }

    public String getFormart_orign_price() {
        return formart_orign_price;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getRecId() {
        return recId;
    }

    /**
     * vip1_price, vip2_price and vip3_price are separate strings, and none of them is tied to the
     * float vip_price.
     */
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

    public String getVip3_price() {
        return vip3_price;
    }

    public void setVip3_price(String vip3_price) {
        this.vip3_price = vip3_price;
    }

    /**
     * Defaults to false until it is set or present in the JSON.
     */
    public boolean isFindSimilar() {
        return findSimilar;
    }

    public void setFindSimilar(boolean findSimilar) {
        this.findSimilar = findSimilar;
    }

    public boolean isShowGuide() {
        return showGuide;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }
}
