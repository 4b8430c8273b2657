package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Answer of the app.consult.lastTwo request. Callers only look at the RrtMsg result itself.
 */
public class LatestConsult extends RrtMsg {
}
