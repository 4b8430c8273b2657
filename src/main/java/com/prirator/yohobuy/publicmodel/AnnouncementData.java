package com.prirator.yohobuy.publicmodel;

import com.prirator.yohobuy.publicmodel.flip.FlipData;

import cn.cyretix.entry.RrtMsg;

/**
 * Announcement of the mine page and of the announcement floor: the flipping lines (Detail).
 */
public class AnnouncementData extends RrtMsg {

    private Detail data;

    public Detail getData() {
        return data;
    }

    public void setData(Detail data) {
        this.data = data;
    }

    /** Open flag, interval and lines of the announcement. */
    public class Detail extends FlipData {
    }

    /** One line of the announcement. */
    public class AnnouncementItem extends com.prirator.yohobuy.publicmodel.flip.AnnouncementItem {
    }
}
