/*
 * Gathers named string keys and integer codes used as parameter names, flag values and numeric
 * request or type codes, grouped loosely by feature, with nested classes and interfaces for share
 * sources, search tips, login types, order buttons and filter keys. Every field of an interface is
 * implicitly public, static and final, and every member class or interface of an interface is
 * implicitly public and static, so callers reach them as YohoBuyConst.X or
 * YohoBuyConst.FilterKey.X without an instance. Fields that are constant variables are inlined
 * into the classes that read them at compile time, so changing a value needs those classes
 * rebuilt. Several names share one value, so two such keys used in one map overwrite each other.
 */
package com.prirator.yohobuy.utils;

/**
 * Handler、子线程结果返回的参数常量
 * 
 * 
 */
public interface YohoBuyConst {
	public static final String ATTENTION = "attention";
	public static final String NEW = "new";
	/**
	 * Unlike the plain keys, this value carries the JSON quotes and a trailing colon, so appending
	 * a value yields a JSON member: NEW_PRODUCT_SKU + 123 gives "new_product_sku":123. The other
	 * quoted constants in this block follow the same pattern.
	 */
	public static final String NEW_PRODUCT_SKU = "\"new_product_sku\":";
	/**
	 * Keys are case-sensitive, so "ProductSKN" here, "productSKN" in PUSH_PRODUCT_SKN and
	 * "product_skn" in PRODUCTSKN name three different entries.
	 */
	public static final String PRODUCT_SKN = "ProductSKN";
	public static final String PRODUCT_SKU = "\"product_sku\":";
	public static final String PRODUCT_SKU_LIST = "product_sku_list";
	public static final String OLD_PRODUCT_SKU = "\"old_product_sku\":";
	public static final String CART_PRODUCT_SKC = "\"product_skc\":";
	public static final String PRODUCT_ERP_ID = "ProductErpID";
	public static final String PRODUCT_INFO = "ProductInfo";
	/**
	 * The appended text must already be valid JSON, so a string value needs its own quotes, for
	 * example SELECTED + "\"Y\"" gives "selected":"Y".
	 */
	public static final String SELECTED = "\"selected\":";
	public static final String SIZENAME = "sizeName";
	public static final String COLORNAME = "colorName";
	/**
	 * The key text is product_skn, the same key PRODUCTSKN holds unquoted.
	 */
	public static final String NEW_PRODUCT_SKN = "\"product_skn\":";
	public static final String GOOD_TYPE = "\"goods_type\":";
	public static final String PROMOTION_ID = "\"promotion_id\":";
	public static final String BUYNUMBER = "\"buy_number\":";
	public static final String LATEST_REFRESH_COMPLETE = "latestRefreshComplete";
	/**
	 * Name kept as it stands; the value is "refreshing".
	 */
	public static final String REFERSHING = "refreshing";
	public static final String REFRESH_LATEST = "refreshLatest";
	public static final String REFRESH_BY_GENDER = "refreshbygender";
	public static final String TO_GENDER = "to_gender";
	public static final String P_D_ASC = "p_d_asc";
	public static final String S_P_ASC = "s_p_asc";
	public static final String S_T_DESC = "s_t_desc";
	public static final String S_N_DESC = "s_n_desc";
	public static final String IS_FROM_SHOPINGCART = "fromShoppingCart";
	public static final String IS_MANAGEADDR = "isManageAddr";
	public static final String MOBILE = "mobile";
	public static final String FROMFLAG = "fromFlag";
	public static final String VERIFY_CODE = "verifyCode";
	public static final String LOGIN_OUT = "logout";
	public static final String DISMISS_LOGIN_DIALOG_ACTIVITY = "dismiss_login_dialog";
	public static final String LOGINED = "login";
	public static final String ORDERCODE = "orderCode";
	public static final String ORDER = "order";
	public static final String TAGSFILTER = "tagsFilter";
	public static final String BREAKSIZE = "breakSize";
	public static final String BREAKSORT = "breakSort";
	public static final String DISCOUNT = "discount";
	/**
	 * MSORT and CATEGORY_MSORT both hold "msort", so either name reads and writes the same entry.
	 */
	public static final String MSORT = "msort";
	public static final String PRICE = "price";
	/**
	 * The value is "title", not a name-style key; DISCOUNT_MARKET_TITLE and INSTALMENT_TITLE hold
	 * the same string.
	 */
	public static final String CATEGORY_NAME = "title";
	public static final String CATEGORY_ID = "categoryId";
	public static final String CATEGORY_MISORT = "misort";
	public static final String CATEGORY_MSORT = "msort";
	public static final String CATEGORY_SORTNAME = "sort_name";
	public static final String CATEGORY_FIRST_PRODUCT_SKN = "firstProductSkn";
	public static final String CATEGORY_MOST_ID = "categoryMostId";
	public static final String PUSH_PRODUCT_SKN = "productSKN";
	public static final String URL = "link";
	public static final String OUTLET_TYPE = "outlet_type";
	/**
	 * Same value as CONTENT_CODE, so an outlet content code and a plain content code stored in one
	 * map collide.
	 */
	public static final String OUTLET_CONTENT_CODE = "content_code";
	public static final String OUTLET_CHANNEL = "outlet_channel";
	/**
	 * Same value as YH_CHANNEL further down.
	 */
	public static final String OUTLET_YH_CHANNEL = "yh_channel";
	public static final String OUTLETS = "outlets";
	public static final String BRAND_ID = "brandId";
	public static final String SHOP_ID = "shopId";
	public static final String SHOP_ID_PARAMETER = "shop_id";
	public static final String PRODUCT_ID = "ProductID";
	/**
	 * "PromotionID" differs from PROMOTIONID ("promotion_id") and from the quoted PROMOTION_ID, so
	 * each addresses its own entry.
	 */
	public static final String PROMTION_ID = "PromotionID";
	public static final String PROMTION_TYPE = "PromotionType";
	public static final String GOODSNUM = "goodsNum";
	public static final String AGE_LEVEL = "ageLevel";
	public static final String DAY_LIMIT = "dayLimit";
	public static final String LIMIT = "limit";
	public static final String CONTENT_CODE = "content_code";
	public static final String BUY_NUMBER = "buy_number";
	public static final String CART_GOODS_ID = "cartgoodsid";
	public static final String IS_RECOMMAND = "is_recommand";
	public static final String PRODUCTSKN = "product_skn";
	public static final String PRODUCTSKC = "product_skc";
	public static final String PRODUCTSKU = "product_sku";
	public static final String SALETYPE = "saleType";
	public static final String PROMOTIONID = "promotion_id";
	public static final String PRODUCT_SIZE = "productSize";
	public static final String SEARCH_FROM_TAG = "tag_rn";
	public static final String FROM = "from";
	public static final String BRAND = "brand";
	public static final String QR_CODES = "qrCodes";
	public static final String BRAND_NAME = "brandName";
	public static final String BUNDLE_CODE = "bundle";
	public static final String BUNDLE_PRODUCT_TYPE = "bundle_product_type";
	public static final String ADVANCE_PRODUCT_TYPE = "advance_product_type";
	public static final String SHOW_LAST_DATE = "show_last_date";
	public static final String LIMIT_CODE = "limitcode";
	public static final String LIMIT_PRODUCT_SKN = "skn";
	public static final String LIMIT_PRODUCT_SKU = "sku";
	public static final String LIMIT_PRODUCT_CODE = "limitproductcode";
	public static final String LIMIT_PRODUCT_TYPE = "limit_product_type";
	public static final String BUNDLE_ID = "bundle_id";
	/**
	 * JUMP_TYPE and OUTLET_SORT_TYPE also hold "type"; only one of the three can live in a given
	 * map at a time.
	 */
	public static final String TYPE = "type";
	public static final String LIMIT_PRODUCT_DETAIL_OBJECT = "LimitProduct_Detail_object";
	public static final String SEARCH_TITLE = "act_title";
	public static final String KEY_WORDS = "keyWords";
	public static final String SHARE_WEIXIN_IMGPATH = "weixin_imgpath";
	public static final String SHARE_DATA = "share_data";
	public static final String YOHOOD_TICKET = "yohood_tick";
	public static final String JUMP_URL = "jump_url";
	public static final String JUMP_TYPE = "type";
	public static final String ISBRAND = "isbrand";
	public static final String BRAND_TAGS_FILTER = "tags_filter";
	public static final String COUNTRY_CODE = "countryCode";
	public static final String HELP_URL = "helpUrl";
	public static final String HELP_TITLE = "helpTitle";
	public static final String IS_SECKILL = "is_seckill";
	public static final String FAVORITE_ID = "favoriteId";
	public static final String ProductFavoriteStatusChangedEvent = "ProductFavoriteStatusChangedEvent";
	/**
	 * N and Y are strings, so flags built from them must be compared with equals, not ==, once
	 * they come from parsed or stored data.
	 */
	public static final String N = "N";
	public static final String Y = "Y";
	public static final String ISWEBURL = "isWebUrl";
	public static final String H5_COPY_STR = "text";
	public static final String FROM_PAGE = "fromPage";
	public static final String TEMPLATE_ID = "template_id";
	public static final String GUIDE_FLAG = "guide_flag";
	public static final String BEFORE_UPDATE = "before_update";
	public static final String AFTER_UPDATE = "after_update";
	public static final String ISFROMMY = "isFromMy";
	public static final String YOHOBUY_VERSION_CODE = "yohobuy_version_code";
	public static final String STANDARD = "standard";
	public static final String TO_MINE = "to_mine";
	public static final String TO_ATTENTION = "to_attention";
	public static final String TO_GUANG = "to_guang";
	public static final String TO_WHERE_BUNDLE = "to_where_bundle";
	public static final String SUB_CATEGORY_ID = "subCategoryId";
	public static final String EXPRESS_COMPANY = "Express_Company_Name";
	public static final String EXPRESS_NUM = "Express_Num";
	public static final String OUTLET_ID = "outlet_id";
	public static final String OUTLET_PARENTY_ID = "parent_id";
	public static final String OUTLET_CATEGORY_ID = "category_id";
	public static final String OUTLET_ACTIVITY_ID = "activity_id";
	public static final String OUTLET_SORT_TYPE = "type";
	// 区分优惠卷还是折扣码
	public static final String DISCOUNT_MARKET_TITLE = "title";
	/**
	 * Same value "id" as ORDER_ID below.
	 */
	public static final String DISCOUNT_MARKET_ID = "id";
	public static final String DISCOUNT_MARKET_PRODUCT_POOL = "product_pool";
	public static final String PROMO_CODE_NAME = "promo_code_name";
	public static final String PROMO_CODE_NAME_BY_USER_ENTER = "promo_code_name_by_user_enter";
	public static final String PROMO_CODE_KEY = "promo_code_key";
	// 我要退换货列表
	public static final String ORDER_ID = "id";
	// 快捷登陆最后输入的手机号
	public static final String QUICK_LOGIN_LAST_NUM = "quick_login_last_num";
	// 退货or换货
	public static final String RETURN_OR_REPLACE = "return_or_replace";
	public static final String RETURN_OR_REPLACE_ID = "return_or_replace_id";
	// 保存到本地的一些信息
	public static final String LAST_LOGIN_TYPE = "last_login_type";
	public static final String BIND_NUM = "bind_num";
	public static final String GLOBAL_GOODS_PRODUCT_SKN = "global_product_skn";
	public static final String GLOBAL_GOODS_PRODUCT_SKU = "global_product_sku";
	public static final String GLOBAL_GOODS_PRODUCT_SKC = "global_product_skc";
	public static final String GLOBAL_GOODS_BUY_NUMBER = "global_buy_number";
	/**
	 * The instalment keys reuse generic texts: "orderCode" equals ORDERCODE, "title" equals
	 * CATEGORY_NAME and "index" equals Key.INDEX.
	 */
	public static final String INSTALMENT_AMOUNT = "amount";
	public static final String INSTALMENT_LIST = "list";
	public static final String INSTALMENT_TERMNO = "termNo";
	public static final String INSTALMENT_ORDERCODE = "orderCode";
	public static final String INSTALMENT_TITLE = "title";
	public static final String INSTALMENT_INDEX = "index";
	/**
	 * An int default value rather than a key, unlike the strings around it.
	 */
	public static final int INSTALMENT_DEFAULT_STAFE = 1;
	public static final String GLOBAL_PRODUCT_REFUND_URL = "customer_refund_url";
	public static final String GLOBAL_PRODUCT_CUSTOMER_SERVICE = "customer_service_url";
	public static final String SHOP_TYPE = "shop";
	public static final String CHANGE_PHONE_NUM_SUCCESS = "change_phone_num_success";
	public static final String CHANGE_NUM = "change_num";
	public static final String BANNER_MAP = "banner_map";

