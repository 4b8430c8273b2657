/*
 * Collects the string keys, plus some fixed values, that label analytics event parameters, grouped
 * by screen or feature in nested interfaces. Each constant is implicitly public static final and a
 * compile-time constant, so its value is copied into calling code, and changing it means
 * recompiling callers. The same string often appears in several groups, for example "PRD_SKN" and
 * "TAB_ID", so those groups differ only in naming and produce identical keys. Several constant
 * names differ from their values, and only the value ends up in the event data.
 */
package com.prirator.yohobuy.analytics;

public class ParamKeyName {

    /**
     * Nested interfaces are implicitly static, so the explicit static modifier here and on later
     * groups changes nothing.
     */
    public static interface  IAppListParams{
        String APP_NAME="APP_NAME";
    }

    /**
     * Each value equals its constant name, so the emitted key is the literal upper-case text
     * shown.
     */
    public interface IAWAKEAPPPARAMS{

        String REFER_URL="REFER_URL";

        String UNION_TYPE="UNION_TYPE";

        String CLIENT_ID="CLIENT_ID";


    }

    //////////////静态参数///////////////
    public static interface StaticParameter {

        /**
         * The first ten entries are lowercase text codes, and those from SHOW on are the digit
         * strings "1" to "7", so the two sets never collide.
         */
        String LP = "lp";
        String BH = "bh";
        String GD = "gd";
        String MS = "ms";
        String SH = "sh";
        String GL = "gl";
        String HYFL = "hyfl";
        String DDFX = "ddfx";
        String PT = "pt";
        String H5 = "h5";
        /**
         * Digits are kept as Strings, so comparisons must use equals on the text, not integer
         * values.
         */
        String SHOW = "1";
        String WX   = "2";
        String WXFRIEND = "3";
        String SINA = "4";
        String QQ   = "5";
        String QQZONE = "6";
        String QRCODE = "7";

    }


    public static interface ILogin {
        String LOGIN_TYPE = "LOGIN_TYPE";
        String WX_LOGIN="WX_LOGIN";
        String QQ_LOGIN="QQ_LOGIN";
        String ALIPAY_LOGIN="ALIPAY_LOGIN";
        String SINA_LOGIN="SINA_LOGIN";
        String YOHO_LOGIN="YOHO_LOGIN";
        /**
         * The three ALIPAY_LOGIN_SAVE_EXC_* constants share a prefix and differ only in suffix;
         * each value equals its name, so they stay three distinct keys.
         */
        String ALIPAY_LOGIN_SAVE_EXC_NAME = "ALIPAY_LOGIN_SAVE_EXC_NAME";
        String ALIPAY_LOGIN_SAVE_EXC_PWD= "ALIPAY_LOGIN_SAVE_EXC_PWD";
        String ALIPAY_LOGIN_SAVE_EXC_TIME="ALIPAY_LOGIN_SAVE_EXC_TIME";
    }

    //其他事件和PV
    public static interface IOther {
        String PUSH_MESSAGE = "PUSH_MESSAGE";
        String AB_TYPE="AB_TYPE"; //AB测试
    }

    public static interface ISimilar {

        String MAIN_PRD = "MAIN_PRD";
        String SIMILAR_PRD = "SIMILAR_PRD";
        String MAIN_INDEX = "MAIN_INDEX";
        String SIMILAR_INDEX = "SIMILAR_INDEX";
        String PRD_SKN = "PRD_SKN";
        String POS_ID = "POS_ID";
    }

    public static interface INewGuide {

        /**
         * Unlike every other value in this group, this string ends in a colon, so it will not
         * match a plain "IS_FIRST".
         */
        String IS_FIRST = "IS_FIRST:";
        String SEL_TYPE = "SEL_TYPE";
        String BRAND_ID = "BRAND_ID";
        String LIST = "LIST";
        String PRD_SKN = "PRD_SKN";
        String I_INDEX = "I_INDEX";
    }

    public static interface IGlobalOrder {
        /**
         * ORDER_STATUS and STATUS are lowercase while ORD_NUM and PRD_SKU are uppercase, so key
         * case is not uniform within the group and must be copied exactly.
         */
        String ORDER_STATUS = "order_status";
        String ORD_NUM="ORD_NUM";//订单号
        String PRD_SKU="PRD_SKU";//产品ID
        String STATUS="status";
    }

    public static interface IPerformance {

        String TAG = "tag";
        String KEY = "key";
        String URL = "url";
        String ERROR = "error";
        String BEGIN = "begin";
        String END = "end";
        String CANCEL = "cancel";
        String STATUS = "status";
        /**
         * These three are ints, 1, 0 and -1, and their names pair them with the STATUS key as its
         * possible values rather than as keys.
         */
        int STATUS_SUCCESS = 1;
        int STATUS_CANCEL = 0;
        int STATUS_ERROR = -1;
        String INFO = "info";

