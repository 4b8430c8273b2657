/*
 * Holds one page of followed brands and shops as Gson fills it. The outer reply holds a
 * FavoriteBrandData, which carries the paging counts and a list of BrandItem, and each BrandItem
 * carries a list of ProductItem for its new products. Only BrandItem has state of its own: isFav
 * starts true through the field initializer, because Gson builds the item with its default
 * constructor. getBrandOrShopType maps the server's type string onto the favourite type that a
 * follow request sends.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app.favorite.brand (parsed by Gson, key "data"): one page of the brands and shops the
 * user follows, each with a few of its new products.
 */
public class FavoriteBrandList extends ApiResult {
    /**
     * Fixed stream version for Java serialization of the reply; changing it makes instances
     * serialized before the change unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays null when the reply has no "data" key.
     */
    private FavoriteBrandData data;

    public FavoriteBrandData getData() {
        return data;
    }

    public void setData(FavoriteBrandData data) {
        this.data = data;
    }

    public static class FavoriteBrandData implements Serializable {
        /**
         * Primitive counts read 0 when their key is missing, so an absent page_total looks the
         * same as zero pages.
         */
        private int page;
        private int page_total;
        private int total;
        /**
         * Null, not empty, when the key is absent; otherwise the brands keep the order of the
         * reply's array.
         */
        private List<BrandItem> brand_list;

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

        public List<BrandItem> getBrand_list() {
            return brand_list;
        }

        public void setBrand_list(List<BrandItem> brand_list) {
            this.brand_list = brand_list;
        }
    }

    /**
     * A followed brand (type "0") or shop (type "2").
     */
    public static class BrandItem implements Serializable {
        /**
         * Kept as the server's string; in the shown code only the value "2" is told apart, by
         * getBrandOrShopType.
         */
        private String type;
        private String brand_id;
        private String brand_name;
        private String brand_ico;
        private String shop_id;
        private String shop_template_type;
        private String is_red_shop;
        /**
         * These counts are taken as sent and are not derived from the size of newproduct, so they
         * can differ from it.
         */
        private int new_product_num;
        private int product_discount_num;
        /**
         * Filled from the key "newproduct"; null when the reply omits it.
         */
        private List<ProductItem> newproduct;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getBrand_ico() {
            return brand_ico;
        }

        public void setBrand_ico(String brand_ico) {
            this.brand_ico = brand_ico;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getShop_template_type() {
            return shop_template_type;
        }

        public void setShop_template_type(String shop_template_type) {
            this.shop_template_type = shop_template_type;
        }

        public String getIs_red_shop() {
            return is_red_shop;
        }

        public void setIs_red_shop(String is_red_shop) {
            this.is_red_shop = is_red_shop;
        }

        public int getNew_product_num() {
            return new_product_num;
        }

        public void setNew_product_num(int new_product_num) {
            this.new_product_num = new_product_num;
        }

        public int getProduct_discount_num() {
            return product_discount_num;
        }

        public void setProduct_discount_num(int product_discount_num) {
            this.product_discount_num = product_discount_num;
        }

        public List<ProductItem> getNewproduct() {
            return newproduct;
        }

        public void setNewproduct(List<ProductItem> newproduct) {
            this.newproduct = newproduct;
        }

        /**
         * Whether the user still follows it; starts true (the list holds followed ones only) and
         * is switched by the list when the user taps follow.
         */
        private boolean isFav = true;

        public boolean isFav() {
            return isFav;
        }

        public void setIsFav(boolean isFav) {
            this.isFav = isFav;
        }

        /**
         * The favourite type the follow request takes: "shop" for a shop, else "brand".
         */
        public String getBrandOrShopType() {
            // The constant comes first, so a null type gives "brand" instead of a
            // NullPointerException: "2" maps to "shop", while "0", null or any other value maps to
            // "brand".
            return "2".equals(type) ? "shop" : "brand";
        }
    }

    /**
     * Prices stay the strings the server sent, so any sum or comparison has to parse them first.
     */
    public static class ProductItem implements Serializable {
        private String product_id;
        private String product_skn;
        private String product_name;
        private String default_images;
        private String sales_price;
        private String market_price;

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getProduct_skn() {
            return product_skn;
        }

        public void setProduct_skn(String product_skn) {
            this.product_skn = product_skn;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getDefault_images() {
            return default_images;
        }

        public void setDefault_images(String default_images) {
            this.default_images = default_images;
        }

        public String getSales_price() {
            return sales_price;
        }

        public void setSales_price(String sales_price) {
            this.sales_price = sales_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }
    }
}
