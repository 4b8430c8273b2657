/*
 * Shows a category product list as the main content of a sliding menu, with a secondary right-side
 * menu holding a filter fragment. onCreate inflates the layout, copies the launching Intent's
 * extras into public fields, then builds both fragments in one transaction. Filter changes
 * reported by the right fragment are passed straight to the left fragment's applyFilter. Starting
 * activities and finishing apply fixed transition animations, and onDestroy drops the "KEY_WORD"
 * entry from the application-wide map.
 */
package com.prirator.yohobuy.category.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.filter.ui.BaseListRightFragment;
import com.prirator.yohobuy.filter.ui.ProductListRightFragment;
import com.prirator.yohobuy.slidingmenu.BaseSlidingActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.widget.ToastHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.FeatureFlags;

@SuppressLint("InflateParams")
public class CategoryDetailListActivity extends BaseSlidingActivity {

	private View contentView;
	public String sortName;
	public String mSort;
	public String miSort;
	public boolean isSale;
	public String brandstoreShopId;
	public HashMap<String, String> bannerMap;
	public boolean productListMode;
	public String gender;
	public String channelId;
	public String categoryRelationParameter;
	public String firstProductSkn;
	public String appType;
    public CategoryDetailLeftFragment leftFragment;
    public BaseListRightFragment rightFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater factory = LayoutInflater.from(this);
		contentView = factory.inflate(2130968617,
                null);
		setContentView(contentView);
		// initIntentData must run before setupFragments, because setupFragments may overwrite
		// gender from the banner map; reversing the order would let the intent's gender win
		// instead.
		initIntentData();
		setupFragments(getSupportFragmentManager().beginTransaction());
	}

	public void initIntentData() {
		Intent intent = getIntent();
		if (null != intent) {
			String title = intent.getStringExtra("title");
			sortName = intent.getStringExtra("sort_name");
			brandstoreShopId = intent.getStringExtra("brandstore_shop_id");
			appType = intent.getStringExtra("app_type");
			// When no sort_name extra is given, the title extra is used, so sortName is null only
			// when both extras are absent.
			if (null == sortName)
				sortName = title;
			mSort = intent.getStringExtra("msort");
			miSort = intent.getStringExtra("misort");
			// Without an is_sale extra, isSale is false.
			isSale = intent.getBooleanExtra("is_sale", false);
			gender = intent.getStringExtra("gender");
			categoryRelationParameter = intent
					.getStringExtra("category_relation_parameter");
			channelId = intent.getStringExtra("category_channel_id");
			firstProductSkn = intent
					.getStringExtra("firstProductSkn");
		}
	}

	public void setupFragments(FragmentTransaction beginTransaction) {
		if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			Serializable serializable = this.getIntent().getExtras()
					.getSerializable("banner_map");
			// A shallow copy of the passed map is kept, so later changes to bannerMap do not touch
			// the map held in the intent's extras.
			if (serializable != null) {
				bannerMap = (HashMap<String, String>) ((HashMap<String, String>) serializable)
						.clone();

				// A "gender" key in the banner map overrides the gender read from the intent, even
				// when that key maps to null.
				if (bannerMap != null && bannerMap.containsKey("gender")) {
					gender = bannerMap.get("gender");
				}
			}
		}
        leftFragment= new CategoryDetailLeftFragment();
        leftFragment.setSlidingMenu(getSlidingMenu());
		beginTransaction.replace(2131755339, leftFragment);
		final SlidingMenu slidingMenu = getSlidingMenu();
		slidingMenu.setMode(1);
		slidingMenu.setTouchModeAbove(2);
		slidingMenu.setSecondaryMenu(2130969017);

		// The feature flag decides which right-side filter fragment is shown
		if (FeatureFlags.useProductListFilter) {
			productListMode=true;
			rightFragment = new ProductListRightFragment();
		} else {
			productListMode=false;
			rightFragment = new CategoryDetailRightFragment();
		}
        rightFragment.setTabIndex(2);
        rightFragment.setSlidingMenu(slidingMenu);
        beginTransaction.add(2131757378, rightFragment);
        // commit only schedules the transaction, so setting the listener on the same fragment
        // instance right afterwards still takes effect.
        beginTransaction.commit();
        // Filter selections flow from the right menu to the left fragment, which receives the
        // whole filter map on each change.
        rightFragment.setFilterListener(new BaseListRightFragment.FilterListener() {
			@Override
			public void onFilterChanged(Map<String, String> filterMap) {
				leftFragment.applyFilter(filterMap);
			}
		});
		slidingMenu.setShadowDrawable(2130839665);
		slidingMenu.setBehindScrollScale(0);
		slidingMenu.setShadowWidth(20);
		slidingMenu.invalidate();
		slidingMenu.setFadeEnabled(true);
		slidingMenu.setFadeDegree(0.6f);
		// The open right menu leaves 13% of the screen width of content visible; for example, a
		// 1080 px wide screen gives (int) 140.4 = 140 px.
		slidingMenu.setBehindOffset((int) (YohoBuyApplicationLike.SCREEN_W * 0.13f));
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(2131034191,
				2131034193);
	}

	@Override
	public void startActivityNoAnim(Intent intent) {
		// This calls super.startActivity directly rather than this class's startActivity, so only
		// this method's single transition resource is applied, not the default pair.
		super.startActivity(intent);
		overridePendingTransition(2131034192,
				2131034192);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(2131034191,
				2131034193);
	}

	@Override
	protected void showToastById(int resId) {
		showShortToast(getString(resId));
	}

	@Override
	protected void showShortToast(String text) {
		ToastHelper.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void showLongToast(String text) {
		ToastHelper.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(2131034190,
				2131034194);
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
		// The "KEY_WORD" entry in the application-wide map is removed when this activity is
		// destroyed, so it does not outlive the activity.
		if (YohoBuyApplicationLike.mHashMap
				.containsKey("KEY_WORD")) {
			YohoBuyApplicationLike.mHashMap
					.remove("KEY_WORD");
		}
	}

}
