package com.prirator.app.community.serviceapi.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Response of 获取评论数量. The app reads only the envelope (code, message), so the data is not mapped.
 */
public class CommentCount extends RrtMsg {
}
