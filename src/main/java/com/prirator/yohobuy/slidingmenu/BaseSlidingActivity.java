/*
 * Creates a SlidingMenu in onCreate and sends every setContentView variant to it. The layout
 * becomes the menu's content, and the menu becomes the activity's content view, attached on the
 * first call only. The behind-content methods set the menu view, and the show, toggle and
 * back-press calls go to the same SlidingMenu. setContentView therefore has to come after
 * super.onCreate here, since slidingMenu is null before it.
 */
package com.prirator.yohobuy.slidingmenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 带侧滑菜单的页面基类: setContentView 的内容放进 SlidingMenu, 菜单由子类经 getSlidingMenu 设置.
 */
public class BaseSlidingActivity extends FragmentActivity implements SlidingActivityBase {

	protected static String logTag = "BaseSlidingActivity";

	public Context activityContext;

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent, so the root's own layout_width and layout_height do not become
		// layout params.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		slidingMenu.setContent(view);
		// Later calls only swap the content, and their params are ignored because the menu is
		// already attached.
		if (slidingMenu.getParent() == null) {
			super.setContentView(slidingMenu, params);
		}
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		slidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(layoutResID);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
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
	public void toggle() {
		slidingMenu.toggle();
	}

	/**
	 * Has no effect in this class.
	 */
	@Override
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
	}

	/** 返回键: 菜单打开时先关菜单 */
	@Override
	public void onBackPressed() {
		// While the menu is open, back only closes it and the activity stays.
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Gives subclasses the plain activity back behaviour without the menu check above.
	 */
	public void invokeDefaultOnBackPressed() {
		super.onBackPressed();
	}

	/** Hooks a subclass calls itself. */
	protected void initData() {
	}

	protected void bindListeners() {
	}

	protected void onLoadEmpty() {
	}

	protected void showShortToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showLongToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	protected void showShortToastRes(int resId) {
		showShortToast(getString(resId));
	}

	protected void showToastById(int resId) {
		showShortToast(getString(resId));
	}

	public void startActivityWithoutAnim(Intent intent) {
		startActivity(intent);
		// 0, 0 removes both the enter and the exit animation of this transition.
		overridePendingTransition(0, 0);
	}

	public void startActivityNoAnim(Intent intent) {
		startActivityWithoutAnim(intent);
	}
}