        String EID = "eid";
        String EVT = "evt";
        String CTS = "cts";
        String TS = "ts";

    }


    public interface IParamsSearch {
        String KEYWORD = "KEYWORD";
        String POS_ID = "POS_ID";
        /**
         * The three *_POS_ID constants are the values "0", "1" and "2", not key names; their names
         * tie them to the POS_ID key beside them.
         */
        String SEARCH_VIEW_POS_ID = "0";
        String HISTORY_SEARCH_POS_ID = "1";
        String HOT_SEARCH_POS_ID = "2";
        String FLR_INDEX = "FLR_INDEX";

        String TYPE_ID = "TYPE_ID";
        String IS_DEF = "IS_DEF";

    }


    public interface IH5PARAMS {
        String AV = "av";
        String SID = "sid";
        String UID = "uid";
        String UDID = "udid";
        String ABTYPE = "abtype";
        String AK = "ak";
        String ORIGIN = "origin";
        /**
         * The value is spelled "indx", so the emitted key differs from the constant name.
         */
        String INDEX="indx";
    }

    public interface IParamShare {
        String FROM = "FROM";
        String P_UID = "P_UID";
        String P_DATE = "P_DATE";
    }

    public interface IParamProduct {

        String PRD_SKC = "PRD_SKC";  // 商品颜色ID
        String REC_ID = "REC_ID";   // 记录ID
        String SIZE_ID = "SIZE_ID";  // 商品尺码ID
        String COL_TYPE = "COL_TYPE"; // 商品主副色类型
        String NAV_NUM = "NAV_NUM";  // 浏览次数
        String SHARE_NUM = "SHARE_NUM"; // 分享次数
        String FAVTYPE = "FAVTYPE"; // 0或1（1代表收藏，0代表取消收藏）
        String PRD_TYPE = "PRD_TYPE"; // 商品类型
        /**
         * PACK_LIST emits "LIST", the same key as INewGuide.LIST and IParamHome.LIST.
         */
        String PACK_LIST = "LIST";
        String PRD_SKN = "PRD_SKN";
        String PRD_SKU = "PRD_SKU";
        String PRD_ID = "PRD_ID";
        String TOTAL = "TOTAL";
        String SIZE = "SIZE";
        String COLOR = "COLOR";
        String ACTIVITY_NM = "ACTIVITY_NM";
        String ACTIVITY_ID = "ACTIVITY_ID";
        String ACTIVITY_TYPE = "ACTIVITY_TYPE";
        String TYPE = "TYPE";
        String BR_ID = "BR_ID";
        String TOURL = "TOURL";
        String TAB_ID = "TAB_ID";

        String STORAGE_LEFT = "STORAGE_LEFT";

        String PACKAGE_INDEX="PACKAGE_INDEX";//首页-》搭配-》搭配详情-》商品位置
        /**
         * The value, "PACKAGE_DETAIL", differs in spelling from the constant name, so code that
         * reads events must match the value.
         */
        String PACKAGE_DETIAL="PACKAGE_DETAIL";//搭配详情-》搭配编号
        String PACKAGE_GOODS="PACKAGE_GOODS";//搭配详情-》商品列表
    }

    public interface IParamStroll {
        /**
         * Many keys repeat those of other groups: TOURL, SHARE_NUM and BR_ID match IParamProduct,
         * and P_UID and P_DATE match IParamShare, so events from different screens share key
         * names.
         */
        String TAB_ID="TAB_ID";
        String TAB_NUM="TAB_NUM";
        String TAB_NAME="TAB_NAME";
        String F_INDEX="F_INDEX";
        String F_ID="F_ID";
        String F_NAME="F_NAME";

        String ENT_ID="ENT_ID";
        String I_INDEX="I_INDEX";
        String BAN_NUM="BAN_NUM";
        String CAT_NUM="CAT_NUM";
        String CAT_NAM="CAT_NAM";
        String F_URL = "F_URL";
        String G_ID = "G_ID";
        String ART_URL = "ART_URL";
        String STATE = "STATE";
        String PRD_ID="PRD_ID" ;

        String TOURL = "TOURL";
        String SHARE_NUM = "SHARE_NUM";
        String BR_ID = "BR_ID";
        String P_UID = "P_UID";
        String P_DATE = "P_DATE";
    }

    public interface IParamProductList {

        String LIMITE_ID = "LIMITE_ID";//特卖会编号
        String CHANNEL = "CHANNEL";//特卖会频道名
        String TYPE = "TYPE";//推荐类型
        String PRD_SKN = "PRD_SKN";
        String IMAGE_URL = "IMAGE_URL";
        String I_INDEX = "I_INDEX";
    }

    public interface IParamOutLets {

