package com.prirator.yohobuy.product.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the similar goods request (parsed by Gson).
 * No caller reads more than the envelope (code, message).
 */
public class SimilarGoods extends RrtMsg {
}
