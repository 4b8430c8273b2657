/*
 * Models a page of coupons: CouponData carries paging counts and a list of CouponDetail entries.
 * CouponDetail stores the coupon value as it is given. Its getters turn that value into a cleaned
 * string and an int price on each call.
 */
package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.utils.YohoUtil;

import java.util.List;

/**
 *尤优券实现类
 */
public class Coupon extends RrtMsg {
	private static final long serialVersionUID = 1L;
	private CouponData data;

	public CouponData getData() {
		return data;
	}

	public void setData(CouponData data) {
		this.data = data;
	}

	public static class CouponData {
		private int totalPageNum;
		private int pageSize;
		private List<CouponDetail> couponList;

		public List<CouponDetail> getCouponList() {
			return couponList;
		}

		public int getPageSize() {
			return pageSize;
		}

		public int getTotalPageNum() {
			return totalPageNum;
		}

		public void setCouponList(List<CouponDetail> couponList) {
			this.couponList = couponList;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setTotalPageNum(int totalPageNum) {
			this.totalPageNum = totalPageNum;
		}
	}

	public static class CouponDetail {
		private String couponCode;
		private String couponDetailInfomation;
		private String couponImageUrl;
		private String couponValidity;
		private String couponValue;
		private boolean isValidity;

		public String getCouponCode() {
			return couponCode;
		}

		public String getCouponDetailInfomation() {
			return couponDetailInfomation;
		}

		public String getCouponImageUrl() {
			return couponImageUrl;
		}

		/**
		 * Parses the cleaned value from getCouponValue as an int, and any failure yields 0. For
		 * example, a cleaned "20" gives 20. A null, "abc" or a number beyond int range makes
		 * parseInt throw; the exception is dropped and 0 is returned.
		 */
		public int getCouponPrice() {
			int couponprice = 0;

			try {
				couponprice = Integer.parseInt(getCouponValue());
			} catch (Exception e) {
			}

			return couponprice;
		}

		public String getCouponValidity() {
			return couponValidity;
		}

		/**
		 * Returns the stored value after it passes through YohoUtil.removeNumberPoint, not the raw
		 * text given to setCouponValue, so a get right after a set may differ from what was
		 * stored.
		 */
		public String getCouponValue() {
			return YohoUtil.removeNumberPoint(couponValue);
		}

		/**
		 * The boolean field and this getter share the name isValidity, while the matching setter
		 * is named setValidity.
		 */
		public boolean isValidity() {
			return isValidity;
		}

		public void setCouponCode(String couponCode) {
			this.couponCode = couponCode;
		}


		public void setCouponDetailInfomation(String couponDetailInfomation) {
			this.couponDetailInfomation = couponDetailInfomation;
		}


		public void setCouponImageUrl(String couponImageUrl) {
			this.couponImageUrl = couponImageUrl;
		}


		public void setCouponValidity(String couponValidity) {
			this.couponValidity = couponValidity;
		}


		public void setCouponValue(String couponValue) {
			this.couponValue = couponValue;
		}


		public void setValidity(boolean isValidity) {
			this.isValidity = isValidity;
		}
	}
}
