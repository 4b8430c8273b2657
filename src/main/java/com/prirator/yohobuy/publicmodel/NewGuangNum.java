/*
 * Holds a data object with total, datetime and gender strings, exposed through getData and
 * setData.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

public class NewGuangNum extends RrtMsg {
	
	/**
	 * Static nested class, so it can be created without a NewGuangNum instance, unlike the inner
	 * data classes of MineInfoNum and OrderExNotice.
	 */
	public static class NewGuangNumData {
		
		private String total,datetime;
		
		public String getDatetime() {
			return datetime;
		}
		public String getGender() {
			return gender;
		}
		public String getTotal() {
			return total;
		}
		public void setDatetime(String datetime) {
			this.datetime = datetime;
		}
		public void setGender(String gender) {
			this.gender = gender;
		}
		public void setTotal(String total) {
			this.total = total;
		}
		private String  gender;
		
	}
	
	private static final long serialVersionUID = 1L;
	private NewGuangNumData data;
	
	public NewGuangNumData getData() {
		return data;
	}
	public void setData(NewGuangNumData data) {
		this.data = data;
	}
}
