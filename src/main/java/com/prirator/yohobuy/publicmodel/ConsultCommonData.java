package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Answer of the app.consult.common request. Callers only look at the RrtMsg result itself.
 */
public class ConsultCommonData extends RrtMsg {
}
