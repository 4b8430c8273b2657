/*
 * Sends a caller-built parameter map as the direct order-submit call and exposes the response data
 * and status inherited from BaseRequest; it has no error-text accessor.
 */
package com.prirator.yohobuy.Request;

import java.util.Map;

import org.json.JSONObject;

public class SubmitVirtualOrderRequest extends BaseRequest {

    private Map<String, String> mParams = null;

    public SubmitVirtualOrderRequest(Map<String, String> params) {
        mParams = params;
    }

    @Override
    public Map<String, String> initContent() {
        return mParams;
    }

    @Override
    public String initType() {
        return "yhb.order.directSubmit";
    }

    public JSONObject getOrderDetial() {
        return getData();
    }

    public int getOrderStatus() {
        return getStatus();
    }
}
