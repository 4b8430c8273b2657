package unnamed;

public interface AuthApi {
	/**
	 * Publishes a post: forum code, title, content, image urls and image sizes. AuthApiImpl
	 * implements it.
	 */
	public ApiResult releasePost(String forumCode, String postsTitle, String contentData, String images, String sizes);

	public ApiResult getForumList();

}
