/*
 * Carries a recommended-product page as nested data: RecommProductInfo with paging fields and a
 * list of RecommProductDetail entries, each holding brand name, skn and default images.
 */
package com.prirator.yohobuy.main.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class NewUserRecomProductModel extends RrtMsg {
	
	private RecommProductInfo data;

	public RecommProductInfo getData() {
		return data;
	}

	public void setData(RecommProductInfo data) {
		this.data = data;
	}

	/**
	 * Declared inner, not static, so each RecommProductInfo needs an enclosing model instance, and
	 * each RecommProductDetail needs an enclosing RecommProductInfo.
	 */
	public class RecommProductInfo{
		
		private String page;
		private int page_size;
		private String page_total;
		private int total;
		private List<RecommProductDetail> product_list;
		
		public String getPage() {
			return page;
		}
		public void setPage(String page) {
			this.page = page;
		}
		
		public class RecommProductDetail{
			
			private String brand_name;

			private String product_skn;
			
			private String default_images;

			public String getBrand_name() {
				return brand_name;
			}

			public void setBrand_name(String brand_name) {
				this.brand_name = brand_name;
			}
		}
	}
}
