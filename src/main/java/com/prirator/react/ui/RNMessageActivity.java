/*
 * Starts the YH_Message component in "main" mode with only the API host as a prop; it needs no
 * native setup when shown, and sharing is off.
 */
package com.prirator.react.ui;

import android.os.Bundle;

import com.prirator.ApiConfig;
import com.prirator.R;

public class RNMessageActivity extends BaseRNActivity{

    public RNMessageActivity() {
        super(R.layout.activity_rnmessage);
    }

    @Override
    protected void onPageShown() {
    }

    @Override
    protected void initReceivers() {
        Bundle bundle = new Bundle();
        bundle.putString("host",ApiConfig.Endpoints.apiBase);
        bundle.putString("type","main");

        reactRootView.startReactApplication(reactInstanceManager, "YH_Message", bundle);
        contentLayout.addView(reactRootView);
    }


    @Override
    protected boolean isShareEnabled() {
        return false;
    }


}
