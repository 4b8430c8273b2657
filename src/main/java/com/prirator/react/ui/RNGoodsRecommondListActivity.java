package com.prirator.react.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.ApiConfig;
import com.prirator.R;

import java.util.HashMap;
import java.util.Map;

/**
 * List of the good-goods recommendations (React Native), the page whose items open
 * RNGoodsRecommondDetailActivity. The "banner_map" extra of the jump goes to JS as it is, with the
 * hosts; its "title" is shown in the header.
 */
public class RNGoodsRecommondListActivity extends BaseRNActivity {

    private HashMap<String, String> bannerMap;

    public RNGoodsRecommondListActivity() {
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
        reactRootView.startReactApplication(reactInstanceManager, "YH_GoodGoodsRecommend", bundle);
        contentLayout.addView(reactRootView);
    }
}
