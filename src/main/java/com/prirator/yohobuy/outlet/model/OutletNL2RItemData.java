package com.prirator.yohobuy.outlet.model;

/**
 * One image of the one-left-two-right floor: its src and jump url.
 */
public class OutletNL2RItemData {

    private String src;
    private String url;

    public OutletNL2RItemData(String src, String url) {
        this.src = src;
        this.url = url;
    }

    public String getSrc() {
        return src;
    }

    public String getUrl() {
        return url;
    }
}
