/*
 * Carries a list of outlet category entries on top of the RrtMsg base type. The list stays null
 * until setData is called.
 */
package com.prirator.yohobuy.outlet.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class OutletCateGoryData extends RrtMsg {
    private List<OutletCateGoryItemData> data;

    public List<OutletCateGoryItemData> getData() {
        return data;
    }

    public void setData(List<OutletCateGoryItemData> data) {
        this.data = data;
    }

}
