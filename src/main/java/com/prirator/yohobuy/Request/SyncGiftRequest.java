/*
 * Sends a chosen gift for a shopping cart as the sync-gift call. The constructor renders one item
 * as a JSON array string. initContent builds a new map on each call holding the cart key, the type
 * and that string.
 */
package com.prirator.yohobuy.Request;

import java.util.HashMap;
import java.util.Map;

public class SyncGiftRequest extends BaseRequest {

    private String mShoppingKey = null;
    private String mJson = null;
    private String mType = null;

    public SyncGiftRequest(String skc_id, int size_id, int buy_num, String shopping_key, String type, String promotionID, String promotionType) {
        // Values are inserted unquoted, so each must already be JSON text such as a number; e.g.
        // "101", 5, 1, "7", "2" give
        // [{"skc_id":101,"size_id":5,"buy_num":1,"promotion_id":7,"promotion_type":2}].
        String json = "[{\"skc_id\":%s,\"size_id\":%s,\"buy_num\":%s,\"promotion_id\":%s,\"promotion_type\":%s}]";
        mJson = String.format(json, skc_id, size_id + "", buy_num + "", promotionID, promotionType);
        mShoppingKey = shopping_key;
        mType = type;
    }

    @Override
    public Map<String, String> initContent() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopping_key", mShoppingKey);
        params.put("type", mType);
        params.put("select_gifts", mJson);
        return params;
    }

    @Override
    public String initType() {
        return "yhb.shoppingcart.syncgift";
    }

    public String getError() {
        return getErrorInfo();
    }
}
