package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Answer of the app.passport.getPrivilege request. Callers only look at the RrtMsg result itself.
 */
public class AllPrivilege extends RrtMsg {
}
