/*
 * Builds a fixed set of analytics event name strings from layered prefixes: a base YB_ prefix,
 * section prefixes appended to it, and names appended to those. Private prefix constants sit on
 * the outer class. Nested interfaces group the public names and read those private prefixes, which
 * Java allows because nested types can see the enclosing class's private members. Every value is a
 * compile-time constant, so the compiler folds each concatenation into one literal and no code
 * runs at startup. A separate YB_GLOBAL_ family starts from its own literal root rather than from
 * the base prefix.
 */
package com.prirator.app.community.analytics;

/**
 * Callers read names through the nested interfaces, e.g. EventName.IBrand.YB_GDS_LIST, which
 * resolves to YB_GDS_LIST. Because the values are compile-time constants they are inlined into
 * callers, so a changed value reaches another class only when that class is recompiled.
 */
public class EventName {
    public static final int MORE = 0;
    /**
     * Most names below are built from this root. Names written as full literals, such as the
     * global root and the two registration events in IOther, do not follow a change here.
     */
    private static final String EVENT_NAME_PREFIX = "YB_";
    /**
     * Each section prefix ends in an underscore, so appending a name gives exactly one separator;
     * for example, this prefix plus SIDE_CHS gives YB_MAIN_SIDE_CHS.
     */
    private static final String EVENT_MAIN_HOME_NAME_PREFIX = EVENT_NAME_PREFIX
            + "MAIN_";
    private static final String EVENT_MAIN_CATEGORY_NAME_PREFIX = EVENT_NAME_PREFIX
            + "CATEGORY_";
    private static final String EVENT_MAIN_SHOW_NAME_PREFIX = EVENT_NAME_PREFIX
            + "SHOW_";
    private static final String EVENT_MAIN_MINE_NAME_PREFIX = EVENT_NAME_PREFIX
            + "MY_";
    /**
     * Resolves to YB_GDS_. The product-detail prefix below extends this brand prefix rather than
     * the base prefix.
     */
    private static final String EVENT_BRAND_NAME_PREFIX = EVENT_NAME_PREFIX
            + "GDS_";
    /**
     * Resolves to YB_GOODS_, a root separate from YB_GDS_, so goods names and brand names never
     * share a prefix.
     */
    private static final String EVENT_GOODS_PREFIX = EVENT_NAME_PREFIX
            + "GOODS_";
    private static final String EVENT_MAIN_SHOPPINGCART_NAME_PREFIX = EVENT_NAME_PREFIX
            + "SC_";
    /**
     * Resolves to YB_GDS_DT_. IBrand produces the same text for its detail names by appending DT_
     * to the brand prefix.
     */
    private static final String EVENT_PRODUCT_DETAIL_DT_PREFIX = EVENT_BRAND_NAME_PREFIX
            + "DT_";
    private static final String EVENT_RP_PREFIX = EVENT_NAME_PREFIX + "RP_";
    private static final String EVENT_MAIN_STROLL_NAME_PREFIX = EVENT_NAME_PREFIX + "STROLL_";
    /**
     * Built on the mine prefix, giving YB_MY_CODE_. The alert prefix on the next line likewise
     * gives YB_MY_ALERT_.
     */
    private static final String EVENT_MAIN_MY_CODE = EVENT_MAIN_MINE_NAME_PREFIX + "CODE_";
    private static final String EVENT_MAIN_MY_ALERT = EVENT_MAIN_MINE_NAME_PREFIX + "ALERT_";
    private static final String EVENT_MAIN_HOME_LP_PREFIX = EVENT_NAME_PREFIX + "LP_";
    private static final String EVENT_SHARE = EVENT_NAME_PREFIX + "SHARE_";
    private static final String EVENT_SHOP = EVENT_NAME_PREFIX + "BSN_";
    private static final String EVENT_QUEUE = EVENT_NAME_PREFIX + "QUEUE_";
    private static final String EVENT_ORDER = EVENT_NAME_PREFIX + "ORD_";
    /**
     * Spelled out from the base rather than from the mine prefix, but it still resolves to
     * YB_MY_ORD_, the same text that the mine prefix plus ORD_ would give.
     */
    private static final String EVENT_MINE_ORDER_PREFIX = EVENT_NAME_PREFIX
            + "MY_ORD_";
    /**
     * Has no trailing underscore. It is used whole as IMine.YB_MY_SHOW, whose value is YB_MY_SHOW.
     */
    private static final String EVENT_MINE_SHARE_ORDER = EVENT_NAME_PREFIX
            + "MY_SHOW";
    private static final String EVENT_MAIN_COMMUNITY_NAME_PREFIX = EVENT_NAME_PREFIX
            + "COMMUNITY_";

