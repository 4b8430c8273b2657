/*
 * Holds one goods line read from a JSON object. The constructor copies nine keys as text and the
 * getters return them unchanged, so any caller that needs the price, amount or count as numbers
 * must parse them itself.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One goods line of a first-generation order detail; every value is kept as the server's text.
 * goods_type "1".."4" picks the tag shown beside the goods.
 */
public class ProductGoods implements Serializable {

	private String product_id;
	private String product_name;
	private String color_name;
	private String color_image;
	private String size_name;
	private String num;
	private String goods_price;
	private String goods_amount;
	private String goods_type;

	/**
	 * obj must not be null, because all nine keys are read from it at once. A missing key gives
	 * optString's fallback text instead of an exception, so a partial goods line still builds.
	 */
	public ProductGoods(JSONObject obj) {
		product_id = obj.optString("product_id");
		product_name = obj.optString("product_name");
		color_name = obj.optString("color_name");
		color_image = obj.optString("color_image");
		size_name = obj.optString("size_name");
		num = obj.optString("num");
		goods_price = obj.optString("goods_price");
		goods_amount = obj.optString("goods_amount");
		goods_type = obj.optString("goods_type");
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getColor_name() {
		return color_name;
	}

	public String getColor_image() {
		return color_image;
	}

	public String getSize_name() {
		return size_name;
	}

	public String getNum() {
		return num;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public String getGoods_type() {
		return goods_type;
	}
}
