/*
 * Collects the shared constants of the request layer: the base address the managers post to,
 * common parameter key names, limits, JSON field names and the method names each request returns
 * from initType. Fields in an interface are implicitly public, static and final, so every value
 * here is a compile-time constant used directly by the classes that reference it.
 */
package com.prirator.yohobuy.Request;

public interface RequestConst {
	String BASEURL = "http://api.shop.example/";

	/**
	 * Key name under which OPEN_KEY_VALUE is meant to be sent.
	 */
	String OPEN_KEY = "open_key";

	String OPEN_KEY_VALUE = "YOUR_OPEN_KEY";

	/**
	 * Key name for the method string taken from RequestMethod.
	 */
	String METHOD = "method";

	String SECCION_KEY = "session_key";

	String USERID = "uid";

	/**
	 * 30*1000 gives 30000.
	 */
	int TIME_OUT = 30*1000;

	int RETRY_COUNT = 3;

	/**
	 * Compared with the numeric status of a response, 200 meaning success.
	 */
	int SUCCESS = 200;

	/**
	 * Field names used when reading or writing JSON values.
	 */
	interface ValueName {
		String STATUS = "status";
		String CODE = "code";
		String REQUEST = "request";
		String CONTENT = "content";
		String USER = "user";
		String USER_NAME = "userName";
		String USER_ID = "userID";
		String PWD = "password";
		String SKEY = "skey";
		String DATA = "data";
		String AUTH_INFO = "authInfo";
	}

	interface ArrayName {

	}

	interface Key {

	}

	/**
	 * STATUS here maps to "code", while ValueName.STATUS maps to "status"; the two are not
	 * interchangeable.
	 */
	interface ObjectName {
		String MESSAGE = "message";
		String STATUS = "code";
		String REQUEST = "request";
		String PARAMS = "params";
		String OPERATION = "operation";
		String CONTENT = "content";
		String TEMPLATEHEAD = "templateHead";
		String DATA = "data";
		String BASE_INFO = "baseInfo";
		String CONTACT = "contact";
		String MORE_INFO = "moreInfo";
		String AUTH_INFO = "authInfo";
	}

	/**
	 * Method names for the API; each request subclass returns one of these from initType, for
	 * example UPDATE_PWD from PasswordUpdateRequest and SEARCH from SearchProductPageRequest.
	 */
	interface RequestMethod {
		String YOHOREGISTER = "yhb.passport.register";
		String LOGIN = "yhb.passport.signin";
		String YOHOLOGIN = "yhb.autosign.login";
		String ALIPAYLOGIN = "yhb.passport.getAlipayUserByAuthcode";
		String ALIPAYLOGIN_TOKEN = "yhb.passport.getAlipayUserByToken";
		String GET_USER = "yhb.user.get";
		String GET_COUPON = "yhb.user.getCouponList";
		String GET_SORT_HIERARCHY = "yhb.sort.get";
		String SEARCH = "yhb.search.li";
		String GET_BRAND = "yhb.brand.ls";
		String GET_COLOE = "yhb.product.color";
		String GET_BRAND_INFO = "yhb.brand.info";
		String GET_BRAND_AUTHOR = "yhb.brand.authorize";
		String GET_IMAGES = "yhb.image.get";
		String GET_NEW_ARRIVED_NUM = "yhb.product.newtotal";
		String GET_SORT_MAX = "yhb.sort.max";
		String GET_SORT_SUB = "yhb.sort.sub";
		String GET_USER_YOHO_COIN = "yhb.user.getYohocoin";
		String GET_COUPONINFO = "yhb.user.getCouponInfo";
		String MESSAGE_UPDATEMESSAGEREAD = "yhb.message.updatemessageread";
		String UPDATE_PWD = "yhb.user.updatepass";
        
        
		String SUBMIT_ORDER = "yhb.shoppingcart.submitOrder";
		String GET_FREIGHT = "yhb.shoppingcart.getShippingFee";
		String GET_ADINFO = "yhb.ad.ls";
		String GET_MANORWEMAN_IMAGE = "yhb.ad.getbigpic";
		String GET_CHECK_COUPON = "yhb.user.checkCoupon";
		String GET_AREAINFO = "yhb.address.provinces";
		String GET_ADDRESSLIST = "yhb.address.get";
		String ADDRESS_DEL = "yhb.address.del";
		String ADDRESS_ADD = "yhb.address.add";
		String ADDRESS_UPDATE = "yhb.address.update";
		String GET_ORDER_INFO = "yhb.order.process";
		String GET_ORDER_SUCCESS = "yhb.order.li";
		String GET_ORDER_DETIAL_INFO = "yhb.order.detail";
		String CANCEL_ORDER = "yhb.order.cancel";
		String GET_LOGISTICS_DETIAL_INFO = "yhb.order.getExpressDetail";
		String GET_FAVORITE_CHECK = "yhb.favorite.check"; 
		String DELETE_FAV = "yhb.favorite.cancel";
		String ADD_FAV = "yhb.favorite.add";
		String GET_COINUSE = "yhb.user.coin";
		String GET_HELP = "yhb.static.help";
		String GET_FEEDBACK = "yhb.user.suggest";
		String GET_NEW_USER = "yhb.user.info";
		String GET_NUMBER = "yhb.user.getNoticeNum";
		String GET_MESSAGE_LIST = "yhb.message.getmessage";
		String GET_MESSAGE_DELETE = "yhb.message.deletemessage";
		String PUBLIISH_SHOWN_SENDER = "yhb.show.adddetail";
		String GET_SHOWLIST = "yhb.show.li";
		String SHOW_GETPRODUCTNUMBER = "yhb.show.getProductNumber";
		
		String GET_VALIDATECODE = "yhb.passport.regGetValidateCode";
		String GET_PAY_COST = "yhb.shoppingcart.getPaycost";
		 String GET_PRODUCT = "yhb.product.get";
		 
		
		String GET_PRODUCT_BY_SKN = "yhb.product.getBySkn";

		/**
		 * Returned by NewShopRequest.
		 */
		String GET_NEW_PRODUCT_INFO = "yhb.product.newlist";

		String GET_NEW_VERSION_CODE = "yhb.version.andriod";
		
		String GET_FAV_BRAND = "yhb.favorite.brand";
		
		String GET_FAV_GOODS = "yhb.favorite.product";
		
		/**
		 * Returned by ReceiptTypeRequest.
		 */
		String GET_RECEIPT_TYPE_INFO = "yhb.shoppingcart.getInvoicesType";
		
		String SHOPPINGCART_GETPROMOTIONINFO = "yhb.shoppingcart.getPromotionInfos";
		
		String SUBMIT_VIRTUAL_ORDER = "yhb.order.directSubmit";
		
		String SHOPPINGCART_GETINFO = "yhb.shoppingcart.getinfo";
		String SHOPPINGCART_DELETE = "yhb.shoppingcart.del";
		String SHOPPINGCART_REVERTDEL = "yhb.shoppingcart.revertDel";
		/**
		 * Returned by MoveToFavRequest.
		 */
		String MOVETOFAV = "yhb.shoppingcart.immigrateFavorites";
		String SYNC_GIFT = "yhb.shoppingcart.syncgift";
        String SHOPPINGCART_ADD = "yhb.shoppingcart.add";
		
		
	}
}