    /**
     * Written as a literal rather than built from EVENT_NAME_PREFIX, so it stays YB_GLOBAL_ even
     * if the base prefix changes.
     */
    private static final String GLOBAL_EVENT_NAME_PREFIX = "YB_GLOBAL_";
    private static final String GLOBAL_EVENT_PRODUCT_NAME_PREFIX = GLOBAL_EVENT_NAME_PREFIX
            + "GDS_";
    /**
     * Resolves to YB_GLOBAL_GDS_DT_, which is the product prefix above plus DT_, so names built
     * from either prefix start with YB_GLOBAL_GDS_.
     */
    private static final String GLOBAL_EVENT_PRODUCT_DETAILS_NAME_PREFIX = GLOBAL_EVENT_NAME_PREFIX
            + "GDS_DT_";
    private static final String GLOBAL_EVENT_ADDRESS_EDIT_NAME_PREFIX = GLOBAL_EVENT_NAME_PREFIX
            + "AE_";
    private static final String GLOBAL_EVENT_ORDER_NAME_PREFIX = GLOBAL_EVENT_NAME_PREFIX
            + "ORD_";
    private static final String GLOBAL_EVENT_PAY_SUCCESS_NAME_PREFIX = GLOBAL_EVENT_NAME_PREFIX
            + "PAY_SUCCESS_";
    private static final String GLOBAL_EVENT_MY_FAVPRD_NAME_PREFIX = GLOBAL_EVENT_NAME_PREFIX
            + "MY_FAVPRD_";
    private static final String GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX = GLOBAL_EVENT_NAME_PREFIX
            + "SC_";

    /**
     * Holds a single name, YB_GDS_DT_CODE. It is built from the detail prefix, which yields the
     * same YB_GDS_DT_ start as the detail names in IBrand.
     */
    public interface IProductDetail {

        public static final String YB_GDS_DT_CODE = EVENT_PRODUCT_DETAIL_DT_PREFIX
                + "CODE";

    }

    /**
     * Most names here append to YB_GDS_, and the DT_ entries start with the same YB_GDS_DT_ text
     * as IProductDetail. One entry uses the goods root instead.
     */
    public interface IBrand {

        public static final String YB_GDS_DT_BUY = EVENT_BRAND_NAME_PREFIX
                + "DT_BUY";
        public static final String YB_GDS_LIST = EVENT_BRAND_NAME_PREFIX
                + "LIST";
        public static final String YB_GDS_DT_SEL = EVENT_BRAND_NAME_PREFIX
                + "DT_SEL";
        public static final String YB_GDS_DT_FAV = EVENT_BRAND_NAME_PREFIX
                + "DT_FAV";
        public static final String YB_GDS_DT_ASK = EVENT_BRAND_NAME_PREFIX
                + "DT_ASK";
        public static final String YB_GDS_DT_INFO = EVENT_BRAND_NAME_PREFIX
                + "DT_INFO";
        public static final String YB_GDS_DT_BR = EVENT_BRAND_NAME_PREFIX
                + "DT_BR";
        public static final String YB_GDS_LIST_SORT = EVENT_BRAND_NAME_PREFIX
                + "LIST_SORT";
        public static final String YB_GDS_LIST_CHG = EVENT_BRAND_NAME_PREFIX
                + "LIST_CHG";
        public static final String YB_GDS_LIST_CHG_RES = EVENT_BRAND_NAME_PREFIX
                + "LIST_CHG_RES";
        public static final String YB_GDS_DT_SHARE = EVENT_BRAND_NAME_PREFIX
                + "DT_SHARE";
        public static final String YB_GDS_LIST_BR_FAV = EVENT_BRAND_NAME_PREFIX
                + "LIST_BR_FAV";
        public static final String YB_GDS_SHARE_TYP = EVENT_BRAND_NAME_PREFIX
                + "SHARE_TYP";
        public static final String YB_GDS_BR_INF = EVENT_BRAND_NAME_PREFIX
                + "BR_INF";
        /**
         * Resolves to YB_GOODS_DETAIL_BANNER, built on the goods root, unlike its neighbours.
         */
        public static final String YB_GOODS_DETAIL_BANNER = EVENT_GOODS_PREFIX
                + "DETAIL_BANNER";
        /**
         * The value is YB_GDS_TOP100, with no LIST part despite the constant's name. The two names
         * below resolve to YB_GDS_TOP100_BAN and YB_GDS_TOP100_BAN_LIST.
         */
        public static final String YB_GDS_LIST_TOP100 = EVENT_BRAND_NAME_PREFIX
                + "TOP100";
        public static final String YB_GDS_LIST_TOP100_BAN = EVENT_BRAND_NAME_PREFIX
                + "TOP100_BAN";
        public static final String YB_GDS_LIST_TOP100_BAN_LIST = EVENT_BRAND_NAME_PREFIX
                + "TOP100_BAN_LIST";
    }

    /**
     * Mixes category names with top-level section names. YB_CATEGORY, YB_MY, YB_SC and YB_STROLL
     * are each the base prefix plus one section word with no trailing underscore.
     */
    public interface IMainCategory {

