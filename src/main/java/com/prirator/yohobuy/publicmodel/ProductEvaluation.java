package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Answer of the show.productShareOrderList request. Callers only look at the RrtMsg result itself.
 */
public class ProductEvaluation extends RrtMsg {
}
