/*
 * Builds the reply by hand with org.json instead of a mapper: the string constructor walks the
 * outer data array into groups and each group's data array into items.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the banner resource api (operations/api/v5/resource/get): a list of banner groups,
 * each with its banner items (image, jump url, title).
 */
public class BannerData extends ApiResult {

    public static class BannerItem {
        private String src;
        private String url;
        private String title;

        public String getSrc() {
            return src;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class BannerGroup {
        private List<BannerItem> data;

        public List<BannerItem> getData() {
            return data;
        }
    }

    private List<BannerGroup> data;

    public BannerData() {
    }

    /**
     * Parses the reply envelope {code, message, md5, data: [{data: [{src, url, title}]}]}.
     */
    public BannerData(String str) {
        // Fills the inherited code, message and md5 fields first, then the groups.
        try {
            JSONObject json = new JSONObject(str);
            code = json.optInt("code");
            message = json.optString("message");
            md5 = json.optString("md5");
            JSONArray groups = json.optJSONArray("data");
            // Without a data array the list stays null; an empty array gives an empty list.
            if (groups != null) {
                data = new ArrayList<BannerGroup>();
                for (int i = 0; i < groups.length(); i++) {
                    JSONObject g = groups.optJSONObject(i);
                    if (g == null) {
                        continue;
                    }
                    BannerGroup group = new BannerGroup();
                    group.data = new ArrayList<BannerItem>();
                    JSONArray items = g.optJSONArray("data");
                    // A group with no item array is still added, with an empty item list.
                    for (int j = 0; items != null && j < items.length(); j++) {
                        JSONObject it = items.optJSONObject(j);
                        if (it == null) {
                            continue;
                        }
                        BannerItem item = new BannerItem();
                        // optString turns absent keys into empty strings, so
                        // {"data":[{"data":[{"src":"a"}]}]} yields one group with one item whose
                        // src is "a" and whose url and title are "".
                        item.src = it.optString("src");
                        item.url = it.optString("url");
                        item.title = it.optString("title");
                        group.data.add(item);
                    }
                    data.add(group);
                }
            }
        } catch (Exception e) {
            // Malformed JSON lands here; fields already read before the failure keep their values.
            code = CODE_RESULT_FAIL;
        }
    }

    public List<BannerGroup> getData() {
        return data;
    }
}
