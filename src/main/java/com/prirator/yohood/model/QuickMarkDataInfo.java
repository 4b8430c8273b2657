/*
 * A titled group of tickets, a title plus a list of TicksInfo entries, used as the payload of
 * QuickMarkInfo and as the list element of YohoodTicksInfo.
 */
package com.prirator.yohood.model;

import java.util.List;

public class QuickMarkDataInfo {
    private String title;
    private List<TicksInfo> ticks;

    public List<TicksInfo> getTicks() {
        return ticks;
    }

    public String getTitle() {
        return title;
    }

    public void setTicks(List<TicksInfo> ticks) {
        this.ticks = ticks;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