        public static final String YB_CATEGORY = EVENT_NAME_PREFIX
                + "CATEGORY";
        public static final String YB_CATEGORY_ATT_TAB = EVENT_MAIN_CATEGORY_NAME_PREFIX
                + "ATT_TAB";
        public static final String YB_CATEGORY_CLS_TAB = EVENT_MAIN_CATEGORY_NAME_PREFIX
                + "CLS_TAB";
        public static final String YB_CATEGORY_CAT_LIST = EVENT_MAIN_CATEGORY_NAME_PREFIX
                + "CAT_LIST";
        public static final String YB_CATEGORY_BRAND_TAB = EVENT_MAIN_CATEGORY_NAME_PREFIX
                + "BRAND_TAB";
        public static final String YB_CATEGORY_BRAND_TAB_FAV = EVENT_MAIN_CATEGORY_NAME_PREFIX
                + "BRAND_TAB_FAV";
        public static final String YB_CATEGORY_BRAND_LIST_SC = EVENT_MAIN_CATEGORY_NAME_PREFIX
                + "BRAND_LIST_SC";
        public static final String YB_CATEGORY_BRAND_LIST_SG = EVENT_MAIN_CATEGORY_NAME_PREFIX
                + "BRAND_LIST_SG";
        public static final String YB_CATEGORY_BRAND_LIST_CH = EVENT_MAIN_CATEGORY_NAME_PREFIX
                + "BRAND_LIST_CH";
        public static final String YB_CATEGORY_BRAND_LIST_BR = EVENT_MAIN_CATEGORY_NAME_PREFIX
                + "BRAND_LIST_BR";
        public static final String YB_CATEGORY_BRAND_LIST_BAN = EVENT_MAIN_CATEGORY_NAME_PREFIX
                + "BRAND_LIST_BAN";
        public static final String YB_CATEGORY_BRAND_LIST_ATT = EVENT_MAIN_CATEGORY_NAME_PREFIX
                + "BRAND_LIST_ATT";
        public static final String YB_CATEGORY_BRAND_LIST_IMAGE = EVENT_MAIN_CATEGORY_NAME_PREFIX
                + "BRAND_LIST_IMAGE";
        public static final String YB_CATEGORY_BRAND_LIST_TEXT = EVENT_MAIN_CATEGORY_NAME_PREFIX
                + "BRAND_LIST_TEXT";
        public static final String YB_MY = EVENT_NAME_PREFIX + "MY";
        /**
         * Same string, YB_SC, as IMainShop.YB_SC, so both constants report one event name.
         */
        public static final String YB_SC = EVENT_NAME_PREFIX
                + "SC";
        /**
         * Equal to IMainStroll.YB_STROLL; both resolve to YB_STROLL.
         */
        public static final String YB_STROLL = EVENT_NAME_PREFIX
                + "STROLL";
    }

    /**
     * Collects app-wide names built on several different section prefixes, plus two literals that
     * sit outside the base-prefix scheme.
     */
    public interface IOther {

        public static final String YB_RP_SHOW = EVENT_RP_PREFIX + "SHOW";
        public static final String YB_RP_CLS = EVENT_RP_PREFIX + "CLS";
        public static final String YB_RP_SHARE = EVENT_RP_PREFIX + "SHARE";
        /**
         * Resolves to YB_MY_LOGIN under the mine prefix, so it shares the YB_MY_ start with the
         * names in IMine.
         */
        public static final String YB_LOGIN_APP = EVENT_MAIN_MINE_NAME_PREFIX
                + "LOGIN";
        /**
         * Written as a literal rather than derived from EVENT_NAME_PREFIX, so a change to that
         * prefix leaves this name and the next one as they are.
         */
        public static final String YB_REGIST_APP = "YB_REGISTER_SUCCESS";
        public static final String YB_ENTER_REGIST_PAGE = "YB_REGI_RESUME";
        public static final String YB_LAUNCH_APP = EVENT_NAME_PREFIX
                + "LAUNCH_APP";
        public static final String YB_MY_LOGOUT = EVENT_MAIN_MINE_NAME_PREFIX
                + "LOGOUT";
        public static final String YB_MY_BROWSE_CLEAR = EVENT_MAIN_MINE_NAME_PREFIX
                + "BROWSE_CLEAR";
        /**
         * Same value, YB_MY_BROWSE, as IMine.YB_MY_BROWSE.
         */
        public static final String YB_MY_BROWSE = EVENT_MAIN_MINE_NAME_PREFIX
                + "BROWSE";
        public static final String YB_ENTER_BACKGROUND = EVENT_NAME_PREFIX
                + "ENTER_BACKGROUND";
        public static final String YB_ENTER_FOREGROUND = EVENT_NAME_PREFIX
                + "ENTER_FOREGROUND";
        public static final String YB_MY_MORE_APP = EVENT_MAIN_MINE_NAME_PREFIX
                + "MORE_APP";
        public static final String YB_ENTER_CHOICE = EVENT_NAME_PREFIX
                + "ENTER_CHOICE";
        /**
         * A home-section name, YB_MAIN_SIDE_CHS, declared here rather than in IMainHome.
         */
        public static final String YB_MAIN_SIDE_CHS = EVENT_MAIN_HOME_NAME_PREFIX
                + "SIDE_CHS";
        public static final String YB_EXIT_APP = EVENT_NAME_PREFIX + "EXIT_APP";
        public static final String YB_FUNC_SC_DRIFT = EVENT_NAME_PREFIX
                + "FUNC_SC_DRIFT";
        public static final String YB_FUNC_PUSH = EVENT_NAME_PREFIX
                + "FUNC_PUSH";
        public static final String YB_FIRST_LAUNCH_APP = EVENT_NAME_PREFIX
                + "FIRST_LAUNCH_APP";
        /**
         * The goods root gives YB_GOODS_LIST and YB_GOODS_LIST_DT, which are distinct from
         * IBrand.YB_GDS_LIST.
         */
        public static final String YB_GOODS_LIST = EVENT_GOODS_PREFIX + "LIST";
        public static final String YB_GOODS_LIST_DT = EVENT_GOODS_PREFIX
                + "LIST_DT";
        public static final String YB_CHOOSE_FOR_YOU = EVENT_NAME_PREFIX
                + "CHOOSE_FOR_YOU";

    }

