/*
 * Routes a pool link either to a product list or to search results, by the "actiontype" parameter.
 * A "1" leads to a brand-store category list when a shop id is present and to the generic category
 * list otherwise; any other value opens search results with two pool-list flags. The whole map
 * travels as "banner_map" in each case. Nothing happens when mHashMap is null.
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

public class GoPoolListAction extends ABaseAction{

    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    public GoPoolListAction(Context ctx) {
        super(ctx);
    }

    @Override
    void setupIntent(boolean needNewTask) {
        if (mHashMap != null) {
            bundle.putSerializable("banner_map", mHashMap);
            // Calling equals on the literal keeps a missing "actiontype" from throwing; null goes
            // to the search branch.
            if("1".equals(mHashMap.get("actiontype"))){
                // 商品列表页
                intent.putExtra("title", mHashMap.get("title"));
                intent.putExtra("msort", mHashMap.get("msort"));
                intent.putExtra("misort", mHashMap.get("misort"));
                intent.putExtra("gender", mHashMap.get("gender"));

                String shopId = mHashMap.get("shop_id");
                //设置商品列表页面跳转
                if(!TextUtils.isEmpty(shopId)){
                    intent.putExtra("brandstore_shop_id", shopId);
                    // The shop type comes from the native brand-store data when it is loaded, else
                    // "1"; e.g. with no native data but React Native shop data present, the next
                    // line overwrites it with that shop's type.
                    intent.putExtra("brandstore_category_shoptype", BrandStoreHomeActivity.storeData!=null?BrandStoreHomeActivity.storeData.getMult_brand_shop_type():"1");
                    if (BrandStoreHomeActivity.storeData == null && RNBrandStoreHomeActivity.shopBase != null) {
                        intent.putExtra("brandstore_category_shoptype", RNBrandStoreHomeActivity.shopBase!=null?RNBrandStoreHomeActivity.shopBase.getMult_brand_shop_type():"1");
                    }
                    intent.setClass(mContext, BrandStoreCategoryActivity.class);
                } else {
                    intent.setClass(mContext, CategoryDetailListActivity.class);
                }
            }else{
                // 搜索页面
                bundle.putString("action_flag", "action_flag");
                bundle.putString("action_pool_list", "action_pool_list");
                intent.setClass(mContext, SearchResultActivity.class);
            }
            // putExtras merges the bundle into the extras already placed on the intent, so both
            // sets arrive together.
            intent.putExtras(bundle);
            if (needNewTask){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }

    @Override
    void parseParams() {
    }
}
