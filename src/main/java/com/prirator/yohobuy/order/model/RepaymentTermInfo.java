/*
 * Identifies one repayment term by an orderCode string and a termNo string, plus an int index that
 * reads as 0 until setIndex is called.
 */
package com.prirator.yohobuy.order.model;

public class RepaymentTermInfo {
	
	private int index;
	private String orderCode;
	private String termNo;
	
	public int getIndex() {
		return index;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public String getTermNo() {
		return termNo;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public void setTermNo(String termNo) {
		this.termNo = termNo;
	}
	
}
