/*
 * Pairs a product Good with a SKU string in a plain mutable holder, and both fields stay null
 * until their setters are called.
 */
package com.prirator.yohobuy.order.model;

import com.prirator.yohobuy.publicmodel.ProductDetailInfo;

public class ColorSizeInfo {
	private ProductDetailInfo.Good goods;
	private String sku;

	public ProductDetailInfo.Good getGoods() {
		return goods;
	}

	public String getSku() {
		return sku;
	}

	public void setGoods(ProductDetailInfo.Good goods) {
		this.goods = goods;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}
}
