package com.prirator.yohobuy.widget;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventTracker;
import unnamed.ExposureConstants;
import unnamed.TaskExecutor;

public class JsPromptChromeClient extends WebChromeClient {

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        String returnStr = handlePrompt(view, url, message, defaultValue, result);
        boolean isHandled;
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
     * Returns null when the message is not such a request.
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

        str = "";

        switch (method) {
            case "get.ak":
                return "yohobuy_android";

            case "get.appversion":
                return Utils.getVersionName();

            case "get.origin":
                return Utils.getOriginH5Url();

            case "get.sessionId":
                String sid = ExposureConstants.getSessionKey();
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
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (arguments != null) {
                            int index = arguments.optInt("indx", -1);
                            if (index != -1) {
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
}
