/*
 * Provides three independent static helpers with no shared state. The first converts a JSONObject
 * into a map of URL-decoded strings. The second checks that a string is made only of ASCII digits.
 * The third asks ConnectivityManager whether any network reports the CONNECTED state.
 */
package com.prirator.app.community.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class NetworkUtil {
    /**
     * Returns null for null input. It also returns null when decoding any value throws, so a
     * partly filled map is never returned. Each value is read with optString and decoded as UTF-8,
     * so {"q":"a%20b+c"} gives q mapped to "a b c", because '+' also decodes to a space.
     */
    public static HashMap<String, String> toStringMap(JSONObject json) {
        HashMap<String, String> map = new HashMap<String, String>();

        if (json == null)
            return null;

        try {
            Iterator iterator = json.keys();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (json.optString(key) != null) {
                    String va = URLDecoder.decode(json.optString(key), "utf-8");
                    map.put(key, va);
                } else {
                    map.put(key, json.optString(key));
                }
            }
        } catch (Exception e) {
            map = null;
        }

        return map;
    }

    /**
     * 数字判断
     */
    public static boolean isNumeric(String data) {
        // Rejects null and "" here, because the pattern "[0-9]*" alone would accept the empty
        // string. For example, "123" is true, while "12a", "-1" and "1.5" are false.
        if (TextUtils.isEmpty(data)) {
            return false;
        } else {
            Pattern pattern = Pattern.compile("[0-9]*");
            return pattern.matcher(data).matches();
        }
    }


    /**
     * 判断是否有网络连接
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Activity activity) {
        // The activity is only used to reach the application context. The loop prints each entry's
        // state and type to standard output, then returns true at the first CONNECTED entry. It
        // returns false when the service or the array is null, the array is empty, or no entry is
        // connected.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.length > 0) {
                for (int i = 0; i < mNetworkInfo.length; i++) {
                    System.out.println(i + "===状态===" + mNetworkInfo[i].getState());
                    System.out.println(i + "===类型===" + mNetworkInfo[i].getTypeName());
                    if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
