/*
 * Serializable holder for one cart promotion and the line items it covers. It has no JSON
 * constructor, so callers fill it through setters, and every field is null until set. The selected
 * state is a string rather than a boolean. The goods list is stored and returned as the same list
 * reference, so changes made through either side are shared.
 */
package com.prirator.yohobuy.shoppingcartOld.mode;

import java.io.Serializable;
import java.util.List;

public class YOHOShoppingcartPromotion implements Serializable{

    private static final long serialVersionUID = 1L;
    
    private String mPromotionId;
    private String mPromotionName;
    private String mPromotionInfo;
    private String mPromotionType;
    private String mIsSelected;
    /**
     * Null until setmPromotionGoods is called.
     */
    private List<YOHOShoppingcartGoodsInfo> mPromotionGoods;
    
    public String getmIsSelected() {
        return mIsSelected;
    }
    public List<YOHOShoppingcartGoodsInfo> getmPromotionGoods() {
        return mPromotionGoods;
    }
    public String getmPromotionId() {
        return mPromotionId;
    }
    public String getmPromotionInfo() {
        return mPromotionInfo;
    }
    public String getmPromotionName() {
        return mPromotionName;
    }
    public String getmPromotionType() {
        return mPromotionType;
    }
    public void setmIsSelected(String mIsSelected) {
        this.mIsSelected = mIsSelected;
    }
    public void setmPromotionGoods(List<YOHOShoppingcartGoodsInfo> mPromotionGoods) {
        this.mPromotionGoods = mPromotionGoods;
    }
    public void setmPromotionId(String mPromotionId) {
        this.mPromotionId = mPromotionId;
    }
    public void setmPromotionInfo(String mPromotionInfo) {
        this.mPromotionInfo = mPromotionInfo;
    }
    public void setmPromotionName(String mPromotionName) {
        this.mPromotionName = mPromotionName;
    }
    public void setmPromotionType(String mPromotionType) {
        this.mPromotionType = mPromotionType;
    }
    /**
     * Omits the goods list; only the five string fields appear.
     */
    @Override
    public String toString() {
        return "YOHOShoppingcartPromotion [mPromotionId=" + mPromotionId + ", mPromotionName=" + mPromotionName
                + ", mPromotionInfo=" + mPromotionInfo + ", mPromotionType=" + mPromotionType + ", mIsSelected="
                + mIsSelected + "]";
    }


}
