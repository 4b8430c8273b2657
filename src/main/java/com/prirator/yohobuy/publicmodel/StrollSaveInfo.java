package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of saving (favouriting) a guang article.
 */
public class StrollSaveInfo extends RrtMsg {
}
