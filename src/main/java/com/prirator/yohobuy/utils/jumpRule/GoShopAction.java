/*
 * Opens a shop page and picks the target activity from the "is_red_shop" and "shop_template_type"
 * jump parameters, passing the shop id and name as extras. A red-person shop ("1") wins over any
 * template type. Template "1" goes to the base-model store page with an optional app_type, and "3"
 * goes to the red-person page. Any other value goes to the React Native or the native store home,
 * depending on RNCache.isOpenRNdp.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.react.RNCache;
import com.prirator.react.ui.RNBrandStoreHomeActivity;
import com.prirator.react.ui.RNRedPersonBrandActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreBaseModelActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreHomeActivity;

public class GoShopAction extends ABaseAction {

    public GoShopAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {

    }

    private Intent intent = new Intent();
    @Override
    void setupIntent(boolean isNewTask) {
        // A missing key gives null; null id and name are still put as extras, and TextUtils.equals
        // treats null as unequal to "1" or "3".
        String shopId = mHashMap.get("shop_id");
        String shopName = mHashMap.get("shop_name");
        String shop_template_type = mHashMap.get("shop_template_type");
        String is_red_shop = mHashMap.get("is_red_shop");// "1"红人店铺，否则非红人店铺
        String app_type = mHashMap.get("app_type");
        intent.putExtra("brandstore_shop_id", shopId);
        intent.putExtra("shop_name", shopName);
        if(TextUtils.equals(is_red_shop,"1")){
            intent.setClass(mContext, RNRedPersonBrandActivity.class);
        }else {
            if(TextUtils.equals(shop_template_type,"1")){
                if (!TextUtils.isEmpty(app_type)) {
                    intent.putExtra("app_type", app_type);
                }
                intent.setClass(mContext, BrandStoreBaseModelActivity.class);
            }else if(TextUtils.equals(shop_template_type,"3")){
                intent.setClass(mContext, RNRedPersonBrandActivity.class);
            }else {
                // For example, is_red_shop "0" with shop_template_type "2" ends up here and opens
                // one of the two store home screens.
                if (RNCache.isOpenRNdp){
                    intent.setClass(mContext, RNBrandStoreHomeActivity.class);
                }else {
                    intent.setClass(mContext, BrandStoreHomeActivity.class);
                }

            }
        }
        if (isNewTask) {
            this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

}
