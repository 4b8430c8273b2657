/*
 * Holds one goods-list line as eight strings read from a JSONObject, among them the quantity and
 * the skn, skc and sku codes. The only constructor takes JSON, so every instance starts from
 * parsed values and may then be changed through the setters. It is Serializable but, unlike
 * ADInfo, not a LitePal model.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodsListItem implements Serializable{
	/**
	 * All values are kept as strings, even buy_number, so callers convert counts themselves.
	 */
	private String buy_number ;
	private String goods_images ;
	private String goods_type ;
	private String product_id ;
	private String product_name ;
	private String product_skc ;
	private String product_skn ;
	private String product_sku ;
	public String getBuy_number() {
		return buy_number;
	}
	public void setBuy_number(String buy_number) {
		this.buy_number = buy_number;
	}
	public String getGoods_images() {
		return goods_images;
	}
	public void setGoods_images(String goods_images) {
		this.goods_images = goods_images;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getProduct_skc() {
		return product_skc;
	}
	public void setProduct_skc(String product_skc) {
		this.product_skc = product_skc;
	}
	public String getProduct_skn() {
		return product_skn;
	}
	public void setProduct_skn(String product_skn) {
		this.product_skn = product_skn;
	}
	public String getProduct_sku() {
		return product_sku;
	}
	public void setProduct_sku(String product_sku) {
		this.product_sku = product_sku;
	}
	
	/**
	 * obj must not be null, because optString is called on it directly. Under org.json a missing
	 * key becomes the empty string, and a number such as 2 is stored as "2".
	 */
	public GoodsListItem(JSONObject obj){
		
		buy_number = obj.optString("buy_number");
		goods_images = obj.optString("goods_images");
		goods_type = obj.optString("goods_type");
		product_id = obj.optString("product_id");
		product_name = obj.optString("product_name");
		product_skc = obj.optString("product_skc");
		product_skn = obj.optString("product_skn");
		product_sku = obj.optString("product_sku");
	}
	@Override
	public String toString() {
		return "GoodsList{" +
				"buy_number='" + buy_number + '\'' +
				", goods_images='" + goods_images + '\'' +
				", goods_type='" + goods_type + '\'' +
				", product_id='" + product_id + '\'' +
				", product_name='" + product_name + '\'' +
				", product_skc='" + product_skc + '\'' +
				", product_skn='" + product_skn + '\'' +
				", product_sku='" + product_sku + '\'' +
				", buy_number='" + buy_number + '\'' +
				", goods_images='" + goods_images + '\'' +
				", goods_type='" + goods_type + '\'' +
				", product_id='" + product_id + '\'' +
				", product_name='" + product_name + '\'' +
				", product_skc='" + product_skc + '\'' +
				", product_skn='" + product_skn + '\'' +
				", product_sku='" + product_sku + '\'' +
				'}';
	}
}
