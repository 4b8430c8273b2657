/*
 * Describes one share action. ShareData carries the shared content: title, text, image, links, a
 * QrCodeAction and a verify value. ShareInfo adds context from the caller: a creation time, a uid,
 * the row's list position, an alanyType value and the isLimitDetail switch. Most ShareInfo setters
 * return this, so calls can be chained, as in info.setUid(u).setPosition(3).setCreateTime(t).
 * setData returns void and must be a separate statement.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.qrcode.model.QrCodeAction;

import java.io.Serializable;

public class ShareInfo extends RrtMsg implements Serializable {
    /**
     * Only ShareInfo declares a serial id. ShareData is Serializable without one, so Java computes
     * its id from the class shape, and that id changes whenever its members change.
     */
    private static final long serialVersionUID = 1L;

    private ShareData data;

    private long createTime;

    private String uid;
    private int position;// 列表中本条的索引

    /**
     * Stays 0 until setAlanyType is called, and nothing here checks its range.
     */
    private int alanyType;
    
    private boolean isLimitDetail = false; //是否取限购详情分享的数据

    public long getCreateTime() {
        return createTime;
    }

    public ShareData getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }

    public String getUid() {
        return uid;
    }

    public void setData(ShareData data) {
        this.data = data;
    }

    public ShareInfo setAlanyType(int alanyType) {
        this.alanyType = alanyType;
        return this;
    }

    public int getAlanyType() {
        return alanyType;
    }

    public boolean isLimitDetail() {
        return isLimitDetail;
    }

    public ShareInfo setIsLimitDetail(boolean isLimitDetail) {
        this.isLimitDetail = isLimitDetail;
        return this;
    }

    public ShareInfo setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public ShareInfo setPosition(int position) {
        this.position = position;
        return this;
    }

    public ShareInfo setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public static class ShareData implements Serializable {
        private String act_id;

        private String content;
        private String localImgUrl;
        private String fashionCode;
        private String img;
        private String short_title;
        private String short_url;
        private String otherContent;
        private String title;
        /**
         * Typed as the raw Enum, so a constant of any enum type can be stored here, and callers
         * must compare or cast it to tell which one it is.
         */
        private Enum type;
        private String url;
        /**
         * Held as a non-transient field, so when it is non-null, serializing ShareData also
         * requires QrCodeAction itself to be serializable.
         */
        private QrCodeAction info;
        private String is_verify;
        private String whre_from;

        public String getAct_id() {
            return act_id;
        }

        public String getContent() {
            return content;
        }

        public String getFashionCode() {
            return fashionCode;
        }

        public String getImg() {
            return img;
        }

        public QrCodeAction getInfo() {
            return info;
        }

        /**
         * Turns the stored string into a boolean. Y or y gives true, and any other value gives
         * false, including null and empty, because equalsIgnoreCase called on the literal accepts
         * a null argument.
         */
        public boolean getIs_verify() {
            if ("Y".equalsIgnoreCase(is_verify)) {
                return true;
            }
            return false;
        }

        public String getOtherContent() {
            return otherContent;
        }

        public String getShort_title() {
            return short_title;
        }

        public String getShort_url() {
            return short_url;
        }

        public String getTitle() {
            return title;
        }

        public Enum getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getWhre_from() {
            return whre_from;
        }

        public void setAct_id(String act_id) {
            this.act_id = act_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFashionCode(String fashionCode) {
            this.fashionCode = fashionCode;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setInfo(QrCodeAction info) {
            this.info = info;
        }

        /**
         * The setter takes the raw string while the getter returns a boolean, so a value such as
         * Yes reads back as false.
         */
        public void setIs_verify(String is_verify) {
            this.is_verify = is_verify;
        }


        public void setOtherContent(String otherContent) {
            this.otherContent = otherContent;
        }

        public void setShort_title(String short_title) {
            this.short_title = short_title;
        }

        public void setShort_url(String short_url) {
            this.short_url = short_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(Enum type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWhre_from(String whre_from) {
            this.whre_from = whre_from;
        }

        public String getLocalImgUrl() {
            return localImgUrl;
        }

        public void setLocalImgUrl(String localImgUrl) {
            this.localImgUrl = localImgUrl;
        }

    }
}