    /**
     * Besides the YB_MAIN_ names, holds two names built on the show prefix, which resolve to
     * YB_SHOW_CMT_HOT and YB_SHOW_CMT_CHANNEL.
     */
    public interface IMainHome {
        public static final String YB_MAIN_S = EVENT_MAIN_HOME_NAME_PREFIX
                + "S";
        public static final String YB_MAIN_RT = EVENT_MAIN_HOME_NAME_PREFIX
                + "RT";
        public static final String YB_MAIN_BO = EVENT_MAIN_HOME_NAME_PREFIX
                + "BO";
        public static final String YB_MAIN_LT_CHS = EVENT_MAIN_HOME_NAME_PREFIX
                + "LT_CHS";
        public static final String YB_MAIN_EVENT = EVENT_MAIN_HOME_NAME_PREFIX
                + "EVENT";
        public final static String YB_MAIN_SHOW = EVENT_MAIN_HOME_NAME_PREFIX
                + "SHOW";

        public final static String YB_SHOW_CMT_HOT = EVENT_MAIN_SHOW_NAME_PREFIX
                + "CMT_HOT";

        public final static String YB_SHOW_CMT_CHANNEL = EVENT_MAIN_SHOW_NAME_PREFIX
                + "CMT_CHANNEL";
        public static final String YB_MAIN_CAT_NAV_RECPRD = EVENT_MAIN_HOME_NAME_PREFIX
                + "CAT_NAV_RECPRD";
    }

    public interface IMainShow {
        /**
         * Built from the base prefix plus SHOW_PUBLISH_C, giving YB_SHOW_PUBLISH_C. That is the
         * same text the show prefix plus PUBLISH_C would give.
         */
        public final static String YB_SHOW_PUBLISH_C = EVENT_NAME_PREFIX
                + "SHOW_PUBLISH_C";
    }

    /**
     * Each value is YB_SHARE_ plus a word, e.g. YB_SHARE_H5. IShop.YB_SHARE_SHOP reaches the same
     * form through its own concatenation.
     */
    public interface IShare {

        public static final String YB_SHARE_PRODUCT = EVENT_SHARE + "PRODUCT";
        public static final String YB_SHARE_BRAND = EVENT_SHARE + "BRAND";
        public static final String YB_SHARE_TYPE = EVENT_SHARE + "TYPE";
        public static final String YB_SHARE_H5 = EVENT_SHARE + "H5";
    }

    /**
     * Every name is YB_COMMUNITY_ plus a suffix, e.g. YB_COMMUNITY_POST_LIKE_C. Only
     * YB_COMMUNITY_POST_SUCCESS lacks a final _L or _C.
     */
    public interface IMainCommunity {
        public final static String YB_COMMUNITY_L = EVENT_MAIN_COMMUNITY_NAME_PREFIX
                + "L";
        public final static String YB_COMMUNITY_HOT_FLR_C = EVENT_MAIN_COMMUNITY_NAME_PREFIX
                + "HOT_FLR_C";
        public final static String YB_COMMUNITY_NOTICE_C = EVENT_MAIN_COMMUNITY_NAME_PREFIX
                + "NOTICE_C";
        public final static String YB_COMMUNITY_POSTER_DETAIL_L = EVENT_MAIN_COMMUNITY_NAME_PREFIX
                + "POSTER_DETAIL_L";
        public final static String YB_COMMUNITY_POST_DETAIL_L = EVENT_MAIN_COMMUNITY_NAME_PREFIX
                + "POST_DETAIL_L";

        public final static String YB_COMMUNITY_PUBLISH_C = EVENT_MAIN_COMMUNITY_NAME_PREFIX
                + "PUBLISH_C";

        public final static String YB_COMMUNITY_SECTION_DETAIL_L = EVENT_MAIN_COMMUNITY_NAME_PREFIX
                + "SECTION_DETAIL_L";
        public final static String YB_COMMUNITY_POST_LIKE_C = EVENT_MAIN_COMMUNITY_NAME_PREFIX
                + "POST_LIKE_C";
        public final static String YB_COMMUNITY_POST_COMMENT_C = EVENT_MAIN_COMMUNITY_NAME_PREFIX
                + "POST_COMMENT_C";

        public final static String YB_COMMUNITY_POST_REPORT_C = EVENT_MAIN_COMMUNITY_NAME_PREFIX
                + "POST_REPORT_C";

        public final static String YB_COMMUNITY_PERSONAL_CENTER_C = EVENT_MAIN_COMMUNITY_NAME_PREFIX
                + "PERSONAL_CENTER_C";;
        public final static String YB_COMMUNITY_BANNER_C = EVENT_MAIN_COMMUNITY_NAME_PREFIX
                + "BANNER_C";

        public final static String YB_COMMUNITY_RECEIVED_PRAISE_C = EVENT_MAIN_COMMUNITY_NAME_PREFIX
                + "RECEIVED_PRAISE_C";;