	// 设置里面push 的打开channel
	public static final String ACTION_CHANNEL_CHANGE = "action_channel_change";
	/**
	 * Each action name is a distinct string, so a receiver can branch on it with equals or a
	 * switch on String.
	 */
	public static final String ACTION_POOL_LIST = "action_pool_list";
	public static final String ACTION_FLAG = "action_flag";
	public static final String ACTION_GENDER_CHANGE = "action_gender_change";
	public static final String ACTION_RETURN_HOME = "action_return_home";
	public static final String ACTION_MINE_RED_POINT = "action_mine_red_point";

	// 商品收藏存Map参数里面的
	public static final String SHOW_PLATFORM = "showPlatform";
	public static final String PARAMS_MAP = "params_map";
	public static final String YH_CHANNEL = "yh_channel";
	public static final String GUANGDIANTONG_APPID = "YOUR_GDT_APP_ID";

	// 购物车key值存键值对
	public static final String SHOPPING_CART = "shopping_cart";
	public static final String SHOPPING_KEY = "shopping_key";
	public static final String PROMOTION = "promotion";

	/**
	 * Each array holds two labels; the reference is final but the elements are not, so a write
	 * such as STARBRAMDNAME[0] = x changes the label for every reader.
	 */
	public static final String[] STARBRAMDNAME = new String[] { "原创潮牌", "明星潮品" };
	public static final String[] PLUSBRAMDNAME = new String[] { "推荐", "ALL" };

