package com.prirator.yohobuy.slidingmenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

/**
 * Base of the screens that host a SlidingMenu: the menu lies over the content set with
 * setContentView, and its secondary menu holds the fragment a subclass adds to it.
 */
public class BaseSlidingActivity extends FragmentActivity implements SlidingActivityBase {

    protected Context activityContext;
    protected String logTag = getClass().getSimpleName();

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        attachMenu();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        attachMenu();
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        attachMenu();
    }

    private void attachMenu() {
        if (slidingMenu.getParent() == null) {
            addContentView(slidingMenu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setBehindContentView(View view, LayoutParams layoutParams) {
        slidingMenu.addView(view, layoutParams);
    }

    @Override
    public void setBehindContentView(View view) {
        setBehindContentView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setBehindContentView(int layoutResID) {
        setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    @Override
    public void toggle() {
        slidingMenu.toggle();
    }

    @Override
    public void showContent() {
        slidingMenu.showContent();
    }

    @Override
    public void showMenu() {
        slidingMenu.showMenu();
    }

    @Override
    public void showSecondaryMenu() {
        slidingMenu.showSecondaryMenu();
    }

    @Override
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
    }

    protected void initData() {
    }

    protected void bindListeners() {
    }

    protected void onLoadEmpty() {
    }

    public void startActivityNoAnim(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void startActivityWithoutAnim(Intent intent) {
        startActivityNoAnim(intent);
    }

    protected void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    protected void showShortToastRes(int resId) {
        showShortToast(getString(resId));
    }

    protected void showToastById(int resId) {
        showShortToast(getString(resId));
    }
}
