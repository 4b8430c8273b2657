/*
 * Declares the message-center calls: inbox home info, a typed inbox list paged by lastedTime and
 * limit, and the message total.
 */
package com.prirator.app.community.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

/**
 * 消息相关
 */

public interface IMsgService {

    RrtMsg getInboxIndexInfo();

    RrtMsg getInboxList(String type, String lastedTime, String limit, String fromPage);

    RrtMsg getMsgTotal(String fromPage);

}
