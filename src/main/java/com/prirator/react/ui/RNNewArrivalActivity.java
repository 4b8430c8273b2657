/*
 * Opens the new-arrivals React screen, passing the device id, API hosts, channel and an optional
 * "type" intent extra as initial props. A non-empty type also switches the header title to the
 * discount string.
 */
package com.prirator.react.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.AppConfig;
import com.prirator.ApiConfig;

public class RNNewArrivalActivity extends BaseRNActivity {

    private String type;

    public RNNewArrivalActivity() {
        super(R.layout.activity_rn_new_arrival);
    }

    @Override
    protected void onPageShown() {
        type = getIntent().getStringExtra("type");
        // Only the presence of a type is checked here; its value goes to React unchanged.
        if (!TextUtils.isEmpty(type)) {
            TextView tv = (TextView) findViewById(R.id.tv_category_title);
            tv.setText(getResources().getString(R.string.discount_discount));
        }
    }

    @Override
    protected void initReceivers() {
        Bundle bundle = new Bundle();
        bundle.putString("udid", YohoBuyApplicationLike.udid);
        bundle.putString("host", ApiConfig.Endpoints.apiBase);
        bundle.putString("serviceHost", ApiConfig.Endpoints.serviceBase);
        bundle.putString("channelId", AppConfig.getPlusChannel());
        // Null becomes an empty string, so this prop is always a string.
        bundle.putString("type", TextUtils.isEmpty(type) ? "" : type);
        reactRootView.startReactApplication(reactInstanceManager, "YH_NewArrival", bundle);
        contentLayout.addView(reactRootView);
    }

    @Override
    protected boolean isShareEnabled() {
        return false;
    }

}
