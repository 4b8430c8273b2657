/*
 * Models a cart response as nested holders. data is a CartData, which ties together refund_url, a
 * GlobalAddress for delivery, a CartSummary of totals and fees, and goods_list, a list of lists of
 * CartGoodsItem. The summary keeps its own PromotionFormula list, and each goods item keeps its
 * own CartPromotion list. Most values stay strings; the exceptions are getBuy_number, which parses
 * the quantity to an int, and CartPromotion, which tests its select flag as a boolean and stores
 * no_tax_flag as one. Every nested class is inner, so it needs an enclosing ShoppingCartResponse.
 */
package com.prirator.yohobuy.publicmodel;

import com.prirator.globalshop.serviceapi.model.GlobalAddress;

import com.prirator.yohobuy.utils.Utils;

import java.io.Serializable;
import java.util.List;

import unnamed.ApiResult;

public class ShoppingCartResponse extends ApiResult {

    /**
     * Null until setData assigns it. getData returns the same CartData, so edits made through it
     * change this response.
     */
    private CartData data ;

    public CartData getData() {
        return data;
    }

    public void setData(CartData data) {
        this.data = data;
    }

    /**
     * 购物车的优惠信息
     **/
    public class PromotionFormula implements Serializable{
        private static final long serialVersionUID = 1L;
        private String promotion;
        private String promotion_amount;//优惠金额
        private String promotion_select; // Y or N

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }

        public void setPromotion_amount(String promotion_amount) {
            this.promotion_amount = promotion_amount;
        }

        public void setPromotion_select(String promotion_select) {
            this.promotion_select = promotion_select;
        }

        public String getPromotion() {
            return promotion;
        }

        public String getPromotion_amount() {
            return promotion_amount;
        }

