package unnamed;

/**
 * Reply of app.Shopping.useCoupon / app.Buynow.useCoupon under the name the coupon list screen
 * reads it by; the coupon it holds is CouponResponse3's CouponInfo.
 */
public class CouponDetailResponse extends CouponResponse3 {
}
