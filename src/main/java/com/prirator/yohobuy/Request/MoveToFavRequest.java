/*
 * Builds the request that moves one cart entry into favorites: it names the method MOVETOFAV and
 * sends the cart goods id together with the shopping key.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Request.RequestConst.RequestMethod;
import java.util.HashMap;
import java.util.Map;

public class MoveToFavRequest extends BaseRequest {
	/**
	 * Parameter key names are held in instance fields, so each request carries its own copy of the
	 * same literals.
	 */
	private String CART_GOODS_ID = "cart_goods_id";
	private String SHOPPING_KEY = "shopping_key";
	private String mCartGoodsId;
	private String mShoppingKey;
	public MoveToFavRequest(String cartGoodsId,String shoppingKey){
		mCartGoodsId = cartGoodsId;
		mShoppingKey = shoppingKey;
	}
	@Override
	public String initType() {
		return RequestMethod.MOVETOFAV;
	}

	@Override
	public Map<String, String> initContent() {
		// A new map is built on every call; a null id or key is still put in, because HashMap
		// accepts null values.
		Map<String, String> params = new HashMap<String, String>();
		params.put(CART_GOODS_ID, mCartGoodsId);
		params.put(SHOPPING_KEY, mShoppingKey);
		return params;
	}

}
