/*
 * Holds one product line as plain text fields: ids, names, images, flags, counts and several
 * prices, including three VIP price tiers and a discount. Nothing is parsed, derived or checked;
 * each getter returns whatever its setter last stored. Every field starts null because only the
 * default constructor exists.
 */
package com.prirator.yohobuy.publicmodel;

public class OrderGood {
	
	 /**活动id*/
	 private String activities_id;
	 /**商品属性*/
	 private String attribute;
	 /**品牌id*/
	 private String brand_id;
	 /**限购数*/
     private String buy_limit;
     /**购买数量*/
     private String buy_number;
     /**颜色id*/
	 private String color_id;
	 /**颜色名字*/
	 private String color_name;
	 /**商品id*/
	 private String goods_id;
	 /**商品图片*/
	 private String goods_images;
	 /**商品类型*/
	 private String goods_type;
	 /**是否预购*/
	 private String is_advance;
	 /**是否奥莱*/
	 private String is_outlets;
	 /**是否特价*/
	 private String is_special;
	 /**最后价格**/
	 private String last_price;
	 /**市场价*/
     private String market_price;
     /**大类id*/
     private String max_sort_id;
	 /**中类id*/
	 private String middle_sort_id;
	 /**商品id*/
	 private String product_id;
	 /**商品名称*/
	 private String product_name;
	 /**商品skc*/
	 private String product_skc;
	 /**商品skn*/
     private String product_skn;
     /**商品sku*/
     private String product_sku;
     /**促销信息*/
     private String promotion_flag;
     /**促销id*/
     private String promotion_id;
     /**悠购价*/
     private String real_price;
     /**销售价*/
     private String sale_price;
     /**是否选中*/
     private String selected;
     /**购物车id*/
     private String shopping_cart_id;
     /**尺码id*/
     private String size_id;
     /**尺码名字*/
     private String size_name;
     /**小类id*/
     private String small_sort_id;
     /**库存量*/
     private String storage_number;
     /**用户id*/
     private String uid;
     /**vip1会员的价格*/
     private String vip1_price;
     /**vip2会员的价格*/
     private String vip2_price;
     /**vip3会员的价格*/
     private String vip3_price;
     /**vip折扣*/
     private String vip_discount;
     /**vip折扣的类型*/
     private String vip_discount_type;
     /**vip价格*/
     private String vip_price;
     /**悠币的数目*/
     private String yoho_coin_num;
     
	/**
	 * Each getter returns the stored reference as is, so a field that was never set yields null
	 * rather than an empty string.
	 */
	public String getActivities_id() {
		return activities_id;
	}

	public String getAttribute() {
		return attribute;
	}

	public String getBrand_id() {
		return brand_id;
	}

	/**
	 * The limit, the bought quantity and the stock count are separate strings; nothing here
	 * compares them or rejects a quantity above either one.
	 */
	public String getBuy_limit() {
		return buy_limit;
	}

	public String getBuy_number() {
		return buy_number;
	}

	public String getColor_id() {
		return color_id;
	}

	public String getColor_name() {
		return color_name;
	}

	/**
	 * goods_id and product_id carry the same description but are separate fields, and nothing
	 * keeps them in step.
	 */
	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_images() {
		return goods_images;
	}

	public String getGoods_type() {
		return goods_type;
	}

	/**
	 * This flag, like the other is_ fields and selected, is text rather than a boolean, and the
	 * class fixes no encoding for true or false, so callers compare the stored strings.
	 */
	public String getIs_advance() {
		return is_advance;
	}

	public String getIs_outlets() {
		return is_outlets;
	}

	public String getIs_special() {
		return is_special;
	}

