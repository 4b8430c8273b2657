/*
 * Reads a promo floor's nested "data" object for a title, a more-link label and a more-link
 * address, and that object's "image" entry for url and src, after passing the whole object to
 * FloorBase.
 */
package unnamed;

import org.json.JSONObject;

public class PromoBanner extends FloorBase{

    private String moreName;
    private String moreUrl;
    private String name;
    private String imgUrl;
    private String imgSrc;

    public PromoBanner(JSONObject data) {
        super(data);

        JSONObject dataObj = data.optJSONObject("data");
        // Both lookups are null-guarded: without "data" or "image" the matching fields stay null,
        // while a missing key inside a present object gives an empty string.
        JSONObject imageObj = dataObj != null ? dataObj.optJSONObject("image") : null;

        if (dataObj != null) {
            moreName = dataObj.optString("more_name");
            moreUrl = dataObj.optString("more_url");
            name = dataObj.optString("title");
        }

        if (imageObj != null) {
            imgUrl = imageObj.optString("url");
            imgSrc = imageObj.optString("src");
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

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgSrc() {
        return imgSrc;
    }

}
