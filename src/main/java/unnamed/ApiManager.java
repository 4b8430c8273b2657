package unnamed;

import com.prirator.yohobuy.publicmodel.WeChatUserInfo;

import java.util.HashMap;

/**
 * The API accessors under the names the order, help, share and web screens use. Each getter
 * hands out the same implementation ApiServiceFactory holds; the instance methods are the calls
 * those screens make through getInstance().
 */
public final class ApiManager {
	private static final ApiManager instance = new ApiManager();

	private ApiManager() {
	}

	public static ApiManager getInstance() {
		return instance;
	}

	/** Orders, comments and the user-center calls. */
	public static ShopApi getSearchApi() {
		return ApiServiceFactory.getSearchApi();
	}

	/** Online customer service configuration (a user-center call). */
	public static ShopApi getServiceApi() {
		return ApiServiceFactory.getSearchApi();
	}

	public static HelperService getHelpApi() {
		return ApiServiceFactory.getPayApi();
	}

	public static OrderApi2 getOrderApi() {
		return ApiServiceFactory.getOrderApi();
	}

	public static SearchApi getCouponApi() {
		return ApiServiceFactory.getCouponApi();
	}

	public static ReviewApi getShareApi() {
		return ApiServiceFactory.getShareApi();
	}

	public ApiResult getShareData(String actId, String fromPage) {
		return ApiServiceFactory.getSearchApi().getShareInfo(actId, fromPage);
	}

	public ApiResult reportShareAction(String actId, String url, String fromPage) {
		return ApiServiceFactory.getSearchApi().addShare(actId, url, fromPage);
	}

	public HashMap<String, String> getWeChatAccessToken(String code) {
		return ApiServiceFactory.getSearchApi().getWeixinOpenId(code);
	}

	public WeChatUserInfo getWeChatUserInfo(HashMap<String, String> entry) {
		return ApiServiceFactory.getSearchApi().getWeixinUnionInfo(entry);
	}

	public ApiResult getUserByUnionId(String unionId, String fromPage) {
		return ApiServiceFactory.getSearchApi().bindWeixinAccount(unionId, fromPage);
	}

	public ApiResult getPrivileges() {
		return ApiServiceFactory.getSearchApi().getPrivilegeInfo();
	}

	public PayParamsResponse fetchPayParams(String orderCode, String pageName) {
		return ApiServiceFactory.getBrandApi().fetch(orderCode, pageName);
	}
}
