/*
 * Holds a floor with a heading and a list of items, parsed from the "data" object of the floor
 * JSON. The heading comes from "data.title.title", and each "data.list" entry becomes a FloorItem
 * with src, title, url, id and sortName.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门品牌分类
 */

public class HotCategoryFloor extends FloorBase {

    private String title;

    /*标题下的列表*/
    private List<FloorItem> list = new ArrayList<FloorItem>();


    public HotCategoryFloor(JSONObject json) {

        super(json);
        JSONObject data = json.optJSONObject("data");

        JSONObject titleOb = data.optJSONObject("title");
        if (titleOb != null) {
            title = titleOb.optString("title");
        }
        JSONArray array = data.optJSONArray("list");
        if (array != null)
            for (int i = 0; i < array.length(); i++) {
                JSONObject ob = array.optJSONObject(i);
                String src = ob.optString("src");
                // This item caption is local to the loop and does not touch the heading field.
                String title = ob.optString("title");
                String url = ob.optString("url");
                String id = ob.optString("id");
                String sortName = ob.optString("sortName");
                list.add(new FloorItem(src, title, url,id,sortName));
            }

    }


    public String getTitle() {
        // A missing title object leaves the field null, and TextUtils.isEmpty treats null and ""
        // alike. For example, {"title":{}} yields "热门品牌".
        return TextUtils.isEmpty(title) ? "热门品牌" : title;
    }


    public List<FloorItem> getList() {
        return list;
    }


}