        public final static String YB_COMMUNITY_NEWS_C = EVENT_MAIN_COMMUNITY_NAME_PREFIX
                + "NEWS_C";
        public final static String YB_COMMUNITY_EDIT_C = EVENT_MAIN_COMMUNITY_NAME_PREFIX
                + "EDIT_C";
        public final static String YB_COMMUNITY_SYSTEM_NEWS_C = EVENT_MAIN_COMMUNITY_NAME_PREFIX
                + "SYSTEM_NEWS_C";

        public final static String YB_COMMUNITY_SECTION_FLR_C = EVENT_MAIN_COMMUNITY_NAME_PREFIX
                + "SECTION_FLR_C";

        public final static String YB_COMMUNITY_POST_SUCCESS = EVENT_MAIN_COMMUNITY_NAME_PREFIX
                + "POST_SUCCESS";

    }

    /**
     * Apart from YB_SC, each name is YB_SC_ plus an action, e.g. YB_SC_MOD_ADD. The global cart
     * names in IGlobalShop use YB_GLOBAL_SC_ instead.
     */
    public interface IMainShop {

        public static final String YB_SC = EVENT_NAME_PREFIX
                + "SC";
        public static final String YB_SC_MOD_ADD = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX
                + "MOD_ADD";
        public static final String YB_SC_MOD_SUB = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX
                + "MOD_SUB";
        public static final String YB_SC_PAY = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX
                + "PAY";
        public static final String YB_SC_PAY_RES = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX
                + "PAY_RES";
        public static final String YB_SC_NOGDS = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX
                + "NOGDS";
        public static final String YB_SC_LOGIN = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX
                + "LOGIN";
        public static final String YB_SC_ORD = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX
                + "ORD";
        public static final String YB_SC_DEL = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX
                + "DEL";
        public static final String YB_SC_COL = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX
                + "COL";
        public static final String YB_SC_EDIT = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX
                + "EDIT";
        public static final String YB_SC_PRD = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX
                + "PRD";
        public static final String YB_SC_TOPAY = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX
                + "TOPAY";
        public static final String YB_SC_SELALL = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX
                + "SELALL";
        public static final String YB_SC_PRD_PROP = EVENT_MAIN_SHOPPINGCART_NAME_PREFIX
                + "PRD_PROP";
    }

    /**
     * The first name is YB_STROLL, and every other name is YB_STROLL_ plus a suffix, e.g.
     * YB_STROLL_CONT_REC_TAG.
     */
    public interface IMainStroll {

        public static final String YB_STROLL = EVENT_NAME_PREFIX
                + "STROLL";
        public static final String YB_STROLL_BAN = EVENT_MAIN_STROLL_NAME_PREFIX
                + "BAN";
        public static final String YB_STROLL_CONT = EVENT_MAIN_STROLL_NAME_PREFIX
                + "CONT";
        public static final String YB_STROLL_CONT_BRND = EVENT_MAIN_STROLL_NAME_PREFIX
                + "CONT_BRND";
        public static final String YB_STROLL_CONT_GD = EVENT_MAIN_STROLL_NAME_PREFIX
                + "CONT_GD";
        public static final String YB_STROLL_CONT_REC_PRD = EVENT_MAIN_STROLL_NAME_PREFIX
                + "CONT_REC_PRD";
        public static final String YB_STROLL_CONT_REC_FAV = EVENT_MAIN_STROLL_NAME_PREFIX
                + "CONT_REC_FAV";
        public static final String YB_STROLL_CONT_REC_TAG = EVENT_MAIN_STROLL_NAME_PREFIX
                + "CONT_REC_TAG";
        public static final String YB_STROLL_CONT_SHR = EVENT_MAIN_STROLL_NAME_PREFIX
                + "CONT_SHR";
        public static final String YB_STROLL_CONT_LK = EVENT_MAIN_STROLL_NAME_PREFIX
                + "CONT_LK";
        public static final String YB_STROLL_FAV = EVENT_MAIN_STROLL_NAME_PREFIX
                + "FAV";
        public static final String YB_STROLL_LIKE = EVENT_MAIN_STROLL_NAME_PREFIX
                + "LIKE";
        public static final String YB_STROLL_CONT_CM = EVENT_MAIN_STROLL_NAME_PREFIX
                + "CONT_CM";
        public static final String YB_STROLL_SHOW_PRODUCT = EVENT_MAIN_STROLL_NAME_PREFIX
                + "SHOW_PRODUCT";
        public static final String YB_STROLL_CONT_SHTYP = EVENT_MAIN_STROLL_NAME_PREFIX
                + "CONT_SHTYP";
        public static final String YB_STROLL_VIEWFAV = EVENT_MAIN_STROLL_NAME_PREFIX
                + "VIEWFAV";
        public static final String YB_STROLL_NAV = EVENT_MAIN_STROLL_NAME_PREFIX
                + "NAV";
        public static final String YB_STROLL_SHOW = EVENT_MAIN_STROLL_NAME_PREFIX
                + "SHOW";
        public static final String YB_STROLL_SHOW_BAN = EVENT_MAIN_STROLL_NAME_PREFIX
                + "SHOW_BAN";
        public static final String YB_STROLL_SHOW_BRAND = EVENT_MAIN_STROLL_NAME_PREFIX
                + "SHOW_BRAND";
        public static final String YB_STROLL_SHOW_STAR = EVENT_MAIN_STROLL_NAME_PREFIX
                + "SHOW_STAR";
        public static final String YB_STROLL_SHOW_SHARE = EVENT_MAIN_STROLL_NAME_PREFIX
                + "SHOW_SHARE";
    }

