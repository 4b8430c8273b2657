/*
 * Parses a topic floor: header text and a link from "data.title", and topic entries from
 * "data.list" as FloorItems that also carry a publish time. Unlike the other floors, it fills each
 * item through setters on an empty FloorItem.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrendgoodsTopicFloor extends FloorBase {
	
	private String title;
	
	private String more_name;
	
	private String more_url;
    
    private List<FloorItem> listData = new ArrayList<FloorItem>();

    /**
     * A missing "data" object leaves everything null, and a missing "title" object leaves the label
     * fields null.
     */
    public TrendgoodsTopicFloor(JSONObject json) {
        super(json);
        
        JSONObject data = json.optJSONObject("data");
        if(data != null) {
            JSONObject labels = data.optJSONObject("title");   
            JSONArray array = data.optJSONArray("list");
            
            if(labels != null) {
                title = labels.optString("title");
                more_name = labels.optString("more_name");
                more_url = labels.optString("more_url");
            }
            if(array != null) {
                for(int i=0; i<array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    String src = object.optString("src");
                    // Item caption, local to the loop; the header title field is unaffected.
                    String title = object.optString("title");
                    String url = object.optString("url");
                    String publish_time = object.optString("publish_time");
                    
                    FloorItem item = new FloorItem();
                    
                    item.setSrc(src);
                    item.setTitle(title);
                    item.setUrl(url);
                    item.setPublish_time(publish_time);
                    listData.add(item);
                }
            
                // This runs only when "list" exists, even if it is empty. It comes after the loop,
                // so it passes the header title field rather than an item title, and that field is
                // null when there is no title object.
                setFloorTitle(title);    
            }
            
        }
        
    }
    
    public List<FloorItem> getList() {
        return listData;
    }

    public String getTitle() {
        // Falls back to the fixed label when the header title is null or empty, so the returned
        // heading is never empty.
        return TextUtils.isEmpty(title) ? "潮品·话题" : title;
    }

	public String getMore_name() {
		return more_name;
	}

	public String getMore_url() {
		return more_url;
	}
}
