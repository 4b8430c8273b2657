/*
 * Binds a replay's detail JSON into fields, with @JSONField translating snake_case keys such as
 * audience_num and live_start_time into camelCase fields. The two counts are ints and the two
 * times are longs. Everything else is a string: picture addresses, host details, share texts, the
 * play url and a watermark. Getters and setters only copy values in and out.
 */
package com.prirator.livevideo.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ReplayDetailEntity {
	
    /**
     * A missing audience_num or like_num leaves 0, not null, because both fields are primitive
     * ints.
     */
    @JSONField(name = "audience_num")
	private int audienceNum;
    
	/**
	 * The field and its accessors use the spelling backgroudPic, while the annotation keeps the
	 * JSON key background_pic. Renaming the field therefore does not change which key is read.
	 */
	@JSONField(name = "background_pic")
	private String backgroudPic;
	
	@JSONField(name = "like_num")
	private int likeNum;
	
	/**
	 * liveLastTime and liveStartTime are longs, so absent keys read as 0. Nothing here states
	 * their unit or derives one from the other.
	 */
	@JSONField(name = "live_last_time")
	private long liveLastTime;

	@JSONField(name = "live_start_time")
	private long liveStartTime;
	
	@JSONField(name = "live_title")
	private String liveTitle;
	
	@JSONField(name = "master_meta")
	private String masterMeta;
	
	@JSONField(name = "master_name")
	private String masterName;
	
	@JSONField(name = "master_pic")
	private String masterPic;
	
	/**
	 * pic, title and url are bound from plain key names and are kept apart from liveTitle and the
	 * share fields.
	 */
	@JSONField(name = "pic")
	private String pic;
	
	@JSONField(name = "share_content")
	private String shareContent;
	
	@JSONField(name = "share_title")
	private String shareTitle;
	
	@JSONField(name = "share_url")
	private String shareUrl;
	
	/**
	 * share_pic keeps the snake_case form in its field and accessor names, unlike shareTitle,
	 * shareUrl and shareContent.
	 */
	@JSONField(name = "share_pic")
	private String share_pic;
	
	@JSONField(name = "title")
	private String title;
	
	@JSONField(name = "url")
	private String url;
	
	@JSONField(name = "watermark")
	private String watermark;

	public int getAudienceNum() {
		return audienceNum;
	}

	public String getBackgroudPic() {
		return backgroudPic;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public long getLiveLastTime() {
		return liveLastTime;
	}

	public long getLiveStartTime() {
		return liveStartTime;
	}

	public String getLiveTitle() {
		return liveTitle;
	}

	public String getMasterMeta() {
		return masterMeta;
	}

	public String getMasterName() {
		return masterName;
	}

	public String getMasterPic() {
		return masterPic;
	}

	public String getPic() {
		return pic;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShare_pic() {
		return share_pic;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getWatermark() {
		return watermark;
	}

	public void setAudienceNum(int audienceNum) {
		this.audienceNum = audienceNum;
	}

	public void setBackgroudPic(String backgroudPic) {
		this.backgroudPic = backgroudPic;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public void setLiveLastTime(long liveLastTime) {
		this.liveLastTime = liveLastTime;
	}

	public void setLiveStartTime(long liveStartTime) {
		this.liveStartTime = liveStartTime;
	}

	public void setLiveTitle(String liveTitle) {
		this.liveTitle = liveTitle;
	}

	public void setMasterMeta(String masterMeta) {
		this.masterMeta = masterMeta;
	}

	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}

	public void setMasterPic(String masterPic) {
		this.masterPic = masterPic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setShare_pic(String share_pic) {
		this.share_pic = share_pic;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWatermark(String watermark) {
		this.watermark = watermark;
	}

	

}
