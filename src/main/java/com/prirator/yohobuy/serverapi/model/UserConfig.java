package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

/**
 * The app configuration of app.resources.config.clientInitConfig (key "data").
 * No caller reads more than the envelope (code, message).
 */
public class UserConfig extends RrtMsg {
}
