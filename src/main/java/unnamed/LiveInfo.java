/*
 * Carries the state of one live broadcast as fastjson maps it from JSON: whether it is live, like
 * and audience counts, timing values, and RTMP, FLV and HLS downstream addresses. It also holds
 * picture and title fields, host details and two sets of share texts, one of them prefixed redbag.
 * Each field maps to its JSON key through @JSONField and is read and written by a plain getter and
 * setter with no validation.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class LiveInfo {
    /**
     * These are the possible values of living, but they are plain int constants, so nothing stops
     * living from holding another number.
     */
    public static final int LIVE_NOT_START = 0;
    public static final int LIVE_GOING = 1;
    public static final int LIVE_FINISH = 2;



    /** 0 表示还没开始直播，1 表示直播中，2 表示直播已结束*/
    @JSONField(name = "living")
    private int living;
    /**
     * Counters and time values are primitives, so a key absent from the JSON leaves them at 0; for
     * living that default equals LIVE_NOT_START, so missing data reads as not started.
     */
    @JSONField(name = "like_num")
    private int likeNum;
    @JSONField(name = "audience_num")
    private int audienceNum;
    @JSONField(name = "watermark")
    private String watermark;
    @JSONField(name = "pic")
    private String pic;
    @JSONField(name = "title")
    private String title;
    /**
     * Both times are longs whose unit this class does not fix; callers must use the same unit the
     * server sends.
     */
    @JSONField(name = "live_start_time")
    private long liveStartTime;
    @JSONField(name = "live_last_time")
    private long liveLastTime;
    /**
     * Playback addresses for the RTMP, FLV and HLS protocols, each read from its own key; any of
     * them can be null when its key is absent.
     */
    @JSONField(name = "rtmp_downstream_address")
    private String rtmpDownstreamAddress;
    @JSONField(name = "flv_downstream_address")
    private String flvDownstreamAddress;
    @JSONField(name = "hls_downstream_address")
    private String hlsDownstreamAddress;
    @JSONField(name = "background_pic")
    private String backgroundPic;
    @JSONField(name="share_url")
    private String shareUrl;
    @JSONField(name="master_name")
    private String masterName;
    @JSONField(name="master_meta")
    private String masterMeta;
    @JSONField(name="master_pic")
    private String masterPic;
    @JSONField(name="share_title")
    private String shareTitle;
    @JSONField(name="share_content")
    private String shareContent;
    /**
     * These four keep the snake_case key as the field name, so their getters are getShare_pic and
     * similar, unlike the camelCase getters above.
     */
    @JSONField(name="share_pic")
    private String share_pic;
    @JSONField(name="redbag_share_pic")
    private String redbag_share_pic;
    @JSONField(name="redbag_share_title")
    private String redbag_share_title;
    @JSONField(name="redbag_share_content")
    private String redbag_share_content;
    public String getShare_pic() {
        return share_pic;
    }

    public void setShare_pic(String share_pic) {
        this.share_pic = share_pic;
    }

    public String getRedbag_share_pic() {
        return redbag_share_pic;
    }

    public void setRedbag_share_pic(String redbag_share_pic) {
        this.redbag_share_pic = redbag_share_pic;
    }

    public String getRedbag_share_title() {
        return redbag_share_title;
    }

    public void setRedbag_share_title(String redbag_share_title) {
        this.redbag_share_title = redbag_share_title;
    }

    public String getRedbag_share_content() {
        return redbag_share_content;
    }

    public void setRedbag_share_content(String redbag_share_content) {
        this.redbag_share_content = redbag_share_content;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getMasterPic() {
        return masterPic;
    }

    public void setMasterPic(String masterPic) {
        this.masterPic = masterPic;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getMasterMeta() {
        return masterMeta;
    }

    public void setMasterMeta(String masterMeta) {
        this.masterMeta = masterMeta;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public int getLiving() {
        return living;
    }

    public void setLiving(int living) {
        this.living = living;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getAudienceNum() {
        return audienceNum;
    }

    public void setAudienceNum(int audienceNum) {
        this.audienceNum = audienceNum;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public long getLiveLastTime() {
        return liveLastTime;
    }

    public void setLiveLastTime(long liveLastTime) {
        this.liveLastTime = liveLastTime;
    }

    public String getRtmpDownstreamAddress() {
        return rtmpDownstreamAddress;
    }

    public void setRtmpDownstreamAddress(String rtmpDownstreamAddress) {
        this.rtmpDownstreamAddress = rtmpDownstreamAddress;
    }

    public String getFlvDownstreamAddress() {
        return flvDownstreamAddress;
    }

    public void setFlvDownstreamAddress(String flvDownstreamAddress) {
        this.flvDownstreamAddress = flvDownstreamAddress;
    }

    public String getHlsDownstreamAddress() {
        return hlsDownstreamAddress;
    }

    public void setHlsDownstreamAddress(String hlsDownstreamAddress) {
        this.hlsDownstreamAddress = hlsDownstreamAddress;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Setter for liveStartingTime, whose field is declared after the accessors and bound to the
     * JSON key starting_time, separate from live_start_time.
     */
    public void setLiveStartingTime(long liveStartingTime) {
        this.liveStartingTime = liveStartingTime;
    }

    public long getLiveStartingTime() {

        return liveStartingTime;
    }

    /**
     * A separate long from liveStartTime; one JSON object can fill both, and this class neither
     * relates them nor checks one against the other.
     */
    @JSONField(name="starting_time")
    private long liveStartingTime;
}
