/*
 * Fills the inherited web screen's URL field from the "customer_refund_url" intent extra and sets
 * the title bar text from a string resource.
 */
package com.prirator.globalshop.order.ui;

import com.prirator.globalshop.home.ui.GlobalShopOpenUrlWebActivity;

public class GlobalOrderRreturnPolicyActivity extends GlobalShopOpenUrlWebActivity {
    @Override
    public void setUrlStr() {
        mCustomerServiceUrl = getIntent().getStringExtra("customer_refund_url");
    }

    @Override
    public void setTitle() {
        mActivityTitle.setText(getResources().getString(2131231839));
    }
}
