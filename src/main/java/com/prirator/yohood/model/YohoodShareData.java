package com.prirator.yohood.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the yohood share-info request (parsed by Gson).
 * No caller reads more than the envelope (code, message).
 */
public class YohoodShareData extends RrtMsg {
}
