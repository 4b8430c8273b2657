/*
 * Wraps a response holding an array of price gifts under the key "arrays" and turns each element
 * into a YOHOShoppingcartPriceGift. Each gift also receives the response-level code.
 */
package com.prirator.yohobuy.shoppingcart.mode;

import cn.cyretix.entry.RrtMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YohoShoppingCartPriceGifts extends RrtMsg {
    private List<YOHOShoppingcartPriceGift> lists = new ArrayList<>();

    public YohoShoppingCartPriceGifts(JSONObject jsonObject) {
        super();
        // A null response, or one without "arrays", leaves an empty list.
        if (jsonObject != null) {
            JSONArray array = jsonObject.optJSONArray("arrays");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    YOHOShoppingcartPriceGift priceGift = new YOHOShoppingcartPriceGift(object);
                    // The code is read from the outer response object, not from the element, so
                    // every gift in one response carries the same code value.
                    priceGift.setCode(jsonObject.optInt("code"));
                    lists.add(priceGift);
                }
            }
        }

    }

    public List<YOHOShoppingcartPriceGift> getLists() {
        return lists;
    }

    public void setLists(List<YOHOShoppingcartPriceGift> lists) {
        this.lists = lists;
    }


}
