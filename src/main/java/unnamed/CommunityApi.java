/*
 * Declares the share-order requests: pending and own lists, the channel list, saving a share,
 * social binding, height and weight, and praise. Each is answered as an ApiResult, and default
 * aliases cover the screen names. Every alias except getSearchKeywords is one forwarding call
 * inside this interface. getSearchKeywords leaves it through ApiServiceFactory.getSearchApi(), so
 * its answer depends on that factory rather than on the implementing class.
 */
package unnamed;

/**
 * ShowApiImpl implements it.
 */
public abstract interface CommunityApi
{
  /**
   * page and limit are plain ints that getShareList passes unchanged. The interface sets no range
   * or default for them.
   */
  public abstract ApiResult getPendingShareOrders(String uid, int page, int limit);
  
  public abstract ApiResult saveShareOrder(String parameters, String fromPage);
  
  public abstract ApiResult bindSocialAccount(String parameters);
  
  public abstract ApiResult getBindState(String uid);
  
  public abstract ApiResult getOwnerShareList(String uid, int page, int limit);
  
  public abstract ApiResult getShowChannelList(int page, int limit);
  
  public abstract ApiResult saveHeightAndWeight(int height, int weight);
  
  /**
   * getCommentList forwards here with uid and orderCode only. The sibling below adds page and
   * limit.
   */
  public abstract ApiResult getToShareOrderList(String uid, String orderCode);
  
  /**
   * getOrderShareList passes its four arguments in the same order: uid, orderCode, page, limit.
   */
  public abstract ApiResult getOtherToShareOrderList(String uid, String orderCode, int page, int limit);
  
  /**
   * postTag hands its single parameters string to this request unchanged.
   */
  public abstract ApiResult syncToShow(String parameters);
  
  /**
   * Praise and cancel take only the comment id. praiseShareOrder and cancelPraiseShareOrder are
   * their aliases.
   */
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

  /*
   * Names the share-order screens call (through ApiServiceFactory.getService() and
   * getShareOrderService()).
   */
  public default ApiResult publishOrder(String parameters, String fromPage) { return saveShareOrder(parameters, fromPage); }

  public default ApiResult postTag(String parameters) { return syncToShow(parameters); }

  public default ApiResult getAuthInfo(String uid) { return getBindState(uid); }

  public default ApiResult bindAccount(String parameters) { return bindSocialAccount(parameters); }

  public default ApiResult getCommentList(String uid, String orderCode) { return getToShareOrderList(uid, orderCode); }

  public default ApiResult getShareList(String uid, int page, int limit) { return getPendingShareOrders(uid, page, limit); }

  public default ApiResult getOrderShareList(String uid, String orderCode, int page, int limit) { return getOtherToShareOrderList(uid, orderCode, page, limit); }

  /** The brand-store search box asks for keyword suggestions here; they are a user-center request. */
  public default ApiResult getSearchKeywords(String keyword, String fromPage) { return ApiServiceFactory.getSearchApi().fuzzySearch(keyword, fromPage); }
}
