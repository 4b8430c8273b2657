/*
 * Registers a flash-sale reminder on the server. parseParams copies skn and startTime out of the
 * "arguments" object of the routed JSON. setupIntent posts them, together with the push client id
 * as "token", through a background HTTP task. Nothing is opened. Success shows the seckill_set_tip
 * toast, and failure is silent. It mirrors the cancel action except for the service method and the
 * toast text.
 */
package com.prirator.yohobuy.utils.newJumpRul;

import android.content.Context;
import android.text.TextUtils;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.igexin.sdk.PushManager;
import com.prirator.R;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.utils.UiUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置秒杀提醒
 */
public class SeckillSetAction extends YohoBaseAction {

    String skn;
    String startTime;

    public SeckillSetAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {
        JSONObject jo = null;
        // A missing or non-object "arguments" leaves jo null. The has call below then throws,
        // jumtToTarget catches it, and setupIntent still runs with skn and startTime unset.
        if (jsonObject.has("arguments")) {
            try
            {
                jo = jsonObject.getJSONObject("arguments");
            }
            catch (JSONException e) {}
        }

        if (jo.has("skn"))
        {
            // Read only when the key exists, so a missing key keeps the field null.
            skn = jo.optString("skn");
        }
        if (jo.has("startTime"))
        {
            startTime = jo.optString("startTime");
        }
    }

    @Override
    void setupIntent(boolean isNewTask) {
        // Captured by the anonymous listener, hence final. Unset fields go into the map as null
        // values.
        final HashMap<String, String> skillPushParam = new HashMap<>();
        skillPushParam.put("startTime", startTime);
        skillPushParam.put("skn", skn);
        // An empty client id triggers one initialise call and a second lookup. Whatever comes
        // back, possibly still empty, is used as the token.
        String clientid = PushManager.getInstance().getClientid(mContext);
        if (TextUtils.isEmpty(clientid)) {
            PushManager
                    .getInstance()
                    .initialize(mContext);
            clientid = PushManager.getInstance().getClientid(mContext);
        }
        skillPushParam.put("token", clientid);
        new HttpTaskRequest.Builder(mContext)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... params) {
                        RrtMsg rr = null;
                        // Errors of any kind are dropped, and the method returns null.
                        try {
                            rr = ServerApiProvider.getIOtherService().setSkillTime(skillPushParam);
                        }catch (Throwable t) {
                        }
                        return rr;
                    }

                    @Override
                    public void onResultFail(RrtMsg rr) {
                    }

                    @Override
                    public void onResultSuccess(RrtMsg rr) {
                        UiUtil.showToast(mContext, mContext.getResources().getString(R.string.seckill_set_tip));
                    }
                })
                .build()
                .execute();
    }
}
