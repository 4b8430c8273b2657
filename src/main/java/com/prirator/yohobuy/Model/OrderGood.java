package com.prirator.yohobuy.Model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One goods line of a first-generation order ("goods" of the order list); every value is kept as
 * the server's text. goods_type tells the kind of goods (virtual goods show their own description).
 */
public class OrderGood implements Serializable {

	private String product_name;
	private String color_image;
	private String num;
	private String goods_type;
	private String virtual_good_desc;
	private String orderGood_desc;

	/**
	 * A null object leaves every field null.
	 */
	public OrderGood(JSONObject obj) {
		if (obj != null) {
			product_name = obj.optString("product_name");
			color_image = obj.optString("color_image");
			num = obj.optString("num");
			goods_type = obj.optString("goods_type");
			virtual_good_desc = obj.optString("virtual_good_desc");
			orderGood_desc = obj.optString("goods_desc");
		}
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getColor_image() {
		return color_image;
	}

	public String getNum() {
		return num;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public String getNewVirtual_good_desc() {
		return virtual_good_desc;
	}

	public String getOrderGood_desc() {
		return orderGood_desc;
	}
}
