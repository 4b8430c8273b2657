/*
 * Routes a banner tap to a screen chosen by the "actiontype" entry in the inherited paramMap. The
 * value "1" opens a category listing, and any other value opens search results. The whole map also
 * goes along as the serializable extra "banner_map". For "1", a non-empty "shop_id" picks the
 * brand-store category screen instead of the general category list. Nothing is launched when
 * paramMap is null.
 */
package unnamed;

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
 * 根据actiontype跳转到对应界面
 */
public class BannerRouteAction2 extends BaseAction2 {

    /**
     * Built once per action; execute fills it with extras and a target class before starting it.
     */
    private Intent intent = new Intent();
    private Bundle extras = new Bundle();
    public BannerRouteAction2(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(final boolean isFromOutApp) {

        if (paramMap != null) {
            extras.putSerializable("banner_map", paramMap);
            String actiontype = paramMap.get("actiontype");
            if ("1".equals(actiontype)) {
                intent.putExtra("title", paramMap.get("title"));
                intent.putExtra("msort", paramMap.get("msort"));
                intent.putExtra("misort", paramMap.get("misort"));
                intent.putExtra("gender", paramMap.get("gender"));
                String shopId = paramMap.get("shop_id");

                if (!TextUtils.isEmpty(shopId)) {
                    intent.putExtra("brandstore_shop_id", shopId);
                    // The shop type comes from the native store page's static data when it is
                    // present, and defaults to "1" otherwise. The next check replaces it with the
                    // React Native store page's type when only that page has data. For example,
                    // storeData null and shopBase set gives shopBase's type.
                    intent.putExtra("brandstore_category_shoptype",BrandStoreHomeActivity.storeData != null ? BrandStoreHomeActivity.storeData.getMult_brand_shop_type() : "1");
                    if (BrandStoreHomeActivity.storeData == null && RNBrandStoreHomeActivity.shopBase != null) {//rn版
                        intent.putExtra("brandstore_category_shoptype",RNBrandStoreHomeActivity.shopBase != null ? RNBrandStoreHomeActivity.shopBase.getMult_brand_shop_type() : "1");
                    }
                    intent.setClass(context, BrandStoreCategoryActivity.class);
                } else {
                    intent.setClass(context, CategoryDetailListActivity.class);
                }

            } else {//搜索
                // Any actiontype other than "1", including a missing one, takes this search
                // branch.
                extras.putString("action_flag", "action_flag");
                extras.putString("action_pool_list", "action_pool_list");
                intent.setClass(context, SearchResultActivity.class);
            }
            intent.putExtras(extras);
            // A start from outside the app has no calling Activity task, and Android then requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (isFromOutApp) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

}
