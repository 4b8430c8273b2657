package com.prirator.app.community.serviceapi.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Response of 获取分享帖子信息 (给H5用). The app reads only the envelope (code, message), so the data is not mapped.
 */
public class SharePostInfo extends RrtMsg {
}
