/*
 * Shows the home feed in global-shop mode: HomeFragment is given an isGlobalShop argument and a
 * firstResume flag, set when the activity is created and cleared when it is destroyed. On
 * recreation the fragment the system restored is reused rather than added again. Each resume sets
 * a static page type that home widgets read, and launches and finish use slide animations.
 */
package com.prirator.globalshop.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.prirator.R;
import com.prirator.yohobuy.home.ui.HomeFragment;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;

public class GlobalShopActivity extends FragmentActivity {


    private HomeFragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_shop);
        // After recreation the fragment manager has already restored the fragment in
        // R.id.homelayout, so adding another would stack a second copy.
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.homelayout);
            if (homeFragment != null) {
                homeFragment.firstResume = true;
                return;
            }
        }
        homeFragment = new HomeFragment();
        homeFragment.firstResume = true;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGlobalShop", true);
        homeFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.homelayout, homeFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page type is static and shared, so it is set on every resume in case another screen
        // changed it in the meantime.
        ABaseHomeWidgetView.pageType = ABaseHomeWidgetView.PageType.global;
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch through this overload gets the no-user-action flag and a right-to-left
        // slide.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        super.startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_ou);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeFragment != null) {
            homeFragment.firstResume = false;
        }
    }
}
