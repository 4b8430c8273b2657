package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Answer of the product comment list request (method app.comment.li, list under "data").
 * Callers only look at the RrtMsg result itself.
 */
public class CommentList extends RrtMsg {
}
