package com.prirator.yohobuy.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.prirator.yohobuy.slidingmenu.SlidingMenu;

/**
 * Base of the screens with a sliding filter menu. The subclass sets its own content view in
 * onCreate and configures getSlidingMenu(); the menu is attached around that content once
 * onCreate has run. The hooks (initData, initIntentData, setupViews, ...) are called by the
 * subclasses themselves.
 */
public abstract class BaseCompatSlidingActivity extends FragmentActivity {

    protected static String logTag = "BaseCompatSlidingActivity";

    public Context activityContext;

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityContext = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSlidingMenu().attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
    }

    /** The sliding menu of this screen, created on first use. */
    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
        }
        return slidingMenu;
    }

    protected void initData() {
    }

    protected void initIntentData() {
    }

    protected void setupViews() {
    }

    /** The plain back behaviour (the subclasses that intercept back call it to leave). */
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    protected void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showShortToast(int resId) {
        showShortToastRes(resId);
    }

    protected void showShortToastRes(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    protected void showToast(int resId) {
        showShortToastRes(resId);
    }

    protected void showToastById(int resId) {
        showShortToastRes(resId);
    }

    protected void showToastResId(int resId) {
        showShortToastRes(resId);
    }

    protected void showMessage(int resId) {
        showShortToastRes(resId);
    }

    /** Starts the screen without the transition animation. */
    public void startActivityWithoutAnim(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void startActivityWithoutAnimation(Intent intent) {
        startActivityWithoutAnim(intent);
    }

    public void startActivityNoAnim(Intent intent) {
        startActivityWithoutAnim(intent);
    }

    public void startActivityWithBackAnim(Intent intent) {
        startActivityWithoutAnim(intent);
    }

    public void startActivityWithTransition(Intent intent) {
        startActivity(intent);
    }

    public void startActivityWithCustomTransition(Intent intent) {
        startActivity(intent);
    }
}
