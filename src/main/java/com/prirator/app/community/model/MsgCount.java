package com.prirator.app.community.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Response of 获取未读消息数. The app reads only the envelope (code, message), so the data is not mapped.
 */
public class MsgCount extends RrtMsg {
}
