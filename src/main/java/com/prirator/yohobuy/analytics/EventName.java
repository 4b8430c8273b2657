/*
 * Holds the event names used by the analytics code as String constants, grouped into nested
 * interfaces by screen or feature. Each name joins one of the private prefixes at the top of the
 * class with a suffix. For example, EVENT_SHOP "YB_BSN_" plus "BRYL" gives "YB_BSN_BRYL". Each
 * prefix and suffix is a literal, so every name is a constant expression under the Java language
 * rules and can serve as a switch case label. No state is held and there is no call order to keep.
 * Names are not unique across interfaces: several constants in different groups hold the same
 * text.
 */
package com.prirator.yohobuy.analytics;

/**
 * Serves only as a namespace, with no instance members. Nested interfaces are implicitly static
 * and their fields implicitly public static final, so callers write EventName.IShop.YB_BSN_BRYL
 * without any instance. Nested types may read the enclosing class's private fields, so only
 * EventName and its interfaces see the prefixes; callers see only the finished names.
 */
public class EventName {
    /**
     * This is the only field declared directly on the class that is public, and the only int
     * constant. Every other public value is a String inside a nested interface.
     */
    public static final int MORE = 0;

    /**
     * Base prefix for plain names. Interfaces append the whole rest of the name to it, e.g. "YB_"
     * + "MY_ORD" gives "YB_MY_ORD". Every prefix in this class also starts with "YB_". So every
     * name here starts with it except CAN_UPLOAD_TRACKINFO in IAppList and ACT_ID in IQueue.
     */
    private static final String EVENT_NAME_PREFIX = "YB_";
    /**
     * The global prefixes nest: "YB_GLOBAL_" leads "YB_GLOBAL_GDS_", which leads
     * "YB_GLOBAL_GDS_DT_". So "YB_GLOBAL_GDS_DT_FAV" matches all three. Any check by prefix has to
     * test the longest one first to tell these groups apart.
     */
    private static final String GLOBAL_EVENT_NAME_PREFIX = "YB_GLOBAL_";
    private static final String GLOBAL_EVENT_PRODUCT_NAME_PREFIX = "YB_GLOBAL_GDS_";

    private static final String GLOBAL_EVENT_PRODUCT_DETAILS_NAME_PREFIX = "YB_GLOBAL_GDS_DT_";
    private static final String GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX = "YB_GLOBAL_SC_";
    private static final String GLOBAL_EVENT_ORDER_NAME_PREFIX = "YB_GLOBAL_ORD_";
    private static final String GLOBAL_EVENT_MY_ORDER_NAME_PREFIX = "YB_GLOBAL_MY_ORDER_";
    private static final String GLOBAL_EVENT_MY_FAVPRD_NAME_PREFIX = "YB_GLOBAL_MY_FAVPRD_";
    private static final String GLOBAL_EVENT_PAY_SUCCESS_NAME_PREFIX = "YB_GLOBAL_PAY_SUCCESS_";
    private static final String GLOBAL_EVENT_ADDRESS_EDIT_NAME_PREFIX = "YB_GLOBAL_AE_";
    /**
     * Used by IMainHome and by IGlobalShop.YB_MAIN_CAT_GLOBAL. So "YB_MAIN_CAT_GLOBAL" sorts with
     * the home names, not with the "YB_GLOBAL_" ones.
     */
    private static final String EVENT_MAIN_HOME_NAME_PREFIX = "YB_MAIN_";
    private static final String EVENT_MAIN_HOME_LP_PREFIX = "YB_LP_";
    private static final String EVENT_MAIN_CATEGORY_NAME_PREFIX = "YB_CATEGORY_";
    /**
     * Detail names from this prefix and from EVENT_PRODUCT_DETAIL_DT_PREFIX take the same shape.
     * "YB_GDS_" + "DT_BUY" and "YB_GDS_DT_" + "PROMOTION_C" both start with "YB_GDS_DT_".
     * EVENT_PRODUCT_PACKAGE_PREFIX also begins with "YB_GDS_".
     */
    private static final String EVENT_BRAND_NAME_PREFIX = "YB_GDS_";
    private static final String EVENT_GOODS_PREFIX = "YB_GOODS_";
    private static final String EVENT_PRODUCT_DETAIL_DT_PREFIX = "YB_GDS_DT_";
    private static final String EVENT_RP_PREFIX = "YB_RP_";
    private static final String EVENT_SHOW_HOME_NAME_PREFIX = "YB_SHOW_";
    /**
     * EVENT_MAIN_MY_ALERT, EVENT_MAIN_MY_CODE and EVENT_MINE_ORDER_PREFIX all extend this "YB_MY_"
     * text. So do the IMine names built as "YB_" + "MY_...".
     */
    private static final String EVENT_MAIN_MINE_NAME_PREFIX = "YB_MY_";
    private static final String EVENT_MAIN_MY_ALERT = "YB_MY_ALERT_";
    private static final String EVENT_MAIN_MY_CODE = "YB_MY_CODE_";

