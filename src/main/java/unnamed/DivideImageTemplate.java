/*
 * Reads its split-line items once, in the constructor, keeping them in the order of the "data"
 * array; the getter returns the live list, not a copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Image split-line floor ("divideImage"): the split-line images (src, title, url) of "data".
 */
public class DivideImageTemplate extends FloorBase {

    private List<FloorItem> splitLineList = new ArrayList<FloorItem>();

    public DivideImageTemplate(JSONObject json) {
        super(json);
        // A missing array leaves the list empty and non-object entries are skipped; optString
        // turns missing keys into empty strings.
        JSONArray array = json.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    splitLineList.add(new FloorItem(obj.optString("src"), obj.optString("title"), obj.optString("url")));
                }
            }
        }
    }

    public List<FloorItem> getSplitLineList() {
        return splitLineList;
    }
}