        public String getPromotion_select() {
            return promotion_select;
        }
    }

    /**
     * 购物车各种总金额，费用等消费信息
     */
    public class CartSummary implements Serializable{
        private static final long serialVersionUID = 1L;
        private String order_amount;
        private String last_order_amount;
        private String goods_count;
        /**
         * Summary-level promotions, distinct from the CartPromotion list that each CartGoodsItem
         * carries; null until set.
         */
        private List<PromotionFormula> promotion_formula_list ;


        private String str_order_amount;//订单金额
        private String shipping_cost;//物流费用
        private String service_price;//服务费用
        private String collect_service;//代收服务费
        /**
         * A single string held next to promotion_formula_list; the two are set independently, and
         * nothing here keeps them consistent.
         */
        private String promotion_formula;

        public void setPromotion_formula_list(
                List<PromotionFormula> promotion_formula_list) {
            this.promotion_formula_list = promotion_formula_list;
        }

        public List<PromotionFormula> getPromotion_formula_list() {
            return promotion_formula_list;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public void setLast_order_amount(String last_order_amount) {
            this.last_order_amount = last_order_amount;
        }

        public void setGoods_count(String goods_count) {
            this.goods_count = goods_count;
        }

        public void setStr_order_amount(String str_order_amount) {
            this.str_order_amount = str_order_amount;
        }

        public void setShipping_cost(String shipping_cost) {
            this.shipping_cost = shipping_cost;
        }

        public void setService_price(String service_price) {
            this.service_price = service_price;
        }

        public void setCollect_service(String collect_service) {
            this.collect_service = collect_service;
        }

        public void setPromotion_formula(String promotion_formula) {
            this.promotion_formula = promotion_formula;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getLast_order_amount() {
            return last_order_amount;
        }

        public String getGoods_count() {
            return goods_count;
        }

        public String getStr_order_amount() {
            return str_order_amount;
        }

        public String getShipping_cost() {
            return shipping_cost;
        }

        public String getService_price() {
            return service_price;
        }

        public String getCollect_service() {
            return collect_service;
        }

        public String getPromotion_formula() {
            return promotion_formula;
        }

    }


    /**
     * Promotion line attached to a single cart item. Like PromotionFormula it is
     * Serializable.
     */
    public class CartPromotion implements Serializable{
        private static final long serialVersionUID = 1L;
        private String promotion;//促销活动

        private String promotion_amount;
        private String promotion_select;//是否选中促销，N 表示未选

        /**
         * A primitive, so it is false until set, while the String fields start as null.
         */
        private boolean no_tax_flag;
        private String tax_comment;
        /**
         * The fixed value that isPromotion_NotSelect matches promotion_select against.
         */
        private final String SELECT_PRICE = "N";

        public String getPromotion() {
            return promotion;
        }
        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }
        public String getPromotion_amount() {
            return promotion_amount;
        }
        public void setPromotion_amount(String promotion_amount) {
            this.promotion_amount = promotion_amount;
        }

        /**
         * The match ignores case: "N" and "n" give true, "Y" gives false, and a null
         * promotion_select gives false because equalsIgnoreCase returns false for null.
         */
        public boolean isPromotion_NotSelect(){
            return SELECT_PRICE.equalsIgnoreCase(promotion_select);
        }
        public void setPromotion_select(String promotion_select) {
            this.promotion_select = promotion_select;
        }

        public void setNo_tax_flag(boolean no_tax_flag){
            this.no_tax_flag = no_tax_flag;
        }

        public void setTax_comment(String tax_comment){
            this.tax_comment = tax_comment;
        }

        public boolean isNo_tax_flag(){
            return no_tax_flag;
        }

        public String getTax_comment(){
            return tax_comment;
        }
    }

    /**
     * 购物车每个订单里的商品信息
     */
    public class CartGoodsItem implements Serializable{
        private static final long serialVersionUID = 1L;
        private String product_source;
        private String country_name;
        private String sales_price;
        private String real_price;
        private String market_price;
        private String color_name;
        private String color_id;
        private String goods_images;
        private String product_name;
        private String size_name;
        private String storage_number;
        private String brand_id;
        private String is_limited;
        private String product_skn;
        private String product_skc;
        private String product_sku;

        /**
         * Stored as given and turned into an int only on read, so setBuy_number takes a String
         * while getBuy_number returns an int.
         */
        private String buy_number;
        private String total_price;
        private String goods_count;
        private String final_price;
        private String buy_limit;

        private String tariff_price;//关税
        /**
         * Stored and read unchanged alongside tariff_price, as is tariff_comment; nothing here
         * adds tariffs into total_price or final_price.
         */
        private String tariff_collect;
        private String tariff_comment;

        private String tax_info;


        /**
         * Item-level promotions, separate from CartSummary's PromotionFormula list; null until
         * set.
         */
        private List<CartPromotion> promotion_formula_list ;
        public List<CartPromotion> getPromotion_formula_list() {
            return promotion_formula_list;
        }
        public void setPromotion_formula_list(
                List<CartPromotion> promotion_formula_list) {
            this.promotion_formula_list = promotion_formula_list;
        }
        public String getTotal_price() {
            return total_price;
        }
        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }
        public String getGoods_count() {
            return goods_count;
        }
        public void setGoods_count(String goods_count) {
            this.goods_count = goods_count;
        }
        public void setFinal_price(String final_price) {
            this.final_price = final_price;
        }
        public String getFinal_price() {
            return final_price;
        }
        public void setProduct_source(String product_source) {
            this.product_source = product_source;
        }
        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }
        public void setSales_price(String sales_price) {
            this.sales_price = sales_price;
        }
        public void setReal_price(String real_price) {
            this.real_price = real_price;
        }
        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }
        public void setGoods_images(String goods_images) {
            this.goods_images = goods_images;
        }
        public void setColor_name(String color_name) {
            this.color_name = color_name;
        }
        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }
        public void setColor_id(String color_id) {
            this.color_id = color_id;
        }
        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }
        public void setStorage_number(String storage_number) {
            this.storage_number = storage_number;
        }
        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }
        public void setIs_limited(String is_limited) {
            this.is_limited = is_limited;
        }
        public void setBuy_number(String buy_number) {
            this.buy_number = buy_number;
        }
        public void setProduct_skn(String product_skn) {
            this.product_skn = product_skn;
        }
        public void setProduct_skc(String product_skc) {
            this.product_skc = product_skc;
        }
        public void setProduct_sku(String product_sku) {
            this.product_sku = product_sku;
        }
        public void setBuy_limit(String buy_limit) {
            this.buy_limit = buy_limit;
        }
        public String getProduct_source() {
            return product_source;
        }
        public String getCountry_name() {
            return country_name;
        }
        public String getSales_price() {
            return sales_price;
        }
        public String getReal_price() {
            return real_price;
        }
        public String getMarket_price() {
            return market_price;
        }
        public String getGoods_images() {
            return goods_images;
        }
        public String getColor_name() {
            return color_name;
        }
        public String getProduct_name() {
            return product_name;
        }
        public String getColor_id() {
            return color_id;
        }
        public String getSize_name() {
            return size_name;
        }
        /**
         * The is-prefixed accessors from here on return Strings, not booleans, and read the same
         * fields as the get accessors further down, so either name gives the same value.
         */
        public String isStorage_number() {
            return storage_number;
        }
        public String isBrand_id() {
            return brand_id;
        }
        public String is_limited() {
            return is_limited;
        }
        /**
         * Returns 0 when Utils.isDigitsOnly rejects buy_number and Integer.parseInt's result
         * otherwise, so an accepted "3" gives 3. A digit string beyond the int range, such as
         * "3000000000", still makes parseInt throw NumberFormatException.
         */
        public int getBuy_number() {
            return Utils.isDigitsOnly(buy_number) ? Integer.parseInt(buy_number) : 0;
        }
        public String isProduct_skn() {
            return product_skn;
        }
        public String isProduct_skc() {
            return product_skc;
        }
        public String isProduct_sku() {
            return product_sku;
        }
        public String isBuy_limit() {
            return buy_limit;
        }

        public String getStorage_number() {
            return storage_number;
        }
        public String getBrand_id() {
            return brand_id;
        }
        public String getIs_limited() {
            return is_limited;
        }
        public String getProduct_skn() {
            return product_skn;
        }
        public String getProduct_skc() {
            return product_skc;
        }
        public String getProduct_sku() {
            return product_sku;
        }
        public String getBuy_limit() {
            return buy_limit;
        }

        public void setTariff_price(String tariff_price){
            this.tariff_price = tariff_price;
        }
        public void setTariff_collect(String tariff_collect){
            this.tariff_collect = tariff_collect;
        }

        public String getTariff_price(){
            return tariff_price;
        }
        public String getTariff_collect(){
            return tariff_collect;
        }
        public void setTariff_comment(String tariff_comment){
            this.tariff_comment = tariff_comment;
        }

        public String getTariff_comment(){
            return tariff_comment;
        }

        public void setTax_info(String tax_info){
            this.tax_info = tax_info;
        }

        public String getTax_info(){
            return tax_info;
        }
    }

    /**
     * 购物车数据
     */
    public class CartData {

        public void setDelivery_address(GlobalAddress delivery_address) {
            this.delivery_address = delivery_address;
        }

        public void setShopping_cart_data(CartSummary shopping_cart_data) {
            this.shopping_cart_data = shopping_cart_data;
        }

        public void setRefund_url(String refund_url) {
            this.refund_url = refund_url;
        }

        public GlobalAddress getDelivery_address() {
            return delivery_address;
        }

        public CartSummary getShopping_cart_data() {
            return shopping_cart_data;
        }

        public String getRefund_url() {
            return refund_url;
        }

        /**
         * Kept as received; nothing here checks its form.
         */
        private String refund_url;
        private GlobalAddress delivery_address;
        private CartSummary shopping_cart_data;
        /**
         * Two levels: the outer list holds groups and each inner list holds CartGoodsItem entries,
         * so visiting every item takes a nested loop. The outer list is null until set, and no
         * cart total here is derived from it.
         */
        private List<List<CartGoodsItem>> goods_list ;

        public List<List<CartGoodsItem>> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<List<CartGoodsItem>> goods_list) {
            this.goods_list = goods_list;
        }

    }
}