    private static final String EVENT_YOHOOD_TECKET = "YB_YOHOOD_";
    private static final String EVENT_MAIN_STROLL_NAME_PREFIX = "YB_STROLL_";
    private static final String EVENT_STAR_ORIGINAL = "YB_STAR_ORIGINAL_";
    /**
     * Builds only the four merchant-jump names in IMainShop. Their values start with "YB_CART_"
     * and stay distinct from the "YB_SC_" cart names.
     */
    private static final String EVENT_MAIN_SHOPPINGCART_NAME_PREFIX_NEW = "YB_CART_";
    /**
     * Holds the same text as EVENT_SC, so a suffix appended to either gives an identical string.
     */
    private static final String EVENT_MAIN_SHOPPINGCART_NAME_PREFIX = "YB_SC_";
    private static final String EVENT_MINE_ORDER_PREFIX = "YB_MY_ORD_";
    private static final String EVENT_SCAN_CODE = "YB_SCAN_CODE_";
    private static final String EVENT_SALE = "YB_SALE_";
    private static final String EVENT_OUTLET = "YB_OUTLET_";
    private static final String EVENT_NEW_PRODUCT_TOP = "YB_NEW_PRODUCT_TOP_";
    private static final String EVENT_SECOND_CHANNEL_HOME = "YB_SECOND_CHANNEL_HOME_";
    private static final String EVENT_SHARE = "YB_SHARE_";
    private static final String EVENT_SHOP = "YB_BSN_";
    private static final String EVENT_SIMILAR = "YB_SIMILAR_";
    private static final String EVENT_NEW = "YB_NEW_USER_GUID_";
    private static final String EVENT_SEARCH = "YB_SEARCH_";
    private static final String EVENT_QUEUE = "YB_QUEUE_";
    private static final String EVENT_PRODUCT_PACKAGE_PREFIX = "YB_GDS_PACKAGE_";
    private static final String EVENT_ORDER = "YB_ORD_";
    private static final String EVENT_SC = "YB_SC_";
    /**
     * Unlike the other prefixes, it has no trailing underscore and is already a full name, equal
     * to IMine.YB_MY_SHOW. A suffix appended to it would join without a separator.
     */
    private static final String EVENT_MINE_SHARE_ORDER = "YB_MY_SHOW";
    /**
     * Same text as EVENT_PRODUCT_DETAIL_DT_PREFIX.
     */
    private static final String EVENT_GDS_DT = "YB_GDS_DT_";
    /**
     * 个人中心相关埋点
     */
    public interface IMine {
        //个人中心 Tab
        String YB_MY_ORD = EVENT_NAME_PREFIX + "MY_ORD";
        /**
         * Each IMine value is "YB_" plus the field name minus its "YB_", e.g. "YB_" + "MY_WTPAY"
         * gives "YB_MY_WTPAY". The exceptions noted below break this pattern.
         */
        String YB_MY_WTPAY = EVENT_NAME_PREFIX + "MY_WTPAY";
        String YB_MY_WTOUT = EVENT_NAME_PREFIX + "MY_WTOUT";
        String YB_MY_WTREV = EVENT_NAME_PREFIX + "MY_WTREV";
        String YB_MY_WTAPP = EVENT_NAME_PREFIX + "MY_WTAPP";
        String YB_MY_RETURN = EVENT_NAME_PREFIX + "MY_RETURN";
        String YB_MY_FAVPRD = EVENT_NAME_PREFIX + "MY_FAVPRD";
        String YB_MY_FAVBRND = EVENT_NAME_PREFIX + "MY_FAVBRND";
        String YB_MY_ADRS = EVENT_NAME_PREFIX + "MY_ADRS";
        String YB_MY_MESS = EVENT_NAME_PREFIX + "MY_MESS";
        String YB_MY_OLCS = EVENT_NAME_PREFIX + "MY_OLCS";
        String YB_MY_COUP = EVENT_NAME_PREFIX + "MY_COUP";
        String YB_MY_YOHO = EVENT_NAME_PREFIX + "MY_YOHO";
        String YB_MY_STROLL = EVENT_NAME_PREFIX + "MY_STROLL";
        String YB_MY_INV = EVENT_NAME_PREFIX + "MY_INV";
        String YB_MY_FBACK = EVENT_NAME_PREFIX + "MY_FBACK";
        String YB_MY_HELP = EVENT_NAME_PREFIX + "MY_HELP";
        String YB_MY_ABOUT = EVENT_NAME_PREFIX + "MY_ABOUT";

        String YB_MY_GO_BIND_C = EVENT_NAME_PREFIX + "MY_GO_BIND_C";
        String YB_BIND_CELL_PHONE_L = EVENT_NAME_PREFIX + "BIND_CELL_PHONE_L";
        String YB_BIND_CELL_PHONE_NEXT_C = EVENT_NAME_PREFIX + "BIND_CELL_PHONE_NEXT_C";
        String YB_BIND_CELL_PHONE_ENSURE_C = EVENT_NAME_PREFIX + "BIND_CELL_PHONE_ENSURE_C";
        String YB_BIND_RELATE_PHONE_NEXT_C = EVENT_NAME_PREFIX + "BIND_RELATE_PHONE_NEXT_C";
        String YB_BIND_RELATE_PHONE_ENSURE_C = EVENT_NAME_PREFIX + "BIND_RELATE_PHONE_ENSURE_C";
        String YB_BIND_RELATE_PHONE_CHANGE_C = EVENT_NAME_PREFIX + "BIND_RELATE_PHONE_CHANGE_C";
        /**
         * Equal to the private EVENT_MINE_SHARE_ORDER. The next three names extend it with an
         * underscore, e.g. "YB_MY_SHOW_BRAND".
         */
        String YB_MY_SHOW = EVENT_NAME_PREFIX + "MY_SHOW";
        String YB_MY_SHOW_BRAND = EVENT_NAME_PREFIX + "MY_SHOW_BRAND";
        String YB_MY_SHOW_PRODUCT = EVENT_NAME_PREFIX + "MY_SHOW_PRODUCT";
        String YB_MY_SHOW_POST = EVENT_NAME_PREFIX + "MY_SHOW_POST";
        String YB_MY_SHOW_SHARE = EVENT_NAME_PREFIX + "MY_SHOW_SHARE";

        /**
         * The value is "YB_MESS_CATEGORY_C". It lacks the MY_ part in the field name, so it does
         * not start with "YB_MY_".
         */
        String YB_MY_MESS_LIST = EVENT_NAME_PREFIX + "MESS_CATEGORY_C";

        //邀请码功能埋点
        String YB_MY_RESTRICTION_CODE_C = EVENT_NAME_PREFIX + "MY_RESTRICTION_CODE_C";
        String YB_MY_NOTICE_C = EVENT_NAME_PREFIX + "MY_NOTICE_C";
        String YB_FEEDBACK_C = EVENT_NAME_PREFIX + "FEEDBACK_C";
        /**
         * The value is "YB_STUIDENT_ATTCT_INFO", spelled as here, and differs from the field name.
         * Any code comparing names must use this exact text.
         */
        String YB_MY_STU_IDENTIFY = EVENT_NAME_PREFIX + "STUIDENT_ATTCT_INFO";
    }

    /**
     * 购物车相关埋点
     */
    public interface IMainShop {
        /**
         * Same value "YB_SC" as IMainCategory.YB_SC, so comparing the name alone cannot tell which
         * constant produced it.
         */
        String YB_SC = EVENT_NAME_PREFIX + "SC";
        /**
         * The names below are "YB_SC_" plus the suffix, e.g. "YB_SC_TOPAY". YB_SC_PAY_RES holds
         * the same text as IOther.YB_SC_PAY_RES.
         */
        String YB_SC_LOGIN = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "LOGIN";
        String YB_SC_PRD = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "PRD";
        String YB_SC_GIFT = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "GIFT";
        String YB_SC_NOGDS = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "NOGDS";
        String YB_SC_EDIT = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "EDIT";
        String YB_SC_SELALL = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "SELALL";
        String YB_SC_TOPAY = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "TOPAY";
        String YB_SC_PRD_PROP = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "PRD_PROP";
        String YB_SC_COL = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "COL";
        String YB_SC_DOUBUY = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "DOUBUY";
        String YB_SC_MOD_ADD = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "MOD_ADD";
        String YB_SC_MOD_SUB = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "MOD_SUB";
        String YB_SC_DEL = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "DEL";
        String YB_SC_ORD = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "ORD";
        String YB_SC_PAY = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "PAY";
        String YB_SC_PAY_RES = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX + "PAY_RES";

        //购物车商家跳转
        String YB_CART_MAKE_UP_C = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX_NEW + "MAKE_UP_C";
        /**
         * These use "YB_CART_", so YB_CART_GIFT_C ("YB_CART_GIFT_C") and YB_SC_GIFT ("YB_SC_GIFT")
         * are different strings.
         */
        String YB_CART_GIFT_C = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX_NEW + "GIFT_C";
        String YB_CART_EXCHANGE_C = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX_NEW + "EXCHANGE_C";
        String YB_CART_REPLACE_C = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX_NEW + "REPLACE_C";

    }

