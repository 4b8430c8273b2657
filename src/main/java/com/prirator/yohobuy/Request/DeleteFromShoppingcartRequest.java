/*
 * Removes a goods entry from the cart named by the shopping key, with an optional fields value.
 */
package com.prirator.yohobuy.Request;

import java.util.HashMap;
import java.util.Map;

public class DeleteFromShoppingcartRequest extends BaseRequest {
	private String mCartGoodsId;
	private String mFields;
	private String mShopppingKey;

	public DeleteFromShoppingcartRequest(String cartGoodsId,String fields,String shoppingKey) {
		this.mCartGoodsId=cartGoodsId;
		this.mFields=fields;
		this.mShopppingKey=shoppingKey;
	}

	@Override
	protected String initType() {
		return "yhb.shoppingcart.del";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cart_goods_id", mCartGoodsId);
		params.put("shopping_key", mShopppingKey);
		// fields is put only when non-empty; the other two are always put, though BaseRequest
		// still drops them if empty.
		if (mFields == null || "".equals(mFields)) {
			return params;
		}
		params.put("fields", mFields);
		return params;
	}

}
