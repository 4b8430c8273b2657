package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the "not interested" list request (parsed by Gson).
 * No caller reads more than the envelope (code, message).
 */
public class NoLikeRespList extends RrtMsg {
}
