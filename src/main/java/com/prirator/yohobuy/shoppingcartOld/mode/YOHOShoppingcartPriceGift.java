/*
 * Describes one promotion that offers gift goods and is parsed from JSON: promotion id, title,
 * type, gift price and how many goods may be selected. It also holds the offered goods, each built
 * into a YOHOShoppingcartGiftGood. All scalar values stay as strings. After JSON construction the
 * goods list is never null.
 */
package com.prirator.yohobuy.shoppingcartOld.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YOHOShoppingcartPriceGift implements Serializable{
    
    private static final long serialVersionUID = 1L;
    
    private String mPromotionId; 
    private String mMaxSelectNumber;
    private String mGiftPrice; 
    private String mPromotionTitle;
    private String mPromotionType;
    private List<YOHOShoppingcartGiftGood> mGiftGoods;
    
    
    /**
     * A missing or non-array goods_list gives an empty list. Entries that are not JSON objects are
     * skipped. Example: a goods_list of three entries whose second is a number yields two gift
     * goods.
     */
    public YOHOShoppingcartPriceGift(JSONObject data) {
        
        mPromotionId = data.optString("promotion_id");
        // Kept as text; a missing key yields an empty string, not a number.
        mMaxSelectNumber = data.optString("max_select_number");
        mGiftPrice = data.optString("gift_price");
        mPromotionTitle = data.optString("promotion_title");
        mPromotionType = data.optString("promotion_type");
        
        JSONArray gifts = data.optJSONArray("goods_list");
        List<YOHOShoppingcartGiftGood> lstGiftGoods = new ArrayList<YOHOShoppingcartGiftGood>();
        // Returns early with the empty list so the loop below never runs on a null array.
        if (gifts == null) {
        	 mGiftGoods = lstGiftGoods;
        	 return;
        }
        for(int i=0; i < gifts.length(); i++) {
            JSONObject giftObject = gifts.optJSONObject(i);
            if (giftObject != null) {
            	lstGiftGoods.add(new YOHOShoppingcartGiftGood(giftObject));
            }
        }
        mGiftGoods = lstGiftGoods;
        
    }


    public String getmPromotionId() {
        return mPromotionId;
    }


    public void setmPromotionId(String mPromotionId) {
        this.mPromotionId = mPromotionId;
    }


    public String getmMaxSelectNumber() {
        return mMaxSelectNumber;
    }


    public void setmMaxSelectNumber(String mMaxSelectNumber) {
        this.mMaxSelectNumber = mMaxSelectNumber;
    }


    public String getmGiftPrice() {
        return mGiftPrice;
    }


    public void setmGiftPrice(String mGiftPrice) {
        this.mGiftPrice = mGiftPrice;
    }


    public String getmPromotionTitle() {
        return mPromotionTitle;
    }


    public void setmPromotionTitle(String mPromotionTitle) {
        this.mPromotionTitle = mPromotionTitle;
    }


    public List<YOHOShoppingcartGiftGood> getGiftGoods() {
        return mGiftGoods;
    }


    /**
     * Stores the given reference as is, so a null passed here replaces the empty-list guarantee of
     * the constructor.
     */
    public void setGiftGoods(List<YOHOShoppingcartGiftGood> mGiftGoods) {
        this.mGiftGoods = mGiftGoods;
    }


    public String getmPromotionType() {
        return mPromotionType;
    }


    public void setmPromotionType(String mPromotionType) {
        this.mPromotionType = mPromotionType;
    }
    

}
