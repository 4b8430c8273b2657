/*
 * Declares the shopping-cart requests in two parallel sets. The plain cart's edit calls take a
 * postData map and are named ...AndQueryCart. The global cart's calls mostly also take the
 * shoppingKey. Default aliases map the cart screens' names onto these requests. The count aliases
 * split between getCartCount, which they call with a null uid, and getGlobalCartCount. Each
 * default is one forwarding call with no state, so the implementing class decides what is sent.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * ShoppingCartApiImpl implements it.
 */
public abstract interface PaymentApi
{
  /**
   * The three aliases that reach this request all pass uid as null, so only a direct caller
   * supplies one.
   */
  public abstract ApiResult getCartCount(String uid, String shoppingKey,String fromPage);
  
  public abstract ApiResult queryCart(String shoppingKey);
  
  /**
   * buyNumber is a String rather than a number, so parsing is left to the implementation. isSelect
   * and showShoppingCartAnim pass through as given.
   */
  public abstract ApiResult addToCart(String shoppingKey, String skn, String promotionId, String buyNumber, boolean isSelect, boolean showShoppingCartAnim);
  
  public abstract ApiResult selectAndQueryCart(Map<String, String> postData);
  
  public abstract ApiResult selectAndQueryCartInfo(Map<String, String> postData);
  
  public abstract ApiResult addFavoriteAndQueryCart(Map<String, String> postData);
  
  public abstract ApiResult removeAndQueryCart(Map<String, String> postData);
  
  public abstract ApiResult updateCartItem(Map<String, String> postData);
  
  public abstract ApiResult getGlobalCart(String shoppingKey);
  
  /**
   * update_goods_list is one String, not a map, and updateGoodsSelection forwards it unchanged.
   */
  public abstract ApiResult selectGlobalCartItems(String update_goods_list, String shoppingKey);
  
  public abstract ApiResult removeGlobalCartItems(Map<String,String> postData, String shoppingKey);
  
  public abstract ApiResult moveGlobalCartToCollect(Map<String, String> postData);
  
  /**
   * Increase and decrease are separate requests rather than one call with a signed amount. Both
   * take the map plus shoppingKey.
   */
  public abstract ApiResult increaseGlobalBuyNumber(Map<String, String> postData, String shoppingKey);
  
  public abstract ApiResult decreaseGlobalBuyNumber(Map<String, String> postData, String shoppingKey);
  
  public abstract ApiResult getGlobalCartCount(String shoppingKey, String fromPage);
  
  public abstract ApiResult updateComboCount(HashMap<String, String> params);

  /*
   * Names the cart and list screens call; each hands over to the ShoppingCartApiImpl method above
   * that sends the same request.
   */
  public default ApiResult getCart(String shoppingKey) { return queryCart(shoppingKey); }

  /**
   * uid goes in as null, so the count depends on shoppingKey alone. getCartGoodsCount and
   * getBagCount do the same, so a change to how getCartCount treats a null uid reaches all three.
   */
  public default ApiResult getCartCountByKey(String shoppingKey, String fromPage) { return getCartCount(null, shoppingKey, fromPage); }

  /**
   * Goes to the global count, not getCartCount. getCartCountForKey, getLocalCartCount and
   * getOtherCartCount take the same path, so these similar names do not show which request
   * answers.
   */
  public default ApiResult getCartCountByShoppingKey(String shoppingKey, String fromPage) { return getGlobalCartCount(shoppingKey, fromPage); }

  public default ApiResult getCartCountForKey(String shoppingKey, String fromPage) { return getGlobalCartCount(shoppingKey, fromPage); }

  public default ApiResult getCartGoodsCount(String shoppingKey, String fromPage) { return getCartCount(null, shoppingKey, fromPage); }

  public default ApiResult getLocalCartCount(String shoppingKey, String fromPage) { return getGlobalCartCount(shoppingKey, fromPage); }

  public default ApiResult getOtherCartCount(String shoppingKey, String fromPage) { return getGlobalCartCount(shoppingKey, fromPage); }

  public default ApiResult getBagCount(String shoppingKey, String fromPage) { return getCartCount(null, shoppingKey, fromPage); }

  public default ApiResult deleteCartProduct(String shoppingKey, String skn, String promotionId, String buyNumber, boolean isSelect, boolean showShoppingCartAnim) { return addToCart(shoppingKey, skn, promotionId, buyNumber, isSelect, showShoppingCartAnim); }

  public default ApiResult updateCartProduct(String shoppingKey, String skn, String promotionId, String buyNumber, boolean isSelect, boolean showShoppingCartAnim) { return addToCart(shoppingKey, skn, promotionId, buyNumber, isSelect, showShoppingCartAnim); }

  /**
   * selectGoods reaches selectAndQueryCartInfo, while updateSelectedSkus below reaches
   * selectAndQueryCart. Both take the same map but are separate requests.
   */
  public default ApiResult selectGoods(Map<String, String> postData) { return selectAndQueryCartInfo(postData); }

  public default ApiResult updateSelectedSkus(Map<String, String> postData) { return selectAndQueryCart(postData); }

  public default ApiResult addFavorites(Map<String, String> postData) { return addFavoriteAndQueryCart(postData); }

  /**
   * deleteGoods, deleteProducts, deleteSoldOutProducts and removeProducts all end in
   * removeAndQueryCart with the map unchanged. Which items are removed depends only on the
   * caller's postData.
   */
  public default ApiResult deleteGoods(Map<String, String> postData) { return removeAndQueryCart(postData); }

  public default ApiResult deleteProducts(Map<String, String> postData) { return removeAndQueryCart(postData); }

  public default ApiResult deleteSoldOutProducts(Map<String, String> postData) { return removeAndQueryCart(postData); }

  public default ApiResult removeProducts(Map<String, String> postData) { return removeAndQueryCart(postData); }

  /**
   * updateCartGoods and updateCartNumber share updateCartItem. A quantity change differs from
   * other item edits only in the map's entries.
   */
  public default ApiResult updateCartGoods(Map<String, String> postData) { return updateCartItem(postData); }

  public default ApiResult updateCartNumber(Map<String, String> postData) { return updateCartItem(postData); }

  public default ApiResult updateGoodsSelection(String update_goods_list, String shoppingKey) { return selectGlobalCartItems(update_goods_list, shoppingKey); }

  /**
   * This overload of deleteGoods adds shoppingKey, which switches the target from
   * removeAndQueryCart to removeGlobalCartItems. The argument count therefore picks the cart.
   */
  public default ApiResult deleteGoods(Map<String, String> postData, String shoppingKey) { return removeGlobalCartItems(postData, shoppingKey); }

  /**
   * Moving items to favourites takes only the map, with no shoppingKey, unlike the other global
   * edits.
   */
  public default ApiResult moveGoodsToFavorites(Map<String, String> postData) { return moveGlobalCartToCollect(postData); }

  public default ApiResult increaseBuyNumber(Map<String, String> postData, String shoppingKey) { return increaseGlobalBuyNumber(postData, shoppingKey); }

  public default ApiResult decreaseBuyNumber(Map<String, String> postData, String shoppingKey) { return decreaseGlobalBuyNumber(postData, shoppingKey); }

  /**
   * Takes a HashMap rather than a Map, matching the declared type of updateComboCount.
   */
  public default ApiResult changeBundleCount(HashMap<String, String> params) { return updateComboCount(params); }
}
