/*
 * Opens the product detail page. prepare reads the product id, SKN, tag filter and is_seckill flag
 * from the inherited params object, and execute passes them on as extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.yohobuy.product.ui.ProductDetailActivity;

/**
 * Product Detail Action
 */
public class ProductDetailAction2 extends BaseAction2 {
    private String productId;
    private String productSkn;
    private String isSeckill;
    private String tagsFilter;
    public ProductDetailAction2(Context context) {
        super(context);
    }

    @Override
    void prepare() {
        productId = params.optString("product_id");
        productSkn = params.optString("product_skn");
        tagsFilter = params.optString("tags_filter");
        isSeckill = params.optString("is_seckill");
    }

    @Override
    void execute(final boolean isFromOutApp) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("ProductID", productId);
        intent.putExtra("ProductSKN", productSkn);
        // Only non-empty tag and flag values are added. The id and SKN are put in every case, even
        // when empty.
        if (!TextUtils.isEmpty(tagsFilter)) {
            intent.putExtra("tagsFilter", tagsFilter);
        }
        if (!TextUtils.isEmpty(isSeckill)) {
            intent.putExtra("is_seckill", isSeckill);
        }
        // NEW_TASK is set whatever isFromOutApp or the context type, so the launch works from any
        // Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }
}
