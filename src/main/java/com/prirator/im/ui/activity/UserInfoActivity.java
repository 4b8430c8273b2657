/*
 * Displays the tt_fragment_activity_userinfo layout in a TTBaseFragmentActivity; whatever it shows
 * comes from that layout.
 */
package com.prirator.im.ui.activity;

import com.prirator.R;
import android.os.Bundle;

import com.prirator.im.ui.base.TTBaseFragmentActivity;


public class UserInfoActivity extends TTBaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_fragment_activity_userinfo);
    }
}
