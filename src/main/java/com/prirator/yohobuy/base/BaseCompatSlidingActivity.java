package com.prirator.yohobuy.base;

import android.content.Intent;

import com.prirator.yohobuy.slidingmenu.BaseSlidingActivity;

/**
 * Base of the list screens with a sliding filter menu: the sliding menu, activityContext and the
 * toasts come from BaseSlidingActivity; this adds the other names the screens override or call.
 * The hooks (initData, initIntentData, setupViews) are called by the subclasses themselves.
 */
public abstract class BaseCompatSlidingActivity extends BaseSlidingActivity {

    protected void initIntentData() {
    }

    protected void setupViews() {
    }

    protected void showShortToast(int resId) {
        showShortToastRes(resId);
    }

    protected void showToast(int resId) {
        showShortToastRes(resId);
    }

    protected void showToastResId(int resId) {
        showShortToastRes(resId);
    }

    protected void showMessage(int resId) {
        showShortToastRes(resId);
    }

    public void startActivityWithoutAnimation(Intent intent) {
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
