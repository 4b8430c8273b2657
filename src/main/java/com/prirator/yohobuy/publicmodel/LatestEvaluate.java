package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Answer of the show.recentShareOrderByProductId request. Callers only look at the RrtMsg result itself.
 */
public class LatestEvaluate extends RrtMsg {
}
