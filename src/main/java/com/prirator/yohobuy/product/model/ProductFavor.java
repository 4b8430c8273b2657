package com.prirator.yohobuy.product.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of "is the product a favourite" (parsed by Gson).
 * No caller reads more than the envelope (code, message).
 */
public class ProductFavor extends RrtMsg {
}
