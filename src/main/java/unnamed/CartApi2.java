package unnamed;

import java.util.Map;

/**
 * Each call returns a generic ApiResult, which the caller has to cast to the expected concrete
 * result type.
 */
public interface CartApi2 {
	public ApiResult requestCart(String username);
	
	public ApiResult requestCartForUser(String version, String cookie);
	
	/**
	 * Adding to the cart takes both sku and skn for the item, plus flags for login state and the
	 * global cart.
	 */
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
}
