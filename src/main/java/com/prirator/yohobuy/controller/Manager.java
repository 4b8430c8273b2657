/*
 * Base class for the controller managers and a keyed registry of their shared instances. get maps
 * a key string to one lazily created instance, held in a static field so later calls return the
 * same object. The key constants also name other controllers, but get resolves only four of them.
 */
package com.prirator.yohobuy.controller;

/**
 * <p>
 * manager基类，各manager继承于此类
 * </p>
 */
public class Manager {
	/*
	 * manager key
	 */
	/**
	 * 首页Controller key
	 */
	public static final String INDEX_MANAGER = "IndexManager";
	/**
	 * 搜索Controller key
	 */
	public static final String SEARCH_MANAGER = "SearchManager";
	/**
	 * 排序缓存Controller key
	 */
	public static final String SORT_MANAGER = "SortManager";
	/**
	 * 收藏Controller key
	 */
	public static final String FAVORITE_MANAGER = "FavoriteManager";
	/**
	 * 通用产品Controller key
	 */
	public static final String PRODUCT_MANAGER = "getProductInfo";
	public static final String MINE_MANAGER = "MineManager";
	/**
	 * 发货仓Controller key
	 */
	public static final String SHOW_SENDER_MANAGER = "showSender";
	/**
	 * 支付方式Controller key
	 */
	public static final String PAY_INFO_MANAGER = "getPayInfo";
	/**
	 * 提交订单Controller key
	 */
	public static final String SUBMIT_ORDER_INFO_MANAGER = "submitOrder";
	/**
	 * 优惠券Controller key
	 */
	public static final String GET_COUPONS_INFO_MANAGER = "getCouponsInfo";
	/**
	 * 登陆Controller key
	 */
	public static final String LOGINMANAGER = "LoginManager";
	/*
	 * 忘记密码
	 */
	public static final String FORGET_PASSWORD_MAGAGER = "forgetPasswordManager";
	public static final String YOHOOD_MANAGER = "YohoodManager";
	/*
	 * 首页
	 */
	private static IndexManager mIndexManager = null;
	/*
	 * 搜索
	 */
	private static SearchManager mSearchManager = null;
	/*
	 * 排序
	 */
	private static SortManager mSortManager = null;
	/*
	 * 我的
	 */
	private static MineManager mMineManager = null;

	/**
	 * 获取当前Controller实例
	 *
	 * @param key
	 *            controller key
	 * @return Manager类
	 */
	public static Manager get(String key) {
		// Stays null for any key not matched below, including null and other constants such as
		// PRODUCT_MANAGER, so callers must check the result.
		Manager manager = null;
		// Compares constant-first, so a null key simply falls through to the null result.
		if (INDEX_MANAGER.equals(key)) {
			if (mIndexManager == null) {
				// IndexManager is created directly; the other three come from their own
				// getInstance, so get and a direct getInstance call share one object.
				mIndexManager = new IndexManager();
			}
			manager = mIndexManager;
		} else if (SEARCH_MANAGER.equals(key)) {
			if (mSearchManager == null) {
				mSearchManager = SearchManager.getInstance();
			}
			manager = mSearchManager;
		} else if (SORT_MANAGER.equals(key)) {
			if (mSortManager == null) {
				mSortManager = SortManager.getInstance();
			}
			manager = mSortManager;
		} else if (MINE_MANAGER.equals(key)) {
			if(mMineManager == null){
				mMineManager = MineManager.getInstance();
			}
			manager = mMineManager;
		}

		return manager;
	}
}
