/*
 * Holds a coupon-list result: this ApiResult subclass carries one CouponList payload, which keeps
 * CouponData entries in an unusable list and a usable list.
 */
package unnamed;

import com.prirator.yohobuy.order.model.CouponData;

import java.util.List;

public class CouponListResponse extends ApiResult {

    private CouponList data;

    public CouponList getData() {
        return data;
    }

    public void setData(CouponList data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing CouponListResponse;
     * both lists stay null until their setters run.
     */
    public class CouponList {
        private List<CouponData> unusable_coupons;
        private List<CouponData> usable_coupons;

        public List<CouponData> getUnusable_coupons() {
            return unusable_coupons;
        }

        public void setUnusable_coupons(List<CouponData> unusable_coupons) {
            this.unusable_coupons = unusable_coupons;
        }

        public List<CouponData> getUsable_coupons() {
            return usable_coupons;
        }

        public void setUsable_coupons(List<CouponData> usable_coupons) {
            this.usable_coupons = usable_coupons;
        }
    }


}
