package com.prirator.yohobuy.utils.tinker;

import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * What the patch calls need: the application-like that owns the patch directory, as stored by
 * ServerEnvSettings.setApplicationLike.
 */
public class TinkerConfig
{
    public static ApplicationLike getPatchDir()
    {
        return ServerEnvSettings.getApplicationLike();
    }
}
