/*
 * Holds the key names used by routing parameters, grouped as web-login keys, shop keys and brand
 * keys. Each constant is a key string, not a value.
 */
package com.prirator.yohobuy.utils.jumpRule;

/**
 * 路由协议的参数常量
 */
public class RuleConst {
    /**
     * Web-login keys: the action, the request URL, the target URL, the jump URL, the priority and
     * an extra parameter.
     */
    public static final String WEB_LOGIN_ACTION = "action";
    public static final String WEB_LOGIN_REQUEST_URL = "requesturl";
    public static final String WEB_LOGIN_URL = "url";
    public static final String WEB_LOGIN_JUMP_URL = "jumpurl";
    public static final String WEB_LOGIN_PRIORITY = "priority";
    public static final String WEB_LOGIN_PARAM = "param";

    public static final String SHOP_ID = "shop_id";
    public static final String SHOP_IS_JUMPTO = "jumptoshop";
    public static final String SHOP_TEMPLATE_TYPE = "shop_template_type";
    public static final String ACTION = "actoin";

    public static final String BRANDSTORE_HOME = "brandstore_home";
    public static final String BRAND_MSORT = "msort";
    public static final String BRAND_TAGS_FILTER = "tags_filter";

    public static final String BRAND_PROMOTION = "promotion";
    public static final String BRAND_GENDER = "gender";
    public static final String BRAND_ID = "brand_id";

    public static final String IS_RED_SHOP = "is_red_shop";
}