	/**
	 * Short codes that label where a share started; the trailing comments give each code's
	 * meaning.
	 */
	public class ShareFromType {
		public static final String MEMBER_BILL = "mb";// 会员账单分享
		public static final String ORDER_SHARE = "ddfx";// 订单分享
		public static final String GET_WEAL = "hyfl";// 获取福利
		public static final String LIMIT_PRODUCT = "lp";// 限时商品
		public static final String GUANG_LIST = "gl";// 逛列表
		public static final String GUANG_DETAIL = "gd";// 逛详情
		public static final String H5 = "h5";
		/**
		 * Not final, so unlike every other field here it can be reassigned at run time and is not
		 * inlined as a constant.
		 */
		public static String WHERE_FROM = "where_from";
	}

	/**
	 * Has the same value 16 as REQUEST_TIME_SELECTOR.
	 */
	public static final int REQUEST_REFRESH_ORDER_LIST = 16;

	public static final int REQUEST_AGE_SELECTOR = 18;
	/**
	 * Selector codes run 1 to 6 and then 16 to 19; REQUEST_AGE_SELECTOR above takes 18.
	 */
	public static final int REQUEST_CATEGROY_SELECTOR = 1;
	public static final int REQUEST_BRAND_SELECTOR = 2;
	public static final int REQUEST_COLOR_SELECTOR = 3;
	public static final int REQUEST_SIZE_SELECTOR = 4;
	public static final int REQUEST_PRICE_SELECTOR = 5;
	public static final int REQUEST_DISCOUNT_SELECTOR = 6;
	public static final int REQUEST_TIME_SELECTOR = 16;
	public static final int REQUEST_SEX_SELECTOR = 17;
	public static final int REQUEST_STYLE_SELECTOR = 19;

