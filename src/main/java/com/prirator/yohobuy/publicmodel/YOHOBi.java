package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Answer of the app.yohocoin.total request. Callers only look at the RrtMsg result itself.
 */
public class YOHOBi extends RrtMsg {
}
