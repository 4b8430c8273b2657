package unnamed;

/**
 * ShowApiImpl implements it.
 */
public abstract interface CommunityApi
{
  public abstract ApiResult getPendingShareOrders(String uid, int page, int limit);
  
  public abstract ApiResult saveShareOrder(String parameters, String fromPage);
  
  public abstract ApiResult bindSocialAccount(String parameters);
  
  public abstract ApiResult getBindState(String uid);
  
  public abstract ApiResult getOwnerShareList(String uid, int page, int limit);
  
  public abstract ApiResult getShowChannelList(int page, int limit);
  
  public abstract ApiResult saveHeightAndWeight(int height, int weight);
  
  public abstract ApiResult getToShareOrderList(String uid, String orderCode);
  
  public abstract ApiResult getOtherToShareOrderList(String uid, String orderCode, int page, int limit);
  
  public abstract ApiResult syncToShow(String parameters);
  
  public abstract ApiResult addPraise(String commentId);
  
  public abstract ApiResult cancelPraise(String commentId);

  /*
   * Names the share-order screens call; each hands over to the method above that does the same
   * request.
   */
  public default ApiResult praiseShareOrder(String commentId) { return addPraise(commentId); }

  public default ApiResult cancelPraiseShareOrder(String commentId) { return cancelPraise(commentId); }

  public default ApiResult getMyShareOrders(String uid, int page, int limit) { return getOwnerShareList(uid, page, limit); }

  public default ApiResult getShowOrderList(int page, int limit) { return getShowChannelList(page, limit); }
}
