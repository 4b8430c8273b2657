/*
 * Builds a pool view from one JSON object that holds three arrays: goods, first-level promotions
 * and sub-promotions. The constructor keeps the source object and then runs one parse helper per
 * array. Each helper returns early on null input or a missing array, so a null or partial object
 * leaves the matching lists empty. The promotion_list and pool_type fields are not filled by this
 * parsing.
 */
package com.prirator.yohobuy.shoppingcart.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YohoShoppingPool implements Serializable {

    private static final long serialVersionUID = 1L;
    JSONObject jsonObject;
    private List<YohoPromotionInfo> promotion_list;
    private String pool_type;
    /**
     * Filled from "goods_list". The goods here are not flagged as last, unlike in the pool list
     * and sub-pool parsers.
     */
    private List<YOHOShoppingcartGoodsInfo> mPoolGoodsList = new ArrayList<>();
    /**
     * Filled from "promotion_list".
     */
    private List<YohoPromotionInfo> mPoolPromotionFirst = new ArrayList<>();
    /**
     * Filled from "sub_promotion_list".
     */
    private List<YohoPromotionInfo> mPoolPromotionSecond = new ArrayList<>();


    /**
     * Unlike YohoShoppingGoodsPooListItem, this constructor accepts null, because each helper
     * checks for it. With null input, all three lists stay empty.
     */
    public YohoShoppingPool(JSONObject jsonObject) {
        super();
        this.jsonObject = jsonObject;

        parseGoodsList(this.jsonObject);
        parseFirstList(this.jsonObject);
        parseSecondList(this.jsonObject);
    }

    private void parseFirstList(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray array = jsonObject.optJSONArray("promotion_list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject gives null for a non-object element, and that null is passed
                    // straight to YohoPromotionInfo.
                    JSONObject object = array.optJSONObject(i);
                    YohoPromotionInfo promotionInfo = new YohoPromotionInfo(object);
                    mPoolPromotionFirst.add(promotionInfo);
                }
            }
        }
    }

    private void parseGoodsList(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray array = jsonObject.optJSONArray("goods_list");
            if (array != null) {

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    YOHOShoppingcartGoodsInfo goodsInfo = new YOHOShoppingcartGoodsInfo(object);
                    mPoolGoodsList.add(goodsInfo);
                }
            }

        }
    }

    private void parseSecondList(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Same parsing as parseFirstList, but it reads the sub-promotion key and fills the
            // second list.
            JSONArray array = jsonObject.optJSONArray("sub_promotion_list");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    YohoPromotionInfo promotionInfo = new YohoPromotionInfo(object);
                    mPoolPromotionSecond.add(promotionInfo);
                }
            }
        }

    }

    public List<YOHOShoppingcartGoodsInfo> getmPoolGoodsList() {
        return mPoolGoodsList;
    }

    public void setmPoolGoodsList(List<YOHOShoppingcartGoodsInfo> mPoolGoodsList) {
        this.mPoolGoodsList = mPoolGoodsList;
    }

    public List<YohoPromotionInfo> getmPoolPromotionFirst() {
        return mPoolPromotionFirst;
    }

    public void setmPoolPromotionFirst(List<YohoPromotionInfo> mPoolPromotionFirst) {
        this.mPoolPromotionFirst = mPoolPromotionFirst;
    }

    public List<YohoPromotionInfo> getmPoolPromotionSecond() {
        return mPoolPromotionSecond;
    }

    public void setmPoolPromotionSecond(List<YohoPromotionInfo> mPoolPromotionSecond) {
        this.mPoolPromotionSecond = mPoolPromotionSecond;
    }


}
