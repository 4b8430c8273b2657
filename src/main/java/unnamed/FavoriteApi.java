/*
 * Declares the sale-channel requests under two overloaded names, fetch and load, which are told
 * apart only by parameter count and type. Default aliases give each overload a screen name.
 * Because the overloads share names, the argument list of an alias alone decides which request
 * runs. The three-argument load carries four aliases, so a change there reaches every one of them.
 */
package unnamed;

public abstract interface FavoriteApi
{
  public abstract ApiResult fetch(String yhChannel, String fromPage);
  
  /**
   * The int id is what separates this overload from the three-String fetch below. getActivityList
   * has a matching overload for each.
   */
  public abstract ApiResult fetch(String sort, String platform, int id, String yhChannel);
  
  public abstract ApiResult fetch(String sort, String platform, String yhChannel);
  
  /**
   * The two-String load is reached only through getPoolProductList.
   */
  public abstract ApiResult load(String productPool, String yhChannel);
  
  public abstract ApiResult load(String contentCode, String yhChannel, String fromPage);

  /*
   * Names the sale screens call; each hands over to the SaleRequester method above that sends the
   * same request.
   */
  public default ApiResult fetchBreakingSizes(String yhChannel, String fromPage) { return fetch(yhChannel, fromPage); }

  public default ApiResult getActivityList(String sort, String platform, int id, String yhChannel) { return fetch(sort, platform, id, yhChannel); }

  public default ApiResult getActivityList(String sort, String platform, String yhChannel) { return fetch(sort, platform, yhChannel); }

  public default ApiResult getPoolProductList(String productPool, String yhChannel) { return load(productPool, yhChannel); }

  public default ApiResult getContentByCode(String contentCode, String yhChannel, String fromPage) { return load(contentCode, yhChannel, fromPage); }

  public default ApiResult getDiscountProducts(String contentCode, String yhChannel, String fromPage) { return load(contentCode, yhChannel, fromPage); }

  public default ApiResult fetchResource(String contentCode, String yhChannel, String fromPage) { return load(contentCode, yhChannel, fromPage); }

  public default ApiResult requestFloorsByCode(String contentCode, String yhChannel, String fromPage) { return load(contentCode, yhChannel, fromPage); }
}
