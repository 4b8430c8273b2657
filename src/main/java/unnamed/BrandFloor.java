/*
 * Reads a brand floor: the "data" object's optional "title" object supplies the heading, and its
 * "list" array becomes FloorItem entries carrying src, title, url and id in array order. The
 * constructor expects "data" to be present, because it reads from it without a null check.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BrandFloor extends FloorBase {
    //********响应参数Begin******************
    private List<FloorItem> listData = new ArrayList<FloorItem>();
    private String title;

    public BrandFloor(JSONObject obj) {
        super(obj);
        JSONObject data = obj.optJSONObject("data");
        JSONObject title = data.optJSONObject("title");
        if(null!=title){
            this.title = title.optString("title");
        }

        org.json.JSONArray list = data.optJSONArray("list");
        if(null!=list){
            JSONObject item = null;
            String src = null;
            String title2 = null;
            String url = null;
            String id = null;

            for (int i = 0; i < list.length(); i++) {
                item = list.optJSONObject(i);
                src = item.optString("src");
                title2 = item.optString("title");
                url = item.optString("url");
                id = item.optString("id");
                listData.add(new FloorItem(src, title2, url, id));
            }
        }
    }

    public String getTitle() {
        // An empty or missing title falls back to a fixed default heading, so callers always get
        // non-empty text.
        return TextUtils.isEmpty(title)?"热门品牌":title;
    }

    public List<FloorItem> getList() {
        return listData;
    }

}