    /**
     * All names here start with YB_MY.
     */
    public interface IMine {

        public static final String YB_MY_BROWSE = EVENT_MAIN_MINE_NAME_PREFIX
                + "BROWSE";
        public static final String YB_MY_FAVPRD = EVENT_MAIN_MINE_NAME_PREFIX
                + "FAVPRD";
        public static final String YB_MY_WTPAY = EVENT_MAIN_MINE_NAME_PREFIX
                + "WTPAY";
        public static final String YB_MY_WTAPP = EVENT_MAIN_MINE_NAME_PREFIX
                + "WTAPP";
        public static final String YB_MY_WTOUT = EVENT_MAIN_MINE_NAME_PREFIX
                + "WTOUT";
        public static final String YB_MY_WTREV = EVENT_MAIN_MINE_NAME_PREFIX
                + "WTREV";
        public static final String YB_MY_ORD = EVENT_MAIN_MINE_NAME_PREFIX
                + "ORD";
        public static final String YB_MY_INV = EVENT_MAIN_MINE_NAME_PREFIX
                + "INV";
        public static final String YB_MY_COUP = EVENT_MAIN_MINE_NAME_PREFIX
                + "COUP";
        public static final String YB_MY_ADRS = EVENT_MAIN_MINE_NAME_PREFIX
                + "ADRS";
        /**
         * Taken whole from the private order-share constant rather than built as the mine prefix
         * plus SHOW, though the resulting value, YB_MY_SHOW, is the same.
         */
        public static final String YB_MY_SHOW = EVENT_MINE_SHARE_ORDER;
        public static final String YB_MY_SHOW_PRODUCT = EVENT_MAIN_MINE_NAME_PREFIX
                + "SHOW_PRODUCT";
        public static final String YB_MY_SHOW_BRAND = EVENT_MAIN_MINE_NAME_PREFIX
                + "SHOW_BRAND";
        public static final String YB_MY_SHOW_POST = EVENT_MAIN_MINE_NAME_PREFIX
                + "SHOW_POST";
        public static final String YB_MY_SHOW_SHARE = EVENT_MAIN_MINE_NAME_PREFIX
                + "SHOW_SHARE";
        public static final String YB_MY_FAVBRND = EVENT_MAIN_MINE_NAME_PREFIX
                + "FAVBRND";
        public static final String YB_MY_RETURN = EVENT_MAIN_MINE_NAME_PREFIX
                + "RETURN";
        public static final String YB_MY_HELP = EVENT_MAIN_MINE_NAME_PREFIX
                + "HELP";
        public static final String YB_MY_MESS = EVENT_MAIN_MINE_NAME_PREFIX
                + "MESS";
        public static final String YB_MY_FBACK = EVENT_MAIN_MINE_NAME_PREFIX
                + "FBACK";
        public static final String YB_MY_OLCS = EVENT_MAIN_MINE_NAME_PREFIX
                + "OLCS";
        public static final String YB_MY_ABOUT = EVENT_MAIN_MINE_NAME_PREFIX
                + "ABOUT";
        public static final String YB_MY_YOHO = EVENT_MAIN_MINE_NAME_PREFIX
                + "YOHO";
        public static final String YB_MY_STROLL = EVENT_MAIN_MINE_NAME_PREFIX
                + "STROLL";
    }

    public interface IMineOrder {

        /**
         * The two names here use unrelated roots: this one resolves to YB_MY_ORD_CANCEL from the
         * mine-order prefix, and the next to YB_ORD_DET_ADR_MDF from the order prefix.
         */
        public static final String YB_ORDER_CANCEL = EVENT_MINE_ORDER_PREFIX
                + "CANCEL";
        public static final String YB_ORD_DET_ADR_MDF = EVENT_ORDER
                + "DET_ADR_MDF";
    }

    public interface IQueue {
        /**
         * Carries no YB_ prefix, unlike the other values in this interface, which resolve to
         * YB_QUEUE_ plus a short suffix.
         */
        public static final String ACT_ID = "ACT_ID";
        public static final String YB_QUEUE_INFO = EVENT_QUEUE + "INFO";
        public static final String YB_QUEUE_AD = EVENT_QUEUE + "AD";
        public static final String YB_QUEUE_DT = EVENT_QUEUE + "DT";
        public static final String YB_QUEUE_RL = EVENT_QUEUE + "RL";
        public static final String YB_QUEUE_SH = EVENT_QUEUE + "SH";

    }

    /**
     * Combines YB_LP_ names from the home LP prefix with YB_MY_CODE_ and YB_MY_ALERT_ names, e.g.
     * YB_MY_CODE_HELP.
     */
    public interface IRestricted {
        public static final String YB_LP_TAB = EVENT_MAIN_HOME_LP_PREFIX
                + "TAB";
        public static final String YB_LP_DT = EVENT_MAIN_HOME_LP_PREFIX + "DT";
        public static final String YB_LP_CODE = EVENT_MAIN_HOME_LP_PREFIX
                + "CODE";
        public static final String YB_MY_CODE_HELP = EVENT_MAIN_MY_CODE
                + "HELP";
        public static final String YB_MY_CODE_DT = EVENT_MAIN_MY_CODE + "DT";

