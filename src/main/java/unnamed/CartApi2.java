/*
 * Declares cart operations that each return an ApiResult, plus default methods under other names
 * that forward straight to one of the abstract operations. Several operations come in pairs, one
 * taking only a parameter map and one also taking a tag string. The default methods pass their
 * arguments through unchanged, so an implementer only has to provide the abstract methods.
 */
package unnamed;

import java.util.Map;

public interface CartApi2 {
	public ApiResult requestCart(String username);
	
	public ApiResult requestCartForUser(String version, String cookie);
	
	public ApiResult addToCart(String productId, String sku, String skn, String helpId, boolean isClientLogin, boolean isGlobalReq);
	
	public ApiResult submitCart(Map<String, String> paramsMap);
	
	public ApiResult submitCartWithTag(Map<String, String> paramsMap, String tag);
	
	public ApiResult requestOrder(String username);
	
	public ApiResult updateCart(Map<String, String> paramsMap);
	
	public ApiResult updateCartWithTag(Map<String, String> paramsMap, String tag);
	
	public ApiResult deleteCart(Map<String, String> paramsMap);
	
	public ApiResult deleteCartWithTag(Map<String, String> paramsMap, String tag);
	
	public ApiResult checkCart(Map<String, String> paramsMap);
	
	public ApiResult calculateCart(Map<String, String> paramsMap);
	
	public ApiResult confirmCart(Map<String, String> paramsMap);

	/*
	 * Names the old cart screens call; each hands over to the ShoppingCartApi method above that
	 * sends the same request.
	 */
	public default ApiResult getCart(String shoppingKey) { return requestCart(shoppingKey); }

	/**
	 * Forwards to requestOrder, not requestCart, passing the key as the username argument.
	 */
	public default ApiResult getGlobalCart(String shoppingKey) { return requestOrder(shoppingKey); }

	/**
	 * Forwards the map unchanged to deleteCart.
	 */
	public default ApiResult addFavorites(Map<String, String> paramsMap) { return deleteCart(paramsMap); }

	public default ApiResult selectGoods(Map<String, String> paramsMap) { return updateCart(paramsMap); }

	/**
	 * Passes updateGoodsList as the version argument and shoppingKey as the cookie argument of
	 * requestCartForUser.
	 */
	public default ApiResult selectGoods(String updateGoodsList, String shoppingKey) { return requestCartForUser(updateGoodsList, shoppingKey); }

	/**
	 * This method and the next three all forward the same map to checkCart, so they send identical
	 * requests.
	 */
	public default ApiResult deleteGoods(Map<String, String> paramsMap) { return checkCart(paramsMap); }

	public default ApiResult removeProductSkus(Map<String, String> paramsMap) { return checkCart(paramsMap); }

	public default ApiResult clearProductSkus(Map<String, String> paramsMap) { return checkCart(paramsMap); }

	public default ApiResult removeSkus(Map<String, String> paramsMap) { return checkCart(paramsMap); }

	/**
	 * shoppingKey becomes the tag argument of submitCartWithTag.
	 */
	public default ApiResult removeGoods(Map<String, String> paramsMap, String shoppingKey) { return submitCartWithTag(paramsMap, shoppingKey); }

	/**
	 * Arguments go to addToCart by position: shoppingKey as productId, productSku as sku,
	 * promotionId as skn, buyNumber as helpId, isSelect as isClientLogin and showAnim as
	 * isGlobalReq.
	 */
	public default ApiResult removeGoods(String shoppingKey, String productSku, String promotionId, String buyNumber, boolean isSelect, boolean showAnim) { return addToCart(shoppingKey, productSku, promotionId, buyNumber, isSelect, showAnim); }

	public default ApiResult moveToFavorite(Map<String, String> paramsMap) { return confirmCart(paramsMap); }

	/**
	 * increaseGoods passes shoppingKey as the tag to updateCartWithTag, and decreaseGoods passes
	 * it to deleteCartWithTag.
	 */
	public default ApiResult increaseGoods(Map<String, String> paramsMap, String shoppingKey) { return updateCartWithTag(paramsMap, shoppingKey); }

	public default ApiResult decreaseGoods(Map<String, String> paramsMap, String shoppingKey) { return deleteCartWithTag(paramsMap, shoppingKey); }

	/**
	 * updateCartItem and updateGoodsNumber both forward the same map to calculateCart.
	 */
	public default ApiResult updateCartItem(Map<String, String> paramsMap) { return calculateCart(paramsMap); }

	public default ApiResult updateGoodsNumber(Map<String, String> paramsMap) { return calculateCart(paramsMap); }
}