        /**
         * Its comment matches LIMITE_ID in IParamProductList, yet the key text differs ("ACT_ID"
         * against "LIMITE_ID"), so the two groups never produce the same key.
         */
        String ACT_ID = "ACT_ID";//特卖会编号
        String CHANNEL = "CHANNEL";//特卖会频道名
        String IMAGE_URL = "IMAGE_URL";
        String I_INDEX = "I_INDEX";
    }

    public interface IParamShoppingCart {

        String PAY_TYPE = "PAY_TYPE";
        String PAY_RES = "PAY_RES";
        String IS_BATCH = "IS_BATCH";
        String ORD_NUM = "ORD_NUM";
        String PRD_ID = "PRD_ID";
        String PRD_SKN = "PRD_SKN";
        String PRD_SKU = "PRD_SKU";
        String ORDER_AMOUNT = "ORDER_AMOUNT";
        String PRD_ARR = "PRD_ARR";
    }

    public interface IParamMainCategory {
        String NAV_CAT_ID = "NAV_CAT_ID";
        String GDER = "GDER";
        String CAT_NUM = "CAT_NUM";
        String INST_STYLE = "INST_STYLE";
        String BIND_RES = "BIND_RES";
        String RELATE_RES = "RELATE_RES";
    }

    public interface IParamOther {

        String REC_ID = "REC_ID";
        String ENT_ID = "ENT_ID";
        String ENT_TYP = "ENT_TYP";
        String BK = "BK";
        String ACTION_ID="ACTION_ID";
        String REC_POSE = "REC_POSE";
        String BR_NUM = "BR_NUM";
        /**
         * The value is "TO_URL", not the constant name, and equals IParamHome.TO_URL, so both
         * produce one key.
         */
        String YOHOOD_TECKET = "TO_URL";
        String ORDER_CODE = "ORDER_CODE";
        String I_INDEX = "I_INDEX";
        String INVOICE_TYPE = "INVOICE_TYPE";
        String INVOICE_CONTENT = "INVOICE_CONTENT";
        String INVOICE_TITLE = "INVOICE_TITLE";
        String APP_TYP = "APP_TYP";//应用类型
        String ACY_ID = "ACY_ID";
        String IS_REC = "IS_REC";
        /**
         * The value is "SRC_ID", which shares no text with the constant name; events carry SRC_ID.
         */
        String MINE_STU_IDNTIFY = "SRC_ID";
        String PRD_NUM = "PRD_NUM";//商品数量
        String PRD_LIST = "PRD_LIST";//商品列表
        String TAB_ID = "TAB_ID";//标签id
        String POS_ID = "POS_ID";//位置id
        String PRD_ID = "PRD_ID";//商品id
        String TYPE_ID = "TYPE_ID";//类型id
        /**
         * SCAN_URL emits the bare key "URL", while IPerformance.URL is lowercase "url"; keys are
         * case-sensitive strings, so the two stay distinct.
         */
        String SCAN_URL = "URL";//扫描跳转链接
        String ENTER_SRC = "ENTER_SRC";

        /**
         * MESS_CATE_ID and MESS_CATE_NAME drop the MESS_ prefix in their values, giving "CATE_ID"
         * and "CATE_NAME".
         */
        String MESS_CATE_ID = "CATE_ID";//消息的类别id
        String MESS_CATE_NAME = "CATE_NAME";//消息的类别
        String SORT_TYPE = "SORT_TYPE";//排序类型
    }


    public interface IParamRestricted {
        /**
         * The tab numbers 1 to 3 line up with the ints TAB_HOT, TAB_UPCOMING and TAB_ALREADY in
         * ParamValue.IRestricted.
         */
        String TAB_ID = "TAB_ID"; //标签号 1=热销，2=即将开始，3=已经开售
        String LP_ID = "LP_ID";
        String CAT_NUM = "CAT_NUM"; //分类编号
        String ALERT = "ALERT"; //提醒功能是否开启 1=开启 0=关闭
    }

    public interface IParamShop {

        String TAB_ID = "TAB_ID";
        String BR_INX = "BR_INX"; //品牌编号
        String SHOP_ID = "SHOP_ID"; //商铺编号
        String F_INDEX = "F_INDEX";
        String F_URL = "F_URL";
        String PL_ID = "PL_ID";
        String PL_SUB_ID = "PL_SUB_ID";
    }

    public interface IParamsSecondChannel {
        String TITLE_NAME = "TITLE_NAME";
        String TITLE_CODE = "TITLE_CODE";
    }

    public interface IParamsSale {
        String TAB_ID = "TAB_ID";
    }

    public interface IParamHome{
        String I_INDEX = "I_INDEX";

