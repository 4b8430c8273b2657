package com.prirator.app.community;

/**
 * 社区配置: 接口地址 (主程序切换环境时改写) 与平台标记.
 */
public class AppConfig {

    public static class UrlConfig {
        /** 社区接口 */
        public static String socialUrl = "http://social.shop.example/social";
        /** yohood 接口 */
        public static String mobileApiUrl = "http://www.festival.example/mobileapi";
        /** 服务接口 */
        public static String serviceUrl = "http://service.shop.example";
        /** lb 配置接口: 取不到响应对象时不算错误 */
        public static String lbUrl = "http://m.store.example/lb/v1";
    }

    public static class FlagConfig {
        /** 平台标记, 与 IYohoCommunityConst.IConfig.CURRENT_PLATFORM 相同: 1 为购物 app */
        public static int flagValue = IYohoCommunityConst.IConfig.CURRENT_PLATFORM;
    }
}
