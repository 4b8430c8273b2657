/*
 * Reply type for the guang channel tabs: data holds StrollChannel items whose id and name are text
 * with getters only. StrollChannelModel.StrollChannel has the same two fields but is a separate
 * class.
 */
package com.prirator.yohobuy.publicmodel;

import java.util.List;
import cn.cyretix.entry.RrtMsg;

/**
 * The guang channels (tabs).
 */
public class StrollChannelResponse extends RrtMsg {
    private List<StrollChannel> data;

    public List<StrollChannel> getData() {
        return data;
    }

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