        public static final String YB_LP_ALERT = EVENT_MAIN_HOME_LP_PREFIX
                + "ALERT";
        public static final String YB_MY_ALERT_DT = EVENT_MAIN_MY_ALERT
                + "DT";
        public static final String YB_LP_DT_PRODUCT = EVENT_MAIN_HOME_LP_PREFIX
                + "DT_PRODUCT";
        public static final String YB_LP_DT_SHARE = EVENT_MAIN_HOME_LP_PREFIX
                + "DT_SHARE";
        public static final String YB_LP_DT_ALERT = EVENT_MAIN_HOME_LP_PREFIX
                + "DT_ALERT";
    }


    /**
     * Mostly YB_BSN_ names, e.g. YB_BSN_PR_CAT_TPL, plus one share name that is built inline.
     */
    public interface IShop {

        public static final String YB_BSN_CAT = EVENT_SHOP + "CAT";
        public static final String YB_BSN_BRYL = EVENT_SHOP + "BRYL";
        public static final String YB_BSN_BRYL_BR = EVENT_SHOP + "BRYL_BR";
        public static final String YB_BSN_BRYL_SUB = EVENT_SHOP + "BRYL_SUB";
        public static final String YB_BSN_SKW = EVENT_SHOP + "SKW";
        public static final String YB_BSN_SHOP_DESC = EVENT_SHOP + "SHOP_DESC";
        /**
         * Concatenates YB_, SHARE_ and SHOP into YB_SHARE_SHOP, the same form IShare produces from
         * its private share prefix.
         */
        public static final String YB_SHARE_SHOP = EVENT_NAME_PREFIX + "SHARE_"
                + "SHOP";
        public static final String YB_BSN_PR_CAT = EVENT_SHOP + "PR_CAT";
        public static final String YB_BSN_PR_CAT_PL = EVENT_SHOP + "PR_CAT_PL";
        public static final String YB_BSN_PR_CAT_TPL = EVENT_SHOP + "PR_CAT_TPL";
    }

