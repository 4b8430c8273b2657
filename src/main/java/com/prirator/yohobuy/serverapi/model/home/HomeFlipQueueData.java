package com.prirator.yohobuy.serverapi.model.home;

import cn.cyretix.entry.RrtMsg;

/**
 * The home flip queue (resource/get), parsed by Gson.
 * No caller reads more than the envelope (code, message).
 */
public class HomeFlipQueueData extends RrtMsg {
}
