package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

/**
 * The user configuration read from BASE_CONFIG_URL (key "data").
 * No caller reads more than the envelope (code, message).
 */
public class Appembed extends RrtMsg {
}
