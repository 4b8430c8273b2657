/*
 * Turns each object in the "data" array into a FloorItem of src, title and url, in array order.
 * The fixed floor title is set only when the array is present, and otherwise the list stays empty
 * but non-null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FocusFloor extends FloorBase {

    //********响应参数Begin******************
    private List<FloorItem> list;

    public FocusFloor(JSONObject obj) {
        super(obj);
        list = new ArrayList<FloorItem>();
        JSONArray data = obj.optJSONArray("data");
        if (null != data) {
            JSONObject item = null;
            String src = null;
            String title2 = null;
            String url = null;

            for (int i = 0; i < data.length(); i++) {
                item = data.optJSONObject(i);
                src = item.optString("src");
                title2 = item.optString("title");
                url = item.optString("url");
                list.add(new FloorItem(src, title2, url));
            }

            setFloorTitle("焦点图");
        }
    }

    public List<FloorItem> getList() {
        return list;
    }
}
