/*
 * Serves a small request channel for web pages: a page calls prompt() with a JSON message, and the
 * app answers with a value instead of showing a dialog. Answers include the app key, version, user
 * and device ids, session key and analytics data. onJsPrompt passes each message to handlePrompt;
 * a non-null answer confirms the prompt with it, and null leaves the prompt to the default
 * handling. isOwnPage gates every answer, so a page whose host does not match one of the app's
 * endpoint hosts only gets an empty string.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.prirator.ApiConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

import unnamed.EventTracker;
import unnamed.ExposureConstants;
import unnamed.TaskExecutor;

public class JsPromptChromeClient extends WebChromeClient {

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        String returnStr = handlePrompt(view, url, message, defaultValue, result);
        boolean isHandled;
        // A null answer means the message was not a request, so the superclass decides how the
        // prompt is shown.
        if (returnStr != null) {
            result.confirm(returnStr);
            isHandled = true;
        } else {
            isHandled = super.onJsPrompt(view, url, message, defaultValue, result);
        }

        return isHandled;
    }

    /**
     * Answers a JSON request ({"method": ..., "arguments": ...}) sent by the page through prompt().
     * Returns null when the message is not such a request, and "" to a page that is not the app's own.
     */
    private String handlePrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        String str = null;
        if (TextUtils.isEmpty(message)) {
            return str;
        }

        JSONObject promptJSON;
        try {
            promptJSON = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
            return str;
        }

        String method = promptJSON.optString("method");

        if (TextUtils.isEmpty(method)) {
            return str;
        }

        final JSONObject arguments = promptJSON.optJSONObject("arguments");

        // From here on the message counts as a request, so the answer is never null. Other pages
        // and unknown methods get an empty string rather than the default prompt dialog.
        str = "";

        if (!isOwnPage(url)) {
            return str;
        }

        switch (method) {
            case "get.ak":
                return "yohobuy_android";

            case "get.appversion":
                return Utils.getVersionName();

            case "get.origin":
                return Utils.getOriginH5Url();

            case "get.sessionId":
                String sid = ExposureConstants.getSessionKey();
                // An empty session key from ExposureConstants falls back to the "sessionKey" value
                // stored in the "yohobuy" preferences, and then to "".
                if (TextUtils.isEmpty(sid)) {
                    sid = YohoBuyApplicationLike.getContext().getSharedPreferences("yohobuy", Context.MODE_PRIVATE).getString(
                            "sessionKey", "");
                }
                return sid;

            case "get.uid":
                return ExposureConstants.getUid();

            case "get.udid":
                return ExposureConstants.getUdid();

            case "get.sid":
                return ExposureConstants.getSid();

            case "get.index":
                return EventTracker.eventIndex.toString();

            case "set.analyticEventIndex":
                // The index is stored on the executor, and the page gets "" at once without
                // waiting for it.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (arguments != null) {
                            // -1 also stands for a missing value, so a request with no indx, or
                            // with indx -1, leaves the index unchanged.
                            int index = arguments.optInt("indx", -1);
                            if (index != -1) {
                                // Takes the same lock other writers of eventIndex use, so this
                                // write does not interleave with theirs.
                                synchronized (EventTracker.indexLock) {
                                    EventTracker.eventIndex = index;
                                }
                            }
                        }
                    }
                });
                break;

            case "get.analyticAppData":
                JSONObject analyticAppData = new JSONObject();
                try {
                    analyticAppData.put("ak", "yohobuy_android");
                    analyticAppData.put("av", Utils.getVersionName());
                    analyticAppData.put("sid", ExposureConstants.getSid());
                    analyticAppData.put("udid", ExposureConstants.getUdid());
                    analyticAppData.put("uid", ExposureConstants.getUid());
                    analyticAppData.put("session_key", ExposureConstants.getSessionKey());
                    analyticAppData.put("indx", EventTracker.eventIndex);
                    analyticAppData.put("origin", Utils.getOriginH5Url());
                    analyticAppData.put("abtype", ContentCodeStore.getInstance(YohoBuyApplicationLike.getContext()).getUserType());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A failed put makes the page get an empty string instead of partial data.
                    return "";
                }
                return analyticAppData.toString();

            case "get.channel":
                return ExposureConstants.channel;

            case "get.abtype":
                return ContentCodeStore.getInstance(YohoBuyApplicationLike.getContext()).getUserType();
        }

        return str;
    }

    /**
     * Whether the page at {@code url} is the app's own: its host is a host of the addresses the app
     * is set to (ApiConfig.Endpoints, which the developer's custom host sets too) or in such a host's
     * domain (api.shop.example's is shop.example; an IP address is its own). Only such pages are told
     * the user's session and ids.
     */
    static boolean isOwnPage(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Each public field of ApiConfig.Endpoints is read with get(null) as a static value. A
        // value with no host is skipped, and so is a null field, since it reads as "null".
        for (Field field : ApiConfig.Endpoints.class.getFields()) {
            try {
                String own = Uri.parse(String.valueOf(field.get(null))).getHost();
                if (own == null) {
                    continue;
                }
                if (own.indexOf('.') != own.lastIndexOf('.') && !Patterns.IP_ADDRESS.matcher(own).matches()) {
                    own = own.substring(own.indexOf('.') + 1);
                }
                // The leading dots make the match fall on a label boundary. m.shop.example becomes
                // .m.shop.example, which ends with .shop.example, but othershop.example becomes
                // .othershop.example, which does not.
                if (("." + host).endsWith("." + own)) {
                    return true;
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read is skipped, and the remaining fields are still
                // checked.
                e.printStackTrace();
            }
        }
        return false;
    }
}
