package unnamed;

/**
 * Comment operations, all returning ApiResult except getCommentSummary, which returns a String.
 */
public interface CommentApi {

    ApiResult getComments( String productGoodsId );

    ApiResult postComment( String content, String result );

    ApiResult likeComment( String commentId, String url, String content );

    ApiResult postCommentFull( String content, String result, String isAnonymous, String pageNo, String pageSize, String remark, String commentCol );

    ApiResult postReply( String content, String replyContent, int replyTo, String replyName );

    ApiResult deleteComment( String commentId );

    ApiResult reportComment( String commentId, String params );

    ApiResult getReplies( String commentId, String pageSize, String commentCol );

    ApiResult getCommentCount( String productId, String productGoodsId );

    ApiResult updateComment( String productGoodsId, String replyFromId, String replyFromName );

    ApiResult getCommentDetail( String commentId, String cancel );

    ApiResult getCommentLikes( String commentId, String remark );

    ApiResult hideComment( String productId, String productGoodsId );

    ApiResult pinComment( String productId, String productGoodsId );

    /**
     * Returns a String, not an ApiResult.
     */
    String getCommentSummary( String productId, String productGoodsId );

    ApiResult getCommentTags( String replyNameOrReplyId, String erroMessage );

}
