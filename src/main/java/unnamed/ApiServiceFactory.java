package unnamed;

/**
 * Each getter creates its implementation on first call and then returns that same instance. The
 * creation is not synchronized, so two threads calling at once may each build one.
 */
public final class ApiServiceFactory {
	private static CommentApi commentApi;
	private static ReviewApi shareApi;
	private static HelperService payApi;
	private static UserApi userApi;
	private static OrderApi2 orderApi;
	private static HomeApi2 homeApi;
	private static ProductApi messageApi;
	private static ShopApi searchApi;
	private static BrandApi topicApi;
	private static StatApi statApi;
	private static GoodsApi goodsApi;
	private static PaymentApi addressApi;
	private static AddressApi2 favApi;
	private static BannerApiImpl liveApi;
	private static OrderApi3 brandApi;
	private static CouponApi categoryApi;
	private static MessageApi2 settingApi;
	private static SearchApi couponApi;
	private static MainApi mainApi;
	private static CommunityApi versionApi;
	private static YohoodHomeApiImpl configApi;
	private static YohoodApi systemApi;
	private static FavoriteApi recommendApi;
	private static CartApi subjectApi;
	private static LogApi logApi;

	/**
	 * Field names do not always match the interface types they hold, so go by the getter's return
	 * type.
	 */
	public static UserApi getUserApi( ) {
		if (userApi == null) {
			userApi = new ProductApi2();
		}
		return userApi;
	}

	public static GoodsApi getGoodsApi( ) {
		if (goodsApi == null) {
			goodsApi = new CouponServiceImpl();
		}
		return goodsApi;
	}

	public static ShopApi getSearchApi( ) {
		if (searchApi == null) {
			searchApi = new UserCenterApiImpl();
		}
		return searchApi;
	}

	public static OrderApi2 getOrderApi( ) {
		if (orderApi == null) {
			orderApi = new PassportApiImpl();
		}
		return orderApi;
	}

	public static PaymentApi getAddressApi( ) {
		if (addressApi == null) {
			addressApi = new ShoppingCartApiImpl();
		}
		return addressApi;
	}

	public static SearchApi getCouponApi( ) {
		if (couponApi == null) {
			couponApi = new UserRequester();
		}
		return couponApi;
	}

	public static HelperService getPayApi( ) {
		if (payApi == null) {
			payApi = new HelperApiImpl();
		}
		return payApi;
	}

	public static OrderApi3 getBrandApi( ) {
		if (brandApi == null) {
			brandApi = new PaymentRequester();
		}
		return brandApi;
	}

	public static ReviewApi getShareApi( ) {
		if (shareApi == null) {
			shareApi = new GuangRemoteDataSource();
		}
		return shareApi;
	}

	public static HomeApi2 getHomeApi( ) {
		if (homeApi == null) {
			homeApi = new HomeApiImpl2();
		}
		return homeApi;
	}

	public static CouponApi getCategoryApi( ) {
		if (categoryApi == null) {
			categoryApi = new LuckyUserRequester();
		}
		return categoryApi;
	}

	public static AddressApi2 getFavApi( ) {
		if (favApi == null) {
			favApi = new PlusStarRequester();
		}
		return favApi;
	}

	public static MainApi getMainApi( ) {
		if (mainApi == null) {
			mainApi = new CategoryConcernApi();
		}
		return mainApi;
	}

	public static ProductApi getMessageApi( ) {
		if (messageApi == null) {
			messageApi = new YohoApiImpl();
		}
		return messageApi;
	}

	public static MessageApi2 getSettingApi( ) {
		if (settingApi == null) {
			settingApi = new ShareInfoApiImpl();
		}
		return settingApi;
	}

	public static BrandApi getTopicApi( ) {
		if (topicApi == null) {
			topicApi = new OrderApiImpl2();
		}
		return topicApi;
	}

	public static LogApi getLogApi( ) {
		if (logApi == null) {
			logApi = new PasswordApiImpl();
		}
		return logApi;
	}

	public static StatApi getStatApi( ) {
		if (statApi == null) {
			statApi = new BrandServiceImpl();
		}
		return statApi;
	}

	public static YohoodApi getSystemApi( ) {
		if (systemApi == null) {
			systemApi = new YohoodApiImpl();
		}
		return systemApi;
	}

	/**
	 * Declared to return YohoodHomeApi while the field holds the implementation type.
	 */
	public static YohoodHomeApi getConfigApi( ) {
		if (configApi == null) {
			configApi = new YohoodHomeApiImpl();
		}
		return configApi;
	}

	/**
	 * Declared to return LiveApi while the field holds the implementation type.
	 */
	public static LiveApi getLiveApi( ) {
		if (liveApi == null) {
			liveApi = new BannerApiImpl();
		}
		return liveApi;
	}

	public static CommunityApi getVersionApi( ) {
		if (versionApi == null) {
			versionApi = new ShowApiImpl();
		}
		return versionApi;
	}

	public static CommentApi getCommentApi( ) {
		if (commentApi == null) {
			commentApi = new LimitProductApi();
		}
		return commentApi;
	}

	public static FavoriteApi getRecommendApi( ) {
		if (recommendApi == null) {
			recommendApi = new SaleRequester();
		}
		return recommendApi;
	}

	public static CartApi getSubjectApi( ) {
		if (subjectApi == null) {
			subjectApi = new OutletApiImpl();
		}
		return subjectApi;
	}
}
