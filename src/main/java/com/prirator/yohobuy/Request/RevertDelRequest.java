/*
 * Restores a cart item removed earlier: it sends the cart goods id and, when present, the shopping
 * key under SHOPPINGCART_REVERTDEL.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Request.RequestConst.RequestMethod;
import java.util.HashMap;
import java.util.Map;

public class RevertDelRequest extends BaseRequest {
	
	private String mShoppingKey;
	private String mCartGoodsId;
	public RevertDelRequest(String shoppingKey,String cartGoodsId){
		mShoppingKey = shoppingKey;
		mCartGoodsId = cartGoodsId;
	}

	@Override
	protected String initType() {
		return RequestMethod.SHOPPINGCART_REVERTDEL;
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String,String> params = new HashMap<String, String>();
		// The shopping key is left out when null or empty, so such a request carries only
		// cart_goods_id.
		if(mShoppingKey != null && !"".equals(mShoppingKey)){
			params.put("shopping_key", mShoppingKey);
		}
		
		// cart_goods_id is always put, even when null.
		params.put("cart_goods_id", mCartGoodsId);
		return params;
	}

}
