/*
 * Declares the forum calls: new and hot post pages, and the forum header.
 */
package unnamed;

public interface ForumApi {
    public ApiResult getNewPostList(String forum, String lastTime, int limit);
    public ApiResult getHotPostList(String forum, String lastTime, int limit);
    public ApiResult getForumHead(String forum);

}
