/*
 * Builds one page of a brand's product listing from a JSON response and carries it as a
 * serializable bean. The JSONObject constructor reads the paging counters, the filter object, an
 * optional brand block and a shop array into the nested SearchAdBrand and SearchAdShopData
 * holders, then parses the product array into Product objects. screenData is transient, so the
 * custom writeObject and readObject pair carries it as JSON text and rebuilds it on reading.
 * GlobalBrand is a separate plain holder nested here.
 */
package com.prirator.yohobuy.publicmodel;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandProductList implements Serializable {

    private static final long serialVersionUID = 1L;
    private String brand_banner; //活动Banner
    private String brand_name;
    private String total;
    /**
     * Starts as an empty list, so getShop returns a list even when the response has no shop array;
     * the JSON constructor appends to this list rather than replacing it.
     */
    private List<SearchAdShopData> shop = new ArrayList<SearchAdShopData>();
    private SearchAdBrand searchAdBrand;
    /**
     * page and totalPageNum come from optInt, so a missing or non-numeric key leaves them at 0.
     */
    private int page;
    private int totalPageNum;
    /**
     * Transient because JSONObject is not Serializable; writeObject and readObject move it as its
     * toString text instead.
     */
    private transient JSONObject screenData;

    /**
     * Writes the default fields first and the screen text after them, and readObject must read in
     * this same order. A null screenData is written as null, so it comes back as null.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(screenData == null ? null : screenData.toString());
    }

    /**
     * Mirrors writeObject: default fields, then one String. Text that no longer parses as JSON is
     * reported as InvalidObjectException, so callers see a stream failure rather than a
     * JSONException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String screenText = (String) in.readObject();
        try {
            screenData = screenText == null ? null : new JSONObject(screenText);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

    /**
     * Leaves every field at its default: shop empty, data and screenData null.
     */
    public BrandProductList() {
    }

    public BrandProductList(JSONObject json) {
        // Same parsing with a null recId, so no product gets setRecId called.
        this(json, null);
    }

    /**
     * Parses a listing response. The scalar fields use opt getters, so missing keys give "" or 0
     * instead of throwing. Only the product section is wrapped in try: a failure there drops the
     * whole product list, while exceptions raised before that point are not caught here.
     */
    public BrandProductList(JSONObject json, String recId) {
        setTotal(json.optString("total"));
        setPage(json.optInt("page"));
        setTotalPageNum(json.optInt("page_total"));
        // Kept as the raw filter JSONObject; null when the key is absent or is not an object.
        setScreenData(json.optJSONObject("filter"));
        setBrand_banner(json.optString("brand_banner"));
        JSONObject brandobj = json.optJSONObject("brand");
        // searchAdBrand stays null when the response has no brand object, so readers must
        // null-check it.
        if (brandobj != null) {
            SearchAdBrand brand = new SearchAdBrand();

            brand.setBrand_banner(brandobj.optString("brand_banner"));
            brand.setBrand_domian(brandobj.optString("brand_domian"));
            brand.setBrand_ico(brandobj.optString("brand_ico"));
            brand.setBrand_name(brandobj.optString("brand_name"));
            brand.setId(brandobj.optString("id"));

            setSearchAdBrand(brand);
        }

        JSONArray shopArray = json.optJSONArray("shop");
        if (shopArray != null) {
            // Each array element becomes one SearchAdShopData, added in array order; is_red_shop
            // is read as an int and is 0 when missing.
            for (int i = 0; i < shopArray.length(); i++) {
                JSONObject obj = shopArray.optJSONObject(i);
                SearchAdShopData shopdata = new SearchAdShopData();
                shopdata.setShop_domain(obj
                        .optString("shop_domain"));
                shopdata.setShop_logo(obj.optString("shop_logo"));
                shopdata.setShop_name(obj.optString("shop_name"));
                shopdata.setShops_id(obj.optString("shops_id"));
                shopdata.setShops_type(obj.optString("shops_type"));
                shopdata.setShop_template_type(obj.optString("shop_template_type"));
                shopdata.setIs_red_shop(obj.optInt("is_red_shop"));
                shop.add(shopdata);
            }
        }

        // 获取商品列表
        List<Product> product_list;
        try {
            product_list = new ArrayList<Product>();
            // optString returns the array's JSON text, which is parsed again here. When the key is
            // missing it returns "", the JSONArray constructor throws, and data stays null rather
            // than becoming an empty list.
            JSONArray array = new JSONArray(json.optString("product_list"));
            for (int i = 0; i < array.length(); i++) {
                Product product = new Product();
                Price price = new Price();
                JSONObject data = array.getJSONObject(i);
                // brand_name is taken from the first product that has a non-empty one. For
                // example, products with brand_name "", "", "B" leave it as "B", and later
                // products do not overwrite it.
                if (TextUtils.isEmpty(getBrand_name())) {
                    setBrand_name(data.optString("brand_name"));
                }
                product.setId(data.optString("product_id")); // 商品ID
                product.setProduct_name(data.optString("product_name")); // 商品名称
                product.setBrand_id(data.optString("brand_id"));
                product.setGender(data.optString("gender"));
                product.setIs_advance(data.optString("is_advance"));
                product.setIs_edit(data.optString("is_edit"));
                product.setIs_hot(data.optString("is_hot"));
                product.setIs_limited(data.optString("is_limited"));
                product.setIs_new(data.optString("is_new"));
                product.setIs_outlets(data.optString("is_soon_sold_out"));
                product.setMax_sort_id(data.optString("max_sort_id"));
                product.setStatus(data.optString("status"));
                product.setPic_url(data.optString("default_images")); // 商品图片
                product.setIs_yohood(data.optString("is_yohood"));
                product.setSkn(data.optString("product_skn"));
                product.setIs_discount(data.optString("is_discount"));
                product.setMarket_price(data.optString("market_price"));
                product.setSales_price(data.optString("sales_price"));
                product.setVip1_price(data.optString("vip1_price"));
                product.setVip2_price(data.optString("vip2_price"));
                product.setVip3_price(data.optString("vip3_price"));
                product.setVip_discount_type(data.optString("vip_discount_type"));
                product.setVip_price(data.optString("vip_price"));

                // Only a non-null recId is applied, so products built by the one-argument
                // constructor keep Product's own default.
                if (recId != null) {
                    product.setRecId(recId);
                }
                product.setIs_global(data.optString("is_global"));
                product.setStorage_num(data.optString("storage_num"));
                //设置国家
                product.setTbl_country_name(data.optString("tbl_country_name"));

                //设置标签
                JSONArray tagsArray = data.optJSONArray("tags");
                // Tags are set only for a non-empty array. Each element is stored through
                // toString, so the number 3 becomes "3" and a JSON null becomes "null".
                if (tagsArray != null && tagsArray.length() > 0) {
                    List<String> tags = new ArrayList<String>();
                    for (int j = 0; j < tagsArray.length(); j++) {
                        tags.add(tagsArray.opt(j).toString());
                    }
                    product.setLabelTags(tags);
                }
                product_list.add(product);
            }
            // Runs only after every element has parsed, so a bad element at any index leaves data
            // null instead of a partial list.
            setData(product_list);
        } catch (Exception e) {
            // The exception is only printed; callers see the failure as getData returning null.
            e.printStackTrace();
        }
    }

    public String getBrand_banner() {
        return brand_banner;
    }

    public void setBrand_banner(String brand_banner) {
        this.brand_banner = brand_banner;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public List<Product> getData() {
        return data;
    }

    public void setData(List<Product> data) {
        this.data = data;
    }

    /**
     * Null until the JSON constructor finishes the product section or setData is called.
     */
    private List<Product> data;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<SearchAdShopData> getShop() {
        return shop;
    }

    public void setShop(List<SearchAdShopData> shop) {
        this.shop = shop;
    }

    public SearchAdBrand getSearchAdBrand() {
        return searchAdBrand;
    }

    public void setSearchAdBrand(SearchAdBrand searchAdBrand) {
        this.searchAdBrand = searchAdBrand;
    }

    /**
     * Holder for one entry of the shop array; it is filled only through its setters.
     */
    public static class SearchAdShopData {
        private String shops_id;

        private String shop_logo;

        private String shops_type;

        private String shop_name;

        private String shop_domain;

        private int is_red_shop;

        private String shop_template_type;

        public String getShop_template_type() {
            return shop_template_type;
        }

        public void setShop_template_type(String shop_template_type) {
            this.shop_template_type = shop_template_type;
        }

        public String getShops_id() {
            return this.shops_id;
        }

        public void setShops_id(String shops_id) {
            this.shops_id = shops_id;
        }

        public String getShop_logo() {
            return this.shop_logo;
        }

        public void setShop_logo(String shop_logo) {
            this.shop_logo = shop_logo;
        }

        public String getShops_type() {
            return this.shops_type;
        }

        public void setShops_type(String shops_type) {
            this.shops_type = shops_type;
        }

        public String getShop_name() {
            return this.shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getShop_domain() {
            return this.shop_domain;
        }

        public void setShop_domain(String shop_domain) {
            this.shop_domain = shop_domain;
        }

        public int getIs_red_shop() {
            return this.is_red_shop;
        }

        public void setIs_red_shop(int is_red_shop) {
            this.is_red_shop = is_red_shop;
        }

        public SearchAdShopData() {
        }

    }

    /**
     * Holder for the brand block. Its fields mirror the brand object's keys, including
     * brand_domian as spelled there.
     */
    public static class SearchAdBrand {
        private String brand_banner;

        private String id;

        private String brand_domian;

        private String brand_ico;

        private String brand_name;

        public String getBrand_banner() {
            return this.brand_banner;
        }

        public void setBrand_banner(String brand_banner) {
            this.brand_banner = brand_banner;
        }

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBrand_domian() {
            return this.brand_domian;
        }

        public void setBrand_domian(String brand_domian) {
            this.brand_domian = brand_domian;
        }

        public String getBrand_ico() {
            return this.brand_ico;
        }

        public void setBrand_ico(String brand_ico) {
            this.brand_ico = brand_ico;
        }

        public String getBrand_name() {
            return this.brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public SearchAdBrand() {
        }

    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public void setTotalPageNum(int totalPageNum) {
        this.totalPageNum = totalPageNum;
    }

    public JSONObject getScreenData() {
        return screenData;
    }

    /**
     * Set from the filter object by the JSON constructor. It is the one field that writeObject
     * writes as text.
     */
    public void setScreenData(JSONObject screenData) {
        this.screenData = screenData;
    }

    /**
     * Plain holder; unlike SearchAdBrand, its brand_id is an int.
     */
    public static class GlobalBrand {
        private int brand_id;

        private String brand_logo;

        private String brand_name;

        public int getBrand_id() {
            return this.brand_id;
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_logo() {
            return this.brand_logo;
        }

        public void setBrand_logo(String brand_logo) {
            this.brand_logo = brand_logo;
        }

        public String getBrand_name() {
            return this.brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public GlobalBrand() {
        }

    }

}
