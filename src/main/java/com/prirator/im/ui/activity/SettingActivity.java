/*
 * Shows the settings screen by inflating tt_fragment_activity_setting on top of
 * TTBaseFragmentActivity, adding no state beyond what the base class keeps.
 */
package com.prirator.im.ui.activity;

import android.os.Bundle;

import com.prirator.im.R;
import com.prirator.im.ui.base.TTBaseFragmentActivity;

public class SettingActivity extends TTBaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_fragment_activity_setting);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
