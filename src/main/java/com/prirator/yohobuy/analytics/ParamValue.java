/*
 * Defines fixed values, not keys, that go with analytics parameters: sort and page-type codes as
 * digit strings, tab and channel numbers as ints, HTTP method names and a preset target string.
 * Members of the nested interfaces are implicitly public static final compile-time constants, so
 * callers hold copies of the values.
 */
package com.prirator.yohobuy.analytics;

public class ParamValue {
    /**
     * Same text as IHttpErrorCode.ERROR_CODE, so a "-1" from either cannot be told apart by value.
     */
    public static final String INVALID_CODE = "-1";
    
    public interface IYohoodActionId {
        /**
         * Backslash-escaped quotes keep the embedded JSON object inside one Java string; any edit
         * must keep that escaping intact.
         */
        String TO_URL = "https://search.m.yohobuy.com/?query=51335908 51335912&openby:yohobuy={\"action\":\"go.list\",\"params\":{\"actiontype\":0,\"query\":\"51335908 51335912\"}}";
    }

    public interface INotice {
        final int MINE = 1;
        final int HOME = 2;
    }
    
    public static interface ICategoryBrandChannel {
        /**
         * Ints, unlike the digit-string codes in ISortType and IPageType, so they are compared as
         * numbers.
         */
        int BOY = 1;
        int GIRL = 2;
        int KID = 3;
        int LIFESTYLE = 4;
    }

    public static interface IValueChoosePos {
        String PRODUCT_DETAIL = "1";
        String SHOPPING_CART = "2";
        String PERSONAL_CENTER = "3";
    }
    
    public static interface IRestricted {
        /**
         * Values 1 to 3 follow the tab numbering in the comment on
         * ParamKeyName.IParamRestricted.TAB_ID.
         */
        int TAB_HOT = 1;
        int TAB_UPCOMING = 2;
        int TAB_ALREADY = 3;
    }

    public interface IHttpErrorCode {
        String ERROR_CODE = "-1";
    }

    /**
     * 排序类型
     *
     */
    public static interface ISortType {
        /**
         * 默认
         */
        String DEF = "0";
        /**
         * 销量
         */
        String SALES = "1";
        /**
         * 最新
         */
        String NEWEST = "2";
        /**
         * 价格
         */
        String PRICE = "3";
        /**
         * 折扣
         */
        String DISCOUNT = "4";
        /**
         * 今日新品
         */
        String NEW_TODAY = "5";
        /**
         * 本周新品
         */
        String NEW_WEEK = "6";
        /**
         * 猜你喜欢
         */
        String PERSONALISE = "7";
    }

    /**
     * 页面类型
     *
     */
    public interface IPageType {
        /**
         * 品牌列表
         */
        String BRAND_LIST = "1";
        /**
         * 分类列表
         */
        String CATEGORY_LIST = "2";
        /**
         * 搜索列表
         */
        String SEARCH_LIST = "3";
        /**
         * 新品列表
         */
        String NEW_LIST = "4";
        /**
         * 当前低至一折列表
         */
        String SALE_DISCOUNT_LIST = "5";
        /**
         * VIP专享列表
         */
        String SALE_MEMBER_LIST = "6";
        /**
         * 最新特价实时降价列表
         */
        String SALE_NEWEST_REDUCEPRICE_LIST = "7";
    }

    /**
     * Http方法
     * 
     */
    public interface IHttpMethod {
        String GET = "GET";
        String POST = "POST";
    }

    public static interface IChooseForYouActionId {
        int DISPLAY = 0;
        int CLICK = 1;
        int RECOMMEND_POS = 100101;
    }
}
