package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of version/getVersion (the upgrade reminder), parsed by Gson.
 * No caller reads more than the envelope (code, message).
 */
public class AppVersion extends RrtMsg {
}
