/*
 * Holds a cart response split into an ordinary part and an advance (pre-order) part, each wrapped
 * in a ShoppingCart4. A separate global cart is filled only through its setter.
 */
package unnamed;

import org.json.JSONObject;

public class CartData2 extends ApiResult {
	private ShoppingCart mGlobalCart;
	private ShoppingCart4 mAdvanceCart;
	private ShoppingCart4 mOrdinaryCart;	
	
	/**
	 * Starts both parts as empty ShoppingCart4 objects, while mGlobalCart stays null.
	 */
	public CartData2() {
		mAdvanceCart = new ShoppingCart4();
		mOrdinaryCart = new ShoppingCart4();
	}
	public CartData2(JSONObject resJson) {
		// 返回结果中 advance_cart_data-预购商品部分，ordinary_cart_data-普通商品部分
		JSONObject ordinaryObj = resJson.optJSONObject("ordinary_cart_data");
		// optJSONObject yields null when the key is absent or is not an object, and that null is
		// passed to the ShoppingCart4 constructor as it is.
		JSONObject aovanceObj = resJson.optJSONObject("advance_cart_data");
		
		// 普通购物车商品信息
		mOrdinaryCart = new ShoppingCart4(ordinaryObj);
		
		//  预购购物车商品信息
		mAdvanceCart = new ShoppingCart4(aovanceObj); 
	}
	
	public ShoppingCart4 getmOrdinaryCart() {
		return mOrdinaryCart;
	}
	
	public void setmOrdinaryCart(ShoppingCart4 mOrdinaryCart) {
		this.mOrdinaryCart = mOrdinaryCart;
	}
	
	public ShoppingCart4 getmAdvanceCart() {
		return mAdvanceCart;
	}
	
	public void setmAdvanceCart(ShoppingCart4 mAdvanceCart) {
		this.mAdvanceCart = mAdvanceCart;
	}
	
	public ShoppingCart getmGlobalCart() {
		return mGlobalCart;
	}
	
	public void setmGlobalCart(ShoppingCart mGlobalCart) {
		this.mGlobalCart = mGlobalCart;
	}
}