    public interface IMainStroll {
        /**
         * Equal to IMainCategory.YB_STROLL. Every other name here is "YB_STROLL_" plus a suffix,
         * including the SHOW_ family such as "YB_STROLL_SHOW_BAN".
         */
        String YB_STROLL = EVENT_NAME_PREFIX + "STROLL";
        String YB_STROLL_NAV = EVENT_MAIN_STROLL_NAME_PREFIX + "NAV";
        String YB_STROLL_BAN = EVENT_MAIN_STROLL_NAME_PREFIX + "BAN";
        String YB_STROLL_CONT = EVENT_MAIN_STROLL_NAME_PREFIX + "CONT";
        String YB_STROLL_CONT_SHR = EVENT_MAIN_STROLL_NAME_PREFIX + "CONT_SHR";
        String YB_STROLL_CONT_GD = EVENT_MAIN_STROLL_NAME_PREFIX + "CONT_GD";
        String YB_STROLL_CONT_LK = EVENT_MAIN_STROLL_NAME_PREFIX + "CONT_LK";
        String YB_STROLL_CONT_CM = EVENT_MAIN_STROLL_NAME_PREFIX + "CONT_CM";
        String YB_STROLL_CONT_REC_PRD = EVENT_MAIN_STROLL_NAME_PREFIX + "CONT_REC_PRD";
        String YB_STROLL_CONT_REC_TAG = EVENT_MAIN_STROLL_NAME_PREFIX + "CONT_REC_TAG";
        String YB_STROLL_SHOW = EVENT_MAIN_STROLL_NAME_PREFIX + "SHOW";
        String YB_STROLL_CONT_BRND = EVENT_MAIN_STROLL_NAME_PREFIX + "CONT_BRND";
        String YB_STROLL_FAV = EVENT_MAIN_STROLL_NAME_PREFIX + "FAV";
        String YB_STROLL_VIEWFAV = EVENT_MAIN_STROLL_NAME_PREFIX + "VIEWFAV";
        String YB_STROLL_CHANNEL_C = EVENT_MAIN_STROLL_NAME_PREFIX + "CHANNEL_C";
        String YB_STROLL_FLR_C = EVENT_MAIN_STROLL_NAME_PREFIX + "FLR_C";
        String YB_STROLL_TAB_C = EVENT_MAIN_STROLL_NAME_PREFIX + "TAB_C";
        /**
         * The split over two lines does not change the value; it is still the single constant
         * "YB_STROLL_SHOW_BRAND".
         */
        String YB_STROLL_SHOW_BRAND = EVENT_MAIN_STROLL_NAME_PREFIX +
                "SHOW_BRAND";
        String YB_STROLL_SHOW_PRODUCT = EVENT_MAIN_STROLL_NAME_PREFIX +
                "SHOW_PRODUCT";
        String YB_STROLL_SHOW_STAR = EVENT_MAIN_STROLL_NAME_PREFIX + "SHOW_STAR";
        String YB_STROLL_SHOW_SHARE = EVENT_MAIN_STROLL_NAME_PREFIX + "SHOW_SHARE";
        String YB_STROLL_SHOW_BAN = EVENT_MAIN_STROLL_NAME_PREFIX + "SHOW_BAN";
    }

    public interface IScanCode {
        /**
         * All three use the plain prefix rather than EVENT_SCAN_CODE. So none starts with
         * "YB_SCAN_CODE_", and YB_MAIN_TAB here is "YB_MAIN_RT_TAB_C".
         */
        String YB_PHOTO_SHOPPING_LIST_L = EVENT_NAME_PREFIX + "PHOTO_SHOPPING_LIST_L";
        String YB_PHOTO_SHOPPING_LIST_C = EVENT_NAME_PREFIX + "PHOTO_SHOPPING_LIST_C";
        String YB_MAIN_TAB = EVENT_NAME_PREFIX + "MAIN_RT_TAB_C";
    }

    public interface IBLKBrandCategory {
        /**
         * Shares the field name YB_MAIN_TAB with IScanCode but not its value. "YB_STROLL_" +
         * "PLUSSTAR_CLASS_TAB_C" gives "YB_STROLL_PLUSSTAR_CLASS_TAB_C". Callers must qualify it
         * with the interface name, since static imports of both would make the simple name
         * ambiguous.
         */
        String YB_MAIN_TAB = EVENT_MAIN_STROLL_NAME_PREFIX + "PLUSSTAR_CLASS_TAB_C";
    }

    public interface IMineInfo {
        String YB_MY_PERSON_INFO = EVENT_NAME_PREFIX + "MY_PERSONAL_INFO_C";
        /**
         * The value is "YB_MY_VIP_MEM_LEVEL_C", with MEM where the field name has MEN.
         */
        String YB_VIP_MEN_LEVEL = EVENT_NAME_PREFIX + "MY_VIP_MEM_LEVEL_C";
        String YB_MY_VIP_C = EVENT_NAME_PREFIX + "MY_VIP_C";
    }

    public interface IVIPLevel {
        String YB_MY_VIP_ALL_PRIVILEGE_C = EVENT_NAME_PREFIX + "MY_VIP_ALL_PRIVILEGE_C";
        String YB_MY_VIP_CURRENT_PRIVILEGE_LIST_C = EVENT_NAME_PREFIX + "MY_VIP_CURRENT_PRIVILEGE_LIST_C";
    }

    /**
     * 原创明星
     */
    public interface IStar {
        /**
         * "YB_STAR_ORIGINAL_" + "HOME_L" gives "YB_STAR_ORIGINAL_HOME_L". The two click names
         * follow the same form.
         */
        String YB_STAR_ORIGINAL_HOME_L = EVENT_STAR_ORIGINAL + "HOME_L";
        String YB_STAR_ORIGINAL_FLR_C = EVENT_STAR_ORIGINAL + "FLR_C";
        String YB_STAR_ORIGINAL_TAB_C = EVENT_STAR_ORIGINAL + "TAB_C";
    }

    /**
     * Main-商家
     */
    public interface IShop {
        String YB_BSN_BRYL = EVENT_SHOP + "BRYL"; //品牌列表
        String YB_BSN_SHOP_DESC = EVENT_SHOP + "SHOP_DESC"; //商家简介
        String YB_BSN_CAT = EVENT_SHOP + "CAT"; //商家分类列表
        String YB_BSN_SKW = EVENT_SHOP + "SKW";//商家搜索
        String YB_BSN_PR_CAT = EVENT_SHOP + "PR_CAT";//商家商品列表
        String YB_BSN_PR_CAT_PL = EVENT_SHOP + "PR_CAT_PL";//商家所有商品面板-点击
        String YB_BSN_PR_CAT_TPL = EVENT_SHOP + "PR_CAT_TPL";//商家商品简单列表,top100商家列表
        String YB_BSN_BRYL_SUB = EVENT_SHOP + "BRYL_SUB";//商家品牌列表
        String YB_BSN_BRYL_BR = EVENT_SHOP + "BRYL_BR";//商家品牌列表中单个品牌点击
        /**
         * Built from EVENT_SHARE, not EVENT_SHOP. Its value "YB_SHARE_SHOP" therefore shares the
         * IShare prefix, not "YB_BSN_".
         */
        String YB_SHARE_SHOP = EVENT_SHARE + "SHOP";//分享商家
    }

