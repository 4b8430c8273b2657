package com.prirator.yohobuy.product.ui;

import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.utils.FromPageConst;

import java.util.HashMap;

import unnamed.ApiServiceFactory;

/**
 * Detail page of a limited-sale product, opened with "limit_product_code" (and
 * "isFromProductDetails" from the product detail page). The detail is the limited product's H5
 * page (app.limitProduct.limitProductHtml), shown in the shared web page screen.
 */
public class LimitProductDetailActivity extends StrollLabelActivity {

    @Override
    protected void initData() {
        String limitProductCode = getIntent().getStringExtra("limit_product_code");
        HashMap<String, String> pageParams = new HashMap<String, String>();
        pageParams.put("url", ApiServiceFactory.getCommentApi()
                .pinComment(limitProductCode, FromPageConst.LIMITPURCHASEDETAIL));
        // The web page screen reads its page from "banner_map", so it is set before it runs.
        getIntent().putExtra("banner_map", pageParams);
        super.initData();
    }
}
