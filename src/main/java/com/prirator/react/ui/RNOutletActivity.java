/*
 * Starts the outlet React screen with the API hosts plus the channel and category id taken from
 * the "params_map" extra that onPageShown reads.
 */
package com.prirator.react.ui;

import android.os.Bundle;

import com.prirator.ApiConfig;
import com.prirator.R;

import java.util.HashMap;

public class RNOutletActivity extends BaseRNActivity {
    String channel;
    String categoryId;
    String contentCode;

    public RNOutletActivity() {
        super(R.layout.activity_rn_outlet);
    }

    @Override
    protected void onPageShown() {
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, the fields stay null and null props are passed.
        if(bundle != null){
            // If the extras exist but hold no "params_map", the fields stay unset.
            // contentCode is read but never passed on.
            HashMap<String,String> params_map = (HashMap<String,String>)bundle.get("params_map");
            if(params_map == null) return;
            categoryId = params_map.get("category_id");
            contentCode = params_map.get("content_code");
            channel = params_map.get("yh_channel");
        }
    }

    @Override
    protected void initReceivers() {
        Bundle bundle = new Bundle();
        bundle.putString("host", ApiConfig.Endpoints.apiBase);
        bundle.putString("serviceHost", ApiConfig.Endpoints.serviceBase);
        // Either value may be null when the map lacks its key.
        bundle.putString("channel", channel);
        bundle.putString("categoryId", categoryId);
        reactRootView.startReactApplication(reactInstanceManager ,"YH_Outlet", bundle);
        contentLayout.addView(reactRootView);
    }

    @Override
    protected boolean isShareEnabled() {
        return false;
    }

}
