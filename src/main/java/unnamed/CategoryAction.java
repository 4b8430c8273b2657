/*
 * Opens a category list, a promotion list or search results from the action's parameter map,
 * choosing by its actiontype value, and passes the whole map along as banner_map. For actiontype
 * 1, a non-empty shop_id switches from the general category list to a brand-store category screen.
 * That screen's shop type comes from whichever brand-store home screen currently holds data.
 * Nothing starts when the map is null.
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
import com.prirator.yohobuy.product.ui.PromotionListActivity;
import com.prirator.yohobuy.search.ui.SearchResultActivity;

/**
 * @desc:分类Action
 */
public class CategoryAction extends BaseAction2 {

    /**
     * Both objects belong to the instance, so extras and flags from one execute call are still
     * present on the next call to the same object.
     */
    private Bundle extras = new Bundle();
    private Intent intent = new Intent();

    public CategoryAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {
    }

    @Override
    void execute(boolean isH5) {
        if (paramMap != null) {
            extras.putSerializable("banner_map", paramMap);
            // "1" leads to category screens and "2" to the promotion list. Any other value,
            // including a missing actiontype, leads to search results.
            if ("1".equals(paramMap.get("actiontype"))) {
                intent.putExtra("title", paramMap.get("title"));

                intent.putExtra("msort", paramMap.get("msort"));
                intent.putExtra("misort", paramMap.get("misort"));
                intent.putExtra("gender", paramMap.get("gender"));
                intent.putExtra("app_type", paramMap.get("app_type"));

                //添加分类的店铺id
                String categoryShopId = paramMap.get("shop_id");
                if (!TextUtils.isEmpty(categoryShopId)) {
                    intent.putExtra("brandstore_shop_id", categoryShopId);
                    // Uses the native brand-store home data when it exists, and otherwise the
                    // default "1".
                    intent.putExtra("brandstore_category_shoptype", BrandStoreHomeActivity.storeData != null ? BrandStoreHomeActivity.storeData.getMult_brand_shop_type() : "1");
                    // When only the React Native brand-store data is present, its shop type
                    // overwrites the "1" default set just above.
                    if (BrandStoreHomeActivity.storeData == null && RNBrandStoreHomeActivity.shopBase != null) {
                        intent.putExtra("brandstore_category_shoptype", RNBrandStoreHomeActivity.shopBase != null ? RNBrandStoreHomeActivity.shopBase.getMult_brand_shop_type() : "1");
                    }
                    intent.setClass(context, BrandStoreCategoryActivity.class);
                } else {
                    intent.setClass(context, CategoryDetailListActivity.class);
                }
            } else if ("2".equals(paramMap.get("actiontype"))) {
                intent.setClass(context, PromotionListActivity.class);
            } else {
                extras.putString("action_flag", "action_flag");
                intent.setClass(context, SearchResultActivity.class);
                // A non-empty shop_id sets search_type_where to 2. A from_place of fromVipLevel
                // then overwrites it with 3, so the VIP value wins when both apply.
                if (!TextUtils.isEmpty(paramMap.get("shop_id"))) {
                    extras.putInt("search_type_where", 2);
                }
                //来自VIP等级分类
                String fromPlace = paramMap.get("from_place");
                if (!TextUtils.isEmpty(fromPlace) && fromPlace.equals("fromVipLevel")) {
                    extras.putInt("search_type_where", 3);
                }
            }
            intent.putExtras(extras);
            // setFlags replaces all flags on the intent, and the new-task flag is applied only to
            // launches that come from H5.
            if (isH5) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

}
