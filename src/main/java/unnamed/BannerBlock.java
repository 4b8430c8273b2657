/*
 * Turns one floor's JSON into banner data: the title's "more" link and name, plus an ordered list
 * of image/link pairs. The constructor does all the parsing, so a BannerBlock holds fixed values
 * once built and exposes them through getters. The object passed in must contain a "data" object,
 * because it is read without a null check.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerBlock extends FloorBase {

    private String moreName;
    private String moreUrl;
    private String name;
    /**
     * Keeps the JSON array's order. getImgList returns this same list, not a copy.
     */
    private List<BannerImage> imgList = new ArrayList<BannerBlock.BannerImage>();

    public BannerBlock(JSONObject jsonObject) {
        super(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        JSONObject title = data.optJSONObject("title");
        // With no "title" object, all three title fields stay null. Otherwise org.json's optString
        // returns "" for any missing key.
        if (title != null){
            moreName = title.optString("more_name");
            moreUrl = title.optString("more_url");
            name = title.optString("name");
        }
        JSONArray array = data.optJSONArray("list");
        if (array != null) {
            imgList.clear();
            int len = array.length();
            for (int i = 0; i < len; i++) {
                // Each entry is expected to be an object. A missing "src" or "url" becomes "".
                JSONObject json = array.optJSONObject(i);
                BannerImage bannerImage = new BannerImage();
                bannerImage.setSrc(json.optString("src"));
                bannerImage.setUrl(json.optString("url"));
                imgList.add(bannerImage);
            }
        }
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

    public List<BannerImage> getImgList() {
        return imgList;
    }

    /**
     * This is an inner, non-static class, so every BannerImage holds a reference to the
     * BannerBlock that created it.
     */
    public class BannerImage {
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
