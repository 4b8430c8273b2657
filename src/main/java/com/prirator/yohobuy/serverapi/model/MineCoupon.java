/*
 * Models a coupon listing reply. CouponData holds paging numbers and two separate lists:
 * couponList of MineCouponDetail1 and info of MineCouponDetail, which differ in shape and are not
 * kept in step. Both detail classes are plain records; the only derived value is
 * MineCouponDetail.isIs_overtime, which turns a string flag into a boolean. Lists are stored and
 * returned as the same objects passed in, so callers share them.
 */
package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class MineCoupon extends RrtMsg{
	private static final long serialVersionUID=1L;
	private CouponData data;
	
	public CouponData getData() {
		return data;
	}

	public void setData(CouponData data) {
		this.data = data;
	}

	/**
	 * A static nested class; any list or count the source omits stays null or 0, so callers must
	 * check couponList and info for null before looping over them.
	 */
	public static class CouponData{
		private List<MineCouponDetail1> couponList;
		private int pageSize;
		private int totalPageNum;
		/**
		 * total is kept apart from pageSize and totalPageNum, and nothing here computes one from
		 * the others.
		 */
		private int total;
		private List<MineCouponDetail> info;
		public List<MineCouponDetail1> getCouponList() {
			return couponList;
		}
		
		public List<MineCouponDetail> getInfo() {
			return info;
		}

		public int getPageSize() {
			return pageSize;
		}

		public int getTotal() {
			return total;
		}

		public int getTotalPageNum() {
			return totalPageNum;
		}

		public void setCouponList(List<MineCouponDetail1> couponList) {
			this.couponList = couponList;
		}

		public void setInfo(List<MineCouponDetail> info) {
			this.info = info;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public void setTotalPageNum(int totalPageNum) {
			this.totalPageNum = totalPageNum;
		}
		
	}
	
	/**
	 * Both id and coupon_id are ints described as coupon IDs, but they are separate values and
	 * nothing here ties them together; accessor names keep the snake case, as in getCoupon_id.
	 */
	public static class MineCouponDetail {
		
		/**
		 *description 领券中心是否领取该券
		 */
		private String is_overtime;
		/**
		 *description 优惠券ID 
		 */
		private int coupon_id;
		/**
		 *description 优惠券可用日期 
		 */
		private String couponValidity;
		/**
		 *description 优惠券金额 
		 */
		private String money;
		/**
		 *description 优惠券标题 
		 */
		private String coupon_name;
		/**
		 *description 优惠券图片URL
		 */
		private String coupon_pic;
		/**
		 *description 优惠券ID 
		 */
		private int id;
		/**
		 *description 渠道订单号
		 */
		private String order_code;
		/**
		 *description  我的优惠券状态
		 */
		private int Status;
		
		public String getCouponValidity() {
			return couponValidity;
		}

		public int getCoupon_id() {
			return coupon_id;
		}

		public String getCoupon_name() {
			return coupon_name;
		}


		public String getCoupon_pic() {
			return coupon_pic;
		}


		public int getId() {
			return id;
		}


		public String getMoney() {
			return money;
		}


		public String getOrder_code() {
			return order_code;
		}


		/**
		 * Reads the field Status, whose capital S differs from the lowercase style of its accessor
		 * names.
		 */
		public int getStatus() {
			return Status;
		}

		/**
		 * True only when is_overtime equals "Y" in any case: "Y" and "y" give true, while "N", ""
		 * and null give false. Calling equalsIgnoreCase on the literal keeps a null field from
		 * throwing.
		 */
		public boolean isIs_overtime() {
			return "Y".equalsIgnoreCase(is_overtime);
		}


		public void setCouponValidity(String couponValidity) {
			this.couponValidity = couponValidity;
		}


		public void setCoupon_id(int coupon_id) {
			this.coupon_id = coupon_id;
		}


		public void setCoupon_name(String coupon_name) {
			this.coupon_name = coupon_name;
		}


		public void setCoupon_pic(String coupon_pic) {
			this.coupon_pic = coupon_pic;
		}


		public void setId(int id) {
			this.id = id;
		}


		public void setIs_overtime(String is_overtime) {
			this.is_overtime = is_overtime;
		}


		public void setMoney(String money) {
			this.money = money;
		}


		public void setOrder_code(String order_code) {
			this.order_code = order_code;
		}


		/**
		 * The parameter status differs in case from the field Status, so the bare assignment
		 * reaches the field without this.
		 */
		public void setStatus(int status) {
			Status = status;
		}

	}
	
	/**
	 * A fuller coupon record than MineCouponDetail: it adds brand and category limits, rule text,
	 * dates and two boolean flags. IDs and times are held in mixed types, so check each getter's
	 * type before comparing values.
	 */
	public static class MineCouponDetail1 {
		
		/**
		 *description 优惠券ID
		 */
		private int id;
		/**
		 *description 优惠券ID
		 */
		private String couponId;
		/**
		 *description 优惠券可使用时间
		 */
		private String couponValidity;
		/**
		 *description 优惠券可用状态
		 */
		private String overState;
		/**
		 *description 优惠券金额 
		 */
		private String couponValue;
		/**
		 *description 优惠券标题
		 */
		private String couponDetailInfomation;
		/**
		 *description 优惠券适用品牌
		 */
		private List<String> brandNameLimit;
		/**
		 *description 优惠券适用品牌编号
		 */
		private String brandLimit;
		/**
		 *description 优惠券适用品类
		 */
		private List<String> sortNameLimit;
		/**
		 *description 优惠券优惠券编号
		 */
		private String couponCode;
		/**
		 * description 优惠券标题 
		 */
		private String rule4ShortName;
		/**
		 *description 满减规则说明
		 */
		private String explains;
		/**
		 *description 优惠券图片Url
		 */
		private String couponImageUrl;
		/**
		 *description 优惠券可用商品价格
		 */
		private String shopPriceLimits;
		/**
		 *description 优惠券可用品类编号
		 */
		private String sortLimit;
		/**
		 *description 优惠券type
		 */
		private String couponType;
		/**
		 *description 优惠券是否在使用状态
		 */
		private String isValidity;
		/**
		 *description 开始时间
		 */
		private long startTime;
		/**
		 *description 结束时间
		 */
		private String endTime;
		/**
		 *description 多种券合并代码
		 */
		private String multipleFlag;
		/**
		 *description 优惠券过期时间时间戳
		 */
		private long overTime;
		/**
		 *description  该券是否为不限制品牌品类可用
		 */
		private boolean isNoLimit;
		/**
		 *description 该券是否展开品牌 品类详情
		 */
		private boolean isShowDetail;
		/**
		 *description 渠道订单号
		 */
		private String order_code;
		
		/**
		 * brandLimit is one string while brandNameLimit is a list of names; the two are set
		 * independently and never checked against each other.
		 */
		public String getBrandLimit() {
			return brandLimit;
		}

		/**
		 * Returns the stored list itself, or null if it was never set, so edits the caller makes
		 * change this object.
		 */
		public List<String> getBrandNameLimit() {
			return brandNameLimit;
		}

		public String getCouponCode() {
			return couponCode;
		}


		public String getCouponDetailInfomation() {
			return couponDetailInfomation;
		}


		/**
		 * couponId is a String while id is an int; both are described as the coupon ID, but they
		 * are separate values with no link here.
		 */
		public String getCouponId() {
			return couponId;
		}


		public String getCouponImageUrl() {
			return couponImageUrl;
		}


		public String getCouponType() {
			return couponType;
		}


		public String getCouponValidity() {
			return couponValidity;
		}


		public String getCouponValue() {
			return couponValue;
		}


		/**
		 * endTime is a String while startTime and overTime are longs, so comparing endTime with
		 * either of them needs a conversion first.
		 */
		public String getEndTime() {
			return endTime;
		}


		public String getExplains() {
			return explains;
		}


		public int getId() {
			return id;
		}


		/**
		 * Returns a String here, unlike the boolean isValidity in Coupon.CouponDetail, so a truth
		 * test has to compare its text.
		 */
		public String getIsValidity() {
			return isValidity;
		}


		public String getMultipleFlag() {
			return multipleFlag;
		}

		public String getOrder_code() {
			return order_code;
		}

		public String getOverState() {
			return overState;
		}


		public long getOverTime() {
			return overTime;
		}


		public String getRule4ShortName() {
			return rule4ShortName;
		}


		public String getShopPriceLimits() {
			return shopPriceLimits;
		}

		public String getSortLimit() {
			return sortLimit;
		}

		public List<String> getSortNameLimit() {
			return sortNameLimit;
		}


		public long getStartTime() {
			return startTime;
		}


		/**
		 * Both boolean flags start false; their setters drop the is prefix (setNoLimit,
		 * setShowDetail), which matches the usual bean property names noLimit and showDetail.
		 */
		public boolean isNoLimit() {
			return isNoLimit;
		}


		public boolean isShowDetail() {
			return isShowDetail;
		}


		public void setBrandLimit(String brandLimit) {
			this.brandLimit = brandLimit;
		}


		public void setBrandNameLimit(List<String> brandNameLimit) {
			this.brandNameLimit = brandNameLimit;
		}


		public void setCouponCode(String couponCode) {
			this.couponCode = couponCode;
		}

		public void setCouponDetailInfomation(String couponDetailInfomation) {
			this.couponDetailInfomation = couponDetailInfomation;
		}

		public void setCouponId(String couponId) {
			this.couponId = couponId;
		}

		public void setCouponImageUrl(String couponImageUrl) {
			this.couponImageUrl = couponImageUrl;
		}

		public void setCouponType(String couponType) {
			this.couponType = couponType;
		}
		
		public void setCouponValidity(String couponValidity) {
			this.couponValidity = couponValidity;
		}


		public void setCouponValue(String couponValue) {
			this.couponValue = couponValue;
		}


		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}


		public void setExplains(String explains) {
			this.explains = explains;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setIsValidity(String isValidity) {
			this.isValidity = isValidity;
		}

		public void setMultipleFlag(String multipleFlag) {
			this.multipleFlag = multipleFlag;
		}

		public void setNoLimit(boolean isNoLimit) {
			this.isNoLimit = isNoLimit;
		}


		public void setOrder_code(String order_code) {
			this.order_code = order_code;
		}

		public void setOverState(String overState) {
			this.overState = overState;
		}

		public void setOverTime(long overTime) {
			this.overTime = overTime;
		}

		public void setRule4ShortName(String rule4ShortName) {
			this.rule4ShortName = rule4ShortName;
		}

		public void setShopPriceLimits(String shopPriceLimits) {
			this.shopPriceLimits = shopPriceLimits;
		}


		/**
		 * Holds whether the brand and category details are expanded; a new object starts collapsed
		 * (false) until this is called.
		 */
		public void setShowDetail(boolean isShowDetail) {
			this.isShowDetail = isShowDetail;
		}


		public void setSortLimit(String sortLimit) {
			this.sortLimit = sortLimit;
		}


		public void setSortNameLimit(List<String> sortNameLimit) {
			this.sortNameLimit = sortNameLimit;
		}


		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}


		/** Usage notes of the coupon, one line each. */
		private List<String> notes;

		/**
		 * Returns null until setNotes runs, and after that the stored list itself.
		 */
		public List<String> getNotes() {
			return notes;
		}

		/**
		 * Keeps the given list object, so later changes made through it show up here.
		 */
		public void setNotes(List<String> notes) {
			this.notes = notes;
		}

	}
}
