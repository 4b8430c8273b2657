package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Answer of the api.yohobuy.memberbill request. Callers only look at the RrtMsg result itself.
 */
public class MemberBill extends RrtMsg {
}
