/*
 * Parses a Weibo error JSON body into its error, error_code and request strings, and joins them
 * back into one line for logging.
 */
package com.prirator.yohobuy.utils.sinawb;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博接口返回的错误信息
 */
public class SinaErrorInfo {
    public String error;

    public String errorCode;

    public String request;

    public static SinaErrorInfo parse(String jsonString) {
        // Null or empty input gives null rather than an empty object.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        SinaErrorInfo error = new SinaErrorInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optString returns "" for a missing key, so absent fields become empty strings, not
            // null.
            error.error = jsonObject.optString("error");
            error.errorCode = jsonObject.optString("error_code");
            error.request = jsonObject.optString("request");
        } catch (JSONException e) {
            // Malformed JSON still returns an object, with all three fields left null.
            e.printStackTrace();
        }
        return error;
    }

    @Override
    public String toString() {
        // For example, error "bad", code "10" and request "/x" give "error: bad, error_code: 10,
        // request: /x". A null field prints as "null".
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("error: ");
        strBuilder.append(error);
        strBuilder.append(", error_code: ");
        strBuilder.append(errorCode);
        strBuilder.append(", request: ");
        strBuilder.append(request);
        return strBuilder.toString();
    }

}
