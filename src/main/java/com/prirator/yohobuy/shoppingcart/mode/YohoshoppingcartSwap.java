/*
 * Reads the shopping_key field from a JSON response. A missing key gives an empty string, not
 * null.
 */
package com.prirator.yohobuy.shoppingcart.mode;

import cn.cyretix.entry.RrtMsg;

import org.json.JSONObject;

public class YohoshoppingcartSwap extends RrtMsg {
    private String shopping_key;

    public YohoshoppingcartSwap(JSONObject jsonObject) {
        super();
        // jsonObject must be non-null, because optString is called on it directly.
        this.shopping_key = jsonObject.optString("shopping_key");

    }

    public String getShopping_key() {
        return shopping_key;
    }

    public void setShopping_key(String shopping_key) {
        this.shopping_key = shopping_key;
    }


}
