/*
 * Models a limit-buy API response: the shared result wrapper plus one LimitBuyData payload with a
 * flag, a product SKU and two integer statuses, all set and read through plain accessors.
 */
package com.prirator.yohobuy.product.model;

import unnamed.ApiResult;

public class LimitBuyResult extends ApiResult{
	
	private LimitBuyData data;
	public LimitBuyData getData() {
		return data;
	}
	public void setData(LimitBuyData data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so each instance belongs to an enclosing LimitBuyResult and cannot
	 * be created without one.
	 */
	public class LimitBuyData{

		private boolean isLimitBuy;
		private String limitProductSku;
		private int saleStatus;
		private int showStatus;
		public boolean isLimitBuy() {
			return isLimitBuy;
		}
		public void setLimitBuy(boolean isLimitBuy) {
			this.isLimitBuy = isLimitBuy;
		}
		public String getLimitProductSku() {
			return limitProductSku;
		}
		public void setLimitProductSku(String limitProductSku) {
			this.limitProductSku = limitProductSku;
		}
		public int getSaleStatus() {
			return saleStatus;
		}
		public void setSaleStatus(int saleStatus) {
			this.saleStatus = saleStatus;
		}
		public int getShowStatus() {
			return showStatus;
		}
		public void setShowStatus(int showStatus) {
			this.showStatus = showStatus;
		}
		
	}
}
