/*
 * Only inflates the order product submit layout through BaseActivity; its three setup hooks are
 * empty, so nothing is bound here.
 */
package com.prirator.yohobuy.product.ui;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;

public class ProductSubmitActivity extends BaseActivity {

    /**
     * 构造方法
     */
    public ProductSubmitActivity() {
        super(R.layout.activity_order_pruduct_submit);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {

    }

}