	public static final String LIVE_FROM = "fromLive";

	/**
	 * The order codes are 7, 8 and 9, declared out of numeric order.
	 */
	public static final int REQUEST_ADD_GIFT = 8;
	public static final int REQUEST_DELETE_ORDER = 7;
	public static final int REQUEST_CHECK_ORDER_DETAIL = 9;

	/**
	 * Invoice kinds are 1, 2 and 3, the same numbers used elsewhere for other kinds, so the int
	 * alone does not say which set it belongs to.
	 */
	public static final int INVOICE_NORMAL = 1;
	public static final int INVOICE_SECKILL = 2;
	public static final int INVOICE_INSTALL = 3;

	/**
	 * The key text "EditStatusChange" does not follow the field name.
	 */
	public static final String BATCH_DELETE = "EditStatusChange";
	public static final String CHANGER_PHONE_NUM_OR_BIND = "change_num_or_bind";
	public static final String NUM = "num";

	public static final String APP_TYPE = "app_type";
	public static final String CERTIFICATION = "certification";
	public static final String CLOSE_OLD_CARDS_LIST_PAGE = "closeOldCardsListPage";
	public static final String ENTER_TO_NEW_USER_PAGE = "enter_to_new_user_page";
	public static final String GET_REGISTER_DIALOG_INFO_FAILED = "get_register_dialog_info_failed";
	public static final String GET_REGISTER_DIALOG_INFO_SUCCESS = "get_register_dialog_info_success";
	public static final String NEWMSGNUM = "newMsgNum";
	public static final String PAGE = "page";
	public static final String PLATEFORM = "plateform";
	public static final String PRAISE_NUM = "praiseNum";
	public static final String PRAISE_STATUS = "praiseStatus";

