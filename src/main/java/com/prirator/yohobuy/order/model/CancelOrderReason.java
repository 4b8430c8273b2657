package com.prirator.yohobuy.order.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

/**
 * The reasons offered when an order is cancelled (parsed by Gson, list key "data"), shown in the
 * reason wheel.
 */
public class CancelOrderReason extends RrtMsg {

    private List<Reason> data;

    public List<Reason> getData() {
        return data;
    }

    public static class Reason {
        private String reason;

        public String getReason() {
            return reason;
        }
    }
}
