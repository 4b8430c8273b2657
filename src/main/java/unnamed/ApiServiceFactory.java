/*
 * Hands out one shared implementation per API interface. Each getter creates its object on the
 * first request and keeps it in a static field. Every later call gets that same object back. The
 * alias getters further down only call those getters, so an alias and its original return one and
 * the same instance. The nested Calls object is built once, when the class loads, and reached
 * through getInstance. Its methods look up an API through the getters and pass their arguments on
 * unchanged.
 */
package unnamed;

public final class ApiServiceFactory {
	/**
	 * Each field starts null. Its getter fills it the first time it finds it null, and nothing in
	 * this class clears it again.
	 */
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
	/**
	 * This field is typed as the implementation class, not an interface. getLiveApi widens it to
	 * LiveApi on return, so callers only ever see the interface.
	 */
	private static BannerApiImpl liveApi;
	private static OrderApi3 brandApi;
	private static CouponApi categoryApi;
	private static MessageApi2 settingApi;
	private static SearchApi couponApi;
	private static MainApi mainApi;
	private static CommunityApi versionApi;
	/**
	 * This field is also declared with the implementation type. getConfigApi returns it as
	 * YohoodHomeApi.
	 */
	private static YohoodHomeApiImpl configApi;
	private static YohoodApi systemApi;
	private static FavoriteApi recommendApi;
	private static CartApi subjectApi;
	private static LogApi logApi;

	/**
	 * Builds a ProductApi2 on the first call and returns that object from then on. getFavoriteApi,
	 * getProductService and getSearchService all return this same instance.
	 */
	public static UserApi getUserApi( ) {
		if (userApi == null) {
			userApi = new ProductApi2();
		}
		return userApi;
	}

	/**
	 * getConfigService and getCouponService return this same CouponServiceImpl.
	 */
	public static GoodsApi getGoodsApi( ) {
		if (goodsApi == null) {
			goodsApi = new CouponServiceImpl();
		}
		return goodsApi;
	}

	/**
	 * getMineService returns this instance. So do the Calls methods for exchange, refund, cancel
	 * reasons and help questions.
	 */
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

	/**
	 * getUserService returns this same UserRequester.
	 */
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

	/**
	 * getCommentService and getStrollApi return this object. It also serves the praise, favorite
	 * and follow methods of Calls.
	 */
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

	/**
	 * Calls uses this for the recommend, hot-search, brand-list and banner requests.
	 */
	public static ProductApi getMessageApi( ) {
		if (messageApi == null) {
			messageApi = new YohoApiImpl();
		}
		return messageApi;
	}

	/**
	 * getShareService returns this same ShareInfoApiImpl.
	 */
	public static MessageApi2 getSettingApi( ) {
		if (settingApi == null) {
			settingApi = new ShareInfoApiImpl();
		}
		return settingApi;
	}

	/**
	 * getOrderService returns this instance. Calls routes all of its address, coupon-count,
	 * settlement, price and submit-order methods through it.
	 */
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

	/**
	 * getModuleService returns this same YohoodApiImpl.
	 */
	public static YohoodApi getSystemApi( ) {
		if (systemApi == null) {
			systemApi = new YohoodApiImpl();
		}
		return systemApi;
	}

	public static YohoodHomeApi getConfigApi( ) {
		if (configApi == null) {
			configApi = new YohoodHomeApiImpl();
		}
		return configApi;
	}

	public static LiveApi getLiveApi( ) {
		if (liveApi == null) {
			liveApi = new BannerApiImpl();
		}
		return liveApi;
	}

	/**
	 * getService and getShareOrderService both return this object. Calls uses it for height and
	 * weight, and for share orders.
	 */
	public static CommunityApi getVersionApi( ) {
		if (versionApi == null) {
			versionApi = new ShowApiImpl();
		}
		return versionApi;
	}

	/**
	 * Calls sends its four queue methods through the instance built here.
	 */
	public static CommentApi getCommentApi( ) {
		if (commentApi == null) {
			commentApi = new LimitProductApi();
		}
		return commentApi;
	}

	/**
	 * Calls.fetchFloors is the one caller of this getter in the code shown.
	 */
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

	/*
	 * The same implementations under the names other screens use.
	 */
	public static ReviewApi getCommentService( ) {
		// Returns the very object getShareApi caches, not a new one. The same holds for every
		// alias below.
		return getShareApi();
	}

