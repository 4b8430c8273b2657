package com.prirator.yohobuy.publicmodel.flip;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines a FlipTextView flips through: open ("Y" shows them), the flip interval (time) and the
 * lines.
 */
public class FlipData {
    private String open;
    private String time;
    private List<AnnouncementItem> list;

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<AnnouncementItem> getList() {
        return list;
    }

    /** The lines, of any AnnouncementItem kind the announcement models build. */
    public void setList(List<? extends AnnouncementItem> list) {
        this.list = list == null ? null : new ArrayList<AnnouncementItem>(list);
    }
}
