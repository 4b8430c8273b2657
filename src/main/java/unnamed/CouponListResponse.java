package unnamed;

import java.util.List;

/**
 * Response that splits coupons into usable and unusable lists.
 */
public class CouponListResponse extends ApiResult {

    private CouponList data;

    public CouponList getData() {
        return data;
    }

    public void setData(CouponList data) {
        this.data = data;
    }

    public class CouponList {
        /**
         * Either list may be null when the payload leaves it out, so callers should check before
         * use.
         */
        private List<Coupon> unusable_coupons;
        private List<Coupon> usable_coupons;

        public List<Coupon> getUnusable_coupons() {
            return unusable_coupons;
        }

        public void setUnusable_coupons(List<Coupon> unusable_coupons) {
            this.unusable_coupons = unusable_coupons;
        }

        public List<Coupon> getUsable_coupons() {
            return usable_coupons;
        }

        public void setUsable_coupons(List<Coupon> usable_coupons) {
            this.usable_coupons = usable_coupons;
        }
    }


}