	// 广电通
	public static final String GUANGDIANTONG = "guide_dian_tong";
	/**
	 * Distinct from GUANGDIANTONG only by the "_long" suffix.
	 */
	public static final String GUANGDIANTONG_LONG = "guide_dian_tong_long";
	public static final String GDT_FLAG = "gdt_flag";

	/**
	 * The value "show_weixin_normal" differs from the field name.
	 */
	public static final String SHARE_WEIXIN_INFO = "show_weixin_normal";

	// 求星标识
	public static final String GO_STAR = "go_star";

	// 购物车通用的字符串格式化
	public static final String INCREASE_NUMBER = "increase_number";
	public static final String DECREASE_NUMBER = "decrease_number";
	
	/**
	 * "productPool" is a different key from DISCOUNT_MARKET_PRODUCT_POOL ("product_pool").
	 */
	public static final String PRODUCTPOOLID = "productPool";

	/**
	 * ORDINARY_ORDER is 1 and VIRTUAL_ORDER is 2, overlapping the INVOICE_ codes numerically.
	 */
	public static final int VIRTUAL_ORDER = 2;
	public static final int ORDINARY_ORDER = 1;
	
	public static final int CUSTOMS_CLEARANCE = 600; //商品活动编号

	public class ProductType {
		public static final String NORMAL = "normal";
		/**
		 * Same string as IS_SECKILL, so a product type can be checked against either constant.
		 */
		public static final String SECKILL = "is_seckill";
	}
	
