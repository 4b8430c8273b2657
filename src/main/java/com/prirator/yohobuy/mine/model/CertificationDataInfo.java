/*
 * Wraps one CertificationInfo payload in an RrtMsg. data stays null until setData is called.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

public class CertificationDataInfo extends RrtMsg {

    private CertificationInfo data;

    public CertificationInfo getData() {
        return data;
    }

    public void setData(CertificationInfo data) {
        this.data = data;
    }

}
