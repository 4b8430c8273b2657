/*
 * Models a response message: RrtMsg plus a GlobalOrderInfoData payload that combines a
 * GlobalAddress, a cart summary, a two-level list of goods rows and a refund URL. The cart summary
 * carries counts, amounts, shipping, a service price and a list of promotion rows. Each goods row
 * carries pricing, stock, tariff and tax text, plus its own list of OrderPriceDetail rows. Nearly
 * every value is kept as a String. Only getBuy_number and isPromotion_NotSelect turn stored text
 * into another type. All nested types are non-static inner classes, so creating one needs an
 * enclosing GlobalTakeOrderInfo.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import com.prirator.globalshop.serviceapi.model.GlobalAddress;
import com.prirator.yohobuy.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class GlobalTakeOrderInfo extends RrtMsg {

    /**
     * Payload of the message; it is null until setData is called.
     */
    private GlobalOrderInfoData data;

    public GlobalOrderInfoData getData() {
        return data;
    }

    public void setData(GlobalOrderInfoData data) {
        this.data = data;
    }


    /**
     * Order-level payload. Each field holds exactly the reference passed to its setter and stays
     * null until set.
     */
    public class GlobalOrderInfoData {
        private GlobalAddress delivery_address;

        private GlobalShoppingCartInfo shopping_cart_data;

        /**
         * Nested two levels: the outer list holds groups and each inner list holds goods rows.
         * Visiting every row takes two loops, and either level may be null or empty depending on
         * what was set.
         */
        private List<List<GlobalGoodsListInfo>> goods_list;

        private String refund_url;

        public GlobalAddress getDelivery_address() {
            return delivery_address;
        }
        
        public List<List<GlobalGoodsListInfo>> getGoods_list() {
            return goods_list;
        }
        
        public String getRefund_url() {
            return refund_url;
        }

        public GlobalShoppingCartInfo getShopping_cart_data() {
            return shopping_cart_data;
        }
        public void setDelivery_address(GlobalAddress delivery_address) {
            this.delivery_address = delivery_address;
        }
        /**
         * Stores the caller's list itself, so later changes the caller makes to that list show
         * through getGoods_list.
         */
        public void setGoods_list(List<List<GlobalGoodsListInfo>> goods_list) {
            this.goods_list = goods_list;
        }
        
        public void setRefund_url(String refund_url) {
            this.refund_url = refund_url;
        }

        public void setShopping_cart_data(GlobalShoppingCartInfo shopping_cart_data) {
            this.shopping_cart_data = shopping_cart_data;
        }
    }

    /**
     * Cart summary. As a non-static inner class it keeps a hidden reference to its enclosing
     * GlobalTakeOrderInfo, and Java serialization writes that reference along with the fields
     * below.
     */
    public class GlobalShoppingCartInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Counts, amounts and costs are held as text, so callers parse them before any arithmetic.
		 */
		private String goods_count;
        /**
         * last_order_amount, order_amount and str_order_amount are three separate fields set
         * independently. Nothing here derives one from another, so each must be filled on its own.
         */
        private String last_order_amount;
        private String order_amount;
        private String shipping_cost;
        private String str_order_amount;
        
        private String promotion_formula;// 描述
        /**
         * Per-promotion rows for the whole cart, kept beside the single promotion_formula text.
         * The two are set separately, and nothing here keeps them consistent.
         */
        private List<GlobalPromotionFormulaInfo> promotion_formula_list;
        private String collect_service;
        private String  service_price;//服务费 
        
        
        
        public String getCollect_service() {
            return collect_service;
        }

        public String getGoods_count() {
            return goods_count;
        }

        public String getLast_order_amount() {
            return last_order_amount;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getPromotion_formula() {
            return promotion_formula;
        }

        public List<GlobalPromotionFormulaInfo> getPromotion_formula_list() {
            return promotion_formula_list;
        }

        public String getService_price() {
            return service_price;
        }

        public String getShipping_cost() {
            return shipping_cost;
        }

        public String getStr_order_amount() {
            return str_order_amount;
        }

        public void setCollect_service(String collect_service) {
            this.collect_service = collect_service;
        }

        public void setGoods_count(String goods_count) {
            this.goods_count = goods_count;
        }

        public void setLast_order_amount(String last_order_amount) {
            this.last_order_amount = last_order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public void setPromotion_formula(String promotion_formula) {
            this.promotion_formula = promotion_formula;
        }

        public void setPromotion_formula_list(List<GlobalPromotionFormulaInfo> promotion_formula_list) {
            this.promotion_formula_list = promotion_formula_list;
        }

        public void setService_price(String service_price) {
            this.service_price = service_price;
        }

        public void setShipping_cost(String shipping_cost) {
            this.shipping_cost = shipping_cost;
        }

        public void setStr_order_amount(String str_order_amount) {
            this.str_order_amount = str_order_amount;
        }

    }

    /**
     * One promotion row of the cart summary. Unlike OrderPriceDetail, its promotion_select is
     * handed back as raw text with no interpretation.
     */
    public class GlobalPromotionFormulaInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private String promotion;
        private String promotion_amount;
        private String promotion_select;
        
        public String getPromotion() {
            return promotion;
        }

        public String getPromotion_amount() {
            return promotion_amount;
        }

        public String getPromotion_select() {
            return promotion_select;
        }

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }

        public void setPromotion_amount(String promotion_amount) {
            this.promotion_amount = promotion_amount;
        }

        public void setPromotion_select(String promotion_select) {
            this.promotion_select = promotion_select;
        }

        
    }

    /**
     * One goods row. Every field is text except promotion_formula_list, and buy_number is the only
     * one converted when read.
     */
    public class GlobalGoodsListInfo implements Serializable{
		private static final long serialVersionUID = 1L;
	    private String  brand_id;

        private String buy_limit;
	    private String buy_number;
	    private String color_id;
	    private String color_name;
	    private String country_name;
	    private String final_price;
	    private String goods_count;
	    private String goods_images;
	    private String is_limited;
	    private String market_price;//原价
	    private String product_name;
	    private String product_skc;
	    private String product_skn;
	    private String product_sku;
	    private String product_source;
	    /**
	     * The promotion rows of a goods row use OrderPriceDetail rather than
	     * GlobalPromotionFormulaInfo, so each also carries a tax flag, a tax comment and the
	     * select check.
	     */
	    private List<OrderPriceDetail> promotion_formula_list;
	    private String real_price;
	    private String sales_price;
	    private String size_name;
	    private String storage_number;
	    /**
	     * Tariff and tax values are per-row text, filled independently of the no_tax_flag and
	     * tax_comment inside the OrderPriceDetail rows.
	     */
	    private String tariff_collect;
	    private String tariff_comment;
	    private String tariff_price;
	    
	    private String tax_info;
	    private String total_price;
        
	    public String getBrand_id() {
            return brand_id;
        }
        public String getBuy_limit() {
            return buy_limit;
        }
        /**
         * Converts the stored text on each call: it is parsed with Integer.parseInt only when
         * Utils.isDigitsOnly accepts it, otherwise 0 is returned. So "3" yields 3, and any text
         * the check rejects yields 0. The setter stores the raw String, so the stored value and
         * this int result can differ.
         */
        public int getBuy_number() {
            return Utils.isDigitsOnly(buy_number) ? Integer.parseInt(buy_number) : 0;
        }
        public String getColor_id() {
            return color_id;
        }
        public String getColor_name() {
            return color_name;
        }
        public String getCountry_name() {
            return country_name;
        }
        public String getFinal_price() {
            return final_price;
        }
        public String getGoods_count() {
            return goods_count;
        }
        public String getGoods_images() {
            return goods_images;
        }
        public String getIs_limited() {
            return is_limited;
        }
        public String getMarket_price() {
            return market_price;
        }
        public String getProduct_name() {
            return product_name;
        }
        public String getProduct_skc() {
            return product_skc;
        }
        public String getProduct_skn() {
            return product_skn;
        }
        public String getProduct_sku() {
            return product_sku;
        }
        public String getProduct_source() {
            return product_source;
        }
        public List<OrderPriceDetail> getPromotion_formula_list() {
            return promotion_formula_list;
        }
        public String getReal_price() {
            return real_price;
        }
        
        public String getSales_price() {
            return sales_price;
        }
        
        public String getSize_name() {
            return size_name;
        }
        
        public String getStorage_number() {
            return storage_number;
        }
        public String getTariff_collect() {
            return tariff_collect;
        }
        public String getTariff_comment() {
            return tariff_comment;
        }
        
        public String getTariff_price() {
            return tariff_price;
        }
        
        public String getTax_info() {
            return tax_info;
        }
        
        public String getTotal_price() {
            return total_price;
        }
        /**
         * These is-prefixed methods return the same String fields as the matching getters, not
         * booleans. is_limited() likewise returns the is_limited text unchanged.
         */
        public String isBrand_id() {
            return brand_id;
        }
        public String isBuy_limit() {
            return buy_limit;
        }
        public String isProduct_skc() {
            return product_skc;
        }
        public String isProduct_skn() {
            return product_skn;
        }
        public String isProduct_sku() {
            return product_sku;
        }
        public String isStorage_number() {
            return storage_number;
        }
        public String is_limited() {
            return is_limited;
        }
        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }
        public void setBuy_limit(String buy_limit) {
            this.buy_limit = buy_limit;
        }
        /**
         * Stores the raw text without validation; conversion happens later in getBuy_number on
         * each read.
         */
        public void setBuy_number(String buy_number) {
            this.buy_number = buy_number;
        }
        public void setColor_id(String color_id) {
            this.color_id = color_id;
        }
        public void setColor_name(String color_name) {
            this.color_name = color_name;
        }
        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }
        public void setFinal_price(String final_price) {
            this.final_price = final_price;
        }
        public void setGoods_count(String goods_count) {
            this.goods_count = goods_count;
        }
        public void setGoods_images(String goods_images) {
            this.goods_images = goods_images;
        }
        public void setIs_limited(String is_limited) {
            this.is_limited = is_limited;
        }
        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }
        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }
        public void setProduct_skc(String product_skc) {
            this.product_skc = product_skc;
        }
        public void setProduct_skn(String product_skn) {
            this.product_skn = product_skn;
        }
        public void setProduct_sku(String product_sku) {
            this.product_sku = product_sku;
        }
        public void setProduct_source(String product_source) {
            this.product_source = product_source;
        }

        public void setPromotion_formula_list(List<OrderPriceDetail> promotion_formula_list) {
            this.promotion_formula_list = promotion_formula_list;
        }
        public void setReal_price(String real_price) {
            this.real_price = real_price;
        }
        public void setSales_price(String sales_price) {
            this.sales_price = sales_price;
        }
        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }
        public void setStorage_number(String storage_number) {
            this.storage_number = storage_number;
        }
        public void setTariff_collect(String tariff_collect) {
            this.tariff_collect = tariff_collect;
        }
        public void setTariff_comment(String tariff_comment) {
            this.tariff_comment = tariff_comment;
        }
        public void setTariff_price(String tariff_price) {
            this.tariff_price = tariff_price;
        }
        
        public void setTax_info(String tax_info) {
            this.tax_info = tax_info;
        }
        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

    }

    /**
     * Price detail row attached to a goods row. Besides promotion text and amount, it carries a
     * tax flag, a tax comment and the selection text.
     */
    public class OrderPriceDetail {
        /**
         * Primitive flag, so it defaults to false until set and can never be null, unlike the text
         * fields.
         */
        private boolean no_tax_flag;
        private String promotion;
        private String promotion_amount;
        /**
         * Compile-time constant text that promotion_select is compared against in
         * isPromotion_NotSelect.
         */
        private final String  SELECT_PRICE = "N";
        /**
         * Raw selection text. It is read only through isPromotion_NotSelect, since there is no
         * plain getter for it.
         */
        private String promotion_select;
        private String tax_comment;
        
        public String getPromotion() {
            return promotion;
        }
        
        public String getPromotion_amount() {
            return promotion_amount;
        }
        
        public String getTax_comment() {
            return tax_comment;
        }

        public boolean isNo_tax_flag() {
            return no_tax_flag;
        }

        /**
         * True when promotion_select equals "N" in either case: "N" or "n" give true, "Y" gives
         * false, and null gives false. Calling equalsIgnoreCase on the constant means a null field
         * returns false instead of throwing.
         */
        public boolean isPromotion_NotSelect() {
            return SELECT_PRICE.equalsIgnoreCase(promotion_select);
        }

        public void setNo_tax_flag(boolean no_tax_flag) {
            this.no_tax_flag = no_tax_flag;
        }

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }

        public void setPromotion_amount(String promotion_amount) {
            this.promotion_amount = promotion_amount;
        }

        public void setPromotion_select(String promotion_select) {
            this.promotion_select = promotion_select;
        }
        
        public void setTax_comment(String tax_comment) {
            this.tax_comment = tax_comment;
        }

    }

}
