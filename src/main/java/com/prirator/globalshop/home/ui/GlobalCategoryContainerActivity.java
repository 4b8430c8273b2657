/*
 * Hosts one GlobalCategoryContainerFragment that fills the window's content area, and plays a
 * custom transition when the activity closes.
 */
package com.prirator.globalshop.home.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 跨境分类外室Activity
 */
public class GlobalCategoryContainerActivity extends FragmentActivity {

	private GlobalCategoryContainerFragment categoryFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation the fragment is added. After recreation the fragment manager has
		// already restored it, so the field is looked up instead, which avoids stacking a second
		// copy.
		if (savedInstanceState == null) {
			categoryFragment = new GlobalCategoryContainerFragment();
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, categoryFragment).commit();
		} else {
			categoryFragment = (GlobalCategoryContainerFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// This is called after super.finish() so that the given pair replaces the default exit
		// animation.
		overridePendingTransition(2131034190, 2131034194);
	}

}
