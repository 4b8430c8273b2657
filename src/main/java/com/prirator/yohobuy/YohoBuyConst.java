/*
 * Shared string key constants. The nested Key interface groups keys for user, order, area, address
 * and message values. The top level holds keys for help pages, cart items, product, promotion,
 * brand, category, search and favorite values. Code that refers to these constants, rather than
 * typing the strings, stays consistent when a key's value changes.
 */
package com.prirator.yohobuy;

public interface YohoBuyConst {
	/**
	 * Interface fields are implicitly public static final, so these need no instance and are
	 * accessed as YohoBuyConst.Key.NAME.
	 */
	public interface Key {
		public static final String USER_INFO = "USERINFO";
		public static final String USER_ID = "user_id";
		public static final String USER_NICK_NAME = "name";
		public static final String MINE_ID = "mineId";
		public static final String ORDER_CODE = "order_code";
		public static final String ORDER_TYPE = "order_tyle";
		public static final String ORDER_AMOUNT = "order_amount";
		public static final String AREA_ID = "area_id";
		public static final String AREA_NAME = "area_name";
		public static final String ADDRESS_INFO = "addressInfo";
		public static final String MSG_CONTENT = "msg_content";
	}

	/**
	 * Each constant's string value, not its Java name, is the actual key, so two constants must
	 * never share a value.
	 */
	public static final String HELP_TITLE = "helpTitle";
	public static final String GOODSNUM = "goodsNum";
	public static final String COLORNAME = "colorName";
	public static final String SIZENAME = "sizeName";
	public static final String HELP_URL = "helpUrl";
	public static final String PROMTION_TYPE = "PromotionType";
	public static final String PROMTION_ID = "PromotionID";
	public static final String PRODUCT_INFO = "ProductInfo";
	public static final String PRODUCT_ID = "ProductID";
	public static final String PRODUCT_ERP_ID = "ProductErpID";
	public static final String CART_GOODS_ID = "cartgoodsid";
	public static final String KEY_WORDS = "keyWords";
	public static final String BRAND_ID = "brandId";
	public static final String BRAND_NAME = "brandName";
	public static final String CATEGORY_ID = "categoryId";
	public static final String CATEGORY_NAME = "categoryName";
	public static final String ISBRAND = "isbrand"; // 1--对应brandid｜2--对应categoryid

	public static final String SEARCH_TITLE = "title";//搜索标签
	public static final String CATEGORY_MOST_ID = "categoryMostId";
	public static final String FAVORITE_ID = "favoriteId";//收藏标签
	public static final String TYPE = "type";//收藏标签
	public static final String FROMFLAG = "fromFlag";//区分是否来自收藏
}
