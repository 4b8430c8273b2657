/*
 * Serializable data holder for one product record. Each field is plain state with a matching
 * getter and setter, and there are no checks, conversions or defaults. Prices, counts, times, ids
 * and the is_ flags are all held as strings, so any arithmetic or true/false test is left to the
 * caller. Only tags and goods_list are lists.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class's fields and members.
 * Adding, removing or retyping a field changes that value, and serialized copies written by the
 * earlier form then fail to read back.
 */
public class ProductItem implements Serializable{
	/**
	 * No constructor is declared, so every field is null until its setter runs, and each getter
	 * returns null for an unset value.
	 */
	private String shop_id;
	/**
	 * The is_ fields are text, not booleans. Nothing here restricts their values, so callers must
	 * compare strings and handle null.
	 */
	private String is_seckill;
	private String is_deposit_advance;
	private String product_id;
	private String is_limited;
	private String brand_domain;
	private String brand_name;
	private String vip_discount_type;
	private String gender;
	private String brand_id;
	/**
	 * Prices are stored as text with no number format enforced. Parsing one, e.g. new
	 * BigDecimal(getSales_price()), throws on null or non-numeric text.
	 */
	private String vip3_price;
	private String storage_num;
	private String is_special;
	/**
	 * stock_number, storage_num and sales_num are also strings, so any comparison such as "in
	 * stock" needs the caller to parse them first.
	 */
	private String stock_number;
	private String tb1_plane;
	private String sales_price;
	private String is_global;
	private String sales_phrase;
	private String market_price;
	private String is_limitbuy;
	private String sales_num;
	private String max_sort_id;
	private String product_skn;
	private String age_level;
	private String product_name;
	private String is_student_price;
	private String is_new;
	/**
	 * Time fields are raw strings; no format or time zone is applied or checked here.
	 */
	private String edit_time;
	private String middle_sort_id;
	private String first_shelve_time;
	private String is_student_rebate;
	private String country_id;
	private String is_outlets;
	private String status;
	private String small_sort_id;
	private String is_promotion;
	private String shelve_time;
	private String is_advance;
	private String cn_alphabet;
	private String is_discount;
	private String is_soon_sold_out;
	private String default_images;
	/**
	 * tags and goods_list are the only non-string fields. ArrayList itself is serializable, but
	 * writing this object fails if any element in either list is not.
	 */
	private ArrayList<String> tags;
	private String vip_price;
	private String vip2_price;
	private String vip1_price;
	/**
	 * Elements are typed Object, so readers must cast each one, and nothing here checks what the
	 * list holds.
	 */
	private ArrayList<Object> goods_list;
	public String getVip1_price() {
		return vip1_price;
	}
	public void setVip1_price(String vip1_price) {
		this.vip1_price = vip1_price;
	}
	public String getFirst_shelve_time() {
		return first_shelve_time;
	}
	public void setFirst_shelve_time(String first_shelve_time) {
		this.first_shelve_time = first_shelve_time;
	}
	public String getIs_outlets() {
		return is_outlets;
	}
	public void setIs_outlets(String is_outlets) {
		this.is_outlets = is_outlets;
	}
	public String getBrand_domain() {
		return brand_domain;
	}
	public void setBrand_domain(String brand_domain) {
		this.brand_domain = brand_domain;
	}
	public String getIs_special() {
		return is_special;
	}
	public void setIs_special(String is_special) {
		this.is_special = is_special;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getIs_advance() {
		return is_advance;
	}
	public void setIs_advance(String is_advance) {
		this.is_advance = is_advance;
	}
	public String getIs_student_rebate() {
		return is_student_rebate;
	}
	public void setIs_student_rebate(String is_student_rebate) {
		this.is_student_rebate = is_student_rebate;
	}
	public String getCn_alphabet() {
		return cn_alphabet;
	}
	public void setCn_alphabet(String cn_alphabet) {
		this.cn_alphabet = cn_alphabet;
	}
	public String getIs_deposit_advance() {
		return is_deposit_advance;
	}
	public void setIs_deposit_advance(String is_deposit_advance) {
		this.is_deposit_advance = is_deposit_advance;
	}
	public String getIs_student_price() {
		return is_student_price;
	}
	public void setIs_student_price(String is_student_price) {
		this.is_student_price = is_student_price;
	}
	public String getEdit_time() {
		return edit_time;
	}
	public void setEdit_time(String edit_time) {
		this.edit_time = edit_time;
	}
	public String getIs_new() {
		return is_new;
	}
	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
	public String getBrand_name() {
		return brand_name;
	}
	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}
	public String getMax_sort_id() {
		return max_sort_id;
	}
	public void setMax_sort_id(String max_sort_id) {
		this.max_sort_id = max_sort_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public ArrayList<String> getTags() {
		return tags;
	}
	/**
	 * Stores the caller's list by reference. Later changes the caller makes to that list show up
	 * in this item and in what getTags returns.
	 */
	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}
	public String getDefault_images() {
		return default_images;
	}
	public void setDefault_images(String default_images) {
		this.default_images = default_images;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public String getStock_number() {
		return stock_number;
	}
	public void setStock_number(String stock_number) {
		this.stock_number = stock_number;
	}
	public String getIs_soon_sold_out() {
		return is_soon_sold_out;
	}
	public void setIs_soon_sold_out(String is_soon_sold_out) {
		this.is_soon_sold_out = is_soon_sold_out;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public String getVip_price() {
		return vip_price;
	}
	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}
	public String getCountry_id() {
		return country_id;
	}
	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSmall_sort_id() {
		return small_sort_id;
	}
	public void setSmall_sort_id(String small_sort_id) {
		this.small_sort_id = small_sort_id;
	}
	public String getIs_seckill() {
		return is_seckill;
	}
	public void setIs_seckill(String is_seckill) {
		this.is_seckill = is_seckill;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getVip3_price() {
		return vip3_price;
	}
	public void setVip3_price(String vip3_price) {
		this.vip3_price = vip3_price;
	}
	public String getIs_global() {
		return is_global;
	}
	public void setIs_global(String is_global) {
		this.is_global = is_global;
	}
	public String getIs_discount() {
		return is_discount;
	}
	public void setIs_discount(String is_discount) {
		this.is_discount = is_discount;
	}
	public String getTb1_plane() {
		return tb1_plane;
	}
	public void setTb1_plane(String tb1_plane) {
		this.tb1_plane = tb1_plane;
	}
	public String getVip_discount_type() {
		return vip_discount_type;
	}
	public void setVip_discount_type(String vip_discount_type) {
		this.vip_discount_type = vip_discount_type;
	}
	public String getSales_num() {
		return sales_num;
	}
	public void setSales_num(String sales_num) {
		this.sales_num = sales_num;
	}
	public String getSales_phrase() {
		return sales_phrase;
	}
	public void setSales_phrase(String sales_phrase) {
		this.sales_phrase = sales_phrase;
	}
	public String getProduct_skn() {
		return product_skn;
	}
	public void setProduct_skn(String product_skn) {
		this.product_skn = product_skn;
	}
	public String getShelve_time() {
		return shelve_time;
	}
	public void setShelve_time(String shelve_time) {
		this.shelve_time = shelve_time;
	}
	public String getVip2_price() {
		return vip2_price;
	}
	public void setVip2_price(String vip2_price) {
		this.vip2_price = vip2_price;
	}
	public String getAge_level() {
		return age_level;
	}
	public void setAge_level(String age_level) {
		this.age_level = age_level;
	}
	public String getIs_limited() {
		return is_limited;
	}
	public void setIs_limited(String is_limited) {
		this.is_limited = is_limited;
	}
	public String getStorage_num() {
		return storage_num;
	}
	public void setStorage_num(String storage_num) {
		this.storage_num = storage_num;
	}
	public String getMiddle_sort_id() {
		return middle_sort_id;
	}
	public void setMiddle_sort_id(String middle_sort_id) {
		this.middle_sort_id = middle_sort_id;
	}
	public String getSales_price() {
		return sales_price;
	}
	public void setSales_price(String sales_price) {
		this.sales_price = sales_price;
	}
	public String getIs_promotion() {
		return is_promotion;
	}
	public void setIs_promotion(String is_promotion) {
		this.is_promotion = is_promotion;
	}
	public String getIs_limitbuy() {
		return is_limitbuy;
	}
	public void setIs_limitbuy(String is_limitbuy) {
		this.is_limitbuy = is_limitbuy;
	}
	/**
	 * Returns the held list itself, so adding to or removing from it changes this item's state
	 * directly.
	 */
	public ArrayList<Object> getGoods_list() {
		return goods_list;
	}
	/**
	 * Keeps the given reference as is; passing null makes getGoods_list return null.
	 */
	public void setGoods_list(ArrayList<Object> goods_list) {
		this.goods_list = goods_list;
	}
	
	

}
