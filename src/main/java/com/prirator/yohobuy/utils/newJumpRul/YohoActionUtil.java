/*
 * Maps an action type string to a YohoBaseAction subclass and runs it. "go.addSecKill" yields
 * SeckillSetAction, and "go.delSecKill" yields SeckillCancleAction. Any other type gives null,
 * which jumpToTarget ignores.
 */
package com.prirator.yohobuy.utils.newJumpRul;

import android.content.Context;

import org.json.JSONObject;

public class YohoActionUtil {

    private static YohoActionUtil mInstance;

    private static final String ACTION_ADD_SEC_KILL="go.addSecKill";
    private static final String ACTION_DEL_SEC_KILL="go.delSecKill";

    private YohoActionUtil() {
    }

    /**
     * Created lazily on the first call and reused afterwards. The class has no state beyond this
     * instance.
     */
    public static YohoActionUtil getInstance() {
        if (mInstance == null) {
            mInstance = new YohoActionUtil();
        }
        return mInstance;
    }

    public YohoBaseAction createTargetAction(Context context, String type) {
        YohoBaseAction action = null;
        // A switch on a null String throws NullPointerException, so type must not be null.
        switch (type) {
            case ACTION_ADD_SEC_KILL:
                action=new SeckillSetAction(context);
                break;
            case ACTION_DEL_SEC_KILL:
                action=new SeckillCancleAction(context);
                break;
            default:
                break;
        }
        return action;
    }

    public void jumpToTarget(Context mContext, JSONObject jsonObject, String type) {
        YohoBaseAction action = createTargetAction(mContext, type);
        if(action!=null) action.jumtToTarget(jsonObject);
    }
}