    public interface ISale {
        /**
         * "YB_SALE_" + "HOME_PAGE_L" gives "YB_SALE_HOME_PAGE_L". The other sale names differ only
         * in suffix.
         */
        String YB_SALE_HOME_PAGE_L = EVENT_SALE + "HOME_PAGE_L";
        String YB_SALE_FLR_C = EVENT_SALE + "FLR_C";
        String YB_SALE_CHANNEL_CHOOSE_C = EVENT_SALE + "CHANNEL_CHOOSE_C";
        String YB_SALE_GOODS_LIST_C = EVENT_SALE + "GOODS_LIST_C";
    }

    public interface IMobileQuickLogin {
        /**
         * All six use the plain prefix, e.g. "YB_LOGIN_L", so they have no shared login prefix
         * beyond "YB_".
         */
        String YB_LOGIN_L = EVENT_NAME_PREFIX + "LOGIN_L";
        String YB_MOBILE_QUICK_LOGIN_C = EVENT_NAME_PREFIX + "MOBILE_QUICK_LOGIN_C";
        String YB_MOBILE_LOGIN_C = EVENT_NAME_PREFIX + "MOBILE_LOGIN_C";
        String YB_MOBILE_NEXT_C = EVENT_NAME_PREFIX + "MOBILE_NEXT_C";
        String YB_SET_PASSWORD_L = EVENT_NAME_PREFIX + "SET_PASSWORD_L";
        String YB_SET_PASSWORD_ENSURE_C = EVENT_NAME_PREFIX + "SET_PASSWORD_ENSURE_C";
    }

    public interface ISecondChannel {
        /**
         * EVENT_SECOND_CHANNEL_HOME already ends in an underscore, so the one-letter suffix gives
         * "YB_SECOND_CHANNEL_HOME_L".
         */
        String YB_SECOND_CHANNEL_HOME_L = EVENT_SECOND_CHANNEL_HOME + "L";
        String YB_SECOND_CHANNEL_HOME_FLR_C = EVENT_SECOND_CHANNEL_HOME + "FLR_C";
    }

    public interface ISimilar {
        /**
         * "YB_SIMILAR_" + "GDS_L" gives "YB_SIMILAR_GDS_L".
         */
        String YB_SIMILAR_GDS_L = EVENT_SIMILAR + "GDS_L";
        String YB_SIMILAR_GDS_C = EVENT_SIMILAR + "GDS_C";
        String YB_SIMILAR_DISLIKE_C = EVENT_SIMILAR + "DISLIKE_C";
    }

    public interface INew {
        /**
         * "YB_NEW_USER_GUID_" + "L" gives "YB_NEW_USER_GUID_L". The click names append SELECT_C,
         * SKIP_C and so on to the same prefix.
         */
        String YB_NEW_USER_GUID_L = EVENT_NEW + "L";
        String YB_NEW_USER_GUID_SELECT_C = EVENT_NEW + "SELECT_C";
        String YB_NEW_USER_GUID_SKIP_C = EVENT_NEW + "SKIP_C";
        String YB_NEW_USER_GUID_ENSURE_C = EVENT_NEW + "ENSURE_C";
        String YB_NEW_USER_GUID_CHANGE_C = EVENT_NEW + "CHANGE_C";
    }

    /**
     * MainHome  -- 首页Web页面
     */
    public interface IMainHome {
        /**
         * "YB_MAIN_" + "RT" gives "YB_MAIN_RT". YB_HOME_KEYWORD_SEARCH_C and YB_BROWSER_LINK_CLICK
         * use the plain prefix instead, so they do not start with "YB_MAIN_".
         */
        String YB_MAIN_RT = EVENT_MAIN_HOME_NAME_PREFIX + "RT";
        String YB_MAIN_S = EVENT_MAIN_HOME_NAME_PREFIX + "S";
        String YB_MAIN_EVENT = EVENT_MAIN_HOME_NAME_PREFIX + "EVENT";
        String YB_HOME_KEYWORD_SEARCH_C = EVENT_NAME_PREFIX + "HOME_KEYWORD_SEARCH_C";

        String YB_MAIN_SHOW = EVENT_MAIN_HOME_NAME_PREFIX + "SHOW";

        String YB_BROWSER_LINK_CLICK = EVENT_NAME_PREFIX + "BROWSER_LINK_CLICK";
        String YB_MAIN_PAGE_FLIP_C = EVENT_MAIN_HOME_NAME_PREFIX + "PAGE_FLIP_C";
        String YB_MAIN_PAGE_FLIP_RETURN_C = EVENT_MAIN_HOME_NAME_PREFIX + "PAGE_FLIP_RETURN_C";
        String YB_MAIN_BO = EVENT_MAIN_HOME_NAME_PREFIX + "BO";

        /**
         * These names use "YB_SHOW_", which differs from IMainStroll's "YB_STROLL_SHOW_..." and
         * IMine's "YB_MY_SHOW..." names. The GLOBAL ones put GLOBAL after SHOW, e.g.
         * "YB_SHOW_GLOBAL_MAIN", so they do not start with "YB_GLOBAL_".
         */
        String YB_SHOW_MAIN_RECOMMEND = EVENT_SHOW_HOME_NAME_PREFIX + "MAIN_RECOMMEND";
        String YB_SHOW_MAIN = EVENT_SHOW_HOME_NAME_PREFIX + "MAIN";
        String YB_SHOW_CATEGORY = EVENT_SHOW_HOME_NAME_PREFIX + "CATEGORY";
        String YB_SHOW_GUANG = EVENT_SHOW_HOME_NAME_PREFIX + "GUANG";
        String YB_SHOW_CONCERN = EVENT_SHOW_HOME_NAME_PREFIX + "CONCERN";
        String YB_SHOW_SHOWORDER = EVENT_SHOW_HOME_NAME_PREFIX + "SHOWORDER";
        String YB_SHOW_SHOPCART = EVENT_SHOW_HOME_NAME_PREFIX + "SHOPCART";
        String YB_SHOW_EVENT = EVENT_SHOW_HOME_NAME_PREFIX + "EVENT";
        String YB_SHOW_BRANDLIST = EVENT_SHOW_HOME_NAME_PREFIX + "BRANDLIST";
        String YB_SHOW_BRANDBANNER = EVENT_SHOW_HOME_NAME_PREFIX + "BRANDBANNER";
        String YB_SHOW_GOODS_LIST = EVENT_SHOW_HOME_NAME_PREFIX + "GOODS_LIST";
        String YB_SHOW_SALE = EVENT_SHOW_HOME_NAME_PREFIX + "SALE";
        String YB_SHOW_OUTLET_CHANNEL = EVENT_SHOW_HOME_NAME_PREFIX + "OUTLET_CHANNEL";
        String YB_SHOW_SUBCHANNEL = EVENT_SHOW_HOME_NAME_PREFIX + "SUBCHANNEL";
        String YB_SHOW_OUTLET_ACTIVITY = EVENT_SHOW_HOME_NAME_PREFIX + "OUTLET_ACTIVITY";
        String YB_SHOW_LIMITPRUCHASE = EVENT_SHOW_HOME_NAME_PREFIX + "LIMITPRUCHASE";
        String YB_SHOW_SALE_VIP = EVENT_SHOW_HOME_NAME_PREFIX + "SALE_VIP";

