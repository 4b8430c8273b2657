/*
 * Turns an action URL into an ABaseAction and starts it. The JSON after the marker key in the URL
 * names the action, and createActionObject maps it to one of four ABaseAction subclasses. For any
 * other action it posts a fallback event carrying the URL on EventBus. createActionObject also
 * keeps the extracted JSON in the actionJson field, which both jumpToTarget methods then hand to
 * the action, so those calls must run in that order on the shared instance.
 */
package com.prirator.app.community.util.jumpRule;

import android.content.Context;
import android.text.TextUtils;

import com.prirator.app.community.util.NetworkUtil;
import com.prirator.app.community.util.jumpRule.model.GoYohoBuy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import cn.cyretix.util.Logger;

public class ActionIntentUtil {
    private static final String TAG = "ActionIntentUtil";
    private static ActionIntentUtil mInstance;
    private String actionJson;
    private String url;
    private String openBy;

    private ActionIntentUtil() {

    }

    /**
     * Returns null with no event when the URL has no action JSON. Any unknown action value,
     * including null after a parse error, posts the fallback event and also returns null.
     */
    public ABaseAction createActionObject(Context context, String url, String... parameters) {
        ABaseAction actionObject = null;
        actionJson = getActionJson(url);
        if (!TextUtils.isEmpty(actionJson)) {
            JSONObject jsonObject;
            String action = null;
            try {
                jsonObject = new JSONObject(actionJson);
                action = jsonObject.optString("action");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (ActionType.GO_COMM_POST_DETAIL.equals(action)) {
                actionObject = new GoPostDetailAction(context);
            } else if (ActionType.GO_COMM_FORUM.equals(action)) {
                actionObject = new GoForumAction(context);
            } else if (ActionType.GO_COMM_PRODUCT_DETAIL.equals(action)) {
                actionObject = new GoProductDetailAction(context);
            } else if (ActionType.GO_COMM_H5.equals(action)) {
                actionObject = new GoH5Action(context);
            } else {
                EventBus.getDefault().post(new GoYohoBuy(url));
            }
            if (actionObject != null) {
                actionObject.setOriginalActionUrl(url);
            }
        }
        return actionObject;
    }

    /**
     * Creates the instance lazily on the first call; the constructor is private.
     */
    public static ActionIntentUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ActionIntentUtil();
        }
        return mInstance;
    }

    /**
     * Splitting on the marker must give exactly two parts, and the second is the JSON. A marker at
     * the very end gives one part, because split drops the empty tail. A second marker gives three
     * or more parts. Both cases return null.
     */
    public String getActionJson(String url) {
        String actionJson = null;
        String key = "yohobuy=";
        if (!TextUtils.isEmpty(url) && url.contains(key)) {
            String[] urls = url.split(key);
            if (urls.length == 2) {
                actionJson = urls[1];
            }
        }
        return actionJson;
    }

    /**
     * Any Throwable while reading the JSON is logged, and null is returned.
     */
    public HashMap<String, String> getParams(String url) {
        HashMap<String, String> params = null;
        try {
            String json = getActionJson(url);
            JSONObject object = new JSONObject(json);
            params = NetworkUtil.toStringMap(object.optJSONObject("params"));
        } catch (Throwable e) {
            Logger.info(TAG, "getParams error");
        }
        return params;
    }

    /**
     * 跳转
     */
    public void jumpToTarget(Context context, String actionUrl, boolean setFragmentNull) {
        Logger.info("SHOPAPP", "actionUrl=" + actionUrl);
        ABaseAction actionObject = createActionObject(context, actionUrl);
        if (actionObject == null) {
            Logger.error(TAG, actionUrl);
        } else {
            actionObject.jumpToTarget(actionJson, setFragmentNull);
        }
    }


    public void jumpToTarget(Context context, String actionUrl, String... bundles) {
        Logger.info("SHOPAPP", "actionUrl=" + actionUrl);
        if (!TextUtils.isEmpty(actionUrl)) {
            // Full-width equals signs become ASCII ones first, so the marker key, which ends in
            // '=', can still be found.
            actionUrl = actionUrl.replace("＝", "=");
            ABaseAction actionObject = createActionObject(context, actionUrl, bundles);
            if (actionObject == null) {
                Logger.error(TAG, actionUrl);
            } else {
                actionObject.jumpToTarget(actionJson);
            }
        }
    }
}
