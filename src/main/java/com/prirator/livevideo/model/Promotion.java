/*
 * Holds one promotion entry's title and type, both as strings; ProductDetailInfo keeps a list of
 * these.
 */
package com.prirator.livevideo.model;

/**
 * 促销信息
 */
public class Promotion {

	private String promotion_title;
	private String promotion_type;

	public String getPromotion_title() {
		return promotion_title;
	}

	public String getPromotion_type() {
		return promotion_type;
	}

	public void setPromotion_title(String promotion_title) {
		this.promotion_title = promotion_title;
	}

	public void setPromotion_type(String promotion_type) {
		this.promotion_type = promotion_type;
	}
}
