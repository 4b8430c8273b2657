/*
 * Opens a protocol page in StrollLabelActivity, passing the protocolUrl jump parameter as the url
 * entry of a serializable banner_map extra. parseParams must run before setupIntent, because
 * setupIntent checks the URL field that parseParams fills.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GoInstalmentProtocol extends ABaseAction {

    private String mProtocolUrl;

    public GoInstalmentProtocol(Context context) {
        super(context);
    }

    @Override
    void parseParams() {
        mProtocolUrl = params.optString("protocolUrl");
    }

    @Override
    void setupIntent(boolean newTask) {
        // A missing or empty protocolUrl makes the whole jump a no-op: no screen starts and
        // nothing is reported.
        if (!TextUtils.isEmpty(mProtocolUrl)) {
            Intent webIntent = new Intent(mContext, StrollLabelActivity.class);
            Map<String, Object> banner_map = new HashMap<>();
            banner_map.put("url", mProtocolUrl);
            Bundle extras = new Bundle();
            extras.putSerializable("banner_map", (Serializable) banner_map);
            webIntent.putExtras(extras);

            if (newTask) {
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(webIntent);
        }
    }
}
