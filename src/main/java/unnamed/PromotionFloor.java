/*
 * Parses a promotion floor from the "data" object. The "title" object supplies more_url, param,
 * paramValue and the title text, and everything else is read only when that title object exists:
 * is_show_name, the promotion text, the list and the image. List entries become FloorItem values
 * with src, title, url and id. The "image" object, giving moreImgUrl, moreImgSrc and alt, is read
 * only when the list is also present. getTitle substitutes a fixed default when the title is
 * empty.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PromotionFloor extends FloorBase {

    //********响应参数Begin******************
    private List<FloorItem> listData = new ArrayList<FloorItem>();
    /**
     * moreUrl, param and paramValue come from the title object, promotion from
     * data.promotion.promotion, and the three image fields from data.image; each stays null when
     * its source is missing.
     */
    private String moreUrl, promotion, param, paramValue, title, moreImgUrl, moreImgSrc,alt;
    private String isShowName;

    public PromotionFloor(JSONObject obj) {
        super(obj);
        JSONObject data = obj.optJSONObject("data");
        if (null != data) {
            JSONObject title = data.optJSONObject("title");
            if (null != title) {
                moreUrl = title.optString("more_url");
                param = title.optString("param");
                paramValue = title.optString("paramValue");
                // Read from data, not from the title object, yet still only when a title object
                // exists.
                isShowName = data.optString("is_show_name");

                JSONObject promotion = data.optJSONObject("promotion");
                if (null != promotion) {
                    this.promotion = promotion.optString("promotion");
                }

                if (null != title) {
                    this.title = title.optString("title");
                }

                org.json.JSONArray list = data.optJSONArray("list");
                if (null != list) {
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
                    // Set only when the list exists, and to the raw title, which may be an empty
                    // string; getTitle's default does not apply to floorTitle.
                    setFloorTitle(this.title);
                    //*******附加子项****************************************************
                    JSONObject image = data.optJSONObject("image");
                    if (null != image) {
                        moreImgUrl = image.optString("url");
                        moreImgSrc = image.optString("src");
                        alt = image.optString("alt");
                    }
                }
            }
        }
    }

    public String getPromotion() {
        return promotion;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "热门品牌" : title;
    }

    public List<FloorItem> getList() {
        return listData;
    }

    public boolean isShowName() {
        // Case-insensitive: "y" and "Y" both count, and a missing or any other value means false.
        return "Y".equalsIgnoreCase(isShowName);
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public String getParam() {
        return param;
    }

    public String getParamValue() {
        return paramValue;
    }

    public String getMoreImgUrl() {
        return moreImgUrl;
    }

    public String getMoreImgSrc() {
        return moreImgSrc;
    }
}
