package unnamed;

public interface AuthApi {
	/**
	 * Login taking an identity, a password, a login type and app details.
	 */
	public ApiResult login(String identity, String password, String loginType, String appKey, String openId);

	public ApiResult getAuthState();

}
