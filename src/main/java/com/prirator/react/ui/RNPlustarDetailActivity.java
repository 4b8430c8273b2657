/*
 * Runs the Plustar detail React screen for the id in the "banner_map" extra. onPageShown reads
 * that map into the inherited share fields and parses its "param" entry as JSON to get the share
 * id. It starts fetchShareInfo when a share name is present and sets the title. initReceivers then
 * passes the id, device id, API host, a fixed "detail" type and the channel as props, and sharing
 * is enabled for this page.
 */
package com.prirator.react.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.AppConfig;
import com.prirator.ApiConfig;

import java.util.HashMap;

import org.json.JSONObject;

public class RNPlustarDetailActivity extends BaseRNActivity {
    private String plustarId;

    public RNPlustarDetailActivity() {
        super(R.layout.activity_rn_plustardetail);
    }

    @Override
    protected void onPageShown() {
        // This is null if the intent has no extras; the reads below then fail inside the try block.
        shareParams = (HashMap<String, String>) getIntent().getSerializableExtra("banner_map");
        try {
            String param = shareParams.get("param");
            shareApiName = shareParams.get("share");
            plustarId = shareParams.get("id");
            // plustarId and shareApiName are read before parsing. A "param" that is missing or not
            // valid JSON therefore keeps them, while the share id and title stay unset and
            // fetchShareInfo is not called.
            JSONObject paramObject = new JSONObject(param);
            shareTitleKey = shareParams.get("title");
            // optString gives an empty string when "share_id" is absent.
            shareId = paramObject.optString("share_id");
            if (!TextUtils.isEmpty(shareApiName)) {
                fetchShareInfo();
            }
            if (!TextUtils.isEmpty(shareTitleKey)) {
                titleView.setText(shareTitleKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initReceivers() {
        Bundle bundle = new Bundle();
        bundle.putString("id", plustarId);
        bundle.putString("udid", YohoBuyApplicationLike.udid);
        bundle.putString("host", ApiConfig.Endpoints.apiBase);
        bundle.putString("type", "detail");
        bundle.putString("channel", AppConfig.getPlusChannel());
        reactRootView.startReactApplication(reactInstanceManager, "YH_Plustar", bundle);
        contentLayout.addView(reactRootView);
    }

    @Override
    protected boolean isShareEnabled() {
        return true;
    }

}
