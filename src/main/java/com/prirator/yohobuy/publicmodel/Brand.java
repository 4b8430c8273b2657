/*
 * Holds one brand, filled from a JSON object or through setters. The brand id is parsed to a long
 * and is the sole basis of equality and hashing. Other values, such as name, icon, flags, shop id,
 * shop template type and type, are kept as read. mAlif, mDomain and isTitle are never read from
 * JSON and change only through their setters.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;

import org.json.JSONObject;

public class Brand implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Defaults to false; the JSON constructor leaves it alone, so only setTitle turns it on.
     */
    private boolean isTitle = false;
    // 品牌ID
    private long mBrandID;
    // 品牌名称
    private String mBrandName;
    /**
     * Not read by the JSON constructor, so it stays null unless setmAlif is called.
     */
    private String mAlif;
    // 品牌图标
    private String mBrandIco;
    // 品牌Domain
    private String mDomain;
    // 是否新品
    private String mIsNew;
    // 是否热卖
    private String mIsHot;
    // 品牌收藏ID
    private String mFavID;
    // 店铺ID
    private String mShopId;
    // 品牌馆颜色
    private String shop_template_type;
    // 是否推荐A区
    private int is_red_shop;
    private String mType;


    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public Brand() {
    }

    /**
     * jBrand must be non-null, since its first line calls optString on it with no check.
     */
    public Brand(JSONObject jBrand) {
        String strTemp = jBrand.optString("id");
        // A missing "id" yields "", and like any non-numeric text it throws NumberFormatException.
        // The throw is caught and mBrandID stays 0, so "123" gives 123 but "" or "abc" give 0.
        try {
            mBrandID = Long.valueOf(strTemp);
        } catch (NumberFormatException e) {
        }

        mBrandName = jBrand.optString("brand_name");
        mBrandIco = jBrand.optString("brand_ico");
        mIsNew = jBrand.optString("is_show_new");
        mIsHot = jBrand.optString("is_hot");
        mFavID = jBrand.optString("fav_id");
        mShopId = jBrand.optString("shop_id");
        mType = jBrand.optString("type");
        shop_template_type = jBrand.optString("shop_template_type");
        // mDomain is not read here and keeps its default of null.
        is_red_shop = jBrand.optInt("is_red_shop");


    }

    public int getIs_red_shop() {
        return is_red_shop;
    }

    public String getShop_template_type() {
        return shop_template_type;
    }

    public String getmAlif() {
        return mAlif;
    }


    public long getmBrandID() {
        return mBrandID;
    }

    public String getmBrandIco() {
        return mBrandIco;
    }

    public String getmBrandName() {
        return mBrandName;
    }

    public String getmDomain() {
        return mDomain;
    }

    public String getmFavID() {
        return mFavID;
    }

    public String getmIsHot() {
        return mIsHot;
    }

    public String getmIsNew() {
        return mIsNew;
    }

    public String getmShopId() {
        return mShopId;
    }


    public boolean isTitle() {
        return isTitle;
    }

    public void setIs_red_shop(int is_red_shop) {
        this.is_red_shop = is_red_shop;
    }

    public void setShop_template_type(String shop_template_type) {
        this.shop_template_type = shop_template_type;
    }


    public void setTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public void setmAlif(String mAlif) {
        this.mAlif = mAlif;
    }

    public void setmBrandID(long mBrandID) {
        this.mBrandID = mBrandID;
    }

    public void setmBrandIco(String mBrandIco) {
        this.mBrandIco = mBrandIco;
    }

    public void setmBrandName(String mBrandName) {
        this.mBrandName = mBrandName;
    }

    public void setmDomain(String mDomain) {
        this.mDomain = mDomain;
    }

    public void setmFavID(String mFavID) {
        this.mFavID = mFavID;
    }

    public void setmIsHot(String mIsHot) {
        this.mIsHot = mIsHot;
    }

    public void setmIsNew(String mIsNew) {
        this.mIsNew = mIsNew;
    }

    public void setmShopId(String mShopId) {
        this.mShopId = mShopId;
    }

    /**
     * Folds the 64-bit id into an int by XOR-ing its high and low halves. For id 5 the halves give
     * 5, so the result is 31*1 + 5 = 36.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (mBrandID ^ (mBrandID >>> 32));
        return result;
    }

    /**
     * Only the id counts, so two brands with different names but equal ids are equal, and every
     * brand whose id failed to parse shares id 0. The getClass test means a subclass instance
     * never equals a plain Brand.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Brand other = (Brand) obj;
        if (mBrandID != other.mBrandID) {
            return false;
        }
        return true;
    }

}
