/*
 * Declares the limited-sale API that ApiServiceFactory.getCommentApi supplies, followed by default
 * methods that only rename some of its calls. Each default passes its arguments in the same order
 * and adds no logic. So a screen-side name and its abstract target send the same request. The
 * value the defaults call fromPage arrives in the abstract method's superUserCode or superuserCode
 * parameter.
 */
package unnamed;

/**
 * LimitProductApi implements it.
 */
public abstract interface CommentApi
{
  public abstract ApiResult likeComment(String limit, String page, String superUserCode);
  
  public abstract ApiResult getReplies(String limit, String page, String superUserCode);
  
  public abstract ApiResult updateComment(String limit, String page, String superUserCode);
  
  public abstract ApiResult postComment(String limitProductCode, String superUserCode);
  
  public abstract ApiResult reportComment(String skn_no, String superUserCode);
  
  public abstract ApiResult postCommentFull(String product_skn, String product_sku, String colorName, String sizeName, String color_skc, String activity_id, String superUserCode);
  
  public abstract ApiResult getCommentCount(String limitProductCode, String superUserCode);
  
  public abstract ApiResult deleteComment(String superUserCode);
  
  public abstract ApiResult postReply(String activityId, String sort, int limit, String superUserCode);
  
  public abstract ApiResult getCommentDetail(String activityId, String superUserCode);
  
  public abstract ApiResult getCommentLikes(String activityId, String superUserCode);
  
  public abstract ApiResult hideComment(String activity_id, String superUserCode);
  
  /**
   * This is the only method here that returns a String instead of an ApiResult.
   */
  public abstract String pinComment(String limitProductCode, String superUserCode);
  
  public abstract ApiResult getCommentSummary(String superuserCode);
  
  public abstract ApiResult getCommentTags(String codeNo, String superuserCode);
  
  public abstract ApiResult getComments(String activityId, String uid);

  /*
   * Names the limited-sale screens call; each hands over to the LimitProductApi method above that
   * sends the same request.
   */
  public default ApiResult getHotLimitPurchaseChannel(String limit, String page, String fromPage) { return likeComment(limit, page, fromPage); }

  /**
   * limit, page and fromPage line up with getReplies' limit, page and superUserCode.
   * getAlreadyLimitPurchaseChannel maps onto updateComment the same way.
   */
  public default ApiResult getUpcomingLimitProducts(String limit, String page, String fromPage) { return getReplies(limit, page, fromPage); }

  public default ApiResult getAlreadyLimitPurchaseChannel(String limit, String page, String fromPage) { return updateComment(limit, page, fromPage); }

  /**
   * getRemindList has a single argument, which becomes deleteComment's superUserCode.
   */
  public default ApiResult getRemindList(String fromPage) { return deleteComment(fromPage); }

  /**
   * fromPage becomes getCommentSummary's only argument.
   */
  public default ApiResult getLimitCodes(String fromPage) { return getCommentSummary(fromPage); }

  /**
   * codeNo keeps first place, and fromPage fills superuserCode.
   */
  public default ApiResult unbindLimitCode(String codeNo, String fromPage) { return getCommentTags(codeNo, fromPage); }
}
