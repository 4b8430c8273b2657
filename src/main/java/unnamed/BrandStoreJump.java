/*
 * Sends the user either to a brand-store home screen or to a brand product list, using JSON params
 * read in prepare. prepare must run before execute because execute reads these fields without null
 * checks. With "jumptoshop" equal to Y (any case) and a non-empty shop id, only the shop id is
 * passed, and RnSwitchConfig.rnDp picks the React Native or the native home. Otherwise the product
 * list receives a Bundle of brand and filter values.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.react.ui.RNBrandStoreHomeActivity;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreHomeActivity;

public class BrandStoreJump extends BaseAction2 {
    private String shopId;
    private String jumpToShop;
    private String brandId;
    private String promotion;
    private String msort;
    private String tagsFilter;
    private String gender;
    private String channel;
    private String ageLevel;
    private String appType;

    public BrandStoreJump(Context context) {
        super(context);
    }


    @Override
    void prepare() {

        // optString returns a non-null default for a missing key, so every field is non-null after
        // prepare. That is why execute can call equalsIgnoreCase on jumpToShop directly.
        this.shopId = params.optString("shop_id");
        this.jumpToShop = params.optString("jumptoshop");
        this.brandId = params.optString("brand_id");
        this.promotion = params.optString("promotion");
        this.msort = params.optString("msort");
        this.tagsFilter = params.optString("tags_filter");
        this.gender = params.optString("gender");
        this.channel = params.optString("channel");
        this.ageLevel = params.optString("ageLevel");
        this.appType = params.optString("app_type");
    }

    @Override
    void execute(boolean isNewTask) {
        Intent intent = new Intent();
        // Example: jumptoshop "y" with shop_id "12" opens the store home. Jumptoshop "Y" with an
        // empty shop_id falls through to the product list.
        if (jumpToShop.equalsIgnoreCase("Y") && !TextUtils.isEmpty(shopId)) {
            intent.putExtra("brandstore_shop_id", shopId);
            if (RnSwitchConfig.rnDp) {
                intent.setClass(context, RNBrandStoreHomeActivity.class);
            } else {
                intent.setClass(context, BrandStoreHomeActivity.class);
            }
        } else {
            // brandId and promotion are always put, even when empty. The optional filters below
            // are added only when non-empty, so the list screen sees those keys as absent rather
            // than empty.
            Bundle bundle = new Bundle();
            bundle.putString("brandId", brandId);
            bundle.putString("promotion", promotion);
            if (msort != null) {
                bundle.putString("msort", msort);
            }
            if (!TextUtils.isEmpty(tagsFilter)) {
                bundle.putString("tagsFilter", tagsFilter);
            }
            if (!TextUtils.isEmpty(gender)) {
                bundle.putString("gender", gender);
            }
            if (!TextUtils.isEmpty(channel)) {
                bundle.putString("channel", channel);
            }
            if (!TextUtils.isEmpty(ageLevel)) {
                bundle.putString("ageLevel", ageLevel);
            }
            if(!TextUtils.isEmpty(appType)){
                bundle.putString("app_type", appType);
            }
            // The shop id is passed on this path as well, even when it is empty.
            intent.putExtra("brandstore_shop_id", shopId);
            intent.setClass(context, BrandDetailListActivity.class);
            intent.putExtras(bundle);
        }
        // The new-task flag is set here only on request; the type of the context is not checked.
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

}
