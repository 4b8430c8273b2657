/*
 * Opens a brand store page for the "shop_id" in the inherited paramMap and picks the screen by
 * checks taken in order. A "1" in "is_red_shop" wins first, then "shop_template_type" of "1" or
 * "3". Last, the RnSwitchConfig.rnDp switch chooses between the React Native and native store
 * home. The shop id and name go along as extras in every case.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.react.ui.RNBrandStoreHomeActivity;
import com.prirator.react.ui.RNRedPersonBrandActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreBaseModelActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreHomeActivity;

public class BrandStoreAction extends BaseAction2 {
    private Intent intent= new Intent();

    public BrandStoreAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean isFromOutApp) {
        // paramMap is read without a null check, so it must be set before execute runs.
        String shopId = paramMap.get("shop_id");
        String shopName = paramMap.get("shop_name");
        String shopTemplateType = paramMap.get("shop_template_type");
        String isRedShop = paramMap.get("is_red_shop");
        String appType = paramMap.get("app_type");

        intent.putExtra("brandstore_shop_id", shopId);
        intent.putExtra("shop_name", shopName);
        // TextUtils.equals treats a missing value as not equal, so null entries fall through to
        // later branches. For example, no is_red_shop and template "3" gives the React Native
        // red-person page.
        if (TextUtils.equals(isRedShop, "1")) {
            intent.setClass(context, RNRedPersonBrandActivity.class);
        } else if (TextUtils.equals(shopTemplateType, "1")) {
            if (!TextUtils.isEmpty(appType))
                intent.putExtra("app_type", appType);

            intent.setClass(context, BrandStoreBaseModelActivity.class);
        } else if (TextUtils.equals(shopTemplateType, "3")) {
            intent.setClass(context, RNRedPersonBrandActivity.class);
        } else if (RnSwitchConfig.rnDp) {
            intent.setClass(context, RNBrandStoreHomeActivity.class);
        } else {
            intent.setClass(context, BrandStoreHomeActivity.class);
        }


        if (isFromOutApp) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
