/*
 * Serializable holder for shipping details: express company and number, support and completion
 * flags, order code, LogAdress and LogTime strings, and a logo image URL. Each value is an
 * unchecked string returned as set.
 */
package com.prirator.yohobuy.mine.model;

import java.io.Serializable;

public class Logistics implements Serializable{

	/**
	 * Explicit version id checked on deserialization; keep it unless older serialized forms should
	 * be rejected.
	 */
	private static final long serialVersionUID = 6397016525983409850L;

	private String isSupport;
	/**
	 * The explicit null initializers match the default, so isSupport and the later fields also
	 * start null.
	 */
	private String expressCompany = null;
	private String expressNumber = null;
	private String isComplete = null;
	private String orderCode = null;
	private String LogAdress;
	private String LogTime;
	private String logoImgUrl;
	
	public String getExpressCompany() {
		return expressCompany;
	}
	public String getExpressNumber() {
		return expressNumber;
	}
	public String getIsComplete() {
		return isComplete;
	}
	public String getIsSupport() {
		return isSupport;
	}
	public String getLogAdress() {
		return LogAdress;
	}
	public String getLogTime() {
		return LogTime;
	}
	public String getLogoImgUrl() {
		return logoImgUrl;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setExpressCompany(String expressCompany) {
		this.expressCompany = expressCompany;
	}
	public void setExpressNumber(String expressNumber) {
		this.expressNumber = expressNumber;
	}
	public void setIsComplete(String isComplete) {
		this.isComplete = isComplete;
	}
	public void setIsSupport(String isSupport) {
		this.isSupport = isSupport;
	}
	/**
	 * The field names start with a capital, unlike the parameters, so a plain assignment reaches
	 * the field without this.
	 */
	public void setLogAdress(String logAdress) {
		LogAdress = logAdress;
	}
	public void setLogTime(String logTime) {
		LogTime = logTime;
	}
	public void setLogoImgUrl(String logoImgUrl) {
		this.logoImgUrl = logoImgUrl;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

}
