/*
 * Describes one product as a flat holder of identifiers, names, category ids, several price tiers,
 * flags and image data, with a getter and a setter for each field and no other logic. Flags such
 * as is_new, is_hot or is_shop_cart_add are Strings, so their meaning depends entirely on the text
 * stored. Only isSimilar and showGuide are real booleans. Values are stored and returned as given,
 * and list fields are shared by reference rather than copied. The fixed serialVersionUID lets
 * serialized instances be read back while the class changes compatibly.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable {

	/**
	 * Java serialization compares this value when reading an instance back. Changing it makes
	 * previously serialized Product data fail to load with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private String id;
	private String product_name;
	private String vip_discount_type;
	/**
	 * vip_price, market_price, sales_price and vip1_price through vip3_price are all Strings. No
	 * comparison or arithmetic happens here, so callers must parse them and treat null as never
	 * set.
	 */
	private String vip_price;
	private String market_price;
	private String sales_price;
	private String cn_alphabet;
	/**
	 * id, product_id, erp_product_id, product_skn and skn are independent fields. Setting one
	 * never fills or checks another.
	 */
	private String product_id;
	private String product_skn;
	private String default_images;
	private String max_sort_id;
	private String middle_sort_id;
	private String gender;
	private String small_sort_id;
	private String brand_id;
	private String sales_phrase;
	private String is_new;
	private String is_limited;
	private String is_hot;
	private String is_special;
	private String is_advance;
	/**
	 * Kept as raw text, so no date parsing or time-zone handling happens in this class.
	 */
	private String shelve_time;
	private String is_edit;
	private String erp_product_id;
	private String status;
	/**
	 * Returned by reference, so tags a caller adds to the list from getLabelTags change this
	 * product's own list. It is null until set.
	 */
	private List<String> labelTags;  //标签集合
	private String vip1_price;
	private String vip2_price;
	private String vip3_price;
	private String is_outlets;
	private String attribute; 
	private String is_yohood;
	private String is_global;
	private String is_replenishment;//补货标记
	private String is_discount ;//是否是YOHO!折扣
	private String sell_channels;//销售渠道
 	private String pic_url;//图片地址
 	/**
 	 * Exposed only through getPrice and setPrice. Accessor-based tools see a property named price,
 	 * while tools reading fields directly see NewPrice.
 	 */
 	private ProductPrice NewPrice;
 	private String skn;
 	/**
 	 * The accessors are isSimilar and setSimilar, so the bean property name is similar, not
 	 * isSimilar.
 	 */
 	private boolean isSimilar;	//默认false,是否是相关推荐产品
 	private String recId;
 	/**加入购物车**/
 	private String is_shop_cart_add;
 	public String getIs_shop_cart_add() {
		return is_shop_cart_add;
	}

	public void setIs_shop_cart_add(String is_shop_cart_add) {
		this.is_shop_cart_add = is_shop_cart_add;
	}

	/**
	 * Declared between methods, as storage_num and tbl_country_name are below. Field position has
	 * no effect here because none of these fields has an initializer, so each starts as false or
	 * null.
	 */
	private boolean showGuide;
 	
 	public boolean isShowGuide() {
		return showGuide;
	}

	public void setShowGuide(boolean showGuide) {
		this.showGuide = showGuide;
	}

	public boolean isSimilar() {
		return isSimilar;
	}

	public void setSimilar(boolean isSimilar) {
		this.isSimilar = isSimilar;
	}
	
	public String getIs_global() {
		return is_global;
	}

	public void setIs_global(String is_global) {
		this.is_global = is_global;
	}
	
	public String getStorage_num() {
		return storage_num;
	}

	public void setStorage_num(String storage_num) {
		this.storage_num = storage_num;
	}

	public String getTbl_country_name() {
		return tbl_country_name;
	}

	public void setTbl_country_name(String tbl_country_name) {
		this.tbl_country_name = tbl_country_name;
	}

	private String storage_num;  //商品库存
 	private String tbl_country_name; //国别
 	public String getRecId() {
		return recId;
	}

	public void setRecId(String recId) {
		this.recId = recId;
	}

	/**
	 * The element type is Object, so callers must check each element's runtime type before
	 * casting. The list handed to setGoods_list is stored as is.
	 */
	private List<Object> goods_list;

	public void setVip1_price(String vip1_price) {
		this.vip1_price = vip1_price;
	}
	
	public void setVip2_price(String vip2_price) {
		this.vip2_price = vip2_price;
	}
	public void setVip3_price(String vip3_price) {
		this.vip3_price = vip3_price;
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

	public String getDefault_images() {
		return default_images;
	}

	public void setDefault_images(String default_images) {
		this.default_images = default_images;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	
	


	public String getProduct_skn() {
		return product_skn;
	}

	public void setProduct_skn(String product_skn) {
		this.product_skn = product_skn;
	}

	public List<String> getLabelTags() {
		return labelTags;
	}
	public void setLabelTags(List<String> labelTags) {
		this.labelTags = labelTags;
	}
	public String getVip_discount_type() {
		return vip_discount_type;
	}
	public void setVip_discount_type(String vip_discount_type) {
		this.vip_discount_type = vip_discount_type;
	}
	public String getVip_price() {
		return vip_price;
	}
	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public String getSales_price() {
		return sales_price;
	}
	public void setSales_price(String sales_price) {
		this.sales_price = sales_price;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getCn_alphabet() {
		return cn_alphabet;
	}
	public void setCn_alphabet(String cn_alphabet) {
		this.cn_alphabet = cn_alphabet;
	}
	public String getMax_sort_id() {
		return max_sort_id;
	}
	public void setMax_sort_id(String max_sort_id) {
		this.max_sort_id = max_sort_id;
	}
	public String getMiddle_sort_id() {
		return middle_sort_id;
	}
	public void setMiddle_sort_id(String middle_sort_id) {
		this.middle_sort_id = middle_sort_id;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getSmall_sort_id() {
		return small_sort_id;
	}
	public void setSmall_sort_id(String small_sort_id) {
		this.small_sort_id = small_sort_id;
	}
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public String getSales_phrase() {
		return sales_phrase;
	}
	public void setSales_phrase(String sales_phrase) {
		this.sales_phrase = sales_phrase;
	}
	public String getIs_new() {
		return is_new;
	}
	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
	public String getIs_limited() {
		return is_limited;
	}
	public void setIs_limited(String is_limited) {
		this.is_limited = is_limited;
	}
	public String getIs_hot() {
		return is_hot;
	}
	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}
	
	public String getIs_special() {
		return is_special;
	}

	public void setIs_special(String is_special) {
		this.is_special = is_special;
	}

	public String getIs_advance() {
		return is_advance;
	}
	public void setIs_advance(String is_advance) {
		this.is_advance = is_advance;
	}
	public String getShelve_time() {
		return shelve_time;
	}
	public void setShelve_time(String shelve_time) {
		this.shelve_time = shelve_time;
	}
	public String getIs_edit() {
		return is_edit;
	}
	public void setIs_edit(String is_edit) {
		this.is_edit = is_edit;
	}
	public String getErp_product_id() {
		return erp_product_id;
	}
	public void setErp_product_id(String erp_product_id) {
		this.erp_product_id = erp_product_id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	public String getIs_outlets() {
		return is_outlets;
	}

	public void setIs_outlets(String is_outlets) {
		this.is_outlets = is_outlets;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getIs_replenishment() {
		return is_replenishment;
	}

	public void setIs_replenishment(String is_replenishment) {
		this.is_replenishment = is_replenishment;
	}

	public String getIs_discount() {
		return is_discount;
	}

	public void setIs_discount(String is_discount) {
		this.is_discount = is_discount;
	}

	public String getIs_yohood() {
		return is_yohood;
	}

	public void setIs_yohood(String is_yohood) {
		this.is_yohood = is_yohood;
	}

	public String getSell_channels() {
		return sell_channels;
	}

	public void setSell_channels(String sell_channels) {
		this.sell_channels = sell_channels;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	/**
	 * Returns the stored ProductPrice reference, not a copy, and is null until setPrice is called.
	 */
	public ProductPrice getPrice() {
		return NewPrice;
	}

	public void setPrice(ProductPrice price) {
		this.NewPrice = price;
	}

	public String getSkn() {
		return skn;
	}

	public void setSkn(String skn) {
		this.skn = skn;
	}

	/**
	 * Replaces the list wholesale, and passing null clears it. No copy is made, so later changes
	 * to the caller's list show through getGoods_list.
	 */
	public void setGoods_list(List<Object> goods_list) {
		this.goods_list = goods_list;
	}

	public List<Object> getGoods_list() {
		return goods_list;
	}
}
