/*
 * Holds a two-level category tree returned as an ApiResult: a list of SortGroup entries, each with
 * display fields and its own list of SortItem children. Nothing in this file parses JSON or links
 * the levels beyond the sub list. The data and every field are filled through setters, and the
 * only state beyond the stored values is the isSelect flag on each group.
 */
package com.prirator.yohobuy.main.model;

import java.util.List;

import unnamed.ApiResult;

public class SortListResult extends ApiResult {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until setData is called, so callers see an unset tree differently from an empty
	 * one.
	 */
	private List<SortGroup> data;

	public List<SortGroup> getData() {
		return data;
	}

	public void setData(List<SortGroup> data) {
		this.data = data;
	}

	public static class SortGroup {
		private String id,sort_name_color,sort_name_en;
		private String sort_name, sort_ico, sort_url,separative_sign;
		/**
		 * Defaults to false and is tied to no other field; setting it on one group leaves the
		 * other groups unchanged.
		 */
		private boolean isSelect;
		private List<SortItem> sub;

		public String getSort_name_color() {
			return sort_name_color;
		}

		public void setSort_name_color(String sort_name_color) {
			this.sort_name_color = sort_name_color;
		}

		public String getSeparative_sign() {
			return separative_sign;
		}

		public void setSeparative_sign(String separative_sign) {
			this.separative_sign = separative_sign;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
		
		public String getSort_name_en() {
			return sort_name_en;
		}

		public void setSort_name_en(String sort_name_en) {
			this.sort_name_en = sort_name_en;
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}

		public String getSort_name() {
			return sort_name;
		}

		public void setSort_name(String sort_name) {
			this.sort_name = sort_name;
		}

		public String getSort_ico() {
			return sort_ico;
		}

		public void setSort_ico(String sort_ico) {
			this.sort_ico = sort_ico;
		}

		public String getSort_url() {
			return sort_url;
		}

		public void setSort_url(String sort_url) {
			this.sort_url = sort_url;
		}

		public List<SortItem> getSub() {
			return sub;
		}

		public void setSub(List<SortItem> sub) {
			this.sub = sub;
		}

	}

	public static class SortItem {
		private String sort_name_en;
		/**
		 * Child ids are int while SortGroup.id is a String, so comparing a group id with a child
		 * id needs a conversion.
		 */
		private int id;
		private String sort_name, sort_ico, sort_url;

		public String getSort_name_en() {
			return sort_name_en;
		}

		public void setSort_name_en(String sort_name_en) {
			this.sort_name_en = sort_name_en;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getSort_name() {
			return sort_name;
		}

		public void setSort_name(String sort_name) {
			this.sort_name = sort_name;
		}

		public String getSort_ico() {
			return sort_ico;
		}

		public void setSort_ico(String sort_ico) {
			this.sort_ico = sort_ico;
		}

		public String getSort_url() {
			return sort_url;
		}

		public void setSort_url(String sort_url) {
			this.sort_url = sort_url;
		}

	}

}
