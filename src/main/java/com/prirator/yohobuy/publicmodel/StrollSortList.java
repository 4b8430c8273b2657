package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * The sorts (tabs) of a guang channel.
 */
public class StrollSortList extends RrtMsg {
    /**
     * One sort.
     */
    public static class StrollSortModel {
    }
}
