/*
 * Shows a React Native certificate page that has no share button. onPageShown takes the page type
 * from the "type" extra, falling back to "register", and sets the title for the "register" and
 * "protocol" types. initReceivers passes that type and the API host to the "YH_Student" component,
 * so certificateType is still null there unless onPageShown has already run.
 */
package com.prirator.react.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.ApiConfig;

public class RNStudentCertificateActivity extends BaseRNActivity {
    private String certificateType;

    public RNStudentCertificateActivity() {
        super(R.layout.activity_rn_simple);
    }

    @Override
    protected boolean isShareEnabled() {
        return false;
    }

    @Override
    protected void onPageShown() {
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                // With extras present but no "type" key, the value is null, neither title branch
                // matches, and the title is left unchanged.
                certificateType = getIntent().getExtras().getString("type");
            } else {
                certificateType = "register";
            }
            TextView title = (TextView) findViewById(R.id.simple_title);
            if ("register".equals(certificateType)) {
                title.setText("认证信息填写");
            } else if ("protocol".equals(certificateType)) {
                title.setText("认证协议");
            }
        } catch (Exception e) {
            // Any failure, such as a missing title view, falls back to the "register" type.
            certificateType = "register";
        }
    }

    @Override
    protected void initReceivers() {
        Bundle bundle = new Bundle();
        bundle.putString("host", ApiConfig.Endpoints.apiBase);
        bundle.putString("type", certificateType);
        bundle.putString("zimaUrl", "https://m.store.example/activity/student/register");

        reactRootView.startReactApplication(reactInstanceManager, "YH_Student", bundle);
        contentLayout.addView(reactRootView);
    }
}
