/*
 * Hosts the all-goods list: it reads a shop id from the launching intent and places
 * AllGoodsLeftFragment and AllGoodsRightFragment in their containers within one fragment
 * transaction. It also configures the sliding menu's mode, secondary menu, shadow, fade and
 * offset. Each activity start and finish is paired with custom transition animations, and toasts
 * go through ToastHelper.
 */
package com.prirator.yohobuy.brandstore.ui;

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

public class AllGoodsListActivity extends BaseCompatSlidingActivity {

    private SlidingMenu slidingMenu;
    private View contentView;
    private AllGoodsLeftFragment leftFragment;
    public AllGoodsRightFragment rightFragment;
    public String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(2130968611, null);
        setContentView(contentView);
        // This is null when the intent carries no "brandstore_shop_id" extra; it is stored as a
        // public field.
        shopId = getIntent().getStringExtra("brandstore_shop_id");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        setupFragments(fragmentTransaction);

    }

    private void setupFragments(FragmentTransaction fragmentTransaction) {
        leftFragment = new AllGoodsLeftFragment();
        // The left fragment needs the menu so that its action bar's more button can toggle it.
        leftFragment.setSlidingMenu(getSlidingMenu());
        fragmentTransaction.replace(R.id.all_goods_left_menu_container, leftFragment);

        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(1);
        slidingMenu.setTouchModeAbove(2);
        slidingMenu.setSecondaryMenu(2130969017);
        slidingMenu.setSecondaryShadowDrawable(2130839665);
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setShadowWidth(20);
        slidingMenu.invalidate();
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.6f);
        // The behind view leaves 20% of the screen width uncovered; with SCREEN_W of 1080 the
        // offset is 216 pixels.
        slidingMenu.setBehindOffset((int) (YohoBuyApplicationLike.SCREEN_W * 0.2f));

        rightFragment = new AllGoodsRightFragment();
        rightFragment.setSlidingMenu(slidingMenu);
        // The key is the simple class name, "AllGoodsListActivity".
        rightFragment.setRequestKey(getClass().getSimpleName());
        fragmentTransaction.replace(R.id.all_goods_right_menu_container, rightFragment);
        // Both replace calls take effect together in this single commit.
        fragmentTransaction.commit();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(2131034191, 2131034193);
    }

    @Override
    public void startActivityWithoutAnimation(Intent intent) {
        super.startActivity(intent);
        // The same animation resource is passed for both enter and exit.
        overridePendingTransition(2131034192, 2131034192);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(2131034191, 2131034193);
    }

    @Override
    protected void showMessage(int messageId) {
        // Resolves the string resource and shows it as a short toast.
        showShortToast(getString(messageId));
    }

    @Override
    protected void showLongToast(String message) {
        ToastHelper.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void showShortToast(String message) {
        ToastHelper.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        super.finish();
        // Must run after super.finish so the exit animation applies to this closing activity.
        overridePendingTransition(2131034190, 2131034194);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
