/*
 * Holds the product detail as a tree of plain classes: data holds a ProductInfo, its goods_list
 * holds one Good per colour, and each Good holds Images and Size lists. Most members have getters
 * only. The setters are for data and for a size's SKU, final price and stock. Size can be cloned,
 * so a copy can be changed without touching the parsed one.
 */
package com.prirator.yohobuy.publicmodel;

import java.util.List;

import cn.cyretix.entry.RrtMsg;

/**
 * Reply of the product-detail calls, parsed by Gson from the envelope's "data" object: the
 * product (ProductInfo) with its colours (Good), each with its images and sizes (Size). Field
 * names are the JSON keys; flags stay strings as the server sends them.
 */
public class ProductDetailInfo extends RrtMsg {

    private ProductInfo data;

    public ProductInfo getData() {
        return data;
    }

    public void setData(ProductInfo data) {
        this.data = data;
    }

    public static class ProductInfo {
        private String product_skn;
        private String product_name;
        /**
         * Prices come twice: as floats for arithmetic and as ready-made display text in the
         * format_ fields, which this class never derives from each other.
         */
        private float market_price;
        private String format_market_price;
        private float sales_price;
        private String format_sales_price;
        private List<String> tags;
        /**
         * Kept as the raw string; read it through is_deposit_advance(), which turns it into a
         * boolean.
         */
        private String is_deposit_advance;
        private List<Good> goods_list;

        public String getProduct_skn() {
            return product_skn;
        }

        public String getProduct_name() {
            return product_name;
        }

        public float getMarket_price() {
            return market_price;
        }

        public String getFormat_market_price() {
            return format_market_price;
        }

        public float getSales_price() {
            return sales_price;
        }

        public String getFormat_sales_price() {
            return format_sales_price;
        }

        public List<String> getTags() {
            return tags;
        }

        /** "Y" (any case) marks a deposit (advance sale) product. */
        public boolean is_deposit_advance() {
            // Calling equalsIgnoreCase on the constant makes null harmless: "Y" or "y" give true,
            // while "N", an empty string or a missing value give false.
            return "Y".equalsIgnoreCase(is_deposit_advance);
        }

        public List<Good> getGoods_list() {
            return goods_list;
        }
    }

    /** One colour of the product. */
    public static class Good {
        private String factory_goods_name;
        private String product_skc;
        private String color_image;
        private List<Images> images_list;
        private List<Size> size_list;

        public String getFactory_goods_name() {
            return factory_goods_name;
        }

        public String getProduct_skc() {
            return product_skc;
        }

        public String getColor_image() {
            return color_image;
        }

        public List<Images> getImages_list() {
            return images_list;
        }

        public List<Size> getSize_list() {
            return size_list;
        }
    }

    public static class Images {
        private String image_url;

        public String getImage_url() {
            return image_url;
        }
    }

    /** One size of a colour; two sizes are equal when their names are. */
    public static class Size implements Cloneable {
        /**
         * The size name is the identity of a Size: equals and hashCode use only this field, so two
         * sizes with different SKUs or stock but the same name count as one in sets and lookups.
         */
        private String size_name;
        private String size_info;
        private String product_sku;
        private String orign_price;
        private String final_price;
        private String storage_number;
        private String isSuppled;

        public String getSize_name() {
            return size_name;
        }

        public String getSize_info() {
            return size_info;
        }

        public String getProduct_sku() {
            return product_sku;
        }

        /**
         * SKU, final price and stock are the only mutable size fields, so code can update them,
         * for instance on a clone, while the rest stay as parsed.
         */
        public void setProduct_sku(String product_sku) {
            this.product_sku = product_sku;
        }

        public String getOrign_price() {
            return orign_price;
        }

        public String getFinal_price() {
            return final_price;
        }

        public void setFinal_price(String final_price) {
            this.final_price = final_price;
        }

        public String getStorage_number() {
            return storage_number;
        }

        public void setStorage_number(String storage_number) {
            this.storage_number = storage_number;
        }

        /** "Y" when the size can be restocked (notice on arrival). */
        public String getIsSuppled() {
            return isSuppled;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // The same instance is caught above, so a Size with a null name still equals itself;
            // two distinct Sizes with null names are unequal, and a non-Size object never matches.
            if (obj instanceof Size) {
                Size size = (Size) obj;
                return getSize_name() != null && getSize_name().equals(size.getSize_name());
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Uses the same field as equals, with 0 for a null name, so equal sizes always hash
            // alike.
            return size_name == null ? 0 : size_name.hashCode();
        }

        @Override
        public Size clone() {
            try {
                // A shallow copy from Object.clone; the fields are Strings, so the copy can be
                // given new values without changing the original.
                return (Size) super.clone();
            } catch (CloneNotSupportedException e) {
                // Cannot happen since Size implements Cloneable; rethrown as an error instead of
                // declaring a checked exception.
                throw new AssertionError(e);
            }
        }
    }

    /** One row of a global product's import notes (tariff etc.). */
    public static class GlobalProductIllustrateContents {
        private String title;
        private String content;
        private String tariff_collect;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTariff_collect() {
            return tariff_collect;
        }
    }
}
