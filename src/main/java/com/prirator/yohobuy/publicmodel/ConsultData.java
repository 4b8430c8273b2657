/*
 * Response bean whose data holds one page of consultations as a ConsultList.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

public class ConsultData extends RrtMsg {
    private ConsultList data;

    public ConsultList getData() {
        return data;
    }

    public void setData(ConsultList data) {
        this.data = data;
    }

}
