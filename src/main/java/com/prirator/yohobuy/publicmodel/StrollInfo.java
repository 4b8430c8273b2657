/*
 * Wraps one stroll item record. StrollInfo extends RrtMsg and holds a single StrollBaseInfo in
 * data, which carries the item's id, category id, title, intro, image src, publish time, counts
 * and flags. Every StrollBaseInfo field is a String, including the counts and yes/no flags, and
 * the class only stores and returns them.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;

public class StrollInfo extends RrtMsg {
	private static final long serialVersionUID = 6046035337635649004L;
	/**
	 * Null until setData is called; the getter returns the same StrollBaseInfo object, not a copy.
	 */
	private StrollBaseInfo data;
	
	public StrollBaseInfo getData() {
		return data;
	}

	public void setData(StrollBaseInfo data) {
		this.data = data;
	}
	
	/**
	 * Non-static inner class, so an instance needs an enclosing StrollInfo to be created and keeps
	 * a reference to it.
	 */
	public class StrollBaseInfo implements Serializable {
		private static final long serialVersionUID = 5745799972100988686L;
		private String category_id;
		private String id;
		private String intro;
		/**
		 * isFavor, isPraise and is_recommended are Strings rather than booleans, so a test for a
		 * true value must compare text.
		 */
		private String isFavor;
		private String isPraise;
		private String is_recommended;
		/**
		 * praise_num and view_num are Strings too, so any arithmetic on them needs parsing first;
		 * an empty or non-numeric value would fail that parse.
		 */
		private String praise_num;
		private String publish_time;
		private String src;
		private String title;
		private String view_num;
		
		public String getCategory_id() {
			return category_id;
		}
		public String getId() {
			return id;
		}
		public String getIntro() {
			return intro;
		}
		public String getIsFavor() {
			return isFavor;
		}
		public String getIsPraise() {
			return isPraise;
		}
		public String getIs_recommended() {
			return is_recommended;
		}
		public String getPraise_num() {
			return praise_num;
		}
		public String getPublish_time() {
			return publish_time;
		}
		public String getSrc() {
			return src;
		}
		public String getTitle() {
			return title;
		}
		public String getView_num() {
			return view_num;
		}
		public void setCategory_id(String category_id) {
			this.category_id = category_id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setIntro(String intro) {
			this.intro = intro;
		}
		public void setIsFavor(String isFavor) {
			this.isFavor = isFavor;
		}
		public void setIsPraise(String isPraise) {
			this.isPraise = isPraise;
		}
		public void setIs_recommended(String is_recommended) {
			this.is_recommended = is_recommended;
		}
		public void setPraise_num(String praise_num) {
			this.praise_num = praise_num;
		}
		public void setPublish_time(String publish_time) {
			this.publish_time = publish_time;
		}
		public void setSrc(String src) {
			this.src = src;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setView_num(String view_num) {
			this.view_num = view_num;
		}
	}
}
