/*
 * Holds a coupon payload on top of the shared ApiResult fields: one CouponInfo in data, read and
 * written through plain accessors. CouponInfo keeps every coupon attribute as a String with no
 * parsing or checks, so amounts, counts and flags reach callers as text.
 */
package unnamed;

public class CouponResponse2 extends ApiResult {
	/**
	 * Null until setData is called; getData returns it as is, so callers must check for null
	 * before reading the coupon.
	 */
	private CouponInfo data;

	public CouponInfo getData() {
		return data;
	}

	public void setData(CouponInfo data) {
		this.data = data;
	}

	/**
	 * Static nested, so it can be created without an enclosing CouponResponse2 instance.
	 */
	public static class CouponInfo {
		private String code;
		private String id;
		private String name;
		private String limit_times;
		private String discount_type;
		/**
		 * Thresholds and amounts here are text, not numbers; compare them only after parsing,
		 * since string order differs from numeric order, e.g. "9" sorts after "10".
		 */
		private String amount_at_least;
		private String count_at_least;
		private String discount;
		private String discount_at_most;
		private String status;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLimit_times() {
			return limit_times;
		}

		public void setLimit_times(String limit_times) {
			this.limit_times = limit_times;
		}

		public String getDiscount_type() {
			return discount_type;
		}

		public void setDiscount_type(String discount_type) {
			this.discount_type = discount_type;
		}

		public String getAmount_at_least() {
			return amount_at_least;
		}

		public void setAmount_at_least(String amount_at_least) {
			this.amount_at_least = amount_at_least;
		}

		public String getCount_at_least() {
			return count_at_least;
		}

		public void setCount_at_least(String count_at_least) {
			this.count_at_least = count_at_least;
		}

		public String getDiscount() {
			return discount;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public String getDiscount_at_most() {
			return discount_at_most;
		}

		public void setDiscount_at_most(String discount_at_most) {
			this.discount_at_most = discount_at_most;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
