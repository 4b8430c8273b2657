package com.prirator.yohobuy.shareorder.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the share order binding request (parsed by Gson).
 * No caller reads more than the envelope (code, message).
 */
public class BindBean extends RrtMsg {
}
