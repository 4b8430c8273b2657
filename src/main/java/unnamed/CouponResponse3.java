/*
 * Holds a coupon API result whose data carries a code, title, uid and amount string, and exposes
 * the amount both formatted and as an int.
 */
package unnamed;

import com.prirator.yohobuy.utils.AmountUtils;

public class CouponResponse3 extends ApiResult {

	private static final long serialVersionUID = 1L;
	private CouponInfo data;

    public CouponInfo getData() {
        return data;
    }

    public void setData(CouponInfo data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing CouponResponse3.
     */
    public class CouponInfo {
    	private String coupon_code;
    	private String coupon_title;
    	private String uid;
    	private String coupon_amount;
		public String getCoupon_code() {
			return coupon_code;
		}
		public void setCoupon_code(String coupon_code) {
			this.coupon_code = coupon_code;
		}
		public String getCoupon_title() {
			return coupon_title;
		}
		public void setCoupon_title(String coupon_title) {
			this.coupon_title = coupon_title;
		}
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public String getCoupon_amount() {
			// Returns the stored amount passed through AmountUtils.format, not the raw text.
			return AmountUtils.format(coupon_amount);
		}
		/**
		 * Parses the formatted amount; any exception while formatting or parsing yields 0, so for
		 * example "12.5" reaching parseInt gives 0.
		 */
		public int getCouponAmount() {
			int amount = 0;
			try {
				amount = Integer.parseInt(getCoupon_amount());
			} catch (Exception e) {
			}
			return amount;
		}
		public void setCoupon_amount(String coupon_amount) {
			this.coupon_amount = coupon_amount;
		}
    }
}
