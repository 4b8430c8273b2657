/*
 * Opens a product list from banner parameters. When actiontype is 1, it opens a category list,
 * which becomes a brand store category page when shop_id is non-empty. Any other actiontype opens
 * the search result screen. The whole parameter map travels as the banner_map extra in both cases,
 * and nothing happens when mHashMap is null.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.react.ui.RNBrandStoreHomeActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreCategoryActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreHomeActivity;
import com.prirator.yohobuy.category.ui.CategoryDetailListActivity;
import com.prirator.yohobuy.search.ui.SearchResultActivity;

/**
 * @function 首页专题二级页面 批量下单进入 品牌馆
 */
public class GoListAction extends ABaseAction {
    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    public GoListAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {

    }

    @Override
    void setupIntent(boolean newTask) {
        if (mHashMap != null) {
            bundle.putSerializable("banner_map", mHashMap);

            // Calling equals on the literal means a missing actiontype does not throw and falls
            // through to the search branch.
            if ("1".equals(mHashMap.get("actiontype"))) {
                intent.putExtra("title", mHashMap.get("title"));
                intent.putExtra("msort", mHashMap.get("msort"));
                intent.putExtra("misort", mHashMap.get("misort"));
                intent.putExtra("gender", mHashMap.get("gender"));
                intent.putExtra("app_type", mHashMap.get("app_type"));
                String shop_id = mHashMap.get("shop_id");
                if (!TextUtils.isEmpty(shop_id)) {
                    intent.putExtra("brandstore_shop_id", shop_id);
                    // The shop type comes from BrandStoreHomeActivity's static store data when
                    // that is set, and is 1 otherwise.
                    intent.putExtra("brandstore_category_shoptype", BrandStoreHomeActivity.storeData != null ? BrandStoreHomeActivity.storeData.getMult_brand_shop_type() : "1");
                    // When only the React Native brand store's shopBase is present, its shop type
                    // overwrites the default 1 written under the same key just above.
                    if (BrandStoreHomeActivity.storeData == null && RNBrandStoreHomeActivity.shopBase != null) {
                        intent.putExtra("brandstore_category_shoptype", RNBrandStoreHomeActivity.shopBase != null ? RNBrandStoreHomeActivity.shopBase.getMult_brand_shop_type() : "1");
                    }
                    intent.setClass(mContext, BrandStoreCategoryActivity.class);
                } else {
                    intent.setClass(mContext, CategoryDetailListActivity.class);
                }
            } else {
                // Only the search branch adds action_flag; the category branches send banner_map
                // and their individual extras instead.
                bundle.putString("action_flag", "action_flag");
                intent.setClass(mContext, SearchResultActivity.class);
            }

            intent.putExtras(bundle);
            if (newTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }
}
