/*
 * Parses a floor's JSON into a header (name, more-link label and more-link address) and a list of
 * DiscountItem entries. The constructor passes the whole object to FloorBase and then reads the
 * nested "data" object: its "title" object fills the header and its "list" array fills
 * discountList. Callers read the results through the getters, and the setters let the header and
 * the list be replaced.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscountFloor extends FloorBase {

    private String moreName;
    private String moreUrl;
    private String name;
    /**
     * Starts as an empty list, so getDiscountList returns an empty list rather than null when the
     * JSON has no "list" array.
     */
    private List<DiscountItem> discountList = new ArrayList<DiscountItem>();

    public DiscountFloor(JSONObject data) {
        super(data);

        // Both "title" and "list" are looked up in this nested object, not in the top-level one
        // handed to FloorBase.
        JSONObject dataObj = data.optJSONObject("data");
        JSONObject titleObj = dataObj.optJSONObject("title");
        // Without a title object the three header fields stay null; with one, any missing key
        // comes back from optString as an empty string.
        if (titleObj != null) {
            moreName = titleObj.optString("more_name");
            moreUrl = titleObj.optString("more_url");
            name = titleObj.optString("name");
        }

        // parse list
        JSONArray array = dataObj.optJSONArray("list");
        if (array != null) {
            // Clearing before filling keeps the list to exactly this array's entries, in array
            // order.
            discountList.clear();
            int len = array.length();
            for (int i = 0; i < len; i++) {
                DiscountItem item = new DiscountItem();
                JSONObject itemObj = array.optJSONObject(i);
                item.setCover_url(itemObj.optString("cover_url"));
                // Numeric fields default to 0 when absent or not numeric; left_time is read as a
                // long, and DiscountFloorView multiplies it by 1000 before treating it as
                // milliseconds, so 7200 becomes 7,200,000.
                item.setId(itemObj.optInt("id"));
                item.setLeft_time(itemObj.optLong("left_time"));
                item.setLogo_url(itemObj.optString("logo_url"));
                item.setProduct_pool(itemObj.optInt("product_pool"));
                item.setPromotion_name(itemObj.optString("promotion_name"));
                item.setSort(itemObj.optString("sort"));
                item.setTitle(itemObj.optString("title"));
                item.setWeb_url(itemObj.optString("web_url"));

                discountList.add(item);
            }
        }
    }

    public String getMoreName() {
        return moreName;
    }

    public void setMoreName(String moreName) {
        this.moreName = moreName;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DiscountItem> getDiscountList() {
        return discountList;
    }

    public void setDiscountList(List<DiscountItem> discountList) {
        this.discountList = discountList;
    }

    /**
     * One entry of the list, built as a non-static inner class, so creating one outside the
     * constructor needs an enclosing floor, as in floor.new DiscountItem(); the string fields hold
     * the JSON text as read.
     */
    public class DiscountItem {
        private String cover_url;
        private int id;
        private long left_time;
        private String logo_url;
        private int product_pool;
        private String promotion_name;
        private String sort;
        private String title;
        private String web_url;

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getLeft_time() {
            return left_time;
        }

        public void setLeft_time(long left_time) {
            this.left_time = left_time;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
        }

        public int getProduct_pool() {
            return product_pool;
        }

        public void setProduct_pool(int product_pool) {
            this.product_pool = product_pool;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public void setPromotion_name(String promotion_name) {
            this.promotion_name = promotion_name;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getWeb_url() {
            return web_url;
        }

        public void setWeb_url(String web_url) {
            this.web_url = web_url;
        }
    }

}
