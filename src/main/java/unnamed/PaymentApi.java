package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * ShoppingCartApiImpl implements it.
 */
public abstract interface PaymentApi
{
  public abstract ApiResult getCartCount(String uid, String shoppingKey,String fromPage);
  
  public abstract ApiResult queryCart(String shoppingKey);
  
  public abstract ApiResult addToCart(String shoppingKey, String skn, String promotionId, String buyNumber, boolean isSelect, boolean showShoppingCartAnim);
  
  public abstract ApiResult selectAndQueryCart(Map<String, String> postData);
  
  public abstract ApiResult selectAndQueryCartInfo(Map<String, String> postData);
  
  public abstract ApiResult addFavoriteAndQueryCart(Map<String, String> postData);
  
  public abstract ApiResult removeAndQueryCart(Map<String, String> postData);
  
  public abstract ApiResult updateCartItem(Map<String, String> postData);
  
  public abstract ApiResult getGlobalCart(String shoppingKey);
  
  public abstract ApiResult selectGlobalCartItems(String update_goods_list, String shoppingKey);
  
  public abstract ApiResult removeGlobalCartItems(Map<String,String> postData, String shoppingKey);
  
  public abstract ApiResult moveGlobalCartToCollect(Map<String, String> postData);
  
  public abstract ApiResult increaseGlobalBuyNumber(Map<String, String> postData, String shoppingKey);
  
  public abstract ApiResult decreaseGlobalBuyNumber(Map<String, String> postData, String shoppingKey);
  
  public abstract ApiResult getGlobalCartCount(String shoppingKey, String fromPage);
  
  public abstract ApiResult updateComboCount(HashMap<String, String> params);
}
