/*
 * Declares the home page calls: carousel, home post list, and adding or removing a post's praise.
 */
package unnamed;

public interface HomeApi {
    public ApiResult getCarouselInfo();
    public ApiResult getHomePostList(String lastedTime, String limit);
    public ApiResult addPostPraise(String postId, String forumCode, String fromPage);
    public ApiResult cancelPostPraise(String postId, String forumCode, String fromPage);


}
