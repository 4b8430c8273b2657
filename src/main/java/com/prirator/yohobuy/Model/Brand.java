/*
 * Holds one brand, read from a JSON object or set field by field. Its identity is the numeric
 * brand ID alone: equals and hashCode look only at mBrandID, so copies of a brand with different
 * names or icons still match. A separate isTitle flag, never read from JSON, lets a brand object
 * stand in as a heading row in a list.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;

import org.json.JSONObject;

public class Brand implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * UI-only marker, false unless setTitle is called. It takes no part in equals or hashCode.
     */
    private boolean isTitle = false;
    private long mBrandID;
    private String mBrandName;
    private String mBrandIco;
    private String mIsHot;
    private String mFavID;

    public Brand() {

    }

    /**
     * jo must not be null, since optString is called on it directly. The "id" string is parsed to
     * a long. An empty or non-numeric value, such as "", throws NumberFormatException, which is
     * caught, so mBrandID stays 0. Every brand with an unparseable ID therefore compares equal to
     * every other such brand.
     */
    public Brand(JSONObject jo) {
        String id_str = jo.optString("id");
        try {
            mBrandID = Long.valueOf(id_str);
        }catch (NumberFormatException e){
        }
        mBrandName = jo.optString("brand_name");
        mBrandIco = jo.optString("brand_ico");
        mIsHot = jo.optString("is_hot");
        mFavID = jo.optString("fav_id");
    }

    /**
     * Folds the 64-bit ID into an int by XORing its upper and lower halves, then applies 31 * 1 +
     * value. For ID 5 the folded value is 5, so the hash is 36.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (mBrandID ^ (mBrandID >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class check, so a subclass instance never equals a plain Brand, even with the
        // same ID.
        if (getClass() != obj.getClass())
            return false;
        Brand other = (Brand) obj;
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

}
