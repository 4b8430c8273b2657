package com.prirator.yohobuy.publicmodel;

import com.prirator.yohobuy.publicmodel.flip.AnnouncementItem;
import com.prirator.yohobuy.publicmodel.flip.FlipData;

/**
 * Announcement of a home floor: the flipping lines (AnnouncementData) built from the floor's
 * title/url pairs.
 */
public class Announcement {

    private AnnouncementData data;

    public AnnouncementData getData() {
        return data;
    }

    public void setData(AnnouncementData data) {
        this.data = data;
    }

    /** Open flag, interval and lines of the announcement. */
    public class AnnouncementData extends FlipData {
    }

    /** One line of the announcement. */
    public class AnnouncementDataList extends AnnouncementItem {
    }
}
