/*
 * API result for a paged product listing. ProductListData can be built empty or from an org.json
 * object. The JSON constructor copies the paging counts and the filter, then parses product_list
 * into ProductInfo2 objects, copying a fixed set of keys for each one. It also stamps each product
 * with strRecId when that argument is given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListResponse2 extends ApiResult {

    private static final long serialVersionUID = 1L;
    private ProductListData data;

    /**
     * Plain flag set and read only through its accessors; it is not part of the parsed data.
     */
    private boolean isNeedUpdate;

    public ProductListData getData() {
        return data;
    }

    public void setData(ProductListData data) {
        this.data = data;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    public static class ProductListData {
        private int total;
        private int page;
        private int page_total;
        private String rec_id;
        private List<ProductInfo2> product_list;
        private JSONObject filter;

        /**
         * All fields stay at 0 or null until the setters run.
         */
        public ProductListData() {
        }

        /**
         * optInt yields 0 for a missing or non-numeric key, so absent paging counts read as 0, and
         * optJSONObject yields null for a missing filter. rec_id is taken from a nested data
         * object and stays null when that object is absent.
         */
        public ProductListData(JSONObject data, String strRecId) {
            setTotal(data.optInt("total"));
            setPage(data.optInt("page"));
            setPage_total(data.optInt("page_total"));
            setFilter(data.optJSONObject("filter"));
            setProduct_list(parseProductList(data, strRecId));
            JSONObject obj = data.optJSONObject("data");
            if (null != obj) {
                setRec_id(obj.optString("rec_id"));
            }
        }

        private String getRecId() {
            return rec_id;
        }

        /**
         * Reads product_list back as text through optString and parses it again, so an absent key
         * gives text whose parse throws. Any exception ends parsing and returns the products added
         * so far; for example, a bad element at index 3 leaves the first three products. The
         * result is never null.
         */
        private List<ProductInfo2> parseProductList(JSONObject data, String strRecId) {
            ProductInfo2 product = null;
            List<ProductInfo2> productList = new ArrayList<ProductInfo2>();
            try {
                JSONArray dataArray = new JSONArray(data.optString("product_list"));
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject tempData = dataArray.getJSONObject(i);
                    product = new ProductInfo2();
                    product.setProduct_id(tempData.optInt("product_id"));
                    product.setProduct_name(tempData.optString("product_name"));
                    product.setIs_plane(tempData.optString("is_plane"));
                    product.setIs_global(tempData.optString("is_global"));
                    product.setBrand_name(tempData.optString("brand_name"));
                    product.setBrand_id(tempData.optInt("brand_id"));
                    product.setGender(tempData.optInt("gender"));
                    product.setCountry_name(tempData.optString("country_name"));
                    product.setProduct_skn(tempData.optString("product_skn"));
                    product.setIs_advance(tempData.optString("is_advance"));
                    product.setMarket_price(tempData.optString("market_price"));
                    product.setVip_discount_type(tempData.optInt("vip_discount_type"));
                    // A missing or empty vip_price is skipped, leaving the product's default value.
                    String vipPrice = tempData.optString("vip_price");
                    // Float.parseFloat throws on non-numeric text such as abc, which ends parsing
                    // for this product and every later one.
                    if (vipPrice.length() > 0) {
                        product.setVip_price(Float.parseFloat(vipPrice));
                    }
                    product.setIs_limited(tempData.optString("is_limited"));
                    product.setIs_stock(tempData.optString("is_stock"));
                    product.setTags(parseTags(tempData));
                    product.setSales_price(tempData.optString("sales_price"));
                    // The JSON key final_price is stored through setFinal_pric.
                    product.setFinal_pric(tempData.optString("final_price"));
                    product.setFormart_final_price(tempData.optString("formart_final_price"));
                    product.setFormart_orign_price(tempData.optString("formart_orign_price"));
                    product.setIs_soon_sold_out(tempData.optString("is_soon_sold_out"));
                    product.setIs_discount(tempData.optString("is_discount"));
                    product.setIs_new(tempData.optString("is_new"));  //新品
                    product.setDefault_images(tempData.optString("default_images"));
                    product.setIs_yohood(tempData.optString("is_yohood")); // 约货
                    product.setIs_shop_cart_add(tempData.optString("is_shop_cart_add"));
                    // A null strRecId leaves recId unset; any non-null value is stamped on every
                    // product in this page.
                    if (strRecId != null) {
                        product.setRecId(strRecId);
                    }
                    productList.add(product);
                }
            } catch (Exception e) {
            }

            return productList;
        }

        /**
         * Converts each tag with toString, so non-string entries become their text; for example,
         * the number 5 becomes "5". A missing or empty tags array gives an empty list, never null.
         */
        private List<String> parseTags(JSONObject tempData) {
            JSONArray tags = tempData.optJSONArray("tags");
            List<String> tagList = new ArrayList<>();
            if (null != tags && tags.length() > 0) {
                for (int j = 0; j < tags.length(); j++) {
                    tagList.add(tags.opt(j).toString());
                }
            }
            return tagList;
        }

        public int getPage_total() {
            return page_total;
        }

        public void setPage_total(int page_total) {
            this.page_total = page_total;
        }

        /**
         * Comes only from the nested data object, not from the strRecId argument given to the
         * constructor.
         */
        public String getRec_id() {
            return rec_id;
        }

        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        /**
         * Null after the no-argument constructor until set; the JSON constructor always sets a
         * list, possibly empty.
         */
        public List<ProductInfo2> getProduct_list() {
            return product_list;
        }

        public void setProduct_list(List<ProductInfo2> product_list) {
            this.product_list = product_list;
        }

        /**
         * The filter is the raw JSON object, left unparsed for callers.
         */
        public JSONObject getFilter() {
            return filter;
        }

        public void setFilter(JSONObject filter) {
            this.filter = filter;
        }

    }
}
