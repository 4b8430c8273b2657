/*
 * Models one brand entry, either empty or copied from a JSON object, with a nested ShopInfo holder
 * and a local isTitle flag. The JSON constructor stores most values as raw strings and parses only
 * the id into a long. The id is also the single value that equals and hashCode use, so two entries
 * with the same id match in sets and maps even when their names, icons or shop data differ.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class BrandInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Neither constructor fills this; it stays null until setShop_info is called.
     */
    private ShopInfo shop_info;

    /**
     * Non-static inner class, so each ShopInfo needs an enclosing BrandInfo instance to be
     * created; its counts are kept as strings and its lists are untyped.
     */
    public class ShopInfo {
        private String yoho_shop_count;
        private String global_brand_count;
        private List<Object> yoho_shop_list;
        private List<Object> global_brand_List;

        public String getYoho_shop_count() {
            return yoho_shop_count;
        }

        public void setYoho_shop_count(String yoho_shop_count) {
            this.yoho_shop_count = yoho_shop_count;
        }

        public String getGlobal_brand_count() {
            return global_brand_count;
        }

        public void setGlobal_brand_count(String global_brand_count) {
            this.global_brand_count = global_brand_count;
        }

        public List<Object> getYoho_shop_list() {
            return yoho_shop_list;
        }

        public void setYoho_shop_list(List<Object> yoho_shop_list) {
            this.yoho_shop_list = yoho_shop_list;
        }

        public List<Object> getGlobal_brand_List() {
            return global_brand_List;
        }

        public void setGlobal_brand_List(List<Object> global_brand_List) {
            this.global_brand_List = global_brand_List;
        }

    }

    /**
     * Changed only through setTitle; the JSON constructor never reads it.
     */
    private boolean isTitle = false;
    /**
     * Stays 0 when the JSON id is missing or not a whole number.
     */
    private long mBrandID;
    private String mBrandName;
    private String mBrandIco;
    private String mIsNew;
    private String mIsHot;
    private String mFavID;
    private String mShopId;
    private String mType;
    private String mGlobalBrandId;
    /**
     * mDomain and mAlif are not read by the JSON constructor; they are set only through their
     * setters.
     */
    private String mDomain;
    private String mAlif;
    private String shop_template_type;
    /**
     * optInt yields 0 when is_red_shop is absent or cannot be read as an int.
     */
    private int is_red_shop;

    public BrandInfo() {
        super();
    }

    /**
     * Expects a non-null object, because the first optString call is made on it without a check.
     * Missing string keys take optString's empty default rather than null.
     */
    public BrandInfo(JSONObject optJSONObject) {
        super();
        String tmp = optJSONObject.optString("id");
        // A non-numeric id such as "abc" makes Long.valueOf throw NumberFormatException, which is
        // swallowed so mBrandID keeps 0. "1024" becomes 1024L.
        try {
            this.mBrandID = Long.valueOf(tmp);
        } catch (NumberFormatException e) {
        }
        this.mBrandName = optJSONObject.optString("brand_name");
        this.mBrandIco = optJSONObject.optString("brand_ico");
        this.mIsNew = optJSONObject.optString("is_show_new");
        this.mIsHot = optJSONObject.optString("is_hot");
        this.mFavID = optJSONObject.optString("fav_id");
        this.mShopId = optJSONObject.optString("shop_id");
        this.mType = optJSONObject.optString("type");
        this.mGlobalBrandId = optJSONObject.optString("global_brand_id");
        this.shop_template_type = optJSONObject.optString("shop_template_type");
        this.is_red_shop = optJSONObject.optInt("is_red_shop");
    }

    public String getmGlobalBrandId() {
        return mGlobalBrandId;
    }

    public void setmGlobalBrandId(String mGlobalBrandId) {
        this.mGlobalBrandId = mGlobalBrandId;
    }

    public ShopInfo getShop_info() {
        return shop_info;
    }

    public void setShop_info(ShopInfo shop_info) {
        this.shop_info = shop_info;
    }

    public int getIs_red_shop() {
        return is_red_shop;
    }

    public void setIs_red_shop(int is_red_shop) {
        this.is_red_shop = is_red_shop;
    }

    public String getmShopId() {
        return mShopId;
    }

    public void setmShopId(String mShopId) {
        this.mShopId = mShopId;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmIsNew() {
        return mIsNew;
    }

    public void setmIsNew(String mIsNew) {
        this.mIsNew = mIsNew;
    }

    public String getmDomain() {
        return mDomain;
    }

    public void setmDomain(String mDomain) {
        this.mDomain = mDomain;
    }

    public String getmAlif() {
        return mAlif;
    }

    public void setmAlif(String mAlif) {
        this.mAlif = mAlif;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int by XORing its high and low halves, then adds it to 31.
        // For example, id 5 gives 5 ^ 0 = 5 and 31 * 1 + 5 = 36.
        result = prime * result + (int) (mBrandID ^ (mBrandID >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses a getClass comparison rather than instanceof, so an instance of a subclass never
        // equals a plain BrandInfo with the same id.
        if (getClass() != obj.getClass())
            return false;
        BrandInfo other = (BrandInfo) obj;
        // Compares only the id, matching hashCode so that equal objects hash alike.
        if (mBrandID != other.mBrandID)
            return false;
        return true;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public long getmBrandID() {
        return mBrandID;
    }

    public void setmBrandID(long mBrandID) {
        this.mBrandID = mBrandID;
    }

    public String getmBrandName() {
        return mBrandName;
    }

    public void setmBrandName(String mBrandName) {
        this.mBrandName = mBrandName;
    }

    public String getmBrandIco() {
        return mBrandIco;
    }

    public void setmBrandIco(String mBrandIco) {
        this.mBrandIco = mBrandIco;
    }

    public String getmIsHot() {
        return mIsHot;
    }

    public void setmIsHot(String mIsHot) {
        this.mIsHot = mIsHot;
    }

    public String getmFavID() {
        return mFavID;
    }

    public void setmFavID(String mFavID) {
        this.mFavID = mFavID;
    }

    public String getShop_template_type() {
        return shop_template_type;
    }

    public void setShop_template_type(String shop_template_type) {
        this.shop_template_type = shop_template_type;
    }
}
