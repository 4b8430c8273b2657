/*
 * Holds the app's constants: the request URLs, copied from ApiConfig.Endpoints and
 * ApiConfig.IconSwitch, the order status codes, and a few runtime switches. Fields declared in the
 * interfaces are implicitly public, static and final and get their values once, when each holder
 * is initialized, so a later change to the Endpoints fields does not reach them. Fields in the
 * nested classes are not implicitly final and may be changed while the app runs.
 */
package com.prirator;

/**
 * 常量. The request hosts are read from ApiConfig.Endpoints (the host setting) when this interface
 * is first used.
 */
public interface IYohoBuyConst {

    /**
     * Several names share one source: BASE_HOST and BASE_CONFIG_URL both read apiBase, and
     * BASE_HOST_OLD and YOHOOD_BINDING_HOST both read apiDefault.
     */
    interface IRequestConst {
        /** 默认接口 */
        String BASE_HOST = ApiConfig.Endpoints.apiBase;
        String BASE_HOST_OLD = ApiConfig.Endpoints.apiDefault;
        String BASE_API_OLD_VERSION = ApiConfig.Endpoints.apiRoot;
        String BASE_CONFIG_URL = ApiConfig.Endpoints.apiBase;
        /** show 晒单接口 */
        String BASE_SHARE_API = ApiConfig.Endpoints.apiBaseAlt;
        /** 服务接口 */
        String BASE_API = ApiConfig.Endpoints.serviceBase;
        /**
         * Operation URLs, for the current and the V4 version, plus the help page.
         */
        String BASEURL_API_OPERATION = ApiConfig.Endpoints.operationsV5Url;
        String BASEURL_API_OPERATION_V_FOUR = ApiConfig.Endpoints.operationsV4Url;
        String BASEURL_API_OPERATION_HELP = ApiConfig.Endpoints.helpUrl;
        /** 全球购 */
        String BASE_GLOBAL_HOST = ApiConfig.Endpoints.globalApiBase;
        String BASE_SINGLE = ApiConfig.Endpoints.singleBase;
        String SINGLE_URL = ApiConfig.Endpoints.favoriteUrl;
        /** 会员账单 */
        String BASE_YOHOBOY_HOST = ApiConfig.Endpoints.billBase;
        String SHOW_SHARE_API = ApiConfig.Endpoints.showBase;
        String BRAND_HOME_URL = ApiConfig.Endpoints.brandUrl;
        /**
         * The hot-fix base and the V2 config URLs for lb, hot fix and rn.
         */
        String HOT_FIX_URL = ApiConfig.Endpoints.hfBase;
        String ICONFIG_LB_URL = ApiConfig.Endpoints.lbV2Url;
        String ICONFIG_HOT_FIX_URL = ApiConfig.Endpoints.hfV2Url;
        String ICONFIG_RN_FIX_URL = ApiConfig.Endpoints.rnV2Url;
        /** yohood */
        String YOHOODHOST_HOST = ApiConfig.Endpoints.yohoodBase;
        String YOHOOD_BINDING_HOST = ApiConfig.Endpoints.apiDefault;
        /** 分期 */
        String INSTALMENT_ENTER_WEB = ApiConfig.Endpoints.installmentIndexFromUrl;
        String INSTALMENT_ACTIVATED_NEXT = ApiConfig.Endpoints.installmentReviewUrl;
        String INSTALMENT_BANK_CARD_LIST_URL = ApiConfig.Endpoints.bankCardUrl;
        String INSTALMENT_ENTER_ADD_CARD_URL = ApiConfig.Endpoints.bindCardUrl;
    }

    /** 订单状态 */
    interface IOrderType {
        /** 待付款 */
        String WAIT_PAY = "0";
        /** 已付款 */
        String ALR_PAY = "1";
        /** 备货中 */
        String PRE_PRO = "2";
        /** 配货中 */
        String TAKE_PRO = "3";
        /** 已发货 */
        String ALR_DEL = "4";
        /** 运输中 */
        String ON_TRANS = "5";
        /** 已完成 */
        String COMPLETE = "6";
    }

    /**
     * A class nested in an interface is implicitly public and static, so this path is read as
     * IconModel.ICON_SWITCHER_DIR_PATH_DETAIL.
     */
    class IconModel {
        /** 换肤图标目录 */
        public static final String ICON_SWITCHER_DIR_PATH_DETAIL = ApiConfig.IconSwitch.iconSwitcherPath;
    }

    class LbConfig {
        /**
         * Off by default; being a plain static field, it can be switched on while the app runs.
         */
        public static boolean IS_OPEN_XSRZ = false;
    }

    /** 返回第三方应用的悬浮窗 */
    class SlidWindowConfig {
        /**
         * The floating window starts hidden with an empty scheme until something sets both.
         */
        public static boolean isShowSlidWindow = false;
        public static String SCHEME = "";
    }
}