    //------------------------------------------------------------------GLOBAL_EVENT------------------------------------------------------------------
    public interface IGlobalShop {
        /**
         * Built on the home prefix, so the value is YB_MAIN_CAT_GLOBAL and does not start with
         * YB_GLOBAL_.
         */
        public static final String YB_MAIN_CAT_GLOBAL = EVENT_MAIN_HOME_NAME_PREFIX + "CAT_GLOBAL";
        public static final String YB_GLOBAL_MAIN_EVENT = GLOBAL_EVENT_NAME_PREFIX + "MAIN_EVENT";
        public static final String YB_GLOBAL_BRAND = GLOBAL_EVENT_NAME_PREFIX + "BRAND";/* 顶部品牌 */
        public static final String YB_GLOBAL_CATEGORY = GLOBAL_EVENT_NAME_PREFIX + "CATEGORY";/* 顶部分类 */
        public static final String YB_GLOBAL_GDS_LIST = GLOBAL_EVENT_PRODUCT_NAME_PREFIX + "LIST";/* 列表 */
        public static final String YB_GLOBAL_GDS_LIST_CHG = GLOBAL_EVENT_PRODUCT_NAME_PREFIX + "LIST_CHG";/* 列表切换 */
        public static final String YB_GLOBAL_GDS_LIST_CHG_RES = GLOBAL_EVENT_PRODUCT_NAME_PREFIX + "LIST_CHG_RES";
        public static final String YB_GLOBAL_GDS_LIST_SORT = GLOBAL_EVENT_PRODUCT_NAME_PREFIX + "LIST_SORT";/* 列表排序 */
        public static final String YB_GLOBAL_GDS_DT = GLOBAL_EVENT_PRODUCT_NAME_PREFIX + "DT";/* 详情页 */
        /**
         * Resolves to YB_GLOBAL_GDS_DT_BUY. The detail prefix already contains GDS_DT_, so only
         * the action word is appended.
         */
        public static final String YB_GLOBAL_GDS_DT_BUY = GLOBAL_EVENT_PRODUCT_DETAILS_NAME_PREFIX + "BUY";/* 立即购买 */
        public static final String YB_GLOBAL_GDS_DT_SEL = GLOBAL_EVENT_PRODUCT_DETAILS_NAME_PREFIX + "SEL";/* 选择商品属性 */
        public static final String YB_GLOBAL_GDS_DT_FAV = GLOBAL_EVENT_PRODUCT_DETAILS_NAME_PREFIX + "FAV";/* 喜欢按钮 */
        public static final String YB_GLOBAL_GDS_DT_BR = GLOBAL_EVENT_PRODUCT_DETAILS_NAME_PREFIX + "BR";/* 品牌按钮 */
        public static final String YB_GLOBAL_AC_IDCARD = GLOBAL_EVENT_NAME_PREFIX + "AC_IDCARD";/* 实名认证 */
        /**
         * The address-edit prefix gives YB_GLOBAL_AE_ plus a field, e.g. YB_GLOBAL_AE_IDNUM.
         */
        public static final String YB_GLOBAL_AE_IDNUM = GLOBAL_EVENT_ADDRESS_EDIT_NAME_PREFIX + "IDNUM";/* 身份证号码 */
        public static final String YB_GLOBAL_AE_IDEYE = GLOBAL_EVENT_ADDRESS_EDIT_NAME_PREFIX + "IDEYE";/* 眼睛，显示密码 */
        public static final String YB_GLOBAL_AE_IDNEG = GLOBAL_EVENT_ADDRESS_EDIT_NAME_PREFIX + "IDNEG";/* 身份证反面 */
        public static final String YB_GLOBAL_AE_IDPOS = GLOBAL_EVENT_ADDRESS_EDIT_NAME_PREFIX + "IDPOS";/* 身份正面 */
        public static final String YB_GLOBAL_ORD_CANCEL = GLOBAL_EVENT_ORDER_NAME_PREFIX + "CANCEL";/* 取消订单 */
        public static final String YB_GLOBAL_ORD_DEL = GLOBAL_EVENT_ORDER_NAME_PREFIX + "DEL";/* 删除订单 */
        public static final String YB_GLOBAL_ORD_LOGIST = GLOBAL_EVENT_ORDER_NAME_PREFIX + "LOGIST";/* 查看物流 */
        public static final String YB_GLOBAL_ORD_PAY = GLOBAL_EVENT_ORDER_NAME_PREFIX + "PAY";/* 确认付款 */
        /**
         * Built directly on the global root as YB_GLOBAL_PAY_SUCCES, not from the pay-success
         * prefix that the next three names use.
         */
        public static final String YB_GLOBAL_PAY_SUCCES = GLOBAL_EVENT_NAME_PREFIX + "PAY_SUCCES";/* 支付成功 */
        public static final String YB_GLOBAL_PAY_SUCCES_BANNER = GLOBAL_EVENT_PAY_SUCCESS_NAME_PREFIX + "BANNER";/* 头部banner */
        public static final String YB_GLOBAL_PAY_SUCCES_LIST = GLOBAL_EVENT_PAY_SUCCESS_NAME_PREFIX + "LIST";/* 商品列表 */
        public static final String YB_GLOBAL_PAY_SUCCES_LOOK = GLOBAL_EVENT_PAY_SUCCESS_NAME_PREFIX + "LOOK";/* 查看订单 */
        /**
         * Uses the mine prefix, so its value is YB_MY_GLOBAL and, unlike most names here, it lacks
         * the YB_GLOBAL_ start.
         */
        public static final String YB_MY_GLOBAL = EVENT_MAIN_MINE_NAME_PREFIX + "GLOBAL";/* 我的模块 */
        public static final String YB_GLOBAL_MY_FAVPRD_EDIT = GLOBAL_EVENT_MY_FAVPRD_NAME_PREFIX + "EDIT";/* 我喜欢的商品模块,编辑 */
        public static final String YB_GLOBAL_MY_FAVPRD_TYPE = GLOBAL_EVENT_MY_FAVPRD_NAME_PREFIX + "TYPE";/* 我喜欢的商品模块,切换按钮 */
        public static final String YB_GLOBAL_MY_FAVPRD_TO_PRD = GLOBAL_EVENT_MY_FAVPRD_NAME_PREFIX + "TO_PRD";/* 我喜欢的商品模块,去唱特别区 */
        /**
         * The cart names resolve to YB_GLOBAL_SC_ plus an action and mirror IMainShop's YB_SC_
         * names, e.g. YB_GLOBAL_SC_PAY_RES beside YB_SC_PAY_RES.
         */
        public static final String YB_GLOBAL_SC_LOGIN = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "LOGIN";/* 未登录，立即登录 */
        public static final String YB_GLOBAL_SC_EDIT = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "EDIT";/* 编辑 */
        public static final String YB_GLOBAL_SC_NOGDS = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "NOGDS";/* >购物车为空的时候，去购物 */
        public static final String YB_GLOBAL_SC_PRD = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "PRD";/* 商品 */
        public static final String YB_GLOBAL_SC_IDCARD = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "IDCARD";/* 完善身份证信息 */
        public static final String YB_GLOBAL_SC_TOPAY = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "TOPAY";/* 结算 */
        /**
         * The global root plus FUNC_SC_DRIFT gives YB_GLOBAL_FUNC_SC_DRIFT, which is not a
         * YB_GLOBAL_SC_ name. It matches IOther.YB_FUNC_SC_DRIFT with GLOBAL_ inserted.
         */
        public static final String YB_GLOBAL_FUNC_SC_DRIFT = GLOBAL_EVENT_NAME_PREFIX + "FUNC_SC_DRIFT";/* 漂移 */
        public static final String YB_GLOBAL_SC_ORD = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "ORD";/* 真实下单 */
        public static final String YB_GLOBAL_SC_SRV = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "SRV";/* 服务端下单 */
        public static final String YB_GLOBAL_SC_PAY = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "PAY";/* 发起支付 */
        public static final String YB_GLOBAL_SC_PAY_RES = GLOBAL_EVENT_SHOPPING_CART_NAME_PREFIX + "PAY_RES";/* 支付返回结果 */

    }
}
