/*
 * Reads left and right lists of BannerLink from the data object of a JSON floor after the
 * superclass constructor has taken the whole object; each array element becomes one link built
 * from its src and url strings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 侧边栏banner
 */
public class SideBannerResponse extends FloorBase {

    // 左面按钮
    private List<BannerLink> left = new ArrayList<>();
    // 右面按钮
    private List<BannerLink> right = new ArrayList<>();

    public SideBannerResponse(JSONObject json) {
        super(json);
        JSONObject data = json.optJSONObject("data");
        // Without a data object both lists stay empty rather than null.
        if (data != null) {
            JSONArray leftList = data.optJSONArray("left");
            JSONArray rightList = data.optJSONArray("right");

            // The two arrays are parsed independently, so either side may be empty while the other
            // is filled; missing src or url keys become empty strings.
            if (leftList != null) {
                for (int i = 0; i < leftList.length(); i ++) {
                    JSONObject ad = leftList.optJSONObject(i);
                    String src = ad.optString("src");
                    String url = ad.optString("url");
                    BannerLink banner = new BannerLink(src, url);
                    left.add(banner);
                }
            }
            if (rightList != null) {
                for (int i = 0; i < rightList.length(); i ++) {
                    JSONObject ad = rightList.optJSONObject(i);
                    String src = ad.optString("src");
                    String url = ad.optString("url");
                    BannerLink banner = new BannerLink(src, url);
                    right.add(banner);
                }
            }
        }
    }

    public List<BannerLink> getLeft() {
        return left;
    }

    public void setLeft(List<BannerLink> left) {
        this.left = left;
    }

    public List<BannerLink> getRight() {
        return right;
    }

    public void setRight(List<BannerLink> right) {
        this.right = right;
    }
}
