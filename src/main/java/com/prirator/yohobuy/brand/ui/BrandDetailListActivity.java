/*
 * Shows a brand product list in a sliding-menu screen: launch parameters are copied from the
 * Intent into public fields, a left fragment fills the main content, and a right fragment sits in
 * the sliding menu's secondary panel. Starting other activities adds slide-in animations, and
 * finishing adds the reverse ones. finish() first closes the left fragment's filter panel when it
 * is visible, so closing the screen can take two calls. onDestroy removes the KEY_WORD entry from
 * the shared application map and releases the sliding menu.
 */
package com.prirator.yohobuy.brand.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseCompatSlidingActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.widget.ToastHelper;

/**
 * The layout in onCreate is inflated with a null parent, so its root's layout params are not
 * applied; this annotation silences the lint warning about that.
 */
@SuppressLint("InflateParams")
public class BrandDetailListActivity extends BaseCompatSlidingActivity {

    private View contentView;
    private SlidingMenu slidingMenu;

    private BrandDetailLeftFragment leftFragment;
    public BrandDetailRightFragment rightFragment;

    public String appType;

    public String brandId;      //品牌ID
    public String brandName;    //品牌名
    public String promotion;    //促销id
    public String tagsFilter;   //主题
    public String msort;        //排序
    public String shopId;       //品牌店的ID

    public String gender;       //性别
    public String channel;      //渠道
    public String ageLevel;     //年龄

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any extra missing from the Intent leaves its field null.
        if (getIntent() != null) {
            brandId = getIntent().getStringExtra("brandId");
            brandName = getIntent().getStringExtra("brandName");
            promotion = getIntent().getStringExtra("promotion");
            tagsFilter = getIntent().getStringExtra("tagsFilter");
            msort = getIntent().getStringExtra("msort");
            // The shop id is read from the "brandstore_shop_id" key, not from a key matching the
            // field name.
            shopId = getIntent().getStringExtra("brandstore_shop_id");
            gender = getIntent().getStringExtra("gender");
            channel = getIntent().getStringExtra("channel");
            ageLevel = getIntent().getStringExtra("ageLevel");
            appType = getIntent().getStringExtra("app_type");
        }

        contentView = LayoutInflater.from(this).inflate(R.layout.brand_detail_list_left_fragment, null);
        setContentView(contentView);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The transaction begun here is committed inside setupFragments, after both fragments have
        // been added.
        setupFragments(transaction);
    }

    /**
     * The secondary menu layout is set before the right fragment replaces
     * settings_right_fragment_layout, so that container id exists when the transaction runs.
     */
    private void setupFragments(FragmentTransaction transaction) {
        leftFragment = new BrandDetailLeftFragment();
        leftFragment.setSlidingMenu(getSlidingMenu());
        transaction.replace(R.id.left_fragment_layout, leftFragment);
        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(1);
        slidingMenu.setTouchModeAbove(2);
        slidingMenu.setSecondaryMenu(R.layout.brand_detail_list_right_fragment);
        rightFragment = new BrandDetailRightFragment(slidingMenu);
        transaction.replace(R.id.settings_right_fragment_layout, rightFragment);
        transaction.commit();
        slidingMenu.setSecondaryShadowDrawable(R.drawable.scrolling_ruleshadow_shadow);
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setShadowWidth(20);
        slidingMenu.invalidate();
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.6f);
        // The behind offset is 20% of the screen width; on a 1080-wide screen that is 216.
        slidingMenu.setBehindOffset((int) (YohoBuyApplicationLike.SCREEN_W * 0.2f));
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void startActivityWithoutAnimation(Intent intent) {
        // Calls super.startActivity directly, skipping this class's own override, and passes
        // anim_no for both transitions, so no slide plays.
        super.startActivity(intent);
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void showToast(int resId) {
        // Resolves the string resource, then shows it as a short toast.
        String msg = getString(resId);
        showShortToast(msg);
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
        // Close the filter panel first if it is open
        if (leftFragment.filterPanel.getVisibility() == View.VISIBLE) {
            // In this branch the activity stays open, so the back action only toggles the filter
            // panel until it is no longer visible.
            leftFragment.toggleFilterPanel();
        } else {
            super.finish();
            // Plays the slide back out, the reverse of the animation used on startActivity.
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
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
        super.onDestroy();
        // KEY_WORD lives in an application-wide map, so it outlasts this activity unless removed
        // here.
        if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
            YohoBuyApplicationLike.mHashMap.remove("KEY_WORD");
        }
        // slidingMenu is only set in setupFragments, so this check guards a destroy that happens
        // before that call.
        if (slidingMenu != null) {
            slidingMenu.removeAllViews();
            slidingMenu = null;
        }

        leftFragment = null;
        rightFragment = null;
    }
}
