/*
 * Serializable holder for one brand banner: brand id, brand link, image link, an action and an
 * option, all plain strings behind getters and setters. BrandBanerList builds these from JSON.
 */
package com.prirator.yohobuy.brand.model;

import java.io.Serializable;

/**
 * 品牌广告信息实体
 */
public class BrandBaner implements Serializable {

    private static final long serialVersionUID = 1L;
    private String mBrandId;
    private String mBrandUrl;
    private String mImgUrl;
    /**
     * BrandBanerList fills only the image link, action and option, so banners built there keep a
     * null brand id and brand link.
     */
    private String mAction;
    private String mOption;

    public BrandBaner() {

    }

    public String getmAction() {
        return mAction;
    }

    public String getmBrandId() {
        return mBrandId;
    }

    public String getmBrandUrl() {
        return mBrandUrl;
    }

    public String getmImgUrl() {
        return mImgUrl;
    }

    public String getmOption() {
        return mOption;
    }

    public void setmAction(String mAction) {
        this.mAction = mAction;
    }

    public void setmBrandId(String mBrandId) {
        this.mBrandId = mBrandId;
    }

    public void setmBrandUrl(String mBrandUrl) {
        this.mBrandUrl = mBrandUrl;
    }

    public void setmImgUrl(String mImgUrl) {
        this.mImgUrl = mImgUrl;
    }

    public void setmOption(String mOption) {
        this.mOption = mOption;
    }
}
