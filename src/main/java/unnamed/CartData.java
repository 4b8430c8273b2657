/*
 * Holds an ordinary cart and an advance cart, each built by ShoppingCart2 from its own key of a
 * JSON response, plus a global cart that only its setter fills.
 */
package unnamed;

import org.json.JSONObject;

public class CartData extends ApiResult {
	private ShoppingCart mGlobalCart;
	private ShoppingCart2 mOrdinaryCart;
	private ShoppingCart2 mAdvanceCart;
	
	/**
	 * Starts with two empty carts so the getters return non-null carts before any response is set;
	 * the global cart stays null.
	 */
	public CartData() {
		mAdvanceCart = new ShoppingCart2();
		mOrdinaryCart = new ShoppingCart2();
	}

	/**
	 * optJSONObject yields null when a key is missing or is not an object, and that value is
	 * passed on to ShoppingCart2 with its key name, unchecked.
	 */
	public CartData(JSONObject obj) {
		JSONObject ordinaryObj = obj.optJSONObject("ordinary_cart_data");
		JSONObject advanceObj = obj.optJSONObject("advance_cart_data");
		mOrdinaryCart = new ShoppingCart2(ordinaryObj, "ordinary_cart_data");
		mAdvanceCart = new ShoppingCart2(advanceObj, "advance_cart_data");
	}
	
	public ShoppingCart2 getmOrdinaryCart() {
		return mOrdinaryCart;
	}

	public void setmOrdinaryCart(ShoppingCart2 mOrdinaryCart) {
		this.mOrdinaryCart = mOrdinaryCart;
	}

	public ShoppingCart2 getmAdvanceCart() {
		return mAdvanceCart;
	}

	public void setmAdvanceCart(ShoppingCart2 mAdvanceCart) {
		this.mAdvanceCart = mAdvanceCart;
	}

	public ShoppingCart getmGlobalCart() {
		return mGlobalCart;
	}

	public void setmGlobalCart(ShoppingCart mGlobalCart) {
		this.mGlobalCart = mGlobalCart;
	}
	
}
