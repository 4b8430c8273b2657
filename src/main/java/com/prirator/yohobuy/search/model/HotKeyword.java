package com.prirator.yohobuy.search.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the hot search keywords request (parsed by Gson, key "data").
 * No caller reads more than the envelope (code, message).
 */
public class HotKeyword extends RrtMsg {
}