	/**
	 * Codes are not ordered by result count: the two fewer-than-twenty cases are 1 and 4 and the
	 * two no-result cases are 2 and 3, so range checks on the value do not group them.
	 */
	public class SearchResultTopTipsType {
		/**返回20条或者20条以上的搜索结果*/
		public static final int TIPS_TYPE_MORE_TWENTY_RESULT = 0;
		/**少于20条结果但是有推荐*/
		public static final int TIPS_TYPE_FEW_RESULT_RECOMMEND = 1;
		/**无结果有推荐*/
		public static final int TIPS_TYPE_NO_RESULT_RECOMMEND = 2;
		/**无结果无推荐*/
		public static final int TIPS_TYPE_NO_RESULT_NO_RECOMMEND = 3;
		/**少于20条结果无推荐*/
		public static final int TIPS_TYPE_FEW_RESULT_NO_RECOMMEND = 4;
	}
	/**
	 * Both values are strings "0" and "1", so they must be compared as text, not parsed as ints.
	 */
	public class SearchResultGoodsListTyp{
		public static final String IS_NORMAL_GOODS = "0";
		public static final String IS_RECOMMEND_GOODS = "1";
	}
	
	/**
	 * 为您推荐全局变量
	 * */
	public class GlobalChooseForYou {
		public static final int ACTION_ID_SHOW = 0; // 落地页面曝光
		public static final int ACTION_ID_CLICK = 1; // 落地页面点击
		public static final String REC_POSE_DATA = "100017"; // rec_pose_id
		public static final String CHOOSE_FOR_YOU_MSORT = "-10000";

	}
	
	/**
	 * 悠悠登录类型
	 */
	public class YohoLoginType{
		/**
		 * Lowercase provider names; equals is case-sensitive, so stored login types must match
		 * exactly.
		 */
		public static final String LOGIN_ALIPAY = "alipay";
		public static final String LOGIN_EMAIL = "email";
		public static final String LOGIN_GENERAL = "general";
		public static final String LOGIN_QQ = "qq";
		public static final String LOGIN_QUICK = "quick";
		public static final String LOGIN_SINA = "sina";
		public static final String LOGIN_WECHAT = "wechat";
	}
	
	/**
	 * 楼层埋点
	 */
	public class FloorBuryingPointFrom{
		/**
		 * Four int origins, 0 to 3, with one value for each floor source.
		 */
		public static final int FROM_HOMEPAGE = 0;//首页
		public static final int FROM_OUTLET = 1;//首页(MPA,专柜)
		public static final int FROM_SALE = 2;//特卖专区
		public static final int FROM_SECOND_CHANNEL = 3;//二级层流导航
	}

	/**
	 * 订单中心按钮状态
	 */
	public class OrderBtnStatus{
		/**
		 * Button states are exact camelCase strings that must match character for character.
		 */
		public static final String BUY_NOW = "buyNow";
		public static final String MODIFYADDRESS = "modifyAddress";
		public static final String CLOSE_ORDER = "closeOrder";
		public static final String REFUNDAPPLY = "refundApply";
		public static final String AFTER_SERVICE = "afterService";
		public static final String LOOK_QRCODE = "lookQrcode";
		public static final String SHARE_ORDER = "shareOrder";
		public static final String DEL_ORDER = "delOrder";
		public static final String CONFIRM = "confirm";
		public static final String READD = "readd";
		public static final String GET_EXPRESS = "getExpress";
	}

	/**
	 * 广场分类
	 */
	public class StrollType{
		/**
		 * Two values are Chinese labels and one is the English "show".
		 */
		public static final String COMMUNITY = "社区";
		public static final String STROLL = "逛";
		public static final String SHOW = "show";
	}


	/**
	 * Declared without public, yet as a member of an interface it is implicitly public and static,
	 * and each of its fields is implicitly public, static and final.
	 */
	interface Key {
		String ORDER_TYPE = "order_tyle";
		String ORDER_AMOUNT = "order_amount";
		String AREA_ID = "area_id";
		String AREA_NAME = "area_name";
		String MINE_ID = "mineId";
		String ORDER_CODE = "order_code";
		String INDEX_ID ="index_id";
		/**
		 * "index" equals INSTALMENT_INDEX.
		 */
		String INDEX= "index";
		String TAB_ID ="tab_id";
		String IS_RECOMMEND ="is_recommend";
		String BRAND_TYPE ="brand_type";
		String PAYMENT_PLATFORM ="Payment_platform";
		String ISSTAR="is_star";
		String ADDRESS_INFO = "addressInfo";
		/**
		 * Same value as FROMFLAG in the outer interface.
		 */
		String FROM_FLAG = "fromFlag";
		String MSG_CONTENT = "msg_content";
		String USER_ID = "user_id";
		String USER_INFO = "USERINFO";
		String USER_NICK_NAME = "name";
	}
	
