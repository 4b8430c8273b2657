/*
 * Builds an AnnouncementData model from a floor whose "data" is an array of title and url pairs. A
 * Detail is created up front, marked open with "Y" and given the time FloorBase read from the
 * "time" key. Each array entry then becomes an AnnouncementItem appended in order. The detail is
 * attached and the floor title "announcement" is set only when the array exists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prirator.yohobuy.publicmodel.AnnouncementData;
import com.prirator.yohobuy.publicmodel.AnnouncementData.AnnouncementItem;

public class AnnouncementFloor extends FloorBase {

    private List<AnnouncementItem> list;

    private AnnouncementData mAnnouncement;

    public AnnouncementFloor(JSONObject obj) {
        super(obj);
        list = new ArrayList<AnnouncementItem>();
        mAnnouncement = new AnnouncementData();
        AnnouncementData.Detail announceItem = mAnnouncement.new Detail();
        announceItem.setOpen("Y");
        // announcement_time was filled by super(obj), which must run first; it holds the "time"
        // value or an empty string when that key is missing.
        announceItem.setTime(announcement_time);

        List<AnnouncementItem> itemList = new ArrayList<AnnouncementItem>();


        JSONArray data = obj.optJSONArray("data");
        if(data!=null){
            JSONObject item = null;
            String title = "";
            String url = "";
            AnnouncementItem itemData = null;
            for (int i = 0; i < data.length(); i++) {
                item = data.optJSONObject(i);
                title = item.optString("title");
                url = item.optString("url");
                itemData = mAnnouncement.new AnnouncementItem();
                itemData.setTitle(title);
                itemData.setUrl(url);
                itemList.add(itemData);
            }
            // The item list is attached even when the array is empty, giving a detail with zero
            // items rather than none.
            announceItem.setList(itemList);
            mAnnouncement.setData(announceItem);
            setFloorTitle("announcement");
        }
    }

    public List<AnnouncementItem> getList() {
        return list;
    }

    public AnnouncementData getmAnnouncement() {
        return mAnnouncement;
    }
}
