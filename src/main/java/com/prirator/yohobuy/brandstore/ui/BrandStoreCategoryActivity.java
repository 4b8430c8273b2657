/*
 * Shows a shop's categories and brands as tabs in a view pager, using data passed in the starting
 * intent. onPageShown reads the extras into public fields that the tab fragments read through the
 * activity. The shop type decides whether the pager holds only the category tab or both the
 * category and brand tabs.
 */
package com.prirator.yohobuy.brandstore.ui;

import com.prirator.R;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.CategoryResponse;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.CategoryViewPager;
import com.prirator.yohobuy.widget.slidingtab.SlidingTabLayout;

import java.util.List;

import unnamed.BrandListResponse;

public class BrandStoreCategoryActivity extends BaseActivity {
	private RelativeLayout headerLayout;
	private ImageView backButton;
	private CategoryViewPager viewPager;
	private SlidingTabLayout tabLayout;
	private int categoryIndex;
	/**
	 * "1" shows only the category tab, and any other value shows both. A missing or empty extra
	 * becomes "2".
	 */
	private String shopType = "1";
	public List<CategoryResponse.Category> categories;
	public BrandListResponse brandList;
	/**
	 * Title resources are indexed by page position: 0 is category and 1 is brand.
	 */
	private int[] tabTitleResIds = { R.string.brandstore_category, R.string.brandstore_brand };
	public String shopId;
	
	public BrandStoreCategoryActivity() {
		super(R.layout.activity_brandstore_category);
	}

	@Override
	protected void initViews() {
		headerLayout = (RelativeLayout) findView(R.id.layout_header);
		backButton = (ImageView) findView(R.id.imageview_back);
		tabLayout = (SlidingTabLayout) findView(R.id.tabs);
		viewPager = (CategoryViewPager) findView(R.id.categoryPager);
	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// Must run before the adapter is set, since getCount and getItem read shopType. It also
		// uses tabLayout, so it relies on initViews having run.
		onPageShown();
		headerLayout.setBackgroundResource(Utils.getChannelIconRes());
		// A limit of 2 keeps both pages alive while switching tabs.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setGestureScrollble(true);
		viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager()));
		tabLayout.setCustomTabView(R.layout.item_shopstore_tab_view, R.id.tabTextView);
		tabLayout.setViewPager(viewPager);
		// The starting tab moves to the brand tab only for shop type "2" with index 1; for
		// example, type "3" with index 1 stays on the category tab.
		if (TextUtils.equals(shopType, "2") && categoryIndex == 1) {
			tabLayout.setCurrentItem(categoryIndex);
		}
		
	}

	@SuppressWarnings("unchecked")
	private void onPageShown() {
		Intent intent = getIntent();
		categories = (List<CategoryResponse.Category>) intent.getSerializableExtra("brandstore_category_list");
		brandList = (BrandListResponse) intent.getSerializableExtra("brandstore_brand_list");
		shopId = intent.getStringExtra("brandstore_shop_id");
		categoryIndex = intent.getIntExtra("brandstore_category_index", 0);
		String shopType = intent.getStringExtra("brandstore_category_shoptype");
		shopId = intent.getStringExtra("brandstore_shop_id");
		// The local shopType holds the raw extra, and the field gets it with "2" as the default.
		this.shopType = TextUtils.isEmpty(shopType) ? "2" : shopType;
		if (TextUtils.equals(this.shopType, "1")) {
			// Type "1" has a single tab, so the tab indicator is hidden.
			tabLayout.setShowTabIndicator(false);
		}
		
	}

	class CategoryPagerAdapter extends FragmentPagerAdapter {

		public CategoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (TextUtils.equals(shopType, "1")) {
				return createFragment(0);
			} else {
				return createFragment(position);
			}
		}

		@Override
		public int getCount() {
			if (TextUtils.equals(shopType, "1")) {
				return 1;
			} else {
				return 2;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (TextUtils.equals(shopType, "1")) {
				return getString(tabTitleResIds[0]);
			} else {
				return getString(tabTitleResIds[position]);
			}
		}

		private Fragment createFragment(int index) {
			BaseFragment fragment = null;
			// Index 0 builds the category fragment and 1 the brand fragment. Any other index
			// returns null, which getCount's limit of two pages never reaches.
			switch (index) {
			case 0:
				fragment = new BrandStoreCategoryFragment();
				break;
			case 1:
				fragment = new BrandStoreBrandFragment();
				break;
			}

			return fragment;
		}
	}
}
