/*
 * Models a cart reply: CartResponse extends ApiResult and holds a CartData, which carries the uid,
 * a float coin balance, a CartSummary and a list of CartItem lines. The summary in turn holds a
 * list of PromotionItem. The only logic is in PromotionItem.setPriceValue, which formats a price
 * through FormatUtil.formatGoodsPrice before storing it. Every other member just stores or returns
 * a value. Amounts and counts are Strings, except the two coin fields, which are floats.
 */
package unnamed;

import java.util.List;

import com.prirator.yohobuy.utils.FormatUtil;

public class CartResponse extends ApiResult {


    /**
     * The lowercase l makes this the long literal 1, the same value as 1L.
     */
    private static final long serialVersionUID = 1l;

    /**
     * 购物车数据
     * 详见：CartResponse.CartData
     */
    private CartData data;

    public CartData getData() {
        return data;
    }

    public void setData(CartData data) {
        this.data = data;
    }

    /**
     * This is a static nested class, so it can be built without a CartResponse, unlike the
     * CartItem lines it lists.
     */
    public static class CartData {

        /**
         * yoho_coin is a float, so fractional balances are held inexactly, and an unset value
         * reads 0.0 rather than null.
         */
        private float yoho_coin;
        private String uid;
        private CartSummary shopping_cart_data;
        private List<CartItem> goods_list;
        public CartSummary getShopping_cart_data() {
            return shopping_cart_data;
        }
        public void setShopping_cart_data(CartSummary shopping_cart_data) {
            this.shopping_cart_data = shopping_cart_data;
        }
        public List<CartItem> getGoods_list() {
            return goods_list;
        }
        /**
         * Stores the given list itself, so later changes by the caller show through getGoods_list.
         * The list is null until set.
         */
        public void setGoods_list(List<CartItem> goods_list) {
            this.goods_list = goods_list;
        }
        public float getYoho_coin() {
            return yoho_coin;
        }
        public void setYoho_coin(float yoho_coin) {
            this.yoho_coin = yoho_coin;
        }
        public String getUid() {
            return uid;
        }
        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * order_amount, last_order_amount and goods_count are Strings, so callers must parse them.
     * use_yoho_coin is a float that defaults to 0.0.
     */
    public static class CartSummary {
        private String order_amount;
        private String last_order_amount;
        private String goods_count;
        private List<PromotionItem> promotion_formula_list;
        private float use_yoho_coin;


        public float getUse_yoho_coin() {
            return use_yoho_coin;
        }
        public void setUse_yoho_coin(float use_yoho_coin) {
            this.use_yoho_coin = use_yoho_coin;
        }

        public String getOrder_amount() {
            return order_amount;
        }
        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }
        public String getLast_order_amount() {
            return last_order_amount;
        }
        public void setLast_order_amount(String last_order_amount) {
            this.last_order_amount = last_order_amount;
        }
        public String getGoods_count() {
            return goods_count;
        }
        public void setGoods_count(String goods_count) {
            this.goods_count = goods_count;
        }
        public List<PromotionItem> getPromotion_formula_list() {
            return promotion_formula_list;
        }
        public void setPromotion_formula_list(List<PromotionItem> promotion_formula_list) {
            this.promotion_formula_list = promotion_formula_list;
        }
    }

    /**
     * The accessors are named PriceName and PriceValue but read and write promotion and
     * promotion_amount. Code that works from the field names must still go through these methods.
     */
    public static class PromotionItem {
        private String promotion;
        private String promotion_amount;

        /**
         * Returns the promotion field as stored, with no formatting.
         */
        public String getPriceName() {
            return promotion;
        }

        public void setPriceName(String pn) {
            this.promotion = pn;
        }

        /**
         * Returns promotion_amount, which is formatted only if it was set through setPriceValue.
         */
        public String getPriceValue() {
            return promotion_amount;
        }

