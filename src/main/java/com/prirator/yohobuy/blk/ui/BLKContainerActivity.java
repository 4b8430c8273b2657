package com.prirator.yohobuy.blk.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.prirator.R;
import com.prirator.react.ui.RNBLKClassifyFragment;
import com.prirator.yohobuy.base.BaseActivity;

import unnamed.ReactViewHub;

/**
 * Screen of the global-manufacture (BLK) brand category page: hosts the "YH_BLK" React Native
 * fragment, with the "actionType" extra as its "type" ("0" when absent). React Native is resumed,
 * paused and given the back key here, since the fragment leaves that to its host.
 */
public class BLKContainerActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    private ReactInstanceManager reactInstanceManager;

    public BLKContainerActivity() {
        super(R.layout.activity_blk_container);
    }

    @Override
    protected void initViews() {
        reactInstanceManager = ReactViewHub.getInstance().getReactInstanceManager();
        if (getSupportFragmentManager().findFragmentById(R.id.blk_fragment_container) == null) {
            String actionType = getIntent().getStringExtra("actionType");
            RNBLKClassifyFragment fragment = new RNBLKClassifyFragment();
            Bundle args = new Bundle();
            args.putString("type", TextUtils.isEmpty(actionType) ? "0" : actionType);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.blk_fragment_container, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause();
        }
    }

    @Override
    public void onBackPressed() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