	public static ReviewApi getStrollApi( ) {
		return getShareApi();
	}

	public static GoodsApi getConfigService( ) {
		return getGoodsApi();
	}

	public static GoodsApi getCouponService( ) {
		return getGoodsApi();
	}

	public static UserApi getFavoriteApi( ) {
		return getUserApi();
	}

	public static UserApi getProductService( ) {
		return getUserApi();
	}

	public static UserApi getSearchService( ) {
		return getUserApi();
	}

	public static ShopApi getMineService( ) {
		return getSearchApi();
	}

	public static YohoodApi getModuleService( ) {
		return getSystemApi();
	}

	public static BrandApi getOrderService( ) {
		return getTopicApi();
	}

	public static CommunityApi getService( ) {
		return getVersionApi();
	}

	public static CommunityApi getShareOrderService( ) {
		return getVersionApi();
	}

	public static MessageApi2 getShareService( ) {
		return getSettingApi();
	}

	public static SearchApi getUserService( ) {
		return getCouponApi();
	}

	/**
	 * Created eagerly, unlike the API fields, so getInstance never returns null.
	 */
	private static final Calls calls = new Calls();

	/**
	 * The calls some screens make through an instance; each hands over to the API that sends the
	 * request.
	 */
	public static Calls getInstance( ) {
		// Always the same Calls object.
		return calls;
	}

	/**
	 * Holds no state of its own. Each method fetches its API through a factory getter on every
	 * call and returns that API's ApiResult as is.
	 */
	public static final class Calls {

		/**
		 * Private, so the instance in calls is the only one.
		 */
		private Calls() {
		}

		public ApiResult getRecommendList(String uid) {
			return ApiServiceFactory.getMessageApi().getRecommendShopCart(uid);
		}

		public ApiResult fetchHotSearch(String fromPage) {
			return ApiServiceFactory.getMessageApi().getHotBrandKeywords(fromPage);
		}

		public ApiResult fetchBrandList(String gender, String fromPage) {
			return ApiServiceFactory.getMessageApi().getBrandList(gender, fromPage);
		}

		public ApiResult fetchBannerList(String contentCode, String channel) {
			return ApiServiceFactory.getMessageApi().getBrandBanner(contentCode, channel);
		}

		/**
		 * id, orderCode and fromPage reach getExchangeDetail in the same order. getReturnDetail
		 * passes them the same way to getRefundDetail.
		 */
		public ApiResult getExchangeDetail(String id, String orderCode, String fromPage) {
			return ApiServiceFactory.getSearchApi().getExchangeDetail(id, orderCode, fromPage);
		}

		public ApiResult getReturnDetail(String id, String orderCode, String fromPage) {
			return ApiServiceFactory.getSearchApi().getRefundDetail(id, orderCode, fromPage);
		}

		/**
		 * type is passed through as an int; its meaning is decided by cancelRefundOrExchange.
		 */
		public ApiResult cancelReturnOrder(String id, int type, String fromPage) {
			return ApiServiceFactory.getSearchApi().cancelRefundOrExchange(id, type, fromPage);
		}

		public ApiResult getOrderContentFirst(String fromPage) {
			return ApiServiceFactory.getSearchApi().getCancelReasonsByPage(fromPage);
		}

		public ApiResult getOrderContentSecond(String fromPage) {
			return ApiServiceFactory.getSearchApi().getRefundReasonsByPage(fromPage);
		}

		public ApiResult getQuestionList(int categoryId, String fromPage) {
			return ApiServiceFactory.getSearchApi().getHelpList(categoryId, fromPage);
		}

		public ApiResult getQuestionDetail(int questionId, String fromPage) {
			return ApiServiceFactory.getSearchApi().getHelpQuestionDetail(questionId, fromPage);
		}

		/** The user's delivery addresses. */
		public ApiResult getGoodsApi() {
			return ApiServiceFactory.getTopicApi().getAddressList();
		}

		/** How many coupons the user can use on this order. */
		public ApiResult getUserApi() {
			return ApiServiceFactory.getTopicApi().getUsableCouponCount();
		}

		public ApiResult getAdvanceOrderDetail(String productSku) {
			return ApiServiceFactory.getTopicApi().getDepositSettlement(productSku);
		}

		/**
		 * All four strings keep their order into getPaymentSettlement. computeOrderPrice and
		 * submitOrder pass cartType, easyKey and billTerm on in the same way.
		 */
		public ApiResult getOrderDetail(String cartType, String productSkuList, String activityId, String billTerm) {
			return ApiServiceFactory.getTopicApi().getPaymentSettlement(cartType, productSkuList, activityId, billTerm);
		}

