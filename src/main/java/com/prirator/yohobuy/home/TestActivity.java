/*
 * Shows a single React Native home fragment inside this screen's container.
 */
package com.prirator.yohobuy.home;

import com.prirator.R;

import com.prirator.react.ui.RNHomeFragment;
import com.prirator.yohobuy.base.BaseActivity;

public class TestActivity extends BaseActivity {

    public TestActivity() {
        super(R.layout.activity_test);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {
        // The fragment is created with the name "BoyHomeFragment" and the flag false, then
        // replaces whatever is in react_container.
        RNHomeFragment homeFragment = RNHomeFragment.newInstance("BoyHomeFragment", false);
        getSupportFragmentManager().beginTransaction().replace(R.id.react_container, homeFragment).commit();
    }

}
