/*
 * Extends RrtMsg with a list of YohoodModuleInfo as its data; GetYohoodModuleStatus parses the
 * module list reply into this type before deciding whether to cache it.
 */
package com.prirator.yohood.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class YohoodModuleList extends RrtMsg {
    private static final long serialVersionUID =1L;
    private List<YohoodModuleInfo> data;

    public List<YohoodModuleInfo> getData() {
        return data;
    }

    public void setData(List<YohoodModuleInfo> data) {
        this.data = data;
    }
}
