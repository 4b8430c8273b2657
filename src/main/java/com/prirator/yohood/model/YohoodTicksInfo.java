/*
 * Extends RrtMsg with a list of QuickMarkDataInfo groups as its data, each a title with its own
 * ticket list.
 */
package com.prirator.yohood.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class YohoodTicksInfo extends RrtMsg{
    List<QuickMarkDataInfo> data;

    public List<QuickMarkDataInfo> getData() {
        return data;
    }

    public void setData(List<QuickMarkDataInfo> data) {
        this.data = data;
    }
}
