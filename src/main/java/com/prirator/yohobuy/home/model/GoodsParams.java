/*
 * Holds one product's fields, mostly as raw strings, and turns its "Y"-style flag strings into
 * booleans. The @SerializedName fields show Gson can fill it from JSON whose keys match the field
 * names. GoodsParamsRoot.MayLikeData instead builds instances by hand through the setters and
 * copies only some fields. findSimilar, showGuide and isSimilar are not read by that hand-written
 * parser and change only through their setters.
 */
package com.prirator.yohobuy.home.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsParams {
    private String brand_domain;
    private int brand_id;
    private String brand_name;
    private String cn_alphabet;
    private String country_name;
    private String default_images;
    /**
     * The hand-written parser fills this from the JSON key "final_price", while Gson would look
     * for "final_pric" itself, so the two paths read different keys.
     */
    private String final_pric;
    private String formart_final_price;
    private String formart_orign_price;
    /**
     * Filled with optInt by the hand-written parser, so a missing or non-numeric gender becomes 0.
     */
    private int gender;
    /**
     * The is_* strings hold flags. The boolean getters treat only "Y", in any case, as true, so
     * null, "", "N" or "yes" all read as false.
     */
    private String is_advance;
    private String is_discount;
    private String is_limited;
    private String is_new;
    private String is_yohood;
    /**
     * is_plane and is_stock have only raw String getters, so callers compare the text themselves.
     */
    private String is_plane;
    /**
     * Read with case-sensitive equals in is_global(), so "y" is false here although "y" counts as
     * true for the other flags.
     */
    private String is_global;
    private String is_stock;
    private String market_price;
    private int product_id;
    private String product_name;
    private String product_skn;
    private String sales_price;
    private int stock_number;
    /**
     * The three vip prices are not copied by the hand-written parser and stay null on that path.
     */
    private String vip1_price;
    private String vip2_price;
    private String vip3_price;
    private int vip_discount_type;
    /**
     * Float that defaults to 0.0 when the parser skips a missing or empty vip_price.
     */
    private float vip_price;
    /**
     * The hand-written parser always sets a list, empty when the JSON has no tags. Through Gson, a
     * missing key leaves this null.
     */
    private List<String> tags;
    /**
     * Set by the hand-written parser only when its caller passes a non-null recId; otherwise it
     * stays null.
     */
    private String recId;
    private boolean isSimilar;

    /**
     * is_special, is_outlets, year-end and mid-year are not copied by the hand-written parser, so
     * their boolean getters return false on that path.
     */
    private String is_special;
    private String is_outlets;
    /**
     * Gson reads the JSON key "year-end" into this field because a hyphen cannot appear in a Java
     * name; "mid-year" below works the same way.
     */
    @SerializedName("year-end")
    private String is_year_end;
    @SerializedName("mid-year")
    private String is_mid_year;

    // 是否是即将售罄
    private String is_soon_sold_out;

    /**
     * Used as the receiver of equals, so a null flag field gives false instead of throwing a
     * NullPointerException.
     */
    private final String BOOLEAN_OK = "Y";

    public String getBrand_domain() {
        return brand_domain;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getCn_alphabet() {
        return cn_alphabet;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getDefault_images() {
        return default_images;
    }

    public String getFinal_pric() {
        return final_pric;
    }

    public String getFormart_final_price() {
        return formart_final_price;
    }

    public String getFormart_orign_price() {
        return formart_orign_price;
    }

    public int getGender() {
        return gender;
    }

    public String getIs_plane() {
        return is_plane;
    }

    public String getIs_stock() {
        return is_stock;
    }

    public String getMarket_price() {
        return market_price;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_skn() {
        return product_skn;
    }

    public String getRecId() {
        return recId;
    }

    public String getSales_price() {
        return sales_price;
    }

    public int getStock_number() {
        return stock_number;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this product's tags.
     */
    public List<String> getTags() {
        return tags;
    }

    public String getVip1_price() {
        return vip1_price;
    }

    public String getVip2_price() {
        return vip2_price;
    }

    public String getVip3_price() {
        return vip3_price;
    }

    public int getVip_discount_type() {
        return vip_discount_type;
    }

    public float getVip_price() {
        return vip_price;
    }

    /**
     * Starts false, and only setFindSimilar changes it.
     */
    private boolean findSimilar = false;
    public boolean isFindSimilar() {
		return findSimilar;
	}

	/**
	 * Example: is_advance "y" or "Y" gives true; null or "N" gives false.
	 */
	public boolean isIs_advance() {
        return BOOLEAN_OK.equalsIgnoreCase(is_advance);
    }

    public boolean isIs_discount() {
        return BOOLEAN_OK.equalsIgnoreCase(is_discount);
    }

    public boolean isIs_limited() {
        return BOOLEAN_OK.equalsIgnoreCase(is_limited);
    }

    public boolean isIs_new() {
        return BOOLEAN_OK.equalsIgnoreCase(is_new);
    }

    public boolean isIs_outlets() {
        return BOOLEAN_OK.equalsIgnoreCase(is_outlets);
    }

    /**
     * 即将售罄的判断
     */
    public boolean isIs_soon_sold_out() {
        return BOOLEAN_OK.equalsIgnoreCase(is_soon_sold_out);
    }

    public boolean isIs_special() {
        return BOOLEAN_OK.equalsIgnoreCase(is_special);
    }

    public boolean isIs_yohood() {
        return BOOLEAN_OK.equalsIgnoreCase(is_yohood);
    }

    /**
     * Starts false, and only setShowGuide changes it.
     */
    private boolean showGuide;

    public boolean isShowGuide() {
		return showGuide;
	}

    public boolean isSimilar() {
        return isSimilar;
    }

    /**
     * Example: is_global "Y" gives true, but "y" gives false because this check is case-sensitive.
     */
    public boolean is_global() {
        return BOOLEAN_OK.equals(is_global);
    }

    public boolean is_mid_year() {
        return BOOLEAN_OK.equalsIgnoreCase(is_mid_year);
    }

    public boolean is_year_end() {
        return BOOLEAN_OK.equalsIgnoreCase(is_year_end);
    }

    public void setBrand_domain(String brand_domain) {
        this.brand_domain = brand_domain;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setCn_alphabet(String cn_alphabet) {
        this.cn_alphabet = cn_alphabet;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setDefault_images(String default_images) {
        this.default_images = default_images;
    }

    public void setFinal_pric(String final_pric) {
        this.final_pric = final_pric;
    }

    public void setFindSimilar(boolean findSimilar) {
		this.findSimilar = findSimilar;
	}

	public void setFormart_final_price(String formart_final_price) {
        this.formart_final_price = formart_final_price;
    }

    public void setFormart_orign_price(String formart_orign_price) {
        this.formart_orign_price = formart_orign_price;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIs_advance(String is_advance) {
        this.is_advance = is_advance;
    }

    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }

    public void setIs_global(String is_global) {
        this.is_global = is_global;
    }

    public void setIs_limited(String is_limited) {
        this.is_limited = is_limited;
    }

    public void setIs_mid_year(String is_mid_year) {
        this.is_mid_year = is_mid_year;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public void setIs_outlets(String is_outlets) {
        this.is_outlets = is_outlets;
    }

    public void setIs_plane(String is_plane) {
        this.is_plane = is_plane;
    }

    /**
     * 即将售罄的入参
     *
     * @param is_soon_sold_out
     */
    public void setIs_soon_sold_out(String is_soon_sold_out) {
        this.is_soon_sold_out = is_soon_sold_out;
    }

    public void setIs_special(String is_special) {
        this.is_special = is_special;
    }

    public void setIs_stock(String is_stock) {
        this.is_stock = is_stock;
    }

    public void setIs_year_end(String is_year_end) {
        this.is_year_end = is_year_end;
    }

    public void setIs_yohood(String is_yohood) {
        this.is_yohood = is_yohood;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_skn(String product_skn) {
        this.product_skn = product_skn;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }

    public void setShowGuide(boolean showGuide) {
		this.showGuide = showGuide;
	}

    public void setSimilar(boolean isSimilar) {
        this.isSimilar = isSimilar;
    }

    public void setStock_number(int stock_number) {
        this.stock_number = stock_number;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setVip1_price(String vip1_price) {
        this.vip1_price = vip1_price;
    }

    public void setVip2_price(String vip2_price) {
        this.vip2_price = vip2_price;
    }

    public void setVip3_price(String vip3_price) {
        this.vip3_price = vip3_price;
    }

    public void setVip_discount_type(int vip_discount_type) {
        this.vip_discount_type = vip_discount_type;
    }

    /**
     * GoodsParamsRoot fills this with Float.parseFloat and skips a missing or empty vip_price; a
     * non-numeric one there throws.
     */
    public void setVip_price(float vip_price) {
        this.vip_price = vip_price;
    }
}
