/*
 * Hands out one shared instance per API: each getter creates its implementation on the first call
 * and returns that same object on later calls.
 */
package unnamed;

/**
 * Lazily created API service instances
 */
public final class ServiceProvider {

	private static UserApi primaryService = null;

	private static CartApi2 cartApi = null;
	private static ProductApi secondaryService = null;

	/**
	 * The field is typed as UserApi, while the instance created is a ProductApi2.
	 */
	public static UserApi getPrimaryService() {
		if (primaryService == null) {
			primaryService = new ProductApi2();
		}
		return primaryService;
	}

	public static CartApi2 getCartApi() {
		if (cartApi == null) {
			cartApi = new ShoppingCartApi();
		}
		return cartApi;
	}

	public static ProductApi getSecondaryService() {
		if (secondaryService == null) {
			secondaryService = new YohoApiImpl();
		}
		return secondaryService;
	}
}
