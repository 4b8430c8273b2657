/*
 * Parses a floor whose "data" is an array rather than an object, turning each element into a
 * FloorItem with src, title and url.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 单图楼层
public class SingleImageFloor extends FloorBase {
    
    List<FloorItem> imgList = new ArrayList<FloorItem>();
    
    public SingleImageFloor(JSONObject json) {
        super(json);
        
        // Any exception during parsing is swallowed. Items read before the failure stay in
        // imgList, and the rest are dropped.
        try {
            
            JSONArray array = json.optJSONArray("data");
            if(array != null) {
                for(int i=0; i<array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    String src = obj.optString("src");
                    String title = obj.optString("title");
                    String url = obj.optString("url");
                    FloorItem item = new FloorItem(src, title, url);
                    imgList.add(item);
                    // This is called once per element, so the floor title ends as "singleImg" plus
                    // the last item's title. With two items titled A and B, it is "singleImgB".
                    setFloorTitle("singleImg" + title);
                }
            }
            
        } catch (Exception e) {
            
        }
        
        
        
    }

    public List<FloorItem> getImgList() {
        return imgList;
    }
    
    
}
