/*
 * Coupon list for useStatus 0 that registers on the default EventBus and reloads from the first
 * page when an "exchangecoupon" string event arrives.
 */
package com.prirator.yohobuy.coupon.ui;

import de.greenrobot.event.EventBus;

public class CouponNotUseListFragment extends BaseCouponUseStatusListFragment {
    @Override
    protected void initComponents() {
        EventBus.getDefault().register(this);
        // Set before super.initComponents, which reads it for the empty text and adapter.
        useStatus = 0;
        super.initComponents();
        loadCoupons();

    }

    public void onEventMainThread(String event) {
        //for refresh
        if ("exchangecoupon".equals(event)) {
            useStatus = 0;
            page = 1;
            needReload = true;
            loadCoupons();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
