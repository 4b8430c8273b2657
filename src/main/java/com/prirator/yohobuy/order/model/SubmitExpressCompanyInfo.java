/*
 * Holds an id together with an express company name, a company id and an express number, all as
 * strings set one at a time through setters.
 */
package com.prirator.yohobuy.order.model;

public class SubmitExpressCompanyInfo {
	private String id;
	private String mExpressCompany;
	private String mExpressCompanyID;
	private String mExpressNumber;

	public String getId() {
		return id;
	}

	/**
	 * Accessor names keep the lowercase m after get and set, matching the field names exactly, so
	 * callers must spell them that way.
	 */
	public String getmExpressCompany() {
		return mExpressCompany;
	}

	public String getmExpressCompanyID() {
		return mExpressCompanyID;
	}

	public String getmExpressNumber() {
		return mExpressNumber;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setmExpressCompany(String mExpressCompany) {
		this.mExpressCompany = mExpressCompany;
	}

	public void setmExpressCompanyID(String mExpressCompanyId) {
		this.mExpressCompanyID = mExpressCompanyId;
	}

	public void setmExpressNumber(String mExpressNumber) {
		this.mExpressNumber = mExpressNumber;
	}

}
