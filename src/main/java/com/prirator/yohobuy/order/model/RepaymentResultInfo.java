/*
 * Wraps an RrtMsg with a single RepaymentInfo holding two order numbers, a description, a
 * repayment time and two separate success flags, one for payment and one for repayment.
 */
package com.prirator.yohobuy.order.model;

import cn.cyretix.entry.RrtMsg;

public class RepaymentResultInfo extends RrtMsg{
	
	private RepaymentInfo data;

	public RepaymentInfo getData() {
		return data;
	}

	public void setData(RepaymentInfo data) {
		this.data = data;
	}
	
	/**
	 * This is an inner, non-static class, so creating one needs an enclosing RepaymentResultInfo
	 * instance.
	 */
	public class RepaymentInfo{
		
		private String crfRepayOrderNo;
		private String description;
		/**
		 * Both success flags are Strings rather than booleans and are set independently. A caller
		 * must compare their text and check each one, and an unset flag reads as null.
		 */
		private String isPaySuccess;
		private String isRepaySuccess;
		private String repayOrderCode;
		private String repayTime;
		
		public String getCrfRepayOrderNo() {
			return crfRepayOrderNo;
		}
		public String getDescription() {
			return description;
		}
		public String getIsPaySuccess() {
			return isPaySuccess;
		}
		public String getIsRepaySuccess() {
			return isRepaySuccess;
		}
		public String getRepayOrderCode() {
			return repayOrderCode;
		}
		public String getRepayTime() {
			return repayTime;
		}
		public void setCrfRepayOrderNo(String crfRepayOrderNo) {
			this.crfRepayOrderNo = crfRepayOrderNo;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public void setIsPaySuccess(String isPaySuccess) {
			this.isPaySuccess = isPaySuccess;
		}
		public void setIsRepaySuccess(String isRepaySuccess) {
			this.isRepaySuccess = isRepaySuccess;
		}
		public void setRepayOrderCode(String repayOrderCode) {
			this.repayOrderCode = repayOrderCode;
		}
		public void setRepayTime(String repayTime) {
			this.repayTime = repayTime;
		}
	}

}
