/*
 * Routes a global-purchase jump by testing the parsed params in a fixed order: a specific brand, a
 * specific sort, a product SKN, the "all" sort or "all" brand tabs, and otherwise the global shop
 * home. Only the first matching branch starts an activity, so a jump that carries both a brand and
 * a sort opens the brand list.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.ConfigManager;
import com.prirator.globalshop.category.ui.GlobalGoodsListActivity;
import com.prirator.globalshop.globalproduct.ui.GlobalProductDetailActivity;
import com.prirator.globalshop.home.ui.GlobalCategoryContainerActivity;
import com.prirator.globalshop.home.ui.GlobalShopActivity;

public class GoGlobalPurchase extends ABaseAction {

	private String mBrandId;
	private String mBrandName;
	private String mSortChannel;
	private String mSortParentId;
	private String mSortName;
	private String mProductSkn;

	private String mGender;
	private String mChannel;

	public GoGlobalPurchase(Context context) {
		super(context);
	}

	@Override
	void parseParams() {
		// 跳转 商品列表
		mBrandId = params.optString("brand");
		// "title" feeds both mBrandName and mSortName, and "yh_channel" feeds both mSortChannel
		// and mChannel, so each pair always holds the same value.
		mBrandName = params.optString("title");
		mSortParentId = params.optString("sort");
		mSortName = params.optString("title");
		mSortChannel = params.optString("yh_channel");

		mProductSkn = params.optString("skn");

		mGender = params.optString("gender");
		mChannel = params.optString("yh_channel");
	}

	@Override
	void setupIntent(boolean isNewTask) {
		Intent intent = new Intent();
		// The new-task flag is set before any branch, so it applies to whichever screen is chosen.
		if (isNewTask)
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 跳转 列表页面
		if (!TextUtils.isEmpty(mBrandId) && !"all".equals(mBrandId)) {
			intent.setClass(mContext, GlobalGoodsListActivity.class);
			intent.putExtra("brandName", mBrandName);
			intent.putExtra("brandId", mBrandId);
			// In the lifestyle gender type the brand list also gets msort "10".
			if(ConfigManager.getGenderType() == ConfigManager.GENDERTYPE.LIFE_STYLE)
				intent.putExtra("msort", "10");
			intent.putExtra("fromChannel", "fromBrand");
			if(!TextUtils.isEmpty(mGender))
				intent.putExtra("gender", mGender);
			if(!TextUtils.isEmpty(mChannel))
				intent.putExtra("yh_channel", mChannel);
			mContext.startActivity(intent);
		} else if (!TextUtils.isEmpty(mSortParentId) && !"all".equals(mSortParentId)) {
			intent.setClass(mContext, GlobalGoodsListActivity.class);
			intent.putExtra("category_relation_parameter", mSortParentId);
			intent.putExtra("category_channel_id", mSortChannel);
			intent.putExtra("fromChannel", "fromCategory");
			if(!TextUtils.isEmpty(mGender))
			intent.putExtra("gender", mGender);
			intent.putExtra("sort_name", mSortName);
			mContext.startActivity(intent);
		} else if (!TextUtils.isEmpty(mProductSkn)) {
			Bundle extras = new Bundle();
			extras.putString("ProductSKN", mProductSkn);
			intent.setClass(mContext, GlobalProductDetailActivity.class);
			intent.putExtras(extras);
			mContext.startActivity(intent);
		} else if (!TextUtils.isEmpty(mSortParentId) && "all".equals(mSortParentId)) {
			Tracker.onEvent(mContext, "YB_GLOBAL_CATEGORY");
			intent.setClass(mContext, GlobalCategoryContainerActivity.class);
			intent.putExtra("GlobalCategoryPostion", 0);
			mContext.startActivity(intent);
		} else if (!TextUtils.isEmpty(mBrandId) && "all".equals(mBrandId)) {
			Tracker.onEvent(mContext, "YB_GLOBAL_BRAND");
			intent.setClass(mContext, GlobalCategoryContainerActivity.class);
			intent.putExtra("GlobalCategoryPostion", 1);
			mContext.startActivity(intent);
		}else {
			intent.setClass(mContext, GlobalShopActivity.class);
			if(!TextUtils.isEmpty(mChannel))
				intent.putExtra("yh_channel", mChannel);
			mContext.startActivity(intent);
			Tracker.onEvent(mContext, "YB_MAIN_CAT_GLOBAL");
		}
	}
}
