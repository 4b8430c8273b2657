package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of a guang article praise/unpraise: the article's praise count.
 */
public class StrollGetPraiseNum extends RrtMsg {
    private String data;

    public String getData() {
        return data;
    }

}
