/*
 * Keeps the context and user agent in statics, both null until init runs. init stores the
 * application context, or the given context when that is null.
 */
package com.prirator.im.app;

import android.content.Context;

/**
 * IM 模块初始化: 上下文与 UA, 由主程序的 Application 调用 init
 */
public class IMApplication {

    private static Context mContext;

    public static String USER_AGENT;

    public static Context getContext() {
        return mContext;
    }

    public static void init(Context context, String userAgent) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        USER_AGENT = userAgent;
    }
}
