/*
 * Answers JavaScript prompt() calls from web pages as a native bridge. onJsPrompt hands the prompt
 * text to handleMessage, which parses it as JSON with a "method" name and an optional "arguments"
 * object. A non-null result is confirmed back to the page as the prompt's return value. A null
 * result lets the default WebChromeClient prompt handling run. Most methods read analytics and app
 * values from YohoAppAgent, Utils, Tracker and ABConfigManager, and one writes the shared
 * Tracker.EVENT_INDEX on a background task.
 */
package com.prirator.yohobuy.widget;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ABConfigManager;
import com.prirator.yohobuy.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TaskExecutor;

public class YohoWebChromeClient extends WebChromeClient {

    /**
     * Returns null when the message is empty, is not JSON or has no "method", and the caller
     * treats that as not a bridge call. Otherwise it returns a string, which is empty for unknown
     * methods, for pages that fail the own-page check, and for the write-only index setter.
     * Example: {"method":"get.ak"} from an own page yields "yohobuy_android", while plain text
     * "hello" fails to parse and yields null.
     */
    private String handleMessage(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        String ret = null;
        if (!TextUtils.isEmpty(message)) {
            JSONObject json;
            try {
                json = new JSONObject(message);
            } catch (JSONException e) {
                e.printStackTrace();
                return ret;
            }
            String method = json.optString("method");
            if (!TextUtils.isEmpty(method)) {
                final JSONObject arg = json.optJSONObject("arguments");
                // From here on the result is never null, so the prompt is always confirmed even
                // when no case matches.
                ret = "";
                // Pages for which JsPromptChromeClient.isOwnPage is false get an empty answer
                // instead of any app value.
                if (!JsPromptChromeClient.isOwnPage(url)) {
                    return ret;
                }
                switch (method) {
                    case "set.analyticEventIndex":
                        // The index is written on the TaskExecutor, so the prompt returns "" at
                        // once, and a "get.index" right after may still see the old value.
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (null != arg) {
                                    // A missing or non-integer "indx" falls back to -1, which
                                    // leaves the index unchanged.
                                    int indx = arg.optInt("indx", -1);
                                    if (-1 != indx) {
                                        // The lock is the EVENT_INIT_INDEX object, not the
                                        // EVENT_INDEX field that is reassigned inside it.
                                        synchronized (Tracker.EVENT_INIT_INDEX) {
                                            Tracker.EVENT_INDEX = indx;
                                        }
                                    }
                                }
                            }
                        });
                        break;
                    case "get.ak":
                        ret = "yohobuy_android";
                        break;
                    case "get.uid":
                        ret = YohoAppAgent.getUserId();
                        break;
                    case "get.udid":
                        ret = YohoAppAgent.getUDID();
                        break;
                    case "get.sid":
                        ret = YohoAppAgent.getSessionId();
                        break;
                    case "get.channel":
                        ret = YohoAppAgent.C_ID;
                        break;
                    case "get.appversion":
                        ret = Utils.getVersionName();
                        break;
                    case "get.index":
                        ret = Tracker.EVENT_INDEX.toString();
                        break;
                    case "get.origin":
                        ret = Utils.getOriginH5Url();
                        break;
                    case "get.abtype":
                        ret = ABConfigManager.getInstance(YohoBuyApplicationLike.getContext()).getUserType();
                        break;
                    case "get.analyticAppData":
                        // Bundles the values of the single getters into one JSON object under the
                        // short keys ak, av, sid, udid, uid, indx, origin and abtype.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("ak", "yohobuy_android");
                            jsonObject.put("av", Utils.getVersionName());
                            jsonObject.put("sid", YohoAppAgent.getSessionId());
                            jsonObject.put("udid", YohoAppAgent.getUDID());
                            jsonObject.put("uid", YohoAppAgent.getUserId());
                            jsonObject.put("indx", Tracker.EVENT_INDEX);
                            jsonObject.put("origin", Utils.getOriginH5Url());
                            jsonObject.put("abtype", ABConfigManager.getInstance(YohoBuyApplicationLike.getContext()).getUserType());
                        } catch (JSONException e) {
                            ret = "";
                            e.printStackTrace();
                            return ret;
                        }
                        ret = jsonObject.toString();
                        break;
                }
            }
        }
        return ret;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        String ret = handleMessage(view, url, message, defaultValue, result);
        // Returning true after confirm tells the WebView the prompt was handled, so no prompt
        // dialog is shown.
        if (null != ret) {
            result.confirm(ret);
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
