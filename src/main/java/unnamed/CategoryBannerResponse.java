/*
 * Builds a titled list of CategoryBanner entries from a JSON floor object: the superclass
 * constructor receives the whole object first, then the title and each element of the categoryList
 * array are read from its data object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryBannerResponse extends FloorBase {

    private String title;
    private List<CategoryBanner> listData = new ArrayList<>();

    public CategoryBannerResponse(JSONObject json) {
        super(json);
       JSONObject dataJson = json.optJSONObject("data");
        // optString yields an empty string when the title key is missing, so title then becomes
        // empty.
        String temp = dataJson.optString("title");
        if (temp != null) {
            title = temp;
        }
        // A missing categoryList leaves listData empty; otherwise each element becomes one banner
        // in array order, with any missing field read as an empty string.
        JSONArray datalist = dataJson.optJSONArray("categoryList");
        if (datalist != null) {
            for (int i = 0; i < datalist.length(); i++) {
                JSONObject ad = datalist.optJSONObject(i);
                String bannerImage = ad.optString("bannerImage");
                String navigateImageSrcApp = ad.optString("navigateImageSrcApp");
                String url = ad.optString("url");
                CategoryBanner categoryBanner = new CategoryBanner(bannerImage,navigateImageSrcApp,url);
                listData.add(categoryBanner);
            }
        }
    }
    public List<CategoryBanner> getListData() {
        return listData;
    }

    public void setListData(List<CategoryBanner> listData) {
        this.listData = listData;
    }
    public String getTitle() {
        return title;
    }



    public void setTitle(String title) {
        this.title = title;
    }
}
