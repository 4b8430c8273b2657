/*
 * Base of the routed actions. jumtToTarget stores the JSON, lets the subclass parse it only when
 * it is non-null, and then always calls setupIntent(false).
 */
package com.prirator.yohobuy.utils.newJumpRul;

import android.content.Context;

import org.json.JSONObject;

public abstract class YohoBaseAction {

    protected String type;
    protected Context mContext;
    protected JSONObject jsonObject;

    public YohoBaseAction() {
    }

    public YohoBaseAction(Context context) {
        mContext = context;
    }

    abstract void parseParams();
    abstract void setupIntent(boolean isNewTask);

    protected boolean isNullParams(){
        return jsonObject == null;
    }

    public void jumtToTarget(JSONObject jsonObject) {
        this.jsonObject=jsonObject;
        // Parse errors are printed and swallowed, so setupIntent still runs with whatever fields
        // were set.
        try {
            if(!isNullParams()){
                parseParams();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        setupIntent(false);
    }
}
