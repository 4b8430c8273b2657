/*
 * Carries a brand listing in three nested layers. Tides.data holds a TideData with the brand type
 * code and name, whose own data field holds a StarBrand. The StarBrand has head and foot lists of
 * Ads and a main list of BrandList items. All three classes only store and return the references
 * set by their setters.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.star.model.Ads;

import java.util.List;

public class Tides extends RrtMsg {
	private static final long serialVersionUID = 1L;
	private TideData data;

	public TideData getData() {
		return data;
	}

	public void setData(TideData data) {
		this.data = data;
	}

	/**
	 * Non-static inner class; like StarBrand, it needs an enclosing Tides instance to be created.
	 */
	public class TideData {
		private String brand_type;
		private String brand_type_name;
		private StarBrand data;
		
		public String getBrand_type() {
			return brand_type;
		}
		public String getBrand_type_name() {
			return brand_type_name;
		}
		public StarBrand getData() {
			return data;
		}
		public void setBrand_type(String brand_type) {
			this.brand_type = brand_type;
		}
		public void setBrand_type_name(String brand_type_name) {
			this.brand_type_name = brand_type_name;
		}
		public void setData(StarBrand data) {
			this.data = data;
		}
	}
	
	public class StarBrand{
		private List<Ads> foot;
		private List<Ads> head;
		private List<com.prirator.yohobuy.star.model.BrandList> list;
		
		public List<Ads> getFoot() {
			return foot;
		}
		public List<Ads> getHead() {
			return head;
		}
		public List<com.prirator.yohobuy.star.model.BrandList> getList() {
			return list;
		}
		public void setFoot(List<Ads> foot) {
			this.foot = foot;
		}
		public void setHead(List<Ads> head) {
			this.head = head;
		}
		public void setList(List<com.prirator.yohobuy.star.model.BrandList> list) {
			this.list = list;
		}
	}
}
