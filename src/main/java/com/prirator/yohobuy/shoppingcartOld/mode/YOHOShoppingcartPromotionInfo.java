/*
 * Serializable holder for a promotion summary: id, title, type and cut-down amount. It has no
 * constructor logic and does no parsing or checking, so every field is null until its setter is
 * called.
 */
package com.prirator.yohobuy.shoppingcartOld.mode;

import java.io.Serializable;

public class YOHOShoppingcartPromotionInfo implements Serializable{
    
    private static final long serialVersionUID = 1L;

    private String mPromotionId;
    private String mPromotionTitle;
    private String mPromotionType;
    /**
     * Kept as text; callers must parse it before doing arithmetic.
     */
    private String mCutdownAmount;
    
    

    public String getmCutdownAmount() {
        return mCutdownAmount;
    }

    public String getmPromotionId() {
        return mPromotionId;
    }

    public String getmPromotionTitle() {
        return mPromotionTitle;
    }

    public String getmPromotionType() {
        return mPromotionType;
    }



    public void setmCutdownAmount(String mCutdownAmount) {
        this.mCutdownAmount = mCutdownAmount;
    }



    public void setmPromotionId(String mPromotionId) {
        this.mPromotionId = mPromotionId;
    }



    public void setmPromotionTitle(String mPromotionTitle) {
        this.mPromotionTitle = mPromotionTitle;
    }



    public void setmPromotionType(String mPromotionType) {
        this.mPromotionType = mPromotionType;
    }

    
    
    
}
