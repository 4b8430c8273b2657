/*
 * Parses a home-screen discount block from JSON: HomeBaseData's constructor receives the whole
 * object first, then this constructor reads the title fields and list entries from its "data"
 * object. Each list element becomes an inner DiscountInfo, appended in array order. Getters return
 * the parsed values, and setters replace them afterwards.
 */
package com.prirator.yohobuy.sale.model;

import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaleHomeDiscount extends HomeBaseData {

    private List<DiscountInfo> discountList = new ArrayList<DiscountInfo>();
    private String moreName;
    private String moreUrl;
    private String name;

    public SaleHomeDiscount(JSONObject json) {
        super(json);
        // json must contain a "data" object, since dataJson is used without a null check; "title"
        // and "list" inside it are each optional.
        JSONObject dataJson = json.optJSONObject("data");
        JSONObject titleJson = dataJson.optJSONObject("title");
        // Without a title object moreName, moreUrl and name stay null; with one, a missing key
        // gives an empty string from optString.
        if (titleJson != null) {
            moreName = titleJson.optString("more_name");
            moreUrl = titleJson.optString("more_url");
            name = titleJson.optString("name");
        }
        JSONArray listArray = dataJson.optJSONArray("list");
        if (listArray != null) {
            // Clears before filling so the list holds exactly this array's entries.
            discountList.clear();
            int size = listArray.length();
            // An empty array leaves discountList empty.
            for (int i = 0; i < size; i++) {
                DiscountInfo discount = new DiscountInfo();
                // Each element must be a JSON object, since listJson is used without a null check.
                JSONObject listJson = listArray.optJSONObject(i);
                discount.setCover_url(listJson.optString("cover_url"));
                // optInt and optLong return 0 for a missing or non-numeric value and coerce
                // numeric strings, e.g. "left_time":"3600" becomes 3600.
                discount.setId(listJson.optInt("id"));
                discount.setLeft_time(listJson.optLong("left_time"));
                discount.setLogo_url(listJson.optString("logo_url"));
                discount.setProduct_pool(listJson.optInt("product_pool"));
                discount.setPromotion_name(listJson.optString("promotion_name"));
                discount.setSort(listJson.optString("sort"));
                discount.setTitle(listJson.optString("title"));
                discount.setWeb_url(listJson.optString("web_url"));
                discountList.add(discount);
            }
        }
    }

    /**
     * Returns the list held by this object, not a copy.
     */
    public List<DiscountInfo> getDiscountList() {
        return discountList;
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

    public void setDiscountList(List<DiscountInfo> discountList) {
        this.discountList = discountList;
    }

    public void setMoreName(String moreName) {
        this.moreName = moreName;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Inner class, so the constructor's new DiscountInfo() binds each entry to this
     * SaleHomeDiscount.
     */
    public class DiscountInfo {
        private String cover_url;
        private int id;
        /**
         * Stored as a long, matching the optLong read in the constructor.
         */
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

        public int getId() {
            return id;
        }

        public long getLeft_time() {
            return left_time;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public int getProduct_pool() {
            return product_pool;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public String getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public String getWeb_url() {
            return web_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLeft_time(long left_time) {
            this.left_time = left_time;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
        }

        public void setProduct_pool(int product_pool) {
            this.product_pool = product_pool;
        }

        public void setPromotion_name(String promotion_name) {
            this.promotion_name = promotion_name;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWeb_url(String web_url) {
            this.web_url = web_url;
        }

    }
}
