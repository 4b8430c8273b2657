/*
 * Holds a parsed favorites-product response: the fields inherited from RrtMsg plus one data
 * payload with paging counters, category entries and a list of product entries. The nested classes
 * are plain holders with getters and setters and no logic. Any list or string that is never set
 * stays null, and any int stays 0.
 */
package com.prirator.yohobuy.fav.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class FavProduct extends RrtMsg {

	/**
	 * Fixed serialization version. If instances are serialized, changing this value makes
	 * previously written forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Response payload. It is null until setData is called, so callers must check it before
	 * reading paging or product fields.
	 */
	private CollectionProductData data;

	/**
	 * Paging wrapper for one page of favorites. The int counters default to 0, so a page_total of
	 * 0 cannot be told apart from a value that was never set.
	 */
	public static class CollectionProductData {

		/**
		 * Category entries are kept beside the products. Like product_list, this is null rather
		 * than empty when never set.
		 */
		private List<CategoryListData> category_list;
		private int page;
		private int page_total;
		/**
		 * One element per product on the current page, in the order it was set.
		 */
		private List<CollectionGood> product_list;
		private int total;

		public List<CategoryListData> getCategory_list() {
			return category_list;
		}

		public int getPage() {
			return page;
		}

		public int getPage_total() {
			return page_total;
		}

		public List<CollectionGood> getProduct_list() {
			return product_list;
		}

		public int getTotal() {
			return total;
		}

		public void setCategory_list(List<CategoryListData> category_list) {
			this.category_list = category_list;
		}

		public void setPage(int page) {
			this.page = page;
		}

		public void setPage_total(int page_total) {
			this.page_total = page_total;
		}

		public void setProduct_list(List<CollectionGood> product_list) {
			this.product_list = product_list;
		}

		public void setTotal(int total) {
			this.total = total;
		}

	}

	/**
	 * One favorited product. Prices are kept as strings rather than numbers, so any comparison or
	 * arithmetic on them needs explicit parsing by the caller.
	 */
	public static class CollectionGood {

		private int attribute;
		private String category_id;
		private String image;
		private String market_price;
		private String price_down;
		private String product_id;
		private String product_name;
		private String product_skn;
		private String sales_price;
		/**
		 * The status and storage ints fall back to 0 when never set, so 0 may also mean the value
		 * was absent.
		 */
		private int status;
		private int storage;

		public int getAttribute() {
			return attribute;
		}

		public String getCategory_id() {
			return category_id;
		}

		public String getImage() {
			return image;
		}

		public String getMarket_price() {
			return market_price;
		}

		public String getPrice_down() {
			return price_down;
		}

		public String getProduct_id() {
			return product_id;
		}

		public String getProduct_name() {
			return product_name;
		}

		public String getProduct_skn() {
			return product_skn;
		}

		public String getSales_price() {
			return sales_price;
		}

		public int getStatus() {
			return status;
		}

		public int getStorage() {
			return storage;
		}

		public void setAttribute(int attribute) {
			this.attribute = attribute;
		}

		public void setCategory_id(String category_id) {
			this.category_id = category_id;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setMarket_price(String market_price) {
			this.market_price = market_price;
		}

		public void setPrice_down(String price_down) {
			this.price_down = price_down;
		}

		public void setProduct_id(String product_id) {
			this.product_id = product_id;
		}

		public void setProduct_name(String product_name) {
			this.product_name = product_name;
		}

		public void setProduct_skn(String product_skn) {
			this.product_skn = product_skn;
		}

		public void setSales_price(String sales_price) {
			this.sales_price = sales_price;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setStorage(int storage) {
			this.storage = storage;
		}

	}

	public CollectionProductData getData() {
		return data;
	}

	public void setData(CollectionProductData data) {
		this.data = data;
	}

}