        String PRD_ID = "PRD_ID";
        String PRO_ID = "PRO_ID";
        String PRO_NAME = "PRO_NAME";
        String CAT_ID = "CAT_ID";
        String KW = "KW";
        String DATA = "DATA";
        String TYPE = "TYPE";
        String F_INDEX = "F_INDEX";
        String IMAGE_URL = "IMAGE_URL";
        String TO_URL = "TO_URL";
        String F_ID = "F_ID";
        String F_NAME = "F_NAME";
        String F_URL = "F_URL";
        String PRD_SKN = "PRD_SKN";
        String PRD_SKU = "PRD_SKU";
        String PAGE_TYPE="PAGE_TYPE";
        String ACTION_URL="ACTION_URL";
        String SHOWORDERLIST ="SHOWORDERLIST";
        /**
         * These four values keep mixed case, unlike most keys here, and must be matched exactly.
         */
        String YH_APPCHANNELBOY = "YH_AppChannelBoy";
        String YH_APPCHANNELGIRL = "YH_AppChannelGirl";
        String YH_APPCHANNELKID = "YH_AppChannelKid";
        String YH_APPCHANNELLIFESTYLE = "YH_AppChannelLifeStyle";
        String BRANDBANNER = "BRANDBANNER";
        String LIST="LIST";
        String ADLIST = "ADLIST";

        String HOTBRAND="HOTBRAND";

        String PRD_LIST = "PRD_LIST";
        String P_NAME = "P_NAME";
        String P_PARAM = "P_PARAM";
        String INDEX="INDEX";
        /**
         * P_NAME_VALUE is a value, not a key; its name pairs it with the P_NAME key above.
         */
        String P_NAME_VALUE = "iFP_Home";

        String ALL = "ALL";
        String HOT_LIST = "HOT_LIST";
        String NEW_LIST = "NEW_LIST";
        String SOLD_OUT_GOODS_LIST = "SOLD_OUT_GOODS_LIST";
        String GIFT_LIST = "GIFT_LIST";
        String GOODS_LIST = "GOODS_LIST";
        String PROMOTION_LIST = "PROMOTION_LIST";
        /**
         * GOOD_LIST and GOODS_LIST are separate keys that differ by one letter, as are PRO_LIST
         * and PROMOTION_LIST.
         */
        String GOOD_LIST = "GOOD_LIST";
        String PRO_LIST = "PRO_LIST";
        String PRICE_GIFT_LIST = "PRICE_GIFT_LIST";

        String COMMON_DATA = "COMMON_DATA";
        String ADVANCE_DATA = "ADVANCE_DATA";
        String ARTLIST = "ARTLIST";
        String SUBLIST = "SUBLIST";
        String FLIP_TYPE = "FLIP_TYPE";
        String BRAND_NAME = "BRAND_NAME";
        String BRAND_ID = "BRAND_ID";

        String SHOP_ID = "SHOP_ID";
        String BRAND_IMG = "BRAND_IMG";
        String SHOW_ID = "SHOW_ID";
        String PAGE_NUM = "PAGE_NUM";
        String SEARCH_POS = "SEARCH_POS";

        String COUNTRY_NAME = "COUNTRY_NAME";
        String PRD_IMAGE = "PRD_IMAGE";
    }

    public interface IPromotionCart {
        String TAB_ID = "TAB_ID";
        /**
         * AB_TYPE here has the same text as IOther.AB_TYPE, so both produce one key.
         */
        String AB_TYPE = "AB_TYPE";
    }

    public interface IScanCode{
        String TAB_ID="TAB_ID";
        /**
         * The PHOTO_SEARCH_* names map to shorter values, SORT_TYPE, PRD_SKN, DATA and RES_QTY,
         * and only those values appear in event data.
         */
        String PHOTO_SEARCH_SORT_TYPE="SORT_TYPE";
        String PHOTO_SEARCH_PRD_SKN="PRD_SKN";
        String PHOTO_SEARCH_DATE="DATA";
        String PHOTO_SEARCH_NUM ="RES_QTY";
    }

    public interface IBLKBrandCategory{
        String TAB_ID="TAB_ID";
    }

    public interface IVIPLevel {
        String PRI_ID = "PRI_ID";
        String PRI_INDEX = "PRI_INDEX";
    }

    public interface ICoupon {
        /**
         * Apart from COUPON_ID, each YB_* value equals a key in IParamProduct (SIZE_ID, PRD_SKC,
         * PRD_ID, STORAGE_LEFT, PRD_SKN, PRD_SKU), so coupon events reuse product keys.
         */
        String YB_COUPON_ID= "COUPON_ID";
        String YB_SIZE_ID="SIZE_ID";
        String YB_COLOR_SELECT="PRD_SKC";
        String YB_PRODUCT_ID="PRD_ID";
        String YB_SELECT_NUM="STORAGE_LEFT";
        String YB_PRD_SKN="PRD_SKN";
        String YB_PRD_SKU="PRD_SKU";
    }
}
