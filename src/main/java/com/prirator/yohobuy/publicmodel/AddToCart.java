/*
 * Models a reply, built on RrtMsg, whose data payload is an AddToCartInfo holding a goods count
 * and a shopping key, both kept as strings.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;

public class AddToCart extends RrtMsg {

	private static final long serialVersionUID = 7051838692343080638L;

	private AddToCartInfo data;

	public AddToCartInfo getData() {
		return data;
	}

	public void setData(AddToCartInfo data) {
		this.data = data;
	}

	/**
	 * This is a non-static inner class, so every AddToCartInfo is bound to an enclosing AddToCart
	 * instance.
	 */
	public class AddToCartInfo implements Serializable {

		private static final long serialVersionUID = -2194360422812059492L;

		private String goods_count;
		private String shopping_key;

		public String getGoods_count() {
			return goods_count;
		}

		public String getShopping_key() {
			return shopping_key;
		}

		public void setGoods_count(String goods_count) {
			this.goods_count = goods_count;
		}

		public void setShopping_key(String shopping_key) {
			this.shopping_key = shopping_key;
		}

	}

}
