/*
 * Declares the current user's profile calls: info, edits, praised posts, comments, avatar upload
 * and background change.
 */
package unnamed;

public interface ProfileApi {
    public ApiResult getUserInfo();
    public ApiResult updateUserInfo(String nickName, String signature);
    public ApiResult getMyPraisePosts(String lastedTime, int limit);
    public ApiResult getMyComments(String lastedTime, int limit);
    public ApiResult uploadHeadPic(String path);
    public ApiResult updateBgPic(String imgId);


}
