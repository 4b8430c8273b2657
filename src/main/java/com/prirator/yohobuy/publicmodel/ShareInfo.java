package com.prirator.yohobuy.publicmodel;

/**
 * Share info a web page passes through its alert channel as JSON (Gson): title, text, link and
 * image.
 */
public class ShareInfo {
    private String title;
    private String desc;
    private String link;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
