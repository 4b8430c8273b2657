/*
 * Parses a new-product floor: optional header text and a "more" link from "data.title", plus image
 * items from "data.list" stored as FloorItems with src, title and url.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 新品推荐
 */
public class NewProductFloor extends FloorBase {


    private List<FloorItem> imgList = new ArrayList<>();
    private String title, more_name, more_url;

    /**
     * A missing "data" object leaves everything null or empty, and a missing "title" object leaves
     * the title fields null.
     */
    public NewProductFloor(JSONObject json) {
        super(json);

        JSONObject data = json.optJSONObject("data");

        if (data == null) return;

        JSONObject titleNode = data.optJSONObject("title");
        JSONArray array = data.optJSONArray("list");
        if (titleNode != null) {
            title = titleNode.optString("title");
            more_name = titleNode.optString("more_name");
            more_url = titleNode.optString("more_url");
        }

        // The title fields are set before this return, so a floor with a header but no list keeps
        // its header and an empty imgList.
        if (array == null) return;
        for (int i = 0; i < array.length(); i++) {

            JSONObject ob = array.optJSONObject(i);
            String src = ob.optString("src");
            // This local title is the item caption and shadows the header field only inside the
            // loop.
            String title = ob.optString("title");
            String url = ob.optString("url");
            imgList.add(new FloorItem(src, title, url));

        }

    }

    public String getTitle() {
        return title;
    }

    public String getMore_name() {
        return more_name;
    }

    public String getMore_url() {
        return more_url;
    }

    public List<FloorItem> getImgList() {
        return imgList;
    }
}
