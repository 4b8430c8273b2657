package com.prirator.yohobuy.start.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the ad activation (guangdiantong) request, URL-decoded and parsed by Gson.
 * No caller reads more than the envelope (code, message).
 */
public class GuangDianTongModel extends RrtMsg {
}
