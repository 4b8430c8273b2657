package com.prirator.yohobuy.restrictedchannel.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the restricted channel limit code request (parsed by Gson).
 * No caller reads more than the envelope (code, message).
 */
public class RestrictedLimitCode extends RrtMsg {
}
