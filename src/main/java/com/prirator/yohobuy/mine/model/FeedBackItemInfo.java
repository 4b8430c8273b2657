/*
 * Flat record for one feedback entry: content and a reply, type and status values, timestamps,
 * client and OS details, a udid, and image data. Every field is a String with a plain getter and
 * setter. Nothing is parsed, trimmed or validated, and any field that is not set stays null.
 */
package com.prirator.yohobuy.mine.model;

public class FeedBackItemInfo {
    private String id;
    private String uid;
    private String content;
    private String reply_content;
    private String suggest_type;
    /**
     * is_reliable, is_hot and has_image are strings rather than booleans. Checks must compare
     * against the exact value used by whoever fills the record, and must handle null.
     */
    private String is_reliable;
    private String is_hot;
    /**
     * create_time and update_time stay as strings with no enforced format, so ordering or date
     * math needs a parse by the caller.
     */
    private String create_time;
    private String update_time;
    private String client_type;
    private String os_version;
    private String status;
    private String udid;
    private String has_image;
    /**
     * filter_content is stored next to content as a separate value, and setting one never changes
     * the other.
     */
    private String filter_content;
    /**
     * image is a single string, not a list. Nothing links it to has_image, so the two values are
     * set independently.
     */
    private String image;

    public String getClient_type() {
        return client_type;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFilter_content() {
        return filter_content;
    }

    public String getHas_image() {
        return has_image;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public String getIs_reliable() {
        return is_reliable;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getStatus() {
        return status;
    }

    public String getSuggest_type() {
        return suggest_type;
    }

    public String getUdid() {
        return udid;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setFilter_content(String filter_content) {
        this.filter_content = filter_content;
    }

    public void setHas_image(String has_image) {
        this.has_image = has_image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_reliable(String is_reliable) {
        this.is_reliable = is_reliable;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuggest_type(String suggest_type) {
        this.suggest_type = suggest_type;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
