package com.prirator.yohobuy.shareorder.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the share order share-info request (parsed by Gson).
 * No caller reads more than the envelope (code, message).
 */
public class ShowShareBean extends RrtMsg {
}
