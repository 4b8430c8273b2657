/*
 * Wraps a coin-count response whose YoHoCoinDetails holds the coin count and a notice text, both
 * as strings.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

public class YoHoCoin extends RrtMsg {
	
	private YoHoCoinDetails data;
	
	public YoHoCoinDetails getData() {
		return data;
	}

	public void setData(YoHoCoinDetails data) {
		this.data = data;
	}

	/**
	 * Static nested class, so it is built without an enclosing YoHoCoin. yohocoin_num must be
	 * parsed before any arithmetic.
	 */
	public static class YoHoCoinDetails {

		private String yohocoin_num;
		private String notice;
		
		public String getNotice() {
			return notice;
		}

		public String getYohocoin_num() {
			return yohocoin_num;
		}

		public void setNotice(String notice) {
			this.notice = notice;
		}

		public void setYohocoin_num(String yohocoin_num) {
			this.yohocoin_num = yohocoin_num;
		}
		
	}
}
