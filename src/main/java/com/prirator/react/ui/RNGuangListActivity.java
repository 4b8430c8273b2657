package com.prirator.react.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Guang article list of an editor or a topic tag (React Native "YH_Guang" with type "list"). The
 * "banner_map" extra of the jump (its "listType" is "editor" or "tag") goes to JS as it is, with
 * the hosts and the current channel; its "title" is shown in the header.
 */
public class RNGuangListActivity extends BaseRNActivity {

    private HashMap<String, String> bannerMap;

    public RNGuangListActivity() {
        super(R.layout.activity_rn_simple);
    }

    @Override
    protected boolean isShareEnabled() {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPageShown() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            bannerMap = (HashMap<String, String>) getIntent().getExtras().getSerializable("banner_map");
        }
        if (bannerMap != null && !TextUtils.isEmpty(bannerMap.get("title")) && titleView != null) {
            titleView.setText(bannerMap.get("title"));
        }
    }

    @Override
    protected void initReceivers() {
        Bundle bundle = new Bundle();
        if (bannerMap != null) {
            for (Map.Entry<String, String> entry : bannerMap.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        bundle.putString("host", ApiConfig.Endpoints.apiBase);
        bundle.putString("serviceHost", ApiConfig.Endpoints.serviceBase);
        bundle.putString("channel", AppConfig.getPlusChannel());
        bundle.putString("type", "list");
        reactRootView.startReactApplication(reactInstanceManager, "YH_Guang", bundle);
        contentLayout.addView(reactRootView);
    }
}