	/**
	 * last_price, market_price, real_price, sale_price and the VIP prices are kept as text with no
	 * rounding or parsing, so numeric comparisons need parsing first.
	 */
	public String getLast_price() {
		return last_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	/**
	 * The three sort ids are stored independently; nothing checks that the middle and small ids
	 * belong to the given max id.
	 */
	public String getMax_sort_id() {
		return max_sort_id;
	}

	public String getMiddle_sort_id() {
		return middle_sort_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	/**
	 * SKC, SKN and SKU are three independent identifiers; setting one does not update the others.
	 */
	public String getProduct_skc() {
		return product_skc;
	}

	public String getProduct_skn() {
		return product_skn;
	}

	public String getProduct_sku() {
		return product_sku;
	}

	/**
	 * promotion_flag and promotion_id are independent, so either can be set without the other.
	 */
	public String getPromotion_flag() {
		return promotion_flag;
	}

	public String getPromotion_id() {
		return promotion_id;
	}

	public String getReal_price() {
		return real_price;
	}

	public String getSale_price() {
		return sale_price;
	}

	public String getSelected() {
		return selected;
	}

	public String getShopping_cart_id() {
		return shopping_cart_id;
	}

	/**
	 * size_id and size_name, like color_id and color_name, are set separately, so a name is not
	 * guaranteed to match its id.
	 */
	public String getSize_id() {
		return size_id;
	}

	public String getSize_name() {
		return size_name;
	}

	public String getSmall_sort_id() {
		return small_sort_id;
	}

	public String getStorage_number() {
		return storage_number;
	}

	public String getUid() {
		return uid;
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

	/**
	 * vip_discount and vip_discount_type are plain text; no VIP price is computed from them here.
	 */
	public String getVip_discount() {
		return vip_discount;
	}

	public String getVip_discount_type() {
		return vip_discount_type;
	}

	/**
	 * vip_price sits beside vip1_price to vip3_price, and nothing here chooses among them.
	 */
	public String getVip_price() {
		return vip_price;
	}

	public String getYoho_coin_num() {
		return yoho_coin_num;
	}

	/**
	 * Setters store the given string unchanged, accepting null or any text, with no validation or
	 * trimming.
	 */
	public void setActivities_id(String activities_id) {
		this.activities_id = activities_id;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public void setBuy_limit(String buy_limit) {
		this.buy_limit = buy_limit;
	}

	public void setBuy_number(String buy_number) {
		this.buy_number = buy_number;
	}

	public void setColor_id(String color_id) {
		this.color_id = color_id;
	}

	public void setColor_name(String color_name) {
		this.color_name = color_name;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_images(String goods_images) {
		this.goods_images = goods_images;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public void setIs_advance(String is_advance) {
		this.is_advance = is_advance;
	}

	public void setIs_outlets(String is_outlets) {
		this.is_outlets = is_outlets;
	}

	public void setIs_special(String is_special) {
		this.is_special = is_special;
	}

	public void setLast_price(String last_price) {
		this.last_price = last_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public void setMax_sort_id(String max_sort_id) {
		this.max_sort_id = max_sort_id;
	}

	public void setMiddle_sort_id(String middle_sort_id) {
		this.middle_sort_id = middle_sort_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public void setProduct_skc(String product_skc) {
		this.product_skc = product_skc;
	}

	public void setProduct_skn(String product_skn) {
		this.product_skn = product_skn;
	}

	public void setProduct_sku(String product_sku) {
		this.product_sku = product_sku;
	}

	public void setPromotion_flag(String promotion_flag) {
		this.promotion_flag = promotion_flag;
	}

	public void setPromotion_id(String promotion_id) {
		this.promotion_id = promotion_id;
	}

	public void setReal_price(String real_price) {
		this.real_price = real_price;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	/**
	 * Takes the text form of the selection state; nothing toggles or normalises it.
	 */
	public void setSelected(String selected) {
		this.selected = selected;
	}

	public void setShopping_cart_id(String shopping_cart_id) {
		this.shopping_cart_id = shopping_cart_id;
	}

	public void setSize_id(String size_id) {
		this.size_id = size_id;
	}

	public void setSize_name(String size_name) {
		this.size_name = size_name;
	}

	public void setSmall_sort_id(String small_sort_id) {
		this.small_sort_id = small_sort_id;
	}

	/**
	 * storage_number changes only through this call; the class never lowers it when buy_number
	 * changes.
	 */
	public void setStorage_number(String storage_number) {
		this.storage_number = storage_number;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public void setVip_discount(String vip_discount) {
		this.vip_discount = vip_discount;
	}

	public void setVip_discount_type(String vip_discount_type) {
		this.vip_discount_type = vip_discount_type;
	}

	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}

	public void setYoho_coin_num(String yoho_coin_num) {
		this.yoho_coin_num = yoho_coin_num;
	}

}
