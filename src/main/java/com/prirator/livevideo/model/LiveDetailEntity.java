/*
 * Live-stream detail mapped by fastjson, where each @JSONField names the JSON key for its field,
 * such as audience_num for audienceNum. It groups title and cover, viewer and like counts, three
 * play addresses, start and duration times, host profile, share texts and red-packet share texts.
 * The living field carries the stream state, read against the LIVE_* constants.
 */
package com.prirator.livevideo.model;

import com.alibaba.fastjson.annotation.JSONField;

public class LiveDetailEntity {

	/**
	 * The values living takes per its field comment; compare getLiving() with these rather than
	 * with raw numbers.
	 */
	public static final int LIVE_NOT_START = 0;  //未开始
	public static final int LIVE_GOING = 1;//正在直播
	public static final int LIVE_FINISH = 2;  //已结束

	@JSONField(name = "title") //标题
	private String  title;
	@JSONField(name = "pic") //封面图片
	private String pic;

	/**
	 * Read as an int; when the key is absent the field keeps Java's default of 0.
	 */
	@JSONField(name = "audience_num") //观看人数
	private int audienceNum;

	@JSONField(name = "like_num") //喜欢人数
	private int likeNum;

	/**
	 * Three separate play addresses, one per JSON key (flv, hls, rtmp); each is filled
	 * independently and stays null if its key is missing.
	 */
	@JSONField(name = "flv_downstream_address") //视频播放下游地址
	private String flvDownstreamAddress;

	@JSONField(name = "hls_downstream_address") //视频播放下游地址
	private String hlsDownstreamAddress;

	@JSONField(name = "rtmp_downstream_address") //视频播放下游地址
	private String rtmpDownstreamAddress;

	/**
	 * Both start times are longs under different keys: live_start_time fills liveStartTime and
	 * starting_time fills liveStartingTime, so renaming a Java field leaves its key unchanged.
	 */
	@JSONField(name = "live_start_time") //直播开始时间
	private long liveStartTime;

	//待观看视频开始时间
	@JSONField(name = "starting_time")
	private long liveStartingTime;

	@JSONField(name = "share_title") //分享标题
	private String shareTitle;

	@JSONField(name = "share_url") //分享链接
	private String shareUrl;

	@JSONField(name = "master_name") //主播姓名
	private String masterName;

	@JSONField(name = "master_meta") //主播简介
	private String masterMeta;

	@JSONField(name = "master_pic") //主播头像
	private String masterPic;

    @JSONField(name = "background_pic") //背景图片
    private String backgroundPic;

	/**
	 * Stored as a long, unlike LiveOverCmd, whose videoLen is a String.
	 */
	@JSONField(name = "live_last_time") //直播时长
	private long liveLastTime;

	/**
	 * Only the three LIVE_* values are named; setLiving stores any other int unchanged, with no
	 * range check.
	 */
	@JSONField(name="living")  //0 未开始，1正在直播，2已结束直播 (这个是直播详情里面的直播状态)
	private int living;

	@JSONField(name = "share_content") //分享内容
	private String shareContent;

	@JSONField(name = "watermark") //水印
	private String watermark;
    /**
     * share_pic keeps the JSON spelling as its Java name, unlike the camel-case share fields above
     * it.
     */
    @JSONField(name = "share_pic") //分享图片
    private String share_pic;

	/**
	 * The red-packet share texts are separate from shareTitle, shareContent and share_pic, and are
	 * filled from their own keys.
	 */
	@JSONField(name = "redbag_share_pic") //红包分享图片
	private String redbag_share_pic;
	@JSONField(name = "redbag_share_title") //红包分享标题
	private String redbag_share_title;
	@JSONField(name = "redbag_share_content") //红包分享内容
	private String redbag_share_content;
	public int getAudienceNum() {
		return audienceNum;
	}

	public String getBackgroundPic() {
		return backgroundPic;
	}



	public String getFlvDownstreamAddress() {
		return flvDownstreamAddress;
	}

	public String getHlsDownstreamAddress() {
		return hlsDownstreamAddress;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public long getLiveLastTime() {
		return liveLastTime;
	}

	/**
	 * Pairs with getLiveStartingTime: this one reads live_start_time, that one starting_time.
	 */
	public long getLiveStartTime() {
		return liveStartTime;
	}

	public long getLiveStartingTime() {
		return liveStartingTime;
	}

	/**
	 * Returns the raw state; test it against LIVE_NOT_START, LIVE_GOING or LIVE_FINISH.
	 */
	public int getLiving() {
		return living;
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

	public String getRedbag_share_content() {
		return redbag_share_content;
	}

	public String getRedbag_share_pic() {
		return redbag_share_pic;
	}

	public String getRedbag_share_title() {
		return redbag_share_title;
	}

	public String getRtmpDownstreamAddress() {
		return rtmpDownstreamAddress;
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

	public String getWatermark() {
		return watermark;
	}

	public void setAudienceNum(int audienceNum) {
		this.audienceNum = audienceNum;
	}

	public void setBackgroundPic(String backgroundPic) {
		this.backgroundPic = backgroundPic;
	}


	public void setFlvDownstreamAddress(String flvDownstreamAddress) {
		this.flvDownstreamAddress = flvDownstreamAddress;
	}

	public void setHlsDownstreamAddress(String hlsDownstreamAddress) {
		this.hlsDownstreamAddress = hlsDownstreamAddress;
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

	public void setLiveStartingTime(long liveStartingTime) {
		this.liveStartingTime = liveStartingTime;
	}

	public void setLiving(int living) {
		this.living = living;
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

	public void setRedbag_share_content(String redbag_share_content) {
		this.redbag_share_content = redbag_share_content;
	}

	public void setRedbag_share_pic(String redbag_share_pic) {
		this.redbag_share_pic = redbag_share_pic;
	}

	public void setRedbag_share_title(String redbag_share_title) {
		this.redbag_share_title = redbag_share_title;
	}

	public void setRtmpDownstreamAddress(String rtmpDownstreamAddress) {
		this.rtmpDownstreamAddress = rtmpDownstreamAddress;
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

	public void setWatermark(String watermark) {
		this.watermark = watermark;
	}

}
