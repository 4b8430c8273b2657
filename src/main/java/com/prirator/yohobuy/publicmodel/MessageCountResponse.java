package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Number of unread guang messages, posted on the event bus.
 */
public class MessageCountResponse extends RrtMsg {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The unread total, as text.
     */
    public static class Data {
        private String total;

        public String getTotal() {
            return total;
        }

    }
}
