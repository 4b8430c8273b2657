package com.prirator.yohobuy.coupon.ui;

public class CouponUseListFragment extends BaseCouponUseStatusListFragment {

    /**
     * Sets status 1 (used or unusable coupons), then builds the views and loads the coupons.
     */
    @Override
    protected void initComponents() {
        this.useStatus = 1;
        super.initComponents();
        loadCoupons();
    }

}
