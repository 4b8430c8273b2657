/*
 * Opens product detail from values read in parseParams: the id and SKN always go along, the tags
 * filter and seckill flag only when non-empty.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.yohobuy.product.ui.ProductDetailActivity;

public class GoProudctDetailAction extends ABaseAction {
    /**
     * These fields are filled only by parseParams, so setupIntent must come after it or the extras
     * are null.
     */
    private String productId;
    private String productSkn;
    private String tagsFilter;
    private String isSeckill;

    public GoProudctDetailAction(Context ctx) {
        super(ctx);
    }

    @Override
    void parseParams() {
        productId = params.optString("product_id");
        productSkn = params.optString("product_skn");
        tagsFilter = params.optString("tags_filter");
        isSeckill = params.optString("is_seckill");
    }

    @Override
    void setupIntent(boolean needNewTask) {
        Intent intent = new Intent(mContext, ProductDetailActivity.class);
        intent.putExtra("ProductID", productId);
        intent.putExtra("ProductSKN", productSkn);
        if (!TextUtils.isEmpty(tagsFilter))
            intent.putExtra("tagsFilter", tagsFilter);
        if (!TextUtils.isEmpty(isSeckill))
            intent.putExtra("is_seckill", isSeckill);
        // NEW_TASK is set whatever needNewTask says, so the launch also works from a non-Activity
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
