package com.prirator.im.ui.activity;

import android.os.Bundle;

import com.prirator.im.ui.base.TTBaseFragmentActivity;

import unnamed.AppResources.Layout;

/**
 * Only sets its layout. Everything else comes from TTBaseFragmentActivity and that layout.
 */
public class UserInfoActivity extends TTBaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.tt_fragment_activity_userinfo);
    }
}
