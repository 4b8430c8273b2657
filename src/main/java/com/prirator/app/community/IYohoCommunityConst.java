package com.prirator.app.community;

/**
 * 社区常量. BASE_HOST is read from AppConfig.UrlConfig.socialUrl (the host setting) when this
 * interface is first used.
 */
public interface IYohoCommunityConst {

    interface IRequestConst {
        /** 社区接口 */
        String BASE_HOST = AppConfig.UrlConfig.socialUrl;
    }

    interface IConfig {
        /** 当前平台: 1 为购物 app (社区嵌在主程序里) */
        int CURRENT_PLATFORM = 1;
    }
}
