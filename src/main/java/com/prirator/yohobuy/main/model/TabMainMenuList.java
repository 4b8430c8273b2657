/*
 * Holds a two-level menu: a list of TabMainMenuInfo entries, each with id, icon, names, colour,
 * URL, separator sign and a list of SecondMenu children. Each top-level entry also carries a
 * selection flag, which the second level does not have.
 */
package com.prirator.yohobuy.main.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class TabMainMenuList extends RrtMsg {
	
	private static final long serialVersionUID = 1L;
	
	private List<TabMainMenuInfo> data;

	public List<TabMainMenuInfo> getData() {
		return data;
	}

	public void setData(List<TabMainMenuInfo> data) {
		this.data = data;
	}

	/**
	 * Static nested, so entries can be created on their own without a TabMainMenuList.
	 */
	public static class TabMainMenuInfo {

		private String id;

		private String separative_sign;

		/**
		 * Defaults to false and changes only through setSelect; nothing in this class derives it
		 * from the other fields.
		 */
		private boolean isSelect;

		private String sort_ico;

		private String sort_name;

		private String sort_name_color;

		private String sort_url;

		private String sort_name_en;

		public String getId() {
			return id;
		}

		public String getSeparative_sign() {
			return separative_sign;
		}

		public String getSort_ico() {
			return sort_ico;
		}

		public String getSort_name() {
			return sort_name;
		}

		public String getSort_name_color() {
			return sort_name_color;
		}

		public String getSort_name_en() {
			return sort_name_en;
		}

		public String getSort_url() {
			return sort_url;
		}

		/**
		 * Holds the second-level entries under this item; it stays null until setSub is called.
		 */
		private List<SecondMenu> sub;

		public List<SecondMenu> getSub() {
			return sub;
		}

		public void setId(String id) {
			this.id = id;
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}

		public void setSeparative_sign(String separative_sign) {
			this.separative_sign = separative_sign;
		}

		public void setSort_ico(String sort_ico) {
			this.sort_ico = sort_ico;
		}

		public void setSort_name(String sort_name) {
			this.sort_name = sort_name;
		}

		public void setSort_name_color(String sort_name_color) {
			this.sort_name_color = sort_name_color;
		}

		public void setSort_name_en(String sort_name_en) {
			this.sort_name_en = sort_name_en;
		}

		public void setSort_url(String sort_url) {
			this.sort_url = sort_url;
		}

		public void setSub(List<SecondMenu> sub) {
			this.sub = sub;
		}

	}

	/**
	 * Children have only id, icon, names and URL, with no colour, separator or selection flag.
	 */
	public static class SecondMenu {

		/**
		 * This id is an int, unlike the String id one level up, and it is 0 when never set.
		 */
		private int id;

		private String sort_ico;

		private String sort_name;

		private String sort_name_en;

		private String sort_url;

		public int getId() {
			return id;
		}

		public String getSort_ico() {
			return sort_ico;
		}

		public String getSort_name() {
			return sort_name;
		}

		public String getSort_name_en() {
			return sort_name_en;
		}

		public String getSort_url() {
			return sort_url;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setSort_ico(String sort_ico) {
			this.sort_ico = sort_ico;
		}

		public void setSort_name(String sort_name) {
			this.sort_name = sort_name;
		}

		public void setSort_name_en(String sort_name_en) {
			this.sort_name_en = sort_name_en;
		}

		public void setSort_url(String sort_url) {
			this.sort_url = sort_url;
		}

	}
}
