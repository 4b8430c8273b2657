package com.prirator.yohobuy.brand.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the hot brand keywords request (parsed by Gson, key "data").
 * No caller reads more than the envelope (code, message).
 */
public class HotBrandKeyWords extends RrtMsg {
}
