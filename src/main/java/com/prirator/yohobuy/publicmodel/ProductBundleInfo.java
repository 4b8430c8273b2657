/*
 * Holds a parsed list of bundle entries. Each entry pairs the bundle's pricing and naming data
 * with the products it contains and with the text and image used to share it. The outer object
 * extends RrtMsg and exposes one list through getData and setData. Each BundleAndProduct owns one
 * BundleInfo, one ShareInfo, a parent SKN string and a list of ProductInfo, and each ProductInfo
 * owns a list of Good colour variants. Apart from the name-based equality in Size, every class
 * only stores what its setters receive and returns it unchanged, with no validation or derived
 * state.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;
import java.util.List;

public class ProductBundleInfo extends RrtMsg {
    /**
     * Stays null until setData is called. The getter returns the stored list itself, so a change a
     * caller makes to it is seen by every other holder of this object.
     */
    private List<BundleAndProduct> data;

    public List<BundleAndProduct> getData() {
        return data;
    }

    public void setData(List<BundleAndProduct> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to the enclosing
     * ProductBundleInfo. Code outside that instance must create one as outer.new
     * BundleAndProduct().
     */
    public class BundleAndProduct implements Serializable {
        private BundleInfo bundleInfo;
        /**
         * Kept as a plain string; no code here checks it against the SKNs in productList.
         */
        private String parentSkn;
        /**
         * Each entry is one product of the bundle; the field is null until set and may be an empty
         * list.
         */
        private List<ProductInfo> productList;
        private ShareInfo shareInfo;

        public BundleInfo getBundleInfo() {
            return bundleInfo;
        }

        public String getParentSkn() {
            return parentSkn;
        }

        public List<ProductInfo> getProductList() {
            return productList;
        }

        public ShareInfo getShareInfo() {
            return shareInfo;
        }

        public void setBundleInfo(BundleInfo bundleInfo) {
            this.bundleInfo = bundleInfo;
        }

        public void setParentSkn(String parentSkn) {
            this.parentSkn = parentSkn;
        }

        public void setProductList(List<ProductInfo> productList) {
            this.productList = productList;
        }

        public void setShareInfo(ShareInfo shareInfo) {
            this.shareInfo = shareInfo;
        }
    }

    /**
     * All values, prices included, are kept as strings, so any arithmetic needs parsing first,
     * e.g. new BigDecimal("199.00"). A blank or non-numeric value makes that parse throw.
     */
    public class BundleInfo implements Serializable{
        /**
         * Also text; to use it as a count it must be parsed, e.g. Integer.parseInt("2") gives 2.
         */
        private String bundleCount;
        private String bundleId;
        private String bundleName;
        /**
         * discount, discountPrice and discountType are stored independently; nothing here derives
         * one from another or from salesPrice.
         */
        private String discount;
        private String discountPrice;
        private String discountType;
        /**
         * id and bundleId are separate fields that this class never compares or copies into each
         * other.
         */
        private String id;
        /**
         * Nothing in this class keeps this list in step with the ProductInfo list held by the
         * enclosing BundleAndProduct.
         */
        private List<String> productSkns;
        private String promotionPhrase;
        private String salesPrice;
        private String subPrice;
        private String tabName;

        public String getBundleCount() {
            return bundleCount;
        }

        public String getBundleId() {
            return bundleId;
        }

        public String getBundleName() {
            return bundleName;
        }

        public String getDiscount() {
            return discount;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getDiscountType() {
            return discountType;
        }

        public String getId() {
            return id;
        }

        public List<String> getProductSkns() {
            return productSkns;
        }

        public String getPromotionPhrase() {
            return promotionPhrase;
        }

        public String getSalesPrice() {
            return salesPrice;
        }

        public String getSubPrice() {
            return subPrice;
        }

        public String getTabName() {
            return tabName;
        }

        public void setBundleCount(String bundleCount) {
            this.bundleCount = bundleCount;
        }

        public void setBundleId(String bundleId) {
            this.bundleId = bundleId;
        }

        public void setBundleName(String bundleName) {
            this.bundleName = bundleName;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProductSkns(List<String> productSkns) {
            this.productSkns = productSkns;
        }

        public void setPromotionPhrase(String promotionPhrase) {
            this.promotionPhrase = promotionPhrase;
        }

        public void setSalesPrice(String salesPrice) {
            this.salesPrice = salesPrice;
        }

        public void setSubPrice(String subPrice) {
            this.subPrice = subPrice;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

    }

    /**
     * This is the only static nested class here, so a Good can be built with new
     * ProductBundleInfo.Good() without an enclosing instance.
     */
    public static class Good implements Serializable{
        private String color_id;
        private String color_image;
        private String color_name;
        /**
         * is_default and status are strings, so checks on them compare text, and a null value must
         * be handled before calling equals on it.
         */
        private String is_default;
        private String product_skc;
        private String status;

        public String getColor_id() {
            return color_id;
        }

        public String getColor_image() {
            return color_image;
        }

        public String getColor_name() {
            return color_name;
        }

        public String getIs_default() {
            return is_default;
        }

        public String getProduct_skc() {
            return product_skc;
        }

        public String getStatus() {
            return status;
        }

        public void setColor_id(String color_id) {
            this.color_id = color_id;
        }

        public void setColor_image(String color_image) {
            this.color_image = color_image;
        }

        public void setColor_name(String color_name) {
            this.color_name = color_name;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public void setProduct_skc(String product_skc) {
            this.product_skc = product_skc;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Non-static like BundleAndProduct, though the entries in its goods_list are static Good
     * objects.
     */
    public class ProductInfo implements Serializable{
        private String color;
        private String color_image;
        private String default_images;
        /**
         * Each Good holds one colour variant with its own product_skc; the list is null until set.
         */
        private List<Good> goods_list;
        /**
         * Primitive, so it reads false until setIsLimitBuy stores true; is_advance and is_discount
         * beside it are strings instead.
         */
        private boolean isLimitBuy;
        private String is_advance;
        private String is_discount;
        private String product_id;
        private String product_name;
        private String product_skn;
        private String sales_price;
        private String size;
        /**
         * size and sku hold one string each; the per-size records in Size are not referenced from
         * this class.
         */
        private String sku;

        public String getColor() {
            return color;
        }

        public String getColor_image() {
            return color_image;
        }

        public String getDefault_images() {
            return default_images;
        }

        public List<Good> getGoods_list() {
            return goods_list;
        }

        public String getIs_advance() {
            return is_advance;
        }

        public String getIs_discount() {
            return is_discount;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_skn() {
            return product_skn;
        }

        public String getSales_price() {
            return sales_price;
        }

        public String getSize() {
            return size;
        }

        public String getSku() {
            return sku;
        }

        public boolean isLimitBuy() {
            return isLimitBuy;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setColor_image(String color_image) {
            this.color_image = color_image;
        }

        public void setDefault_images(String default_images) {
            this.default_images = default_images;
        }

        public void setGoods_list(List<Good> goods_list) {
            this.goods_list = goods_list;
        }

        public void setIsLimitBuy(boolean isLimitBuy) {
            this.isLimitBuy = isLimitBuy;
        }

        public void setIs_advance(String is_advance) {
            this.is_advance = is_advance;
        }

        public void setIs_discount(String is_discount) {
            this.is_discount = is_discount;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setProduct_skn(String product_skn) {
            this.product_skn = product_skn;
        }

        public void setSales_price(String sales_price) {
            this.sales_price = sales_price;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }
    }

    /**
     * Stores the sharing text, image and link for one bundle as given; nothing here validates or
     * builds the url.
     */
    public class ShareInfo implements Serializable{
        private String imgUrl;
        private String productSkn;
        private String subTitle;
        private String title;
        private String url;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getProductSkn() {
            return productSkn;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setProductSkn(String productSkn) {
            this.productSkn = productSkn;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * This class alone overrides equals and hashCode, and both depend only on size_name, so
     * product_sku and storage_number play no part in equality.
     */
    public class Size implements Serializable{
        private String product_sku;
        private String size_name;
        /**
         * Kept as a string; reading it as a number needs parsing first.
         */
        private String storage_number;

        /**
         * hashCode is derived from size_name as well, so equal Sizes hash alike in a HashSet or
         * HashMap. contains() and indexOf() on a List still match by name.
         */
        @Override
        public boolean equals(Object o) {
            // Starts true, so the same-reference case returns true without reading any field.
            boolean z = true;
            if (this != o) {
                // instanceof also fails for null, so equals(null) returns false.
                if (!(o instanceof Size)) {
                    z = false;
                } else if (!getSize_name().equals(((Size) o).getSize_name())) {
                    z = false;
                }
            }
            return z;
        }

        @Override
        public int hashCode() {
            // A null name maps to 0, so hashing never dereferences null, and objects that equals
            // treats as equal still get equal hashes.
            return size_name == null ? 0 : size_name.hashCode();
        }

        public String getProduct_sku() {
            return product_sku;
        }

        public String getSize_name() {
            return size_name;
        }

        public String getStorage_number() {
            return storage_number;
        }

        public void setProduct_sku(String product_sku) {
            this.product_sku = product_sku;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }

        public void setStorage_number(String storage_number) {
            this.storage_number = storage_number;
        }


    }
}
