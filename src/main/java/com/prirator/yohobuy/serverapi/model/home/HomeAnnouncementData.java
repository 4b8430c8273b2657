/*
 * Builds an Announcement from an announcement floor whose "data" is an array of title/url items.
 * The base constructor supplies announcement_time from the "time" key, which is copied into the
 * AnnouncementData along with a fixed open flag of "Y". The announcement's data and the floor
 * title "announcement" are set only when "data" is an array; otherwise getmAnnouncement returns an
 * Announcement on which setData was never called.
 */
package com.prirator.yohobuy.serverapi.model.home;

import com.prirator.yohobuy.publicmodel.Announcement;
import com.prirator.yohobuy.publicmodel.Announcement.AnnouncementData;
import com.prirator.yohobuy.publicmodel.Announcement.AnnouncementDataList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeAnnouncementData extends HomeBaseData {
    private List<AnnouncementDataList> list = new ArrayList<Announcement.AnnouncementDataList>();
    private Announcement mAnnouncement = null;

    public HomeAnnouncementData(JSONObject object) {
        super(object);
        mAnnouncement = new Announcement();
        // AnnouncementData and AnnouncementDataList are inner classes, so they are created through
        // the mAnnouncement instance they belong to.
        AnnouncementData data = mAnnouncement.new AnnouncementData();
        data.setOpen("Y");
        data.setTime(announcement_time);

        List<AnnouncementDataList> list = new ArrayList<AnnouncementDataList>();
        JSONArray dataJA = object.optJSONArray("data");
        if (dataJA != null) {
            for (int i = 0; i < dataJA.length(); i++) {
                JSONObject single_news = dataJA.optJSONObject(i);
                String title = single_news.optString("title");
                String url = single_news.optString("url");
                AnnouncementDataList list_single = mAnnouncement.new AnnouncementDataList();
                list_single.setTitle(title);
                list_single.setUrl(url);
                list.add(list_single);
            }
            data.setList(list);
            mAnnouncement.setData(data);
            setFloorTitle("announcement");
        }
    }

    public List<AnnouncementDataList> getList() {
        return list;
    }

    public Announcement getmAnnouncement() {
        return mAnnouncement;
    }

}
