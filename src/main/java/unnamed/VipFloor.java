/*
 * Parses a floor's nested "data" object into header text from its "title" object, including a
 * productPoolId, and an ordered list of FloorImage entries from its "image" array, after first
 * passing the whole object to FloorBase.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipFloor extends FloorBase {

    private String moreName;
    private String moreUrl;
    private String name;
    private String productPoolId;
    /**
     * Starts empty and is never reassigned, so getImgList never returns null.
     */
    private List<FloorImage> imgList = new ArrayList<FloorImage>();

    public VipFloor(JSONObject data) {
        super(data);

        JSONObject dataObj = data.optJSONObject("data");
        JSONObject titleObj = dataObj.optJSONObject("title");
        // Without a title object all four header fields stay null; with one, missing keys give
        // empty strings.
        if (titleObj != null) {
            moreName = titleObj.optString("more_name");
            moreUrl = titleObj.optString("more_url");
            name = titleObj.optString("name");
            productPoolId = titleObj.optString("productPoolId");
        }

        JSONArray array = dataObj.optJSONArray("image");
        if (array != null) {
            imgList.clear();
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject imgObj = array.optJSONObject(i);
                FloorImage image = new FloorImage();
                image.setUrl(imgObj.optString("url"));
                image.setSrc(imgObj.optString("src"));

                imgList.add(image);
            }
        }

    }

    public FloorImage getVipFloorImg() {
        // Returns the first image, or, when there are none, a new FloorImage whose src and url are
        // null, so callers always get an object but must still check its fields.
        return imgList.size() > 0 ? imgList.get(0) : new FloorImage();
    }

    public List<FloorImage> getImgList() {
        return imgList;
    }

    public String getMoreName() {
        return moreName;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public String getName() {
        return name;
    }

    public String getProductPoolId() {
        return productPoolId;
    }

    /**
     * Non-static inner class holding one image's src and url as read from the array.
     */
    public class FloorImage {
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

}
