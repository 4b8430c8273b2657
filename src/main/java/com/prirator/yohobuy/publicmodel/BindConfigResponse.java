package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Binding settings of the user's account.
 */
public class BindConfigResponse extends RrtMsg {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Whether a bound third-party account may be unbound.
     */
    public static class Data {
        private boolean canRemoveBindOpenId;

        public boolean isCanRemoveBindOpenId() {
            return canRemoveBindOpenId;
        }

    }
}
