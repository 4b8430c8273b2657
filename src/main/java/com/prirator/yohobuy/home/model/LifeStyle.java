/*
 * Models a response message whose data holds a product_list with two goods lists, new and top.
 * Field names double as JSON keys, the default naming in Gson, except where a SerializedName
 * annotation overrides it.
 */
package com.prirator.yohobuy.home.model;

import cn.cyretix.entry.RrtMsg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 值得精品
 * 
 */
public class LifeStyle extends RrtMsg {

	private static final long serialVersionUID = 1L;
	private LifeStyleData data;

	public LifeStyleData getData() {
		return data;
	}

	public void setData(LifeStyleData mData) {
		this.data = mData;
	}

	public class ProductList {

		/**
		 * The JSON key new cannot be a Java field name because new is a keyword, so Gson maps that
		 * key onto newGoods through the annotation.
		 */
		@Expose
		@SerializedName("new")
		private List<GoodsParams> newGoods;

		/**
		 * No annotation here, so Gson reads this list from the JSON key top.
		 */
		private List<GoodsParams> top;

		public List<GoodsParams> getNewGoods() {
			return newGoods;
		}

		public List<GoodsParams> getTop() {
			return top;
		}

		public void setNewGoods(List<GoodsParams> newGoods) {
			this.newGoods = newGoods;
		}

		public void setTop(List<GoodsParams> top) {
			this.top = top;
		}

	}

	public class LifeStyleData {
		/**
		 * The underscore name is kept so that it matches the JSON key product_list under default
		 * Gson naming.
		 */
		private ProductList product_list;

		public ProductList getProduct_list() {
			return product_list;
		}

		public void setProduct_list(ProductList product_list) {
			this.product_list = product_list;
		}
	}
}
