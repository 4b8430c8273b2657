package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * The guang channels shown as tabs.
 */
public class StrollChannelModel extends RrtMsg {
    /**
     * One channel: id and name.
     */
    public static class StrollChannel {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }
}
