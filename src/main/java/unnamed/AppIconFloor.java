/*
 * Parses a grid of app icons: each object in "data" becomes a FloorItem of src, title and url,
 * "back_image" gives the background image source, and "number" sets the column count, which falls
 * back to four.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppIconFloor extends FloorBase {
    private List<FloorItem> list;
    private final int DEFAULT_GRIDVIEW_NUMCOLUMNS = 4;
    private String bgImgSrc;

    private int number = DEFAULT_GRIDVIEW_NUMCOLUMNS;

    public AppIconFloor(JSONObject obj) {
        super(obj);
        list = new ArrayList<FloorItem>();
        bgImgSrc = obj.optString("back_image");
        JSONArray data = obj.optJSONArray("data");
        if (null != data) {
            int tempNumber = obj.optInt("number");
            // Example: "number": 5 gives five columns, while 0, a negative value or an absent key
            // (optInt returns 0) gives the default 4; this runs only when "data" is an array.
            number = tempNumber > 0 ? tempNumber : DEFAULT_GRIDVIEW_NUMCOLUMNS;
            JSONObject item = null;
            String src = null;
            String title = null;
            String url = null;

            for (int i = 0; i < data.length(); i++) {
                item = data.optJSONObject(i);
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array.
                if (null != item) {
                    src = item.optString("src");
                    title = item.optString("title");
                    url = item.optString("url");
                    list.add(new FloorItem(src, title, url));
                }
            }
            setFloorTitle("appIconList");
        }
    }

    public List<FloorItem> getList() {
        return list;
    }

    public String getBgImgSrc() {
        return bgImgSrc;
    }

    public int getNumber() {
        return number;
    }
}
