/*
 * Base for actions that read a JSON action string and carry out a jump. jumpToTarget parses the
 * string and keeps its "params" object. It copies that object into mHashMap through
 * NetworkUtil.toStringMap and calls the subclass's parseParams, then setupIntent, which performs
 * the jump. setOriginalActionUrl stores the full URL for subclasses that forward it whole.
 */
package com.prirator.app.community.util.jumpRule;

import android.content.Context;

import com.prirator.app.community.util.NetworkUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ABaseAction {
    protected Context mContext;
    protected JSONObject params;
    /**
     * Starts empty, so setupIntent sees an empty map, not null, when the JSON has no params
     * object.
     */
    protected HashMap<String, String> mHashMap = new HashMap<String, String>();
    private String originalActionUrl;

    public ABaseAction() {
    }

    public ABaseAction(Context context) {
        this(context, null);
    }

    public ABaseAction(Context context, String actionJson) {
        this.mContext = context;
    }

    abstract void setupIntent(boolean loadWithPermission);

    abstract void parseParams();

    public void jumpToTarget(String actionJson) {
        try {
            JSONObject jsonObject = new JSONObject(actionJson);
            params = jsonObject.optJSONObject("params");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!isNullParams()) {
            mHashMap = NetworkUtil.toStringMap(params);
            parseParams();
        }
        setupIntent(false);
    }

    /**
     * Works like the one-argument form, which always passes false, but forwards loadWithPermission
     * to setupIntent.
     */
    public void jumpToTarget(String actionJson, boolean loadWithPermission) {
        try {
            JSONObject jsonObject = new JSONObject(actionJson);
            params = jsonObject.optJSONObject("params");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!isNullParams()) {
            mHashMap = NetworkUtil.toStringMap(params);
            parseParams();
        }
        setupIntent(loadWithPermission);
    }

    protected boolean isNullParams() {
        return params == null;
    }

    public void setOriginalActionUrl(String originalActionUrl) {
        this.originalActionUrl = originalActionUrl;
    }

    public String getOriginalActionUrl() {
        return originalActionUrl;
    }
}