        /**
         * A non-null value is passed through FormatUtil.formatGoodsPrice before it is stored.
         * Null is stored as null, without calling the formatter. Values written straight into the
         * field, bypassing this setter, stay unformatted.
         */
        public void setPriceValue(String pv) {
            // Whatever FormatUtil.formatGoodsPrice returns is stored. Any exception it throws
            // propagates to the caller, and the raw text is not kept as a fallback.
            this.promotion_amount = pv != null ? FormatUtil.formatGoodsPrice(pv) : pv;
        }
    }

    /**
     * Unlike its static neighbours, this is a non-static inner class, so in plain Java an instance
     * needs an enclosing CartResponse. Every field is a String, numbers and prices included, so
     * callers must parse them and handle null.
     */
    public class CartItem {

        private String attribute;
        private String buy_number;
        private String shopping_cart_id;
        private String activities_id;
        private String goods_price;
        private String vip_price;
        private String goods_id;
        private String get_yoho_coin;
        private String vip1_price;
        private String size_name;
        private String buy_limit;
        private String color_name;
        private String vip3_price;
        private String product_name;
        private String market_price;
        private String sales_price;
        private String product_id;
        private String subtotal;
        private String color_id;
        private String selected;
        private String is_outlets;
        private String promotion_flag;
        private String real_vip_price;
        private String yoho_coin_num;
        private String str_subtotal;
        private String brand_id;
        private String is_advance;
        private String goods_images;
        private String vip_discount;
        private String is_limited;
        private String real_price;
        private String goods_amount;
        private String product_skn;
        private String is_special;
        private String promotion_id;
        private String max_sort_id;
        private String small_sort_id;
        private String vip2_price;
        private String middle_sort_id;
        private String vip_discount_money;
        private String vip_discount_type;
        private String size_id;
        private String uid;
        private String num;
        private String storage_number;
        private String last_price;
        private String last_vip_price;
        private String erp_sku_id;
        private String goods_type;

        //商品SKU
        private String product_sku;
        //商品SKC
        private String product_skc;

        /**
         * buy_number is text. A caller that adds up quantities must parse it and decide what null
         * or an empty String means.
         */
        public String getBuy_number() {
            return buy_number;
        }

        public void setBuy_number(String buy_number) {
            this.buy_number = buy_number;
        }

        public String getSize_name() {
            return size_name;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }

        public String getColor_name() {
            return color_name;
        }

        public void setColor_name(String color_name) {
            this.color_name = color_name;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getSales_price() {
            return sales_price;
        }

        public void setSales_price(String sales_price) {
            this.sales_price = sales_price;
        }

        /**
         * real_price, last_price and last_vip_price are separate Strings. Nothing here picks
         * between them or derives one from another.
         */
        public String getReal_price() {
            return real_price;
        }

        public void setReal_price(String real_price) {
            this.real_price = real_price;
        }

        public String getLast_vip_price() {
            return last_vip_price;
        }

        public void setLast_vip_price(String last_vip_price) {
            this.last_vip_price = last_vip_price;
        }

        public String getLast_price() {
            return last_price;
        }

        public void setLast_price(String last_price) {
            this.last_price = last_price;
        }

        public String getGoods_images() {
            return goods_images;
        }

        public void setGoods_images(String goods_images) {
            this.goods_images = goods_images;
        }

        /**
         * storage_number is text, and nothing here compares it with buy_number.
         */
        public String getStorage_number() {
            return storage_number;
        }

        public void setStorage_number(String storage_number) {
            this.storage_number = storage_number;
        }

        /**
         * promotion_flag and is_outlets are Strings, not booleans, and their values are given no
         * meaning here.
         */
        public String getPromotion_flag() {
            return promotion_flag;
        }

        public void setPromotion_flag(String promotion_flag) {
            this.promotion_flag = promotion_flag;
        }

        public String getIs_outlets() {
            return is_outlets;
        }

        public void setIs_outlets(String is_outlets) {
            this.is_outlets = is_outlets;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public String getProduct_skn() {
            return product_skn;
        }

        public void setProduct_skn(String product_skn) {
            this.product_skn = product_skn;
        }

    }
}
