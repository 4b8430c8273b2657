/*
 * Opens either a brand product list or a brand store home page, chosen from values read out of
 * params. parseParams must run before setupIntent, which dereferences jumpToShop directly.
 * Optional filters such as gender, channel, ageLevel and app_type are forwarded to the list only
 * when they are non-empty.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.react.RNCache;
import com.prirator.react.ui.RNBrandStoreHomeActivity;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreHomeActivity;

public class GoBrandAction extends ABaseAction {

    /**
     * Every field here is filled by parseParams from the params keys read there.
     */
    private String msort, tagsFilter;
    private String brandId;
    private String jumpToShop;
    private String shopId;
    private String promotion;
    private String mGender;
    private String mChannel;
    private String mAgeLevel;
    private String mAppType;

    public GoBrandAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {
        shopId = params.optString("shop_id");
        jumpToShop = params.optString("jumptoshop");
        brandId = params.optString("brand_id");
        promotion = params.optString("promotion");
        msort = params.optString("msort");
        tagsFilter = params.optString("tags_filter");
        mGender = params.optString("gender");
        mChannel = params.optString("channel");
        mAgeLevel = params.optString("ageLevel");
        mAppType = params.optString("app_type");
    }

    @Override
    void setupIntent(boolean newTask) {
        Intent intent = new Intent();
        // The store page is used only when jumptoshop is Y in any case and shop_id is non-empty;
        // jumptoshop Y with an empty shop_id falls back to the brand list.
        if (!jumpToShop.equalsIgnoreCase("Y") || TextUtils.isEmpty(shopId)) {
            Bundle bundle = new Bundle();
            bundle.putString("brandId", brandId);
            bundle.putString("promotion", promotion);
            // msort is forwarded whenever it is non-null, even if empty, while the other optional
            // filters must contain text.
            if (msort != null) {
                bundle.putString("msort", msort);
            }
            if (!TextUtils.isEmpty(tagsFilter)) {
                bundle.putString("tagsFilter", tagsFilter);
            }
            if (!TextUtils.isEmpty(mGender)) {
                bundle.putString("gender", mGender);
            }
            if (!TextUtils.isEmpty(mChannel)) {
                bundle.putString("channel", mChannel);
            }
            if (!TextUtils.isEmpty(mAgeLevel)) {
                bundle.putString("ageLevel", mAgeLevel);
            }
            if (!TextUtils.isEmpty(mAppType)) {
                bundle.putString("app_type", mAppType);
            }
            // The shop id is sent on this branch too, so the list screen receives it even when it
            // is empty.
            intent.putExtra("brandstore_shop_id", shopId);
            intent.setClass(mContext, BrandDetailListActivity.class);
            intent.putExtras(bundle);
        } else {
            intent.putExtra("brandstore_shop_id", shopId);
            // RNCache.isOpenRNdp selects RNBrandStoreHomeActivity; when it is false,
            // BrandStoreHomeActivity is used.
            if (RNCache.isOpenRNdp) {
                intent.setClass(mContext, RNBrandStoreHomeActivity.class);
            } else {
                intent.setClass(mContext, BrandStoreHomeActivity.class);
            }
        }
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
