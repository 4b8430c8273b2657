package com.prirator.react.ui;

import android.os.Bundle;

import com.prirator.ApiConfig;
import com.prirator.R;

/**
 * Detail page of one good-goods recommendation (React Native). CommonHelperModule opens it with the
 * product "skn", whether the user praised it ("is_praised") and the praise count
 * ("total_praised", an int); all three go on to JS.
 */
public class RNGoodsRecommondDetailActivity extends BaseRNActivity {
    private String skn;
    private String isPraised;
    private int totalPraised;

    public RNGoodsRecommondDetailActivity() {
        super(R.layout.activity_rn_simple);
    }

    @Override
    protected boolean isShareEnabled() {
        return false;
    }

    @Override
    protected void onPageShown() {
        if (getIntent() != null) {
            skn = getIntent().getStringExtra("skn");
            isPraised = getIntent().getStringExtra("is_praised");
            totalPraised = getIntent().getIntExtra("total_praised", 0);
        }
    }

    @Override
    protected void initReceivers() {
        Bundle bundle = new Bundle();
        bundle.putString("host", ApiConfig.Endpoints.apiBase);
        bundle.putString("serviceHost", ApiConfig.Endpoints.serviceBase);
        bundle.putString("skn", skn);
        bundle.putString("isPraised", isPraised);
        bundle.putInt("praiseNumber", totalPraised);

        reactRootView.startReactApplication(reactInstanceManager, "YH_GoodGoodsRecommendDetail", bundle);
        contentLayout.addView(reactRootView);
    }
}
