/*
 * Shows one VIP privilege in a React Native page without sharing. onPageShown copies the privilege
 * id, name and user level from the extras and uses the name as the title. initReceivers passes
 * those values, the API hosts and the plus channel to the "YH_Vip" component.
 */
package com.prirator.react.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.AppConfig;
import com.prirator.ApiConfig;

public class RNVipPrivilegeActivity extends BaseRNActivity {
    int privilegeId;
    String privilegeName;
    String userLevel;

    public RNVipPrivilegeActivity() {
        super(R.layout.activity_rn_vip_privilege);
    }

    @Override
    protected boolean isShareEnabled() {
        return false;
    }

    @Override
    protected void onPageShown() {
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                // getInt yields 0 when the key is absent; without any extras, all three fields
                // keep their defaults (0 and null).
                privilegeId = getIntent().getExtras().getInt("privilegeId");
                privilegeName = getIntent().getExtras().getString("privilegeName");
                userLevel = getIntent().getExtras().getString("userLevel");
            }
            // A missing title view or any other exception here is swallowed, leaving the title
            // unchanged.
            TextView title = (TextView) findViewById(R.id.simple_title);
            title.setText(privilegeName);
        } catch (Exception e) { }
    }

    @Override
    protected void initReceivers() {
        Bundle bundle = new Bundle();
        bundle.putString("host", ApiConfig.Endpoints.apiBase);
        bundle.putString("serviceHost", ApiConfig.Endpoints.serviceBase);
        // These fields are filled in onPageShown; if initReceivers runs first, the props carry 0
        // and null.
        bundle.putInt("privilegeId", privilegeId);
        bundle.putString("userLevel", userLevel);
        bundle.putString("channel", AppConfig.getPlusChannel());

        reactRootView.startReactApplication(reactInstanceManager, "YH_Vip", bundle);
        contentLayout.addView(reactRootView);
    }
}
