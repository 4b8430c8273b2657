/*
 * Hosts the goods list screen. The content area holds a GlobalGoodsListLeftFragment and the
 * sliding menu's secondary panel holds a GlobalGoodsListRightFragment filter panel; both are added
 * in one fragment transaction during onCreate. Activity starts apply an in_from_right transition
 * and toasts go through ToastHelper. finish first closes the left fragment's filter panel if it is
 * showing.
 */
package com.prirator.globalshop.category.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseCompatSlidingActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.widget.ToastHelper;

public class GlobalGoodsListActivity extends BaseCompatSlidingActivity{
    private GlobalGoodsListLeftFragment globalGoodsListLeftFragment;
    private SlidingMenu slidingMenu;
    private GlobalGoodsListRightFragment globalGoodsListRightFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.goods_list_activity, null);
        setContentView(view);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        setupFragments(transaction);
    }

    /**
     * Both fragments get the SlidingMenu returned by getSlidingMenu(): the left one through a
     * setter, and the right one through its constructor so its confirm button can close the menu.
     * The transaction is committed only after both replace calls, so the two fragments are added
     * together. The setters after the commit then style the menu's shadow, fade and offset.
     */
    private void setupFragments(FragmentTransaction transaction) {
        globalGoodsListLeftFragment = new GlobalGoodsListLeftFragment();
        globalGoodsListLeftFragment.setSlidingMenu(getSlidingMenu());
        transaction.replace(R.id.activity_fragment_place, globalGoodsListLeftFragment);
        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(1);
        slidingMenu.setTouchModeAbove(2);
        slidingMenu.setSecondaryMenu(R.layout.global_slidingmenu_right);
        globalGoodsListRightFragment = new GlobalGoodsListRightFragment(slidingMenu);
        transaction.replace(R.id.fl_slidingmenu_right, globalGoodsListRightFragment);
        transaction.commit();
        slidingMenu.setSecondaryShadowDrawable(R.drawable.slidingmenu_shadow);
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setShadowWidth(20);
        slidingMenu.invalidate();
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.60f);
        // The behind offset is a fifth of SCREEN_W; for example, a SCREEN_W of 1080 gives
        // (int)(1080 * 0.2f) = 216.
        slidingMenu.setBehindOffset((int) (YohoBuyApplicationLike.SCREEN_W * 0.2f));
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // startActivityWithoutAnim calls super.startActivity directly, so it skips this override's
        // transition and uses none/none instead.
        this.overridePendingTransition(R.anim.in_from_right, 2131034193);
    }

    @Override
    public void startActivityWithoutAnim(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.none, R.anim.none);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(R.anim.in_from_right, 2131034193);
    }

    @Override
    protected void showShortToastRes(int resId) {
        // Resolves the resource to text so resource-based toasts take the same ToastHelper path as
        // showShortToast.
        showShortToast(getString(resId));
    }

    @Override
    protected void showLongToast(String text) {
        ToastHelper.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void showShortToast(String text) {
        ToastHelper.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        // While the left fragment's filter panel is visible, a finish request only toggles that
        // panel, so back closes the filter first. globalGoodsListLeftFragment is assigned in
        // onCreate, so this relies on finish coming after it.
        if(globalGoodsListLeftFragment.filterPanel.getVisibility() == View.VISIBLE){
            globalGoodsListLeftFragment.toggleFilterPanel();
        }else{
            super.finish();
            this.overridePendingTransition(2131034190, R.anim.out_to_right);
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
}