	/**
	 * Implicitly public and static as a member of an interface; inside it, simple names such as
	 * PRICE, BRAND, AGE_LEVEL, COLORNAME and SIZENAME refer to its own fields and hide the outer
	 * ones.
	 */
	class FilterKey {
		/**
		 * Id and name keys are built by appending Id or Name to a base key: "p_d" gives "p_dId"
		 * and "p_dName", "color" gives "colorId".
		 */
		public static final String PRICE_DISCOUNT = "p_d";
		public static final String CHANNEL = "channel";
		public static final String SCREEN_DATA = "screen_data";
		/**
		 * Same value as the outer SUB_CATEGORY_ID.
		 */
		public static final String SUB_CATEGORY_ID = "subCategoryId";
		public static final String BRANDID = "brandId";
		public static final String BRANDNAME = "brandName";
		public static final String BRAND = "brand";
		public static final String COLOR = "color";
		public static final String SIZE = "size";
		public static final String STYLE = "style";
		public static final String IS_LIMITED = "is_limited";

		public static final String PRICE = "price";
		public static final String PRICEID = "priceId";
		public static final String PRICENAME = "priceName";

		/**
		 * A string, not the int -1, so a check for the default must use equals.
		 */
		public static final String DEFAULT_SET_DATA = "-1";
		
		/**
		 * SEXID and SEX_ID both hold "SexId", and SEXNAME and SEX_NAME both hold "SexName", so
		 * either pair reaches the same entries.
		 */
		public static final String SEXID = "SexId";
		public static final String SEXNAME = "SexName";
		public static final String SORT = "sort";
		
		//默认数据的key
		public static final String SEX_ID = "SexId";
		public static final String SEX_NAME = "SexName";
		public static final String AGE_ID = "AgeId";
		public static final String AGE_NAME = "AgeName";
		public static final String STYLE_ID = "StyleId";
		public static final String STYLE_NAME = "StyleName";
		/**
		 * Within FilterKey this value "age_level" hides the outer AGE_LEVEL ("ageLevel"), so the
		 * same simple name resolves to a different key depending on where it is written.
		 */
		public static final String AGE_LEVEL = "age_level";
		
		public static final String SHELVE_TIME = "shelve_time";//上架时间
		public static final String TIME_ID ="timeId";
		public static final String TIME_NAME ="timeName";
		public static final String PDID ="p_dId";
		public static final String PDNAME="p_dName";
		public static final String COLORID ="colorId";
		/**
		 * Same values as the outer COLORNAME and SIZENAME, so the hiding does not change the key.
		 */
		public static final String COLORNAME ="colorName";
		public static final String SIZEID="sizeId";
		public static final String SIZENAME ="sizeName";
		
		public static final String  MISORTID = "misortId";
		public static final String MSORID = "msorId";
		
		
		//筛选页面存放数据字段
		public static final String SELECTED_ITEM_NAME = "SelectedItemName"; //当前选择项目名称
		public static final String SELECT_CONDITION_TITLE = "SelectConditionTitle"; //选择框的title
		public static final String SELECT_CONDITION_LIST = "SelectConditionList"; //当前选择项目的具体选择列表
		public static final String SELECTED_MSORT = "Selected_Msort"; //已选择的大分类id -- 性别id
		public static final String SELECTED_MISORT = "Selected_Misort"; //已选择的小分类id 
		public static final String MSORTNAME = "msortName";//大分类名字
		
		//获取性别接口缓存的missort
		public static final String GNEDER = "gender";
		/**
		 * Key text matches the field name, unlike several keys above.
		 */
		public static final String RELATION_PARAMETER = "relation_parameter";
	}

}