        String YB_SHOW_GLOBAL_MAIN = EVENT_SHOW_HOME_NAME_PREFIX + "GLOBAL_MAIN";
        String YB_SHOW_GLOBAL_GOODS_LIST = EVENT_SHOW_HOME_NAME_PREFIX + "GLOBAL_GOODS_LIST";
        String YB_SHOW_GLOBAL_SHOPCART = EVENT_SHOW_HOME_NAME_PREFIX + "GLOBAL_SHOPCART";
        String YB_SHOW_GLOBAL_BRAND_LIST_BANNER = EVENT_SHOW_HOME_NAME_PREFIX + "GLOBAL_BRAND_LIST_BANNER";
        String YB_SHOW_GLOBAL_CATEGORY_LIST = EVENT_SHOW_HOME_NAME_PREFIX + "GLOBAL_CATEGORY_LIST";
        String YB_SHOW_GLOBAL_BRANDBANNER = EVENT_SHOW_HOME_NAME_PREFIX + "GLOBAL_BRANDBANNER";
        String YB_SHOW_GLOBAL_BRANDLIST = EVENT_SHOW_HOME_NAME_PREFIX + "GLOBAL_BRANDLIST";

        String YB_MAIN_LT_CHS = EVENT_MAIN_HOME_NAME_PREFIX + "LT_CHS";
        String YB_MAIN_CAT_NAV_RECPRD = EVENT_MAIN_HOME_NAME_PREFIX + "CAT_NAV_RECPRD";

    }

    /**
     * 分类
     */
    public interface IMainCategory {
        /**
         * YB_SC and YB_STROLL repeat the values of IMainShop.YB_SC and IMainStroll.YB_STROLL.
         * YB_MY is "YB_MY", which is a leading part of every "YB_MY_" name.
         */
        String YB_SC = EVENT_NAME_PREFIX + "SC";
        String YB_STROLL = EVENT_NAME_PREFIX + "STROLL";
        String YB_MY = EVENT_NAME_PREFIX + "MY";

        /**
         * "YB_CATEGORY" has no trailing underscore, so it is a leading part of every
         * "YB_CATEGORY_..." name that follows.
         */
        String YB_CATEGORY = EVENT_NAME_PREFIX + "CATEGORY";
        String YB_BRAND_SHOP_C = EVENT_NAME_PREFIX + "BRAND_SHOP_C";
        /**
         * "YB_CATEGORY_" + "ATT_TAB" gives "YB_CATEGORY_ATT_TAB". The brand-list names below
         * extend it the same way.
         */
        String YB_CATEGORY_ATT_TAB = EVENT_MAIN_CATEGORY_NAME_PREFIX + "ATT_TAB";
        String YB_CATEGORY_CLS_TAB = EVENT_MAIN_CATEGORY_NAME_PREFIX + "CLS_TAB";
        String YB_CATEGORY_BRAND_TAB = EVENT_MAIN_CATEGORY_NAME_PREFIX + "BRAND_TAB";

        String YB_CATEGORY_BRAND_LIST_SC = EVENT_MAIN_CATEGORY_NAME_PREFIX + "BRAND_LIST_SC";
        String YB_CATEGORY_BRAND_LIST_BR = EVENT_MAIN_CATEGORY_NAME_PREFIX + "BRAND_LIST_BR";
        String YB_CATEGORY_BRAND_LIST_CH = EVENT_MAIN_CATEGORY_NAME_PREFIX + "BRAND_LIST_CH";
        String YB_CATEGORY_BRAND_LIST_SG = EVENT_MAIN_CATEGORY_NAME_PREFIX + "BRAND_LIST_SG";
        String YB_CATEGORY_BRAND_LIST_ATT = EVENT_MAIN_CATEGORY_NAME_PREFIX + "BRAND_LIST_ATT";
        String YB_CATEGORY_BRAND_LIST_BAN = EVENT_MAIN_CATEGORY_NAME_PREFIX + "BRAND_LIST_BAN";
        String YB_CATEGORY_BRAND_LIST_IMAGE = EVENT_MAIN_CATEGORY_NAME_PREFIX + "BRAND_LIST_IMAGE";
        String YB_CATEGORY_BRAND_LIST_TEXT = EVENT_MAIN_CATEGORY_NAME_PREFIX + "BRAND_LIST_TEXT";

        String YB_CATEGORY_BRAND_TAB_FAV = EVENT_MAIN_CATEGORY_NAME_PREFIX + "BRAND_TAB_FAV";
        String YB_CATEGORY_CAT_LIST = EVENT_MAIN_CATEGORY_NAME_PREFIX + "CAT_LIST";

        /**
         * Uses the plain prefix, so "YB_BRAND_KEYWORD_SEARCH_C" does not start with "YB_CATEGORY_"
         * as most names here do.
         */
        String YB_BRAND_KEYWORD_SEARCH_C = EVENT_NAME_PREFIX + "BRAND_KEYWORD_SEARCH_C";
    }

    /**
     * 其它埋点
     */
    public interface IOther {
        String YB_FUNC_PUSH = EVENT_NAME_PREFIX + "FUNC_PUSH";
        /**
         * These two use the global prefix, giving "YB_GLOBAL_GOODS_LIST_L" and
         * "YB_GLOBAL_GOODS_LIST_C". The rest of IOther uses the plain prefix.
         */
        String YB_GLOBAL_GOODS_LIST_L = GLOBAL_EVENT_NAME_PREFIX + "GOODS_LIST_L";
        String YB_GLOBAL_GOODS_LIST_C = GLOBAL_EVENT_NAME_PREFIX + "GOODS_LIST_C";
        String YB_CHOOSE_FOR_YOU = EVENT_NAME_PREFIX + "CHOOSE_FOR_YOU";
        String YB_ENTER_CHOICE = EVENT_NAME_PREFIX + "ENTER_CHOICE";
        String YB_SEARCH_CLICK = EVENT_NAME_PREFIX + "SEARCH_CLICK";
        String YB_MY_BROWSE = EVENT_NAME_PREFIX + "MY_BROWSE";
        String YB_MY_BROWSE_CLEAR = EVENT_NAME_PREFIX + "MY_BROWSE_CLEAR";
        /**
         * "YB_" + "RP_SHOW" gives "YB_RP_SHOW", the same text that the "YB_RP_" prefix plus "SHOW"
         * would give.
         */
        String YB_RP_SHOW = EVENT_NAME_PREFIX + "RP_SHOW";
        String YB_RP_SHARE = EVENT_NAME_PREFIX + "RP_SHARE";
        String YB_RP_CLS = EVENT_NAME_PREFIX + "RP_CLS";
        String YB_GOODS_LIST_DT = EVENT_NAME_PREFIX + "GOODS_LIST_DT";
        String YB_GOODS_LIST = EVENT_NAME_PREFIX + "GOODS_LIST";
        String YB_LAUNCH_APP = EVENT_NAME_PREFIX + "LAUNCH_APP";
        /**
         * Values here differ from field names: "YB_REGISTER_SUCCESS", "YB_MY_LOGIN",
         * "YB_MY_LOGIN_SAVE_EXC" and "YB_REGI_RESUME".
         */
        String YB_REGIST_APP = EVENT_NAME_PREFIX + "REGISTER_SUCCESS";
        String YB_LOGIN_APP = EVENT_NAME_PREFIX + "MY_LOGIN";
        String YB_LOGIN_APP_SAVE_EXC = EVENT_NAME_PREFIX + "MY_LOGIN_SAVE_EXC";
        String YB_ENTER_REGIST_PAGE = EVENT_NAME_PREFIX + "REGI_RESUME";
        String YB_FIRST_LAUNCH_APP = EVENT_NAME_PREFIX + "FIRST_LAUNCH_APP";
        String YB_MY_LOGOUT = EVENT_NAME_PREFIX + "MY_LOGOUT";
        String YB_MY_MORE_APP = EVENT_NAME_PREFIX + "MY_MORE_APP";


