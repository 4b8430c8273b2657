/*
 * Carries a set of per-user counters in an inner InfoNumData object, reached through getData and
 * setData. Most counters are stored as text, while refund_exchange_num, showOrderNum and
 * toShareOrderNum are ints. Nothing is parsed or checked here.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

public class MineInfoNum extends RrtMsg{

	/**
	 * Null until setData is called.
	 */
	private InfoNumData data;
	
	public InfoNumData getData() {
		return data;
	}
	public void setData(InfoNumData data) {
		this.data = data;
	}
	private static final long serialVersionUID = 7052626564432467623L;
	/**
	 * InfoNumData is a non-static inner class, so creating one outside MineInfoNum needs an
	 * enclosing instance, written as outer.new InfoNumData().
	 */
	public class InfoNumData {
		/**
		 * Stored as text like most counters here, so a caller must parse it before arithmetic; it
		 * is null until its setter runs.
		 */
		private String brand_favorite_total;	
		private String total;
		/**
		 * One of only three int counters; unlike the String ones, it reads 0, not null, before its
		 * setter runs.
		 */
		private int refund_exchange_num;// 退货/换货
		private String send_cargo_num;// 待发货
		private String wait_cargo_num;// 待收货
		private String wait_pay_num;// 待付款
		private String product_browse;// 最近浏览商品条数
		private String product_favorite_total;// 收藏商品条数
		private String yoho_coin_num;// 悠币条数
		private String comment_total;// 发表评论条数
		private String inbox_total;
		/**
		 * showOrderNum and toShareOrderNum are ints too and default to 0.
		 */
		private int showOrderNum;
		private int toShareOrderNum;
		private String coupon_num;// 优惠券条数
		private String limitCodeNum;// 限时码个数
		private String redpackageNum;// 红包个数
		
		public String getBrand_favorite_total() {
			return brand_favorite_total;
		}
		public String getComment_total() {
			return comment_total;
		}
		public String getCoupon_num() {
			return coupon_num;
		}
		public String getInbox_total() {
			return inbox_total;
		}
		public String getLimitCodeNum() {
			return limitCodeNum;
		}
		public String getProduct_browse() {
			return product_browse;
		}
		public String getProduct_favorite_total() {
			return product_favorite_total;
		}
		public String getRedpackageNum() {
			return redpackageNum;
		}
		/**
		 * Returns 0 when the value was never set, which looks the same as a real zero.
		 */
		public int getRefund_exchange_num() {
			return refund_exchange_num;
		}
		public String getSend_cargo_num() {
			return send_cargo_num;
		}
		public int getShowOrderNum() {
			return showOrderNum;
		}
		public int getToShareOrderNum(){
			return toShareOrderNum;
		}
		public String getTotal() {
			return total;
		}
		public String getWait_cargo_num() {
			return wait_cargo_num;
		}
		public String getWait_pay_num() {
			return wait_pay_num;
		}
		public String getYoho_coin_num() {
			return yoho_coin_num;
		}
		/**
		 * Setters store the value unchecked, so a null or non-numeric string is kept as given.
		 */
		public void setBrand_favorite_total(String brand_favorite_total) {
			this.brand_favorite_total = brand_favorite_total;
		}
		public void setComment_total(String comment_total) {
			this.comment_total = comment_total;
		}
		public void setCoupon_num(String coupon_num) {
			this.coupon_num = coupon_num;
		}
		public void setInbox_total(String inbox_total) {
			this.inbox_total = inbox_total;
		}
		public void setLimitCodeNum(String limitCodeNum) {
			this.limitCodeNum = limitCodeNum;
		}
		public void setProduct_browse(String product_browse) {
			this.product_browse = product_browse;
		}
		public void setProduct_favorite_total(String product_favorite_total) {
			this.product_favorite_total = product_favorite_total;
		}
		public void setRedpackageNum(String redpackageNum) {
			this.redpackageNum = redpackageNum;
		}
		public void setRefund_exchange_num(int refund_exchange_num) {
			this.refund_exchange_num = refund_exchange_num;
		}
		public void setSend_cargo_num(String send_cargo_num) {
			this.send_cargo_num = send_cargo_num;
		}
		public void setShowOrderNum(int showOrderNum) {
			this.showOrderNum = showOrderNum;
		}
		public void setToShareOrderNum(int toShareOrderNum){
			this.toShareOrderNum = toShareOrderNum;
		}
		public void setTotal(String total) {
			this.total = total;
		}
		public void setWait_cargo_num(String wait_cargo_num) {
			this.wait_cargo_num = wait_cargo_num;
		}
		public void setWait_pay_num(String wait_pay_num) {
			this.wait_pay_num = wait_pay_num;
		}
		public void setYoho_coin_num(String yoho_coin_num) {
			this.yoho_coin_num = yoho_coin_num;
		}

	}

}
