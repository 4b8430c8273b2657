package com.prirator.yohobuy.shareorder.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the share order present list request (parsed by Gson).
 * No caller reads more than the envelope (code, message).
 */
public class ShareOrderPresentListInfo extends RrtMsg {
}
