/*
 * Coupon product screen built on a sliding menu, with one fragment in the left menu container and
 * a filter panel in a secondary menu. Intent extras give the coupon id, title and code, and a
 * non-empty title is turned into a display sentence. Filter changes from the right panel go
 * straight to the left fragment's applyFilter. Activity starts use push animations, and
 * destruction clears the shared KEY_WORD entry.
 */
package com.prirator.yohobuy.coupon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseCompatSlidingActivity;
import com.prirator.yohobuy.filter.ui.BaseListRightFragment;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.Map;

/**
 * @category 优惠券商品列表页
 */
public class CouponProductActivity extends BaseCompatSlidingActivity {

    private SlidingMenu slidingMenu;
    private View contentView;
    public CouponProductLeftFragment leftFragment;
    public CouponProductRightFragment rightFragment;


    public String couponId;
    public String couponTitle;
    public String couponCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without an intent the three coupon fields stay null.
        if (null != intent) {
            couponId = intent.getStringExtra("coupon_id");
            couponTitle = intent.getStringExtra("coupon_title");
            couponCode = intent.getStringExtra("coupon_code");

            if (!TextUtils.isEmpty(couponTitle)) {
                // Only a non-empty title is wrapped, so a missing title stays null or empty
                // instead of a sentence with a gap in it.
                couponTitle = "以下商品可使用" + couponTitle + "的优惠券";
            }
        }

        contentView = LayoutInflater.from(CouponProductActivity.this).inflate(R.layout.activity_main_coupon,
                null);
        setContentView(contentView);
        setupMenu(getSupportFragmentManager().beginTransaction());

    }

    private void setupMenu(FragmentTransaction fts) {
        // left
        leftFragment = new CouponProductLeftFragment();
        // Both fragments are placed in one transaction, which is committed once below.
        leftFragment.setSlidingMenu(getSlidingMenu());
        fts.replace(R.id.pub_layout_main_menu_left_fragment, leftFragment);

        // right
        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(1);
        slidingMenu.setTouchModeAbove(2);
        slidingMenu.setSecondaryMenu(R.layout.pub_layout_main_menu_filter);
        rightFragment = new CouponProductRightFragment();
        rightFragment.setSlidingMenu(slidingMenu);
        fts.replace(R.id.pub_layout_main_menu_filter_container, rightFragment);

        fts.commit();

        // Set after the commit but on the same fragment object, so every change of the filter map
        // reaches the left fragment.
        rightFragment.setFilterListener(new BaseListRightFragment.FilterListener() {
            @Override
            public void onFilterChanged(Map<String, String> data) {
                leftFragment.applyFilter(data);
            }
        });

        slidingMenu.setSecondaryShadowDrawable(R.drawable.pub_ic_sliding_menu_shadow);
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setShadowWidth(20);
        slidingMenu.invalidate();
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.60f);
        // The menu leaves 20% of the screen width uncovered, e.g. 216 px on a 1080 px wide screen.
        slidingMenu.setBehindOffset((int) (YohoBuyApplicationLike.SCREEN_W * 0.2f));
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.holo_controller_push_in_left,
                R.anim.pub_controller_push_out_right);
    }

    /**
     * Same as startActivity, but both transitions use the no-move animation.
     */
    @Override
    public void startActivityWithoutAnim(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.pub_controller_not_move,
                R.anim.pub_controller_not_move);
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.holo_controller_push_in_left,
                R.anim.pub_controller_push_out_right);
    }

    /**
     * Resolves the string and routes it through ToastHelper like showShortToast.
     */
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
    protected void onDestroy() {
        super.onDestroy();
        // The app-wide map outlives this activity, so the KEY_WORD entry is removed here rather
        // than left for later screens.
        if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
            YohoBuyApplicationLike.mHashMap.remove("KEY_WORD");
        }
    }
}
