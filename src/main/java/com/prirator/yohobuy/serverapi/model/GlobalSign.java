package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the global shop order signing: the Alipay sign of the order info in data.sign.
 */
public class GlobalSign extends RrtMsg {

    private GlobalSignData data;

    public GlobalSignData getData() {
        return data;
    }

    public class GlobalSignData {
        private String sign;

        public String getSign() {
            return sign;
        }
    }
}
