/*
 * Parses a live-stream floor: header text and a "more" link come from "data.title", and image/link
 * pairs come from "data.list", each kept as an inner LiveItem. All parsing happens in the
 * constructor, and the getters only hand back what it stored. getList and getListData return the
 * same list object.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 直播楼层
 */
public class LivePictureFloor extends FloorBase {

    private String moreUrl;
    private String name;
    private String moreName;

    public String getMoreUrl() {
        return moreUrl;
    }

    public List<LiveItem> getListData() {
        return listData;
    }

    public String getName() {
        return name;
    }

    public String getMoreName() {
        return moreName;
    }

    /**
     * Plain holder for one entry. As a non-static inner class, each instance is tied to the floor
     * that created it.
     */
    public class LiveItem {
        private String src;
        private String url;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }


    private List<LiveItem> listData = new ArrayList<LiveItem>();

    public LivePictureFloor(JSONObject json) {
        super(json);

        JSONObject data = json.optJSONObject("data");

        if (data != null) {
            JSONObject title = data.optJSONObject("title");
            // Without a "title" object the constructor returns before reading "list", so the item
            // list stays empty even when the JSON has entries.
            if (title == null)
                return;
            moreUrl = title.optString("more_url");
            name = title.optString("name");
            moreName = title.optString("more_name");
            JSONArray array = data.optJSONArray("list");
            if (array != null)
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    String src = object.optString("src");
                    String url = object.optString("url");

                    LiveItem item = new LiveItem();
                    item.setSrc(src);
                    item.setUrl(url);

                    listData.add(item);
                }
        }

    }

    /**
     * The heading uses moreName, not name. It falls back to the fixed label when moreName is null
     * (no title object) or empty.
     */
    public String getTitle() {
        return TextUtils.isEmpty(moreName) ? "直播楼层" : moreName;
    }

    public List<LiveItem> getList() {
        return listData;
    }
}
