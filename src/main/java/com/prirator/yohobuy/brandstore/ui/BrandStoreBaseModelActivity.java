/*
 * Hosts brand-store screens inside a sliding menu. It copies intent extras into public fields that
 * its fragments read, places a left fragment in the main frame and a right fragment in the
 * secondary menu in one transaction, and adds slide transitions when starting and finishing
 * activities. finish first closes the left fragment's sort panel when it is open, and onDestroy
 * clears the shared KEY_WORD entry.
 */
package com.prirator.yohobuy.brandstore.ui;

import com.prirator.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseCompatSlidingActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.widget.ToastHelper;

@SuppressLint("InflateParams")
public class BrandStoreBaseModelActivity extends BaseCompatSlidingActivity {
    public String brandId;
    public String brandName;
    public String promotion;
    public String tagsFilter;
    public String msort;
    private View contentView;

    public String gender;

    private SlidingMenu slidingMenu;
    private BrandStoreDetailLeftFragment leftFragment;
    public BrandStoreDetailRightFragment rightFragment;
    public String shopId;
    public String appType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            brandId = getIntent().getStringExtra("brandId");
            brandName = getIntent().getStringExtra("brandName");
            promotion = getIntent().getStringExtra("promotion");
            tagsFilter = getIntent().getStringExtra("tagsFilter");
            msort = getIntent().getStringExtra("msort");
            shopId = getIntent().getStringExtra("brandstore_shop_id");
            gender = getIntent().getStringExtra("gender");
            appType = getIntent().getStringExtra("app_type");
            // brandName falls back to the shop_name extra when the brandName extra is missing or
            // empty.
            if (TextUtils.isEmpty(brandName))
                brandName = getIntent().getStringExtra("shop_name");
        }
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_brandstore_base, null);
        setContentView(contentView);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The transaction is opened here and committed inside setupSlidingMenu after both
        // fragments are added.
        setupSlidingMenu(transaction);
    }

    private void setupSlidingMenu(FragmentTransaction transaction) {
        leftFragment = new BrandStoreDetailLeftFragment();
        // The left fragment gets the same SlidingMenu instance that is configured below.
        leftFragment.setSlidingMenu(getSlidingMenu());
        transaction.replace(R.id.fragment_main, leftFragment);

        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(1);
        slidingMenu.setTouchModeAbove(1);// 触摸范围
        slidingMenu.setSecondaryMenu(R.layout.frame_right_menu);
        // The right fragment is built around the menu, and the field is public so other classes
        // can reach it through the activity.
        rightFragment = new BrandStoreDetailRightFragment(slidingMenu);
        transaction.replace(R.id.fragment_secondary, rightFragment);

        transaction.commit();

        slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
        slidingMenu.setBehindScrollScale(0);
        slidingMenu.setShadowWidth(20);
        slidingMenu.invalidate();
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.60f);
        // The behind offset is 20% of the screen width; with SCREEN_W 1080 it is 216 pixels.
        slidingMenu.setBehindOffset((int) (YohoBuyApplicationLike.SCREEN_W * 0.2f));

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityWithoutAnim(Intent intent) {
        // Same launch as startActivity, but with the hold animation for both enter and exit.
        super.startActivity(intent);
        overridePendingTransition(R.anim.hold, R.anim.hold);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void showShortToastRes(int resId) {
        showShortToast(getString(resId));
    }

    @Override
    protected void showLongToast(String msg) {
        ToastHelper.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void showShortToast(String msg) {
        ToastHelper.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        // A finish call while the left fragment's sort panel is visible only toggles that panel,
        // and the activity finishes on the next call. leftFragment is set in onCreate, so this
        // relies on onCreate having run.
        if (leftFragment.sortPanel.getVisibility() == View.VISIBLE) {
            leftFragment.toggleSortPanel();
        } else {
            super.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the KEY_WORD entry in the application-wide map, which BrandStoreBrandFragment
        // reads for tracking.
        if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
            YohoBuyApplicationLike.mHashMap.remove("KEY_WORD");
        }
        super.onDestroy();
    }
}
