/*
 * Tinker entry-point application that passes the delegate class name and the Tinker loader class
 * name to TinkerApplication, which hands lifecycle calls to YohoBuyApplicationLike.
 */
package com.prirator;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * 启动器
 *
 */
public class YohoBuyApplication extends TinkerApplication {

    public YohoBuyApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.prirator.YohoBuyApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
