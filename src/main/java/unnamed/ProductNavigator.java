/*
 * Starts a product detail screen: openProductDetail picks the global screen when globalFlag is
 * exactly "Y" and the domestic screen otherwise. Both paths put the product id and SKN into the
 * extras and do nothing when context is null. The domestic path also passes optional filter and
 * source extras, and records a brand origin in a shared static map instead of in the intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.globalproduct.ui.GlobalProductDetailActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;

public class ProductNavigator {
    public static void openProductDetail(Context context, String globalFlag, String productId, String sKN, @Nullable String from, boolean fromBrand, @Nullable String tagsFilter) {
        // The comparison is case-sensitive and null-safe, so "y" or a null flag goes to the
        // domestic screen.
        if ("Y".equals(globalFlag)) {
            openGlobalProductDetail(context, productId, sKN);
        } else {
            openDomesticProductDetail(context, productId, sKN, from, fromBrand, tagsFilter);
        }
    }

    public static void openGlobalProductDetail(Context context, String productId, String sKN) {
        if (context != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ProductID", productId);
            bundle.putString("ProductSKN", sKN);
            Intent intent = new Intent();
            intent.setClass(context, GlobalProductDetailActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    public static void openDomesticProductDetail(Context context, String productId, String sKN, String from, boolean isFormBrand, String tagsFilter) {
        if (context != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ProductID", productId);
            bundle.putString("ProductSKN", sKN);
            // Null or empty values are left out of the bundle rather than stored as empty extras.
            if (!TextUtils.isEmpty(tagsFilter)) {
                bundle.putString("tagsFilter", tagsFilter);
            }
            if (!TextUtils.isEmpty(from)) {
                bundle.putString("from", from);
            }
            // This only sets the flag; a false value never clears an entry left by an earlier
            // call.
            if (isFormBrand) {
                YohoBuyApplicationLike.mHashMap.put("fromFlag", "brand");
            }
            Intent intent = new Intent();
            intent.setClass(context, ProductDetailActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
