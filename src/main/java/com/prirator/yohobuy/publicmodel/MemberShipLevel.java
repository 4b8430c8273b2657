package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Answer of the app.Passport.vip request. Callers only look at the RrtMsg result itself.
 */
public class MemberShipLevel extends RrtMsg {
}
