/*
 * Plain holder for a cart promotion: its id, name, description text, type, selection state and the
 * cart items under it. It has no JSON parsing of its own, so all fields start null and are filled
 * through setters by other code.
 */
package com.prirator.yohobuy.shoppingcart.mode;

import java.io.Serializable;
import java.util.List;

public class YOHOShoppingcartPromotion implements Serializable {

    private static final long serialVersionUID = 1L;
    private String mPromotionId;
    private String mPromotionName;
    private String mPromotionInfo;
    private String mPromotionType;
    /**
     * Held as a string, not a boolean; nothing here interprets its value.
     */
    private String mIsSelected;
    /**
     * Items of the cart item class, null until setmPromotionGoods is called.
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
    public void setmPromotionGoods(
            List<YOHOShoppingcartGoodsInfo> mPromotionGoods) {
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
     * Leaves out mPromotionGoods, so the printed text does not list the items.
     */
    @Override
    public String toString() {
        return "YOHOShoppingcartPromotion [mPromotionId=" + mPromotionId
                + ", mPromotionName=" + mPromotionName + ", mPromotionInfo="
                + mPromotionInfo + ", mPromotionType=" + mPromotionType
                + ", mIsSelected=" + mIsSelected + "]";
    }

}