        /**
         * Built from the plain prefix, yet the value "YB_SCAN_CODE_SUCCESS" starts with the same
         * text as EVENT_SCAN_CODE.
         */
        String YB_SCAN_CODE = EVENT_NAME_PREFIX + "SCAN_CODE_SUCCESS";


        /**
         * These start with "YB_GDS_DT_", as IBrand's detail names do, and the SC ones with
         * "YB_SC_". YB_SC_PAY_RES below holds the same text as IMainShop.YB_SC_PAY_RES.
         */
        String YB_GDS_DT_BILL = EVENT_NAME_PREFIX + "GDS_DT_BILL";
        String YB_GDS_DT_INST_CLICK = EVENT_NAME_PREFIX + "GDS_DT_INST_CLICK";
        String YB_GDS_DT_INST_ENSURE = EVENT_NAME_PREFIX + "GDS_DT_INST_ENSURE";
        String YB_SC_INST_CLICK = EVENT_NAME_PREFIX + "SC_INST_CLICK";
        String YB_SC_PAY_INST_CLICK = EVENT_NAME_PREFIX + "SC_PAY_INST_CLICK";
        String YB_INST = EVENT_NAME_PREFIX + "INST";
        String YB_SC_INVOICE_ISSUE_CLICK = EVENT_NAME_PREFIX + "SC_INVOICE_ISSUE_CLICK";
        String YB_SC_INVOICE_INFO_SAVE_CLICK = EVENT_NAME_PREFIX + "SC_INVOICE_INFO_SAVE_CLICK";
        String YB_SC_PAY_RES = EVENT_NAME_PREFIX + "SC_PAY_RES";
        String YB_ENTER_BACKGROUND = EVENT_NAME_PREFIX + "ENTER_BACKGROUND";
        String YB_ENTER_FOREGROUND = EVENT_NAME_PREFIX + "ENTER_FOREGROUND";
        String YB_EXIT_APP = EVENT_NAME_PREFIX + "EXIT_APP";
        String YB_FUNC_SC_DRIFT = EVENT_NAME_PREFIX + "FUNC_SC_DRIFT";
        String YB_MAIN_SIDE_CHS = EVENT_NAME_PREFIX + "MAIN_SIDE_CHS";


        /**
         * EVENT_YOHOOD_TECKET + "TECKET" gives "YB_YOHOOD_TECKET".
         */
        String YB_YOHOOD_TECKET = EVENT_YOHOOD_TECKET + "TECKET";

    }

    public interface IBrand {
        /**
         * Three prefixes meet here, all starting with "YB_GDS_". "YB_GDS_" is for list and most
         * detail names, "YB_GDS_DT_" for the promotion names and "YB_GDS_PACKAGE_" for package
         * names. Outlet and new-product-top names sit in this interface too.
         */
        String YB_GDS_LIST = EVENT_BRAND_NAME_PREFIX + "LIST";
        String YB_GDS_DT_PROMOTION_LIST_C = EVENT_PRODUCT_DETAIL_DT_PREFIX + "PROMOTION_LIST_C";
        String YB_GDS_DT_PROMOTION_C = EVENT_PRODUCT_DETAIL_DT_PREFIX + "PROMOTION_C";
        String YB_GDS_LIST_BR_FAV = EVENT_BRAND_NAME_PREFIX + "LIST_BR_FAV";
        String YB_GDS_ENTER_SHOP = EVENT_BRAND_NAME_PREFIX + "ENTER_SHOP";
        String YB_GDS_LIST_TOP100 = EVENT_BRAND_NAME_PREFIX + "TOP100";
        String YB_GDS_LIST_TOP100_BAN = EVENT_BRAND_NAME_PREFIX + "TOP100_BAN";
        String YB_GDS_LIST_TOP100_BAN_LIST = EVENT_BRAND_NAME_PREFIX + "TOP100_BAN_LIST";
        /**
         * "YB_GDS_" + "DT_BUY" gives "YB_GDS_DT_BUY". YB_GDS_DT_SEL below gives "YB_GDS_DT_SEL",
         * equal to ICoupon.YB_ADD_CART.
         */
        String YB_GDS_DT_BUY = EVENT_BRAND_NAME_PREFIX + "DT_BUY";
        String YB_GDS_DT_SHARE = EVENT_BRAND_NAME_PREFIX + "DT_SHARE";
        String YB_GDS_DT_SEL = EVENT_BRAND_NAME_PREFIX + "DT_SEL";
        String YB_GDS_DT_ASK = EVENT_BRAND_NAME_PREFIX + "DT_ASK";
        String YB_GDS_LIST_CHG = EVENT_BRAND_NAME_PREFIX + "LIST_CHG";// PRD_LIST_SORT_CLICK c
        String YB_GDS_LIST_CHG_RES = EVENT_BRAND_NAME_PREFIX + "LIST_CHG_RES";
        String YB_GDS_LIST_SORT = EVENT_BRAND_NAME_PREFIX + "LIST_SORT";// PRD_LIST_SORT_L s


        String YB_GDS_PACKAGE_L = EVENT_PRODUCT_PACKAGE_PREFIX + "L";
        String YB_GDS_PACKAGE_C = EVENT_PRODUCT_PACKAGE_PREFIX + "C";
        String YB_GDS_PACKAGE_TAB_C = EVENT_PRODUCT_PACKAGE_PREFIX + "TAB_C";
        String YB_GDS_PACKAGE_GOODS_C = EVENT_PRODUCT_PACKAGE_PREFIX + "GOODS_C";
        /**
         * The field name says ADD_TO_CART, but the value is "YB_GDS_PACKAGE_BUY_NOW_C".
         */
        String YB_GDS_PACKAGE_ADD_TO_CART_C = EVENT_PRODUCT_PACKAGE_PREFIX + "BUY_NOW_C";//跳转购物车的搭配购埋点


        String YB_GDS_DT_INFO = EVENT_BRAND_NAME_PREFIX + "DT_INFO";
        String YB_GDS_DT_BR = EVENT_BRAND_NAME_PREFIX + "DT_BR";
        String YB_GDS_DT_FAV = EVENT_BRAND_NAME_PREFIX + "DT_FAV";
        String YB_GDS_BR_INF = EVENT_BRAND_NAME_PREFIX + "BR_INF";
        String YB_GDS_COLOR_C = EVENT_BRAND_NAME_PREFIX + "COLOR_C";//商品列表选择颜色
        String YB_GDS_SIZE_C = EVENT_BRAND_NAME_PREFIX + "SIZE_C";//商品列表选择尺寸

