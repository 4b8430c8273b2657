/*
 * Holds one banner, built on RrtMsg, either filled from a JSON object or through setters. The
 * constructor maps brand_id, brand_name, url and src onto the banner's id, title, url and image.
 * Only bannerTime is never read from JSON.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import org.json.JSONObject;

public class BannerInfo extends RrtMsg {
	private static final long serialVersionUID = -4338754554896085595L;
	private String bannerId;  //banner id
	private String bannerTitle;   //banner 简介
	private String bannerTime;    //banner 时间
	private String bannerImg;   //Banner图片
	private String bannerUrl;   //banner 路径

	public BannerInfo() {
	}

	/**
	 * A null object leaves every field null. Otherwise optString turns any missing key into "", so
	 * for example an object with only "url" gives empty id, title and image.
	 */
	public BannerInfo(JSONObject jBannerInfo) {
		if (jBannerInfo != null) {
			bannerId = jBannerInfo.optString("brand_id");
			bannerTitle = jBannerInfo.optString("brand_name");
			bannerUrl = jBannerInfo.optString("url");
			// The image goes through its setter, while the other three fields are assigned
			// directly.
			setBannerImg(jBannerInfo.optString("src"));
		}
	}

	public String getBannerId() {
		return bannerId;
	}

	public String getBannerImg() {
		return bannerImg;
	}

	public String getBannerTime() {
		return bannerTime;
	}

	public String getBannerTitle() {
		return bannerTitle;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}

	public void setBannerImg(String bannerImg) {
		this.bannerImg = bannerImg;
	}

	public void setBannerTime(String bannerTime) {
		this.bannerTime = bannerTime;
	}

	public void setBannerTitle(String bannerTitle) {
		this.bannerTitle = bannerTitle;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

}
