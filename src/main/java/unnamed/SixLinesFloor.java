/*
 * Parses a navigation floor into three parts: a line count from "data.lines", header text from
 * "data.title", and image-and-link FloorItems from "data.list".
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 六行导航条
 */
public class SixLinesFloor extends FloorBase {

    public int getImgLines() {
        return imgLines;
    }

    public List<FloorItem> getList() {
        return imgList;
    }

    private List<FloorItem> imgList = new ArrayList<>();
    private String more_name, more_url, name;
    private int imgLines;

    /**
     * A missing "data" object leaves everything empty, and a missing "title" object leaves the
     * title fields null.
     */
    public SixLinesFloor(JSONObject json) {
        super(json);

        JSONObject data = json.optJSONObject("data");
        if (data == null) return;

        // optInt yields 0 when "lines" is missing or not numeric. The value is stored as given,
        // with no range check.
        imgLines = data.optInt("lines");

        JSONObject object = data.optJSONObject("title");
        if (object != null) {
            more_name = object.optString("more_name");
            name = object.optString("name");
            more_url = object.optString("more_url");
        }

        JSONArray array = data.optJSONArray("list");
        if (array == null) return;

        int size = array.length();
        for (int i = 0; i < size; i++) {
            JSONObject obj = array.optJSONObject(i);
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            if (obj != null) {
                String src = obj.optString("src");
                String url = obj.optString("url");
                // Uses the two-argument FloorItem constructor, since these entries carry no title.
                imgList.add(new FloorItem(src, url));
            }
        }

    }

    public String getMore_name() {
        return more_name;
    }

    public String getName() {
        return name;
    }

    public String getMore_url() {
        return more_url;
    }
}
