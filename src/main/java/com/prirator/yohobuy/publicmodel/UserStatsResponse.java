/*
 * An ApiResult whose data is a UserStats bundle of per-user counters, such as orders at each
 * stage, favorites, inbox and comment totals, coins, coupons, browsed products and share-order
 * counts. The class does no parsing or arithmetic; values come and go only through the getters and
 * setters.
 */
package com.prirator.yohobuy.publicmodel;

import unnamed.ApiResult;

public class UserStatsResponse extends ApiResult {

	/**
	 * A fixed serialVersionUID for ApiResult serialization; changing it makes earlier serialized
	 * forms unreadable.
	 */
	private static final long serialVersionUID = 7052626564432467623L;
	
	private UserStats data;

	public UserStats getData() {
		return data;
	}

	public void setData(UserStats data) {
		this.data = data;
	}



	/**
	 * A non-static inner class, so each UserStats is tied to an enclosing UserStatsResponse and
	 * can only be created through an outer instance. Most counters are Strings, so callers must
	 * parse them before doing arithmetic and must handle null for fields never set.
	 */
	public class UserStats{
		private String total;
		private String wait_pay_num;
		private String wait_cargo_num;
		private String send_cargo_num;
		private String brand_favorite_total;
		private String product_favorite_total;
		private String inbox_total;
		private String comment_total;
		/**
		 * One of only three int counters, with refund_exchange_num, toShareOrderNum and
		 * showOrderNum defaulting to 0 rather than null when never set.
		 */
		private int refund_exchange_num;
		private String yoho_coin_num;
		private String coupon_num;
		private String product_browse;
		private String redpackageNum;  //红包优惠券数量 
		private String limitCodeNum;
		private int toShareOrderNum;
		private int showOrderNum;
		
		
		public String getTotal() {
			return total;
		}

		public void setTotal(String total) {
			this.total = total;
		}

		public String getWait_pay_num() {
			return wait_pay_num;
		}

		public void setWait_pay_num(String wait_pay_num) {
			this.wait_pay_num = wait_pay_num;
		}

		public String getWait_cargo_num() {
			return wait_cargo_num;
		}

		public void setWait_cargo_num(String wait_cargo_num) {
			this.wait_cargo_num = wait_cargo_num;
		}

		public String getSend_cargo_num() {
			return send_cargo_num;
		}

		public void setSend_cargo_num(String send_cargo_num) {
			this.send_cargo_num = send_cargo_num;
		}

		public String getBrand_favorite_total() {
			return brand_favorite_total;
		}

		public void setBrand_favorite_total(String brand_favorite_total) {
			this.brand_favorite_total = brand_favorite_total;
		}

		public String getProduct_favorite_total() {
			return product_favorite_total;
		}

		public void setProduct_favorite_total(String product_favorite_total) {
			this.product_favorite_total = product_favorite_total;
		}

		public String getInbox_total() {
			return inbox_total;
		}

		public void setInbox_total(String inbox_total) {
			this.inbox_total = inbox_total;
		}

		public String getComment_total() {
			return comment_total;
		}

		public void setComment_total(String comment_total) {
			this.comment_total = comment_total;
		}

		public int getRefund_exchange_num() {
			return refund_exchange_num;
		}

		/**
		 * The parameter is named result but simply replaces refund_exchange_num.
		 */
		public void setRefund_exchange_num(int result) {
			this.refund_exchange_num = result;
		}

		public String getYoho_coin_num() {
			return yoho_coin_num;
		}

		public void setYoho_coin_num(String yoho_coin_num) {
			this.yoho_coin_num = yoho_coin_num;
		}

		public String getCoupon_num() {
			return coupon_num;
		}

		public void setCoupon_num(String coupon_num) {
			this.coupon_num = coupon_num;
		}

		public String getProduct_browse() {
			return product_browse;
		}

		public void setProduct_browse(String product_browse) {
			this.product_browse = product_browse;
		}

		public int getToShareOrderNum() {
			return toShareOrderNum;
		}

		public void setToShareOrderNum(int toShareOrderNum) {
			this.toShareOrderNum = toShareOrderNum;
		}

		public int getShowOrderNum() {
			return showOrderNum;
		}

		public void setShowOrderNum(int showOrderNum) {
			this.showOrderNum = showOrderNum;
		}

		public String getRedpackageNum() {
			return redpackageNum;
		}

		public void setRedpackageNum(String redpackageNum) {
			this.redpackageNum = redpackageNum;
		}

		public String getLimitCodeNum() {
			return limitCodeNum;
		}

		public void setLimitCodeNum(String limitCodeNum) {
			this.limitCodeNum = limitCodeNum;
		}
	}
}
