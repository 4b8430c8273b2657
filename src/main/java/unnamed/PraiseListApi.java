/*
 * Declares the call that fetches one page of the users who praised a post.
 */
package unnamed;

public interface PraiseListApi {
    public ApiResult getPostPraiseList(String posetId, String latestTime, int limit);
}
