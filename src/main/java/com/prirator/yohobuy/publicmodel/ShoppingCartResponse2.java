/*
 * An ApiResult whose data holds a cart's shopping key and goods count, both kept as strings.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;

import unnamed.ApiResult;

public class ShoppingCartResponse2 extends ApiResult {
	
	private static final long serialVersionUID = 7051838692343080638L;
	private ShoppingCartData data;
	
	public ShoppingCartData getData() {
		return data;
	}
	public void setData(ShoppingCartData data) {
		this.data = data;
	}
	/**
	 * This is a non-static inner class, so each instance keeps a reference to its enclosing
	 * ShoppingCartResponse2, and serializing the data also serializes that outer object.
	 */
	public class ShoppingCartData implements Serializable{
		
		private static final long serialVersionUID = -2194360422812059492L;
		private String shopping_key;
		private String goods_count;

		public String getShopping_key() {
			return shopping_key;
		}
		public void setShopping_key(String shopping_key) {
			this.shopping_key = shopping_key;
		}
		public String getGoods_count() {
			return goods_count;
		}
		public void setGoods_count(String goods_count) {
			this.goods_count = goods_count;
		}
		
	}
}
