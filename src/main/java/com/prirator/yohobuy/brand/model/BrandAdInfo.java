/*
 * Serializable holder for one brand advertisement: a brand id, a brand link and an image link,
 * each read and written only through its getter and setter.
 */
package com.prirator.yohobuy.brand.model;

import java.io.Serializable;

/**
 * 品牌广告信息实体
 */
public class BrandAdInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String            mBrandId;
    private String            mBrandUrl;              // 品牌的连接
    private String            mImgUrl;                // 图片的连接

    /**
     * Leaves all three fields null until their setters are called; nothing here checks or defaults
     * them.
     */
    public BrandAdInfo() {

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

    public void setmBrandId(String mBrandId) {
        this.mBrandId = mBrandId;
    }

    public void setmBrandUrl(String mBrandUrl) {
        this.mBrandUrl = mBrandUrl;
    }

    public void setmImgUrl(String mImgUrl) {
        this.mImgUrl = mImgUrl;
    }
}