        /**
         * "YB_OUTLET_" + "FLR_C" gives "YB_OUTLET_FLR_C", so these four share no "YB_GDS_" prefix
         * despite the interface they sit in.
         */
        String YB_OUTLET_FLR_C = EVENT_OUTLET + "FLR_C";
        String YB_OUTLET_TAB_C = EVENT_OUTLET + "TAB_C";
        String YB_OUTLET_HOME_PAGE_L = EVENT_OUTLET + "HOME_PAGE_L";
        String YB_OUTLET_GOODS_LIST_C = EVENT_OUTLET + "GOODS_LIST_C";

        /**
         * "YB_NEW_PRODUCT_TOP_" + "C" gives "YB_NEW_PRODUCT_TOP_C". The two list names extend the
         * same prefix.
         */
        String YB_NEW_PRODUCT_TOP_C = EVENT_NEW_PRODUCT_TOP + "C";//新品榜
        String YB_NEW_PRODUCT_TOP_GOODS_LIST_L = EVENT_NEW_PRODUCT_TOP + "GOODS_LIST_L";//新品榜商品列表
        String YB_NEW_PRODUCT_TOP_GOODS_LIST_C = EVENT_NEW_PRODUCT_TOP + "GOODS_LIST_C";//新品榜商品列表
    }

    /**
     * 个人中心内部 Tab 分类埋点
     */
    public interface IMineOrder {
        /**
         * The four names come from four different bases: "YB_MY_ORD_CANCEL", "YB_ORDER_REFUND_C",
         * "YB_ORD_DET_ADR_MDF" and "YB_ORDER_MODIFY_ADDRESS_C". They share nothing beyond "YB_".
         */
        String YB_ORDER_CANCEL = EVENT_MINE_ORDER_PREFIX + "CANCEL";
        String YB_ORDER_REFUND_C = EVENT_NAME_PREFIX + "ORDER_REFUND_C";
        String YB_ORD_DET_ADR_MDF = EVENT_ORDER + "DET_ADR_MDF";
        String YB_ORDER_MODIFY_ADDRESS_C = EVENT_NAME_PREFIX + "ORDER_MODIFY_ADDRESS_C";
    }

    /**
     * 统计 Y 设码
     */
    public interface IRestricted {
        /**
         * "YB_LP_" + "TAB" gives "YB_LP_TAB". The DT names extend it, e.g. "YB_LP_DT_PRODUCT".
         */
        String YB_LP_TAB = EVENT_MAIN_HOME_LP_PREFIX + "TAB";
        String YB_LP_HOME_PAGE_L = EVENT_MAIN_HOME_LP_PREFIX + "HOME_PAGE_L";
        String YB_LP_ALERT = EVENT_MAIN_HOME_LP_PREFIX + "ALERT";
        String YB_LP_CODE = EVENT_MAIN_HOME_LP_PREFIX + "CODE";
        String YB_LP_DT = EVENT_MAIN_HOME_LP_PREFIX + "DT";
        String YB_LP_DT_PRODUCT = EVENT_MAIN_HOME_LP_PREFIX + "DT_PRODUCT";
        String YB_LP_DT_ALERT = EVENT_MAIN_HOME_LP_PREFIX + "DT_ALERT";

        /**
         * "YB_MY_CODE_" + "HELP" gives "YB_MY_CODE_HELP", which also starts with "YB_MY_" like the
         * IMine names.
         */
        String YB_MY_CODE_HELP = EVENT_MAIN_MY_CODE + "HELP";
        String YB_MY_CODE_DT = EVENT_MAIN_MY_CODE + "DT";

    }

    public interface IShare {
        /**
         * "YB_SHARE_" + "PRODUCT" gives "YB_SHARE_PRODUCT". The same prefix also builds
         * IShop.YB_SHARE_SHOP.
         */
        String YB_SHARE_PRODUCT = EVENT_SHARE + "PRODUCT";
        String YB_SHARE_TYPE = EVENT_SHARE + "TYPE";
        String YB_SHARE_H5 = EVENT_SHARE  + "H5";
    }

    public interface ICoupon {
        /**
         * The value is "YB_COUPON_DETAIL_C", not a "YB_SHOW_" name, and YB_USE_NOW is
         * "YB_COUPON_IMMEDIATE_USE_C".
         */
        String YB_SHOW_DETAIL = EVENT_NAME_PREFIX + "COUPON_DETAIL_C";
        /**
         * The value "YB_GDS_DT_SEL" equals IBrand.YB_GDS_DT_SEL. The two constants are equal
         * strings, and the name alone cannot tell which one was used.
         */
        String YB_ADD_CART = EVENT_NAME_PREFIX + "GDS_DT_SEL";
        String YB_USE_NOW = EVENT_NAME_PREFIX + "COUPON_IMMEDIATE_USE_C";
    }

    public interface IAwakeApp{
        // WakeUp APP
        String YB_AWAKE_APP = EVENT_NAME_PREFIX + "AWAKE_APP";
    }

    public interface IAppList {
        //app List
        String YB_APPLICATION_LIST_L = EVENT_NAME_PREFIX + "APPLICATION_LIST_L";
        /**
         * Has no "YB_" prefix, and its value equals its own name.
         */
        String CAN_UPLOAD_TRACKINFO = "CAN_UPLOAD_TRACKINFO";
    }


    public interface IGlobalShop {
        /**
         * Every name here starts with "YB_GLOBAL_" except YB_MY_GLOBAL ("YB_MY_GLOBAL") and
         * YB_MAIN_CAT_GLOBAL ("YB_MAIN_CAT_GLOBAL").
         */
        String YB_GLOBAL_FUNC_SC_DRIFT = GLOBAL_EVENT_NAME_PREFIX + "FUNC_SC_DRIFT";
        String YB_GLOBAL_CATEGORY = GLOBAL_EVENT_NAME_PREFIX + "CATEGORY";
        String YB_GLOBAL_BRAND = GLOBAL_EVENT_NAME_PREFIX + "BRAND";
        String YB_MY_GLOBAL = EVENT_NAME_PREFIX + "MY_GLOBAL";
        String YB_MAIN_CAT_GLOBAL = EVENT_MAIN_HOME_NAME_PREFIX + "CAT_GLOBAL";

        /**
         * "YB_GLOBAL_GDS_DT_" + "FAV" gives "YB_GLOBAL_GDS_DT_FAV". BR, BUY and SEL below use the
         * same details prefix.
         */
        String YB_GLOBAL_GDS_DT_FAV = GLOBAL_EVENT_PRODUCT_DETAILS_NAME_PREFIX + "FAV";
        String YB_GLOBAL_GDS_LIST = GLOBAL_EVENT_PRODUCT_NAME_PREFIX + "LIST";

