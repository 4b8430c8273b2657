/*
 * Extends RrtMsg with one QuickMarkDataInfo payload; YohoodServiceImpl.GetQuickMar parses its
 * reply into this type.
 */
package com.prirator.yohood.model;

import cn.cyretix.entry.RrtMsg;

public class QuickMarkInfo extends RrtMsg {
    private static final long serialVersionUID =1L;

    private QuickMarkDataInfo data;


    public QuickMarkDataInfo getData() {
        return data;
    }

    public void setData(QuickMarkDataInfo data) {
        this.data = data;
    }
}
