/*
 * Holds the app's shared constants and switchable values as public static fields grouped in nested
 * classes, so callers read them directly without building any object. Nested classes of an
 * interface are implicitly public and static. Fields not marked final can be reassigned at run
 * time. Values built from other fields are computed once, when their class first loads. Endpoints
 * therefore keeps the base strings it had at that moment even if a base field is changed later,
 * and IconSwitch loading also loads AppConfig to resolve its directory.
 */
package com.prirator;

import java.io.File;

public interface ApiConfig {
	class Flags {
		public static boolean enabled = true;
		public static boolean testMode = false;
		public static int retryLimit = 0;
		public static boolean forceUpdate = false;
	}
	
	class State {
		public static boolean pendingFlag;
		public static String pendingTag = "";
	}
	
	/**
	 * Type codes kept as the strings "0" to "6", so they can be placed straight into request
	 * parameters; typeAll is "0".
	 */
	class Codes {
		public static String typeAll = "0";
		public static String typeOne = "1";
		public static String typeTwo = "2";
		public static String typeThree = "3";
		public static String typeFour = "4";
		public static String typeFive = "5";
		public static String typeSix = "6";
	}
	
	class Levels {
		public static int levelOne = 1;
		public static int levelTwo = 2;
		public static int levelThree = 3;
		public static int levelFour = 4;
		public static int levelFive = 5;
	}



	class IconSwitch {
		/**
		 * Resolving this constant loads AppConfig, whose static fields read the external storage
		 * path, so the folder sits under the app's image directory and inside its .nomedia folder.
		 */
		public static final String iconSwitcherRoot =AppConfig.imgNoMediaDir
				+"IconSwitcher";
		/**
		 * The trailing separator lets callers append a file name directly, for example
		 * iconSwitcherPath + "a.png".
		 */
		public static final String iconSwitcherPath = iconSwitcherRoot + File.separator;
	}


	class Endpoints {
		/**
		 * apiDefault, apiFallback and apiRoot below copy this value during class setup; assigning
		 * apiBase afterwards does not update them.
		 */
		public static String apiBase = "http://api.shop.example/";
		public static String apiBaseAlt = "http://api.shop.example/";
		public static String serviceBase = "http://service.shop.example";
		/**
		 * serviceBase is concatenated when Endpoints loads, so the versioned operation paths and
		 * helpUrl stay fixed even if serviceBase is reassigned later.
		 */
		public static String operationsV5Url = serviceBase + "/operations/api/v5/";
		public static String operationsV4Url = serviceBase + "/operations/api/v4/";
		public static String helpUrl = operationsV5Url + "help/";
		public static String billBase = "http://bill.m.store.example/api/shopapp";
		public static String globalApiBase = "http://api-global.store.example";
		public static String alipayNotifyUrl = "http://service.shop.example/payment/alipay_notify";
		public static String payUrl = "http://pay.store.example/payment/data.html";
		public static String lbBase = "http://m.store.example/lb/v1";
		public static String hfBase = "http://m.store.example/hf/v1";
		public static String iconfigBase = "http://iconfig.shop.example";
		public static String uploadUrl = globalApiBase + "/image/api/v1/upload/uploadprivate";

		public static String apiDefault = apiBase;
		public static String apiFallback = apiBase;
		public static String showBase = "http://www.show.example/show/v3/fragment/";
		public static String yohoodBase = "http://www.festival.example/mobileapi/";

		public static String alipaySuccessUrl = "http://api-global.store.example/order/api/v1/pay/alipayPaySuccess";
		public static String lbV2Url = iconfigBase + "/lb/v2";
		public static String hfV2Url = iconfigBase + "/hf/v2";
		public static String appUpdateUrl = iconfigBase + "/appupdate";
		public static String rnV2Url = iconfigBase + "/rn/v2";
		public static String apiRoot = apiBase;

		public static String singleBase = "http://single.shop.example";
		public static String favoriteUrl = singleBase + "/favorite/";

		public static String brandUrl = "http://m.store.example/product/index/brand?";
		public static String introUrl = "http://m.store.example/product/index/intro?";

		/**
		 * The installment pages share this prefix; entries ending in "?", "=" or "name=" expect
		 * the caller to append the query value.
		 */
		public static String installmentBase = "https://m.store.example/home/installment/";
		public static String installmentIndexUrl = installmentBase + "index";
		public static String installmentIndexFromUrl = installmentBase + "index?fromPage=aFP_Instalment";
		public static String installmentReviewUrl = installmentBase + "review?status=";
		public static String installmentHelpUrl = installmentBase + "help?";
		public static String bankCardUrl = installmentBase + "bank-card";
		public static String bindCardUrl = installmentBase + "bind-card?name=";

		public static String passportBase = "https://m.store.example/passport/";
		public static String agreementUrl = passportBase + "agreement";
		public static String yohobuyPassportUrl = passportBase + "store";
		public static String newPowerUrl = passportBase + "newpower";
		public static String privacyUrl = passportBase + "privacy";

		public static String aboutUrl = passportBase + "about";

		public static String antiFraudUrl = "https://activity.shop.example/feature/45.html?title=防诈骗提醒";

		public static String unionBase = "http://union.shop.example";
	}

}
