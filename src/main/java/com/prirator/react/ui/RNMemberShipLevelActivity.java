/*
 * Opens the member level page: it sets a localized title and launches the YH_PersonalInfo
 * component with type VIPLevel, the API hosts and the user's nickname, with sharing off.
 */
package com.prirator.react.ui;

import android.os.Bundle;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.AppConfig;
import com.prirator.ApiConfig;
import com.prirator.R;

public class RNMemberShipLevelActivity extends BaseRNActivity {

    public RNMemberShipLevelActivity(){
        super(R.layout.activity_rnmembership_center);
    }

    @Override
    protected void onPageShown() {
        titleView.setText(YohoBuyApplicationLike.getContext().getResources().getString(R.string.yohoworld_member_center));
    }

    @Override
    protected void initReceivers() {
        Bundle bundle = new Bundle();
        bundle.putString("host", ApiConfig.Endpoints.apiBase);
        bundle.putString("serviceHost",ApiConfig.Endpoints.serviceBase);
        bundle.putString("type","VIPLevel");
        String nickname = "";
        // Any failure while walking the user-info chain to the nickname, including a null link, is
        // swallowed so the prop falls back to an empty string.
        try {
            nickname = AppConfig.getUserInfo().getData().getNickname();
        } catch (Throwable e) {
        }
        bundle.putString("nickname",nickname);

        reactRootView.startReactApplication(reactInstanceManager, "YH_PersonalInfo", bundle);
        contentLayout.addView(reactRootView);
    }



    @Override
    protected boolean isShareEnabled() {
        return false;
    }


}
