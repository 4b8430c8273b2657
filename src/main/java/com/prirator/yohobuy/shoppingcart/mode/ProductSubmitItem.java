/*
 * Holds one cart line to submit: SKU, quantity, goods type, promotion id and selection flag, with
 * plain accessors.
 */
package com.prirator.yohobuy.shoppingcart.mode;

/**
 * Buy count and SKU are ints here, while GlobalGoodInfo keeps them as strings, so copying values
 * between the two needs conversion.
 */
public class ProductSubmitItem {

	private int buy_number;
	private String goods_type;
	private int product_sku;
	private String promotion_id;
	private String selected;

	public int getBuy_number() {
		return buy_number;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public int getProduct_sku() {
		return product_sku;
	}

	public String getPromotion_id() {
		return promotion_id;
	}

	public String getSelected() {
		return selected;
	}

	public void setBuy_number(int buy_number) {
		this.buy_number = buy_number;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public void setProduct_sku(int product_sku) {
		this.product_sku = product_sku;
	}

	public void setPromotion_id(String promotion_id) {
		this.promotion_id = promotion_id;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}
}