		public ApiResult submitAdvanceOrder(OrderSubmitParams params, com.prirator.yohobuy.order.model.InvoiceInfo invoice) {
			return ApiServiceFactory.getTopicApi().submitDepositOrder(params, invoice);
		}

		public ApiResult submitOrder(OrderSubmitParams params, com.prirator.yohobuy.order.model.InvoiceInfo invoice, String cartType,
				String easyKey, String isContinueBuy, String billTerm) {
			return ApiServiceFactory.getTopicApi().submitOrder(params, invoice, cartType, easyKey, isContinueBuy, billTerm);
		}

		public ApiResult computeAdvanceOrderPrice(OrderSubmitParams params) {
			return ApiServiceFactory.getTopicApi().getDepositPriceCompute(params);
		}

		public ApiResult computeOrderPrice(OrderSubmitParams params, String cartType, String easyKey, String billTerm) {
			return ApiServiceFactory.getTopicApi().getPriceCompute(params, cartType, easyKey, billTerm);
		}

		public ApiResult submitHeightWeight(int height, int weight) {
			return ApiServiceFactory.getVersionApi().saveHeightAndWeight(height, weight);
		}

		public ApiResult submitShareOrder(String parameters, String fromPage) {
			return ApiServiceFactory.getVersionApi().saveShareOrder(parameters, fromPage);
		}

		/**
		 * The RequestCallback is not used here. It is handed on with the other arguments to
		 * getProductDetail.
		 */
		public ApiResult getProductDetail(String productSkn, String showComment, String productId,
				com.prirator.yohobuy.utils.NetHelper.RequestCallback requestCallback, String fromPage) {
			return ApiServiceFactory.getUserApi().getProductDetail(productSkn, showComment, productId, requestCallback, fromPage);
		}

		public ApiResult getSaleProductList(java.util.Map<String, String> params) {
			return ApiServiceFactory.getUserApi().getSaleSearch(params);
		}

		public ApiResult fetchFloors(String contentCode, String yhChannel, String fromPage) {
			return ApiServiceFactory.getRecommendApi().load(contentCode, yhChannel, fromPage);
		}

		public ApiResult praise(String articleId, String fromPage) {
			return ApiServiceFactory.getShareApi().addPraise(articleId, fromPage);
		}

		public ApiResult unPraise(String articleId, String fromPage) {
			return ApiServiceFactory.getShareApi().cancelPraise(articleId, fromPage);
		}

		public ApiResult addFavorite(String articleId, String fromPage) {
			return ApiServiceFactory.getShareApi().addFavorite(articleId, fromPage);
		}

		/**
		 * Unlike addFavorite, cancelling also takes the uid, which goes first to cancelFavorite.
		 */
		public ApiResult cancelFavor(String uid, String articleId, String fromPage) {
			return ApiServiceFactory.getShareApi().cancelFavorite(uid, articleId, fromPage);
		}

		public ApiResult followUser(String authorId, String fromPage) {
			return ApiServiceFactory.getShareApi().followAuthor(authorId, fromPage);
		}

		public ApiResult unfollowUser(String authorId, String fromPage) {
			return ApiServiceFactory.getShareApi().unfollowAuthor(authorId, fromPage);
		}

		/*
		 * Draw-line (queue) calls of the limited sale; LimitProductApi sends them.
		 */
		public ApiResult getActivityInfo(String activityId, String fromPage) {
			// The fromPage value given to each queue method lands in the parameter CommentApi
			// names superUserCode.
			return ApiServiceFactory.getCommentApi().hideComment(activityId, fromPage);
		}

		public ApiResult getDrawStatus(String activityId, String fromPage) {
			return ApiServiceFactory.getCommentApi().getCommentLikes(activityId, fromPage);
		}

		public ApiResult getQueueList(String activityId, String sort, int limit, String fromPage) {
			// sort and limit keep their order, matching postReply's (activityId, sort, limit,
			// superUserCode).
			return ApiServiceFactory.getCommentApi().postReply(activityId, sort, limit, fromPage);
		}

		public ApiResult joinQueue(String activityId, String fromPage) {
			return ApiServiceFactory.getCommentApi().getCommentDetail(activityId, fromPage);
		}
	}
}
