/*
 * Holds one page of a product list response: page, page_total and total sit at the top level, and
 * data wraps the product_list of ProductItem entries. Every product attribute, prices and yes/no
 * flags included, is kept as a String, so callers parse numbers and compare flag text themselves.
 * Values go in through the setters and come back through the getters; no method here validates or
 * converts them.
 */
package unnamed;

import java.util.List;

public class ProductListResponse4 extends ApiResult {

    /**
     * Paging counters for the response as a whole; they stay 0 until set.
     */
    private int page;
    private int page_total;
    private int total;

    /**
     * Stays null until set, so getData().getProduct_list() needs a null check at each step.
     */
    private ProductPage data;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ProductPage getData() {
        return data;
    }

    public void setData(ProductPage data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one outside a response needs an enclosing instance, as
     * in response.new ProductPage().
     */
    public class ProductPage {

        private List<ProductItem> product_list;

        public List<ProductItem> getProduct_list() {
            return product_list;
        }

        public void setProduct_list(List<ProductItem> product_list) {
            this.product_list = product_list;
        }
    }

    /**
     * One product of the page, also a non-static inner class; it has no constructor logic, so
     * every field starts as null.
     */
    public class ProductItem {
        /**
         * Brand fields are kept as given, and brand_id is text rather than a number.
         */
        private String brand_domain;
        private String brand_id;
        private String brand_name;
        private String cn_alphabet;
        /**
         * default_images holds a single string, not a list.
         */
        private String default_images;
        /**
         * edit_time and shelve_time are stored as text, with no date parsing here.
         */
        private String edit_time;
        private String gender;
        /**
         * Flag fields from is_advance to is_special are kept as raw strings rather than booleans.
         */
        private String is_advance;
        private String is_discount;
        private String is_limited;
        private String is_new;
        private String is_outlets;
        private String is_promotion;
        private String is_soon_sold_out;
        private String is_special;
        /**
         * Prices are strings, so arithmetic or comparison needs parsing first, and a null or
         * non-numeric value is left for the caller to handle.
         */
        private String market_price;
        /**
         * Category ids at three levels (max, middle and small), all held as text.
         */
        private String max_sort_id;
        private String middle_sort_id;
        /**
         * product_id and product_skn are two separate identifiers, both kept as text.
         */
        private String product_id;
        private String product_name;
        private String product_skn;
        /**
         * Counts such as sales_num, stock_number and storage_num are strings as well.
         */
        private String sales_num;
        private String sales_phrase;
        private String sales_price;
        private String shelve_time;
        private String small_sort_id;
        /**
         * status is free text, and this class defines no allowed values for it.
         */
        private String status;
        private String stock_number;
        private String storage_num;
        /**
         * The vip1 to vip3 prices, vip_price and vip_discount_type are all strings.
         */
        private String vip1_price;
        private String vip2_price;
        private String vip3_price;
        private String vip_discount_type;
        private String vip_price;

        // 是否
        private final String YES = "Y";

        public String getBrand_domain() {
            return brand_domain;
        }

        public void setBrand_domain(String brand_domain) {
            this.brand_domain = brand_domain;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getCn_alphabet() {
            return cn_alphabet;
        }

        public void setCn_alphabet(String cn_alphabet) {
            this.cn_alphabet = cn_alphabet;
        }

        public String getDefault_images() {
            return default_images;
        }

        public void setDefault_images(String default_images) {
            this.default_images = default_images;
        }

        public String getEdit_time() {
            return edit_time;
        }

        public void setEdit_time(String edit_time) {
            this.edit_time = edit_time;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        /**
         * Returns the raw flag text, or null when it was never set.
         */
        public String getIs_advance() {
            return is_advance;
        }

        public void setIs_advance(String is_advance) {
            this.is_advance = is_advance;
        }

        public String getIs_discount() {
            return is_discount;
        }

        public void setIs_discount(String is_discount) {
            this.is_discount = is_discount;
        }

        public String getIs_limited() {
            return is_limited;
        }

        public void setIs_limited(String is_limited) {
            this.is_limited = is_limited;
        }

        public String getIs_new() {
            return is_new;
        }

        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }

        public String getIs_outlets() {
            return is_outlets;
        }

        public void setIs_outlets(String is_outlets) {
            this.is_outlets = is_outlets;
        }

        public String getIs_promotion() {
            return is_promotion;
        }

        public void setIs_promotion(String is_promotion) {
            this.is_promotion = is_promotion;
        }

        public String getIs_soon_sold_out() {
            return is_soon_sold_out;
        }

        public void setIs_soon_sold_out(String is_soon_sold_out) {
            this.is_soon_sold_out = is_soon_sold_out;
        }

        public String getIs_special() {
            return is_special;
        }

        public void setIs_special(String is_special) {
            this.is_special = is_special;
        }

        /**
         * Returns the text as stored, with no formatting or currency handling applied.
         */
        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getMax_sort_id() {
            return max_sort_id;
        }

        public void setMax_sort_id(String max_sort_id) {
            this.max_sort_id = max_sort_id;
        }

        public String getMiddle_sort_id() {
            return middle_sort_id;
        }

        public void setMiddle_sort_id(String middle_sort_id) {
            this.middle_sort_id = middle_sort_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getProduct_skn() {
            return product_skn;
        }

        public void setProduct_skn(String product_skn) {
            this.product_skn = product_skn;
        }

        public String getSales_num() {
            return sales_num;
        }

        public void setSales_num(String sales_num) {
            this.sales_num = sales_num;
        }

        public String getSales_phrase() {
            return sales_phrase;
        }

        public void setSales_phrase(String sales_phrase) {
            this.sales_phrase = sales_phrase;
        }

        public String getSales_price() {
            return sales_price;
        }

        public void setSales_price(String sales_price) {
            this.sales_price = sales_price;
        }

        public String getShelve_time() {
            return shelve_time;
        }

        public void setShelve_time(String shelve_time) {
            this.shelve_time = shelve_time;
        }

        public String getSmall_sort_id() {
            return small_sort_id;
        }

        public void setSmall_sort_id(String small_sort_id) {
            this.small_sort_id = small_sort_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStock_number() {
            return stock_number;
        }

        public void setStock_number(String stock_number) {
            this.stock_number = stock_number;
        }

        public String getStorage_num() {
            return storage_num;
        }

        public void setStorage_num(String storage_num) {
            this.storage_num = storage_num;
        }

        public String getVip1_price() {
            return vip1_price;
        }

        public void setVip1_price(String vip1_price) {
            this.vip1_price = vip1_price;
        }

        public String getVip2_price() {
            return vip2_price;
        }

        public void setVip2_price(String vip2_price) {
            this.vip2_price = vip2_price;
        }

        public String getVip3_price() {
            return vip3_price;
        }

        public void setVip3_price(String vip3_price) {
            this.vip3_price = vip3_price;
        }

        public String getVip_discount_type() {
            return vip_discount_type;
        }

        public void setVip_discount_type(String vip_discount_type) {
            this.vip_discount_type = vip_discount_type;
        }

        public String getVip_price() {
            return vip_price;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }
    }

}