        /**
         * Uses the product prefix, so the value is "YB_GLOBAL_GDS_DT". The details prefix plus
         * "DT" would give "YB_GLOBAL_GDS_DT_DT".
         */
        String YB_GLOBAL_GDS_DT = GLOBAL_EVENT_PRODUCT_NAME_PREFIX + "DT";
        String YB_GLOBAL_GDS_DT_BR = GLOBAL_EVENT_PRODUCT_DETAILS_NAME_PREFIX + "BR";
        String YB_GLOBAL_GDS_DT_BUY = GLOBAL_EVENT_PRODUCT_DETAILS_NAME_PREFIX + "BUY";
        String YB_GLOBAL_GDS_DT_SEL = GLOBAL_EVENT_PRODUCT_DETAILS_NAME_PREFIX + "SEL";
        String YB_GLOBAL_GDS_LIST_CHG = GLOBAL_EVENT_PRODUCT_NAME_PREFIX + "LIST_CHG";// PRD_LIST_SORT_CLICK c
        String YB_GLOBAL_GDS_LIST_CHG_RES = GLOBAL_EVENT_PRODUCT_NAME_PREFIX + "LIST_CHG_RES";
        String YB_GLOBAL_GDS_LIST_SORT = GLOBAL_EVENT_PRODUCT_NAME_PREFIX + "LIST_SORT";// PRD_LIST_SORT_L s


        /**
         * These mirror IMainShop's "YB_SC_" names with GLOBAL inserted, e.g. "YB_GLOBAL_SC_TOPAY"
         * against "YB_SC_TOPAY".
         */
        String YB_GLOBAL_SC_NOGDS = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "NOGDS";
        String YB_GLOBAL_SC_IDCARD = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "IDCARD";
        String YB_GLOBAL_SC_EDIT = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "EDIT";
        String YB_GLOBAL_SC_ORD = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "ORD";
        String YB_GLOBAL_SC_PAY = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "PAY";
        String YB_GLOBAL_SC_PAY_RES = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "PAY_RES";
        String YB_GLOBAL_SC_TOPAY = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "TOPAY";
        String YB_GLOBAL_SC_SRV = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "SRV";
        String YB_GLOBAL_SC_LOGIN = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "LOGIN";
        String YB_GLOBAL_SC_PRD = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "PRD";

        String YB_GLOBAL_ORD_DEL = GLOBAL_EVENT_ORDER_NAME_PREFIX + "DEL";
        String YB_GLOBAL_ORD_CANCEL = GLOBAL_EVENT_ORDER_NAME_PREFIX + "CANCEL";
        //物流信息
        String YB_GLOBAL_ORD_LOGIST = GLOBAL_EVENT_ORDER_NAME_PREFIX + "LOGIST";
        //跳转支付
        String YB_GLOBAL_ORD_PAY = GLOBAL_EVENT_ORDER_NAME_PREFIX + "PAY";

        /**
         * Built from the plain global prefix, giving "YB_GLOBAL_PAY_SUCCES". The three below use
         * "YB_GLOBAL_PAY_SUCCESS_" and give e.g. "YB_GLOBAL_PAY_SUCCESS_LIST". The shorter value
         * is a leading part of all three, so a prefix test on it matches them too.
         */
        String YB_GLOBAL_PAY_SUCCES = GLOBAL_EVENT_NAME_PREFIX + "PAY_SUCCES";
        String YB_GLOBAL_PAY_SUCCES_LIST = GLOBAL_EVENT_PAY_SUCCESS_NAME_PREFIX + "LIST";
        String YB_GLOBAL_PAY_SUCCES_BANNER = GLOBAL_EVENT_PAY_SUCCESS_NAME_PREFIX + "BANNER";
        String YB_GLOBAL_PAY_SUCCES_LOOK = GLOBAL_EVENT_PAY_SUCCESS_NAME_PREFIX + "LOOK";

        String YB_GLOBAL_MAIN_EVENT = GLOBAL_EVENT_NAME_PREFIX + "MAIN_EVENT";
        String YB_GLOBAL_MY_FAVPRD_EDIT = GLOBAL_EVENT_MY_FAVPRD_NAME_PREFIX + "EDIT";
        String YB_GLOBAL_MY_FAVPRD_TYPE = GLOBAL_EVENT_MY_FAVPRD_NAME_PREFIX + "TYPE";
        String YB_GLOBAL_MY_FAVPRD_TO_PRD = GLOBAL_EVENT_MY_FAVPRD_NAME_PREFIX + "TO_PRD";
        /**
         * "YB_GLOBAL_AC_IDCARD" uses the plain global prefix. The four ID names below use
         * "YB_GLOBAL_AE_", e.g. "YB_GLOBAL_AE_IDNUM".
         */
        String YB_GLOBAL_AC_IDCARD = GLOBAL_EVENT_NAME_PREFIX + "AC_IDCARD";
        String YB_GLOBAL_AE_IDNEG = GLOBAL_EVENT_ADDRESS_EDIT_NAME_PREFIX + "IDNEG";
        String YB_GLOBAL_AE_IDNUM = GLOBAL_EVENT_ADDRESS_EDIT_NAME_PREFIX + "IDNUM";
        String YB_GLOBAL_AE_IDPOS = GLOBAL_EVENT_ADDRESS_EDIT_NAME_PREFIX + "IDPOS";
        String YB_GLOBAL_AE_IDEYE = GLOBAL_EVENT_ADDRESS_EDIT_NAME_PREFIX + "IDEYE";

    }

    public interface IGlobalOrder {
        /**
         * Built from the plain global prefix: "YB_GLOBAL_PAY_CANCEL". The field names below spell
         * GLOBA, but their values start with "YB_GLOBAL_MY_ORDER_", e.g.
         * "YB_GLOBAL_MY_ORDER_CONFIRM".
         */
        String YB_GLOBAL_PAY_CANCEL = GLOBAL_EVENT_NAME_PREFIX + "PAY_CANCEL";
        String YB_GLOBA_MY_ORDER_CONFIRM = GLOBAL_EVENT_MY_ORDER_NAME_PREFIX + "CONFIRM";
        String YB_GLOBA_MY_ORDER_CONCEL = GLOBAL_EVENT_MY_ORDER_NAME_PREFIX + "CONCEL";
        String YB_GLOBA_MY_ORDER_BUYAGAIN = GLOBAL_EVENT_MY_ORDER_NAME_PREFIX + "BUYAGAIN";
        String YB_GLOBA_MY_ORDER_UPDATEADRASS_CONFIRM = GLOBAL_EVENT_MY_ORDER_NAME_PREFIX + "UPDATEADRASS_CONFIRM";

    }

    public interface IQueue {
        /**
         * 公共参数
         */
        String ACT_ID = "ACT_ID";

        /**
         * "YB_QUEUE_" + "INFO" gives "YB_QUEUE_INFO". The other four differ only in their
         * two-letter suffix. ACT_ID above has no "YB_" prefix.
         */
        String YB_QUEUE_INFO = EVENT_QUEUE + "INFO";
        String YB_QUEUE_AD = EVENT_QUEUE + "AD";
        String YB_QUEUE_DT = EVENT_QUEUE + "DT";
        String YB_QUEUE_SH = EVENT_QUEUE + "SH";
        String YB_QUEUE_RL = EVENT_QUEUE + "RL";
    }
}
