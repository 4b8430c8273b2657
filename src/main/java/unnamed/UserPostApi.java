/*
 * Declares the calls for another user's post list and profile info, looked up by uid.
 */
package unnamed;

public interface UserPostApi {
    public ApiResult getUserPostList(String uid, String lastedTime, String limit, String fromPage);
    public ApiResult getUserInfo(String uid);
}
