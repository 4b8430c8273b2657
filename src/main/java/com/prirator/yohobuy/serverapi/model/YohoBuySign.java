/*
 * Wraps a single signature string, mysign, under data; the class stores it without checking or
 * computing it.
 */
package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

public class YohoBuySign extends RrtMsg {

    private YohoBuySignData data;

    public YohoBuySignData getData() {
        return data;
    }

    public void setData(YohoBuySignData data) {
        this.data = data;
    }

    public class YohoBuySignData {
        private String mysign;

        public String getMysign() {
            return mysign;
        }

        public void setMysign(String mysign) {
            this.mysign = mysign;
        }

    }
}
