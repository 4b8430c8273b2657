package com.prirator.app.community.util.jumpRule.model;

/**
 * H5 页跳转事件: either the complete action URL, or the page's title and URL.
 */
public class GoH5 {

    /**
     * Set only by the one-argument constructor; title and url stay null then.
     */
    private String totalurl;
    private String title;
    private String url;

    public GoH5(String totalurl) {
        this.totalurl = totalurl;
    }

    public GoH5(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTotalurl() {
        return totalurl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
