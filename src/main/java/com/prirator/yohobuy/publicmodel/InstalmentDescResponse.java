package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * The instalment note of a product page: whether to show it and its text.
 */
public class InstalmentDescResponse extends RrtMsg {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * "true" to show; the note.
     */
    public static class Data {
        private String isShow;
        private String desc;

        public String getIsShow() {
            return isShow;
        }

        public String getDesc() {
            return desc;
        }

    }
}
