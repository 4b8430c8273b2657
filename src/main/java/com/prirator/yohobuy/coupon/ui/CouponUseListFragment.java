package com.prirator.yohobuy.coupon.ui;

public class CouponUseListFragment extends BaseCouponUseStatusListFragment {

    /**
     * Sets status 1 and drops the empty view, then resets and reloads coupons.
     */
    @Override
    protected void resetState() {
        this.useStatus = 1;
        this.emptyView = null;
        closeDialogFilter.close();
        super.resetState();
        loadCoupons();
    }

}
