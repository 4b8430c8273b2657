/*
 * Customer-service web page that reuses the generic URL page, taking its title from a string
 * resource and its URL from the intent extra customer_service_url.
 */
package com.prirator.globalshop.globalproduct.ui;

import com.prirator.globalshop.home.ui.GlobalShopOpenUrlWebActivity;

/**
 * <br>类描述: 在线客服
 */
public class GlobalProductCustomerServiceActivity extends GlobalShopOpenUrlWebActivity {

    @Override
    public void setTitle() {
        mActivityTitle.setText(getResources().getString(2131231838));
    }

    @Override
    public void setUrlStr() {
        mCustomerServiceUrl = getIntent().getStringExtra("customer_service_url");
    }

}
