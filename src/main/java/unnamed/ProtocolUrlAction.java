/*
 * Opens the URL from the protocolUrl param in the stroll label screen, wrapped as url inside
 * banner_map. prepare must run before execute to read the param. A missing or empty value means
 * nothing starts.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;

import java.util.HashMap;

/**
 * @desc:通用url处理
 */
public class ProtocolUrlAction extends BaseAction2 {

    private String protocolUrl;

    public ProtocolUrlAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {
        // optString returns an empty string for a missing key, which execute then treats as having
        // nothing to open.
        protocolUrl = params.optString("protocolUrl");
    }

    @Override
    void execute(boolean isH5) {
        if (!TextUtils.isEmpty(protocolUrl)){
            Intent intent = new Intent(context, StrollLabelActivity.class);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("url", protocolUrl);
            Bundle b = new Bundle();
            b.putSerializable("banner_map", map);
            intent.putExtras(b);
            if (isH5) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

}
