/*
 * Turns one promotion JSON object into a cart row of type 1, with its conditions and its list of
 * gift goods. The constructor runs the whole parse in one pass: it marks the row type, copies the
 * scalar fields as strings, and then builds a YOHOShoppingcartGiftGood for each object in the gift
 * array. The source JSONObject is kept in a field so the private parse methods can read it.
 */
package com.prirator.yohobuy.shoppingcart.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serializable cart row. It also holds the source JSONObject, and that field is not marked
 * transient.
 */
public class YohoPromotionInfo extends YohoShoppingBaseItem implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Set before either parse method runs, and both of them read it.
     */
    JSONObject jsonObject;
    private String condition_unit;
    private String condition_value;
    private String gift_price;
    private String max_select_number;
    private String promotion_id;
    private String promotion_title;
    private String promotion_type;
    private String status;
    /**
     * Starts empty, so a promotion with no gift array still returns an empty list rather than
     * null.
     */
    private List<YOHOShoppingcartGiftGood> giftGoods = new ArrayList<>();

    /**
     * jsonObject must be non-null, because parsePromo calls optString on it directly. The type
     * must be set before parsing, and parsePromo must run before parseGifts only so that fields
     * fill in source order.
     */
    public YohoPromotionInfo(JSONObject jsonObject) {
        super();
        this.jsonObject = jsonObject;
        this.setType(1);
        this.parsePromo();
        this.parseGifts();
    }

    private void parseGifts() {
        // The key is read with exactly this capitalisation. If the key is absent or not an array,
        // optJSONArray returns null and no gifts are added.
        JSONArray jsonArray = jsonObject.optJSONArray("gift_goods_List");
        if (jsonArray != null)
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // Entries that are not JSON objects make optJSONObject return null and are
                // skipped, so the list may be shorter than the array.
                if (object != null) {
                    YOHOShoppingcartGiftGood good = new YOHOShoppingcartGiftGood(object);
                    giftGoods.add(good);
                }
            }

    }

    public String getCondition_unit() {
        return condition_unit;
    }

    public void setCondition_unit(String condition_unit) {
        this.condition_unit = condition_unit;
    }

    public String getCondition_value() {
        return condition_value;
    }

    public void setCondition_value(String condition_value) {
        this.condition_value = condition_value;
    }

    public List<YOHOShoppingcartGiftGood> getGiftGoods() {
        return giftGoods;
    }

    public void setGiftGoods(List<YOHOShoppingcartGiftGood> giftGoods) {
        this.giftGoods = giftGoods;
    }

    public String getGift_price() {
        return gift_price;
    }

    public void setGift_price(String gift_price) {
        this.gift_price = gift_price;
    }

    public String getMax_select_number() {
        return max_select_number;
    }

    public void setMax_select_number(String max_select_number) {
        this.max_select_number = max_select_number;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public String getPromotion_title() {
        return promotion_title;
    }

    public void setPromotion_title(String promotion_title) {
        this.promotion_title = promotion_title;
    }

    public String getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private void parsePromo() {
        // optString returns an empty string for a missing key and turns numbers into text, so
        // every field is a non-null String after parsing.
        status = jsonObject.optString("status");
        condition_unit = jsonObject.optString("condition_unit");
        condition_value = jsonObject.optString("condition_value");
        gift_price = jsonObject.optString("gift_price");
        promotion_id = jsonObject.optString("promotion_id");
        promotion_title = jsonObject.optString("promotion_title");
        promotion_type = jsonObject.optString("promotion_type");
        max_select_number = jsonObject.optString("max_select_number");
    }
}
