/*
 * Holds one package of a shopping order: a supplier id, three cost strings, a title and the list
 * of GoodsListItem entries. The JSON constructor reads all of these, turning each object in
 * "goods_list" into a GoodsListItem. toString prints every field for debugging.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingPackage implements Serializable{
	private String supplier_id;
	private String shopping_cost;
	private String shopping_orig_cost;
	private String shopping_cut_cost;
	private String title;
	/**
	 * Null when the constructor received null JSON; otherwise a list, which may be empty.
	 */
	private List<GoodsListItem> goods_list;

	public String getShopping_cut_cost() {
		return shopping_cut_cost;
	}

	public void setShopping_cut_cost(String shopping_cut_cost) {
		this.shopping_cut_cost = shopping_cut_cost;
	}

	public String getShopping_orig_cost() {
		return shopping_orig_cost;
	}

	public void setShopping_orig_cost(String shopping_orig_cost) {
		this.shopping_orig_cost = shopping_orig_cost;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	public String getSupplier_id() {
		return supplier_id;
	}

	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

	public List<GoodsListItem> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<GoodsListItem> goods_list) {
		this.goods_list = goods_list;
	}

	public String getShopping_cost() {
		return shopping_cost;
	}

	public void setShopping_cost(String shopping_cost) {
		this.shopping_cost = shopping_cost;
	}

	/**
	 * A null json leaves every field null. Otherwise missing string keys become "" through
	 * optString, and goods_list is always created, even when "goods_list" is absent or not an
	 * array.
	 */
	public ShoppingPackage(JSONObject json) {
		if (json != null) {
			this.supplier_id = json.optString("supplier_id");
			this.shopping_cost = json.optString("shopping_cost");
			this.shopping_orig_cost = json.optString("shopping_orig_cost");
			this.shopping_cut_cost = json.optString("shopping_cut_cost");
			this.title = json.optString("title");

			goods_list = new ArrayList<GoodsListItem>();
			JSONArray goodsJA = json.optJSONArray("goods_list");
			if (goodsJA != null) {
				int len = goodsJA.length();
				for(int index = 0; index < len; index++){
					JSONObject goodsJO = goodsJA.optJSONObject(index);
					// optJSONObject gives null for a non-object element, which is skipped, so the
					// list can be shorter than the array.
					if(goodsJO != null){
						GoodsListItem item = new GoodsListItem(goodsJO);
						goods_list.add(item);
					}
				}
			}
		}
	}

	/**
	 * Prints goods_list through the list's own toString, which calls toString on each
	 * GoodsListItem; the label reads "PackageList" and the field order differs from the
	 * declarations.
	 */
	@Override
	public String toString() {
		return "PackageList{" +
				"supplier_id='" + supplier_id + '\'' +
				", goods_list=" + goods_list +
				", shopping_cost='" + shopping_cost + '\'' +
				", shopping_orig_cost='" + shopping_orig_cost + '\'' +
				", title='" + title + '\'' +
				", shopping_cut_cost='" + shopping_cut_cost + '\'' +
				'}';
	}
}
