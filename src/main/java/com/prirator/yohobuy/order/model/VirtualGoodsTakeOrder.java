/*
 * Response model for a virtual-goods take-order call. It is an RrtMsg whose data is one
 * VirtualGoodsTakeOrderInfo. That object holds the list of VirtualGoodsInfo lines, a PriceInfo
 * summary, and the user's uid and coin balance. PriceInfo carries its own list of
 * OrderPriceDetails rows, each a promotion name and an amount. Prices, counts and ids are all kept
 * as strings; only the two coin amounts are floats. OrderPriceDetails.setPriceValue is the only
 * member that does more than store or return a value.
 */
package com.prirator.yohobuy.order.model;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.utils.FormatUtil;

import java.util.List;

public class VirtualGoodsTakeOrder extends RrtMsg{
	private static final long serialVersionUID = 1L;
	/**
	 * Null until setData is called, so callers must check it before reaching into the goods or
	 * price data.
	 */
	private VirtualGoodsTakeOrderInfo data;
	public VirtualGoodsTakeOrderInfo getData() {
		return data;
	}
	public void setData(VirtualGoodsTakeOrderInfo data) {
		this.data = data;
	}

	/**
	 * One goods line. Unlike the other nested types, this is an inner, non-static class. Each
	 * instance belongs to an enclosing VirtualGoodsTakeOrder and can't be created without one.
	 * Only the fields read by the getters below have accessors; the other fields have none in this
	 * class.
	 */
	public class VirtualGoodsInfo{
		private String activities_id;
		private String attribute;
		private String brand_id;
		private String buy_limit;
		private String buy_number;
		private String color_id;
		private String color_name;
		private String erp_sku_id;
		private String get_yoho_coin;
		private String goods_amount;
		private String goods_id;
		private String goods_images;
		private String goods_price;
		private String goods_type;
		private String is_advance;
		private String is_limited;
		private String is_outlets;
		private String is_special;
		private String last_price;
		private String last_vip_price;
		private String market_price;
		private String max_sort_id;
		private String middle_sort_id;
		private String num;
		private String product_id;
		private String product_name;
		private String product_skc;
		private String product_skn;
		private String product_sku;
		private String promotion_flag;
		private String promotion_id;
		private String real_price;
		private String real_vip_price;
		private String sales_price;
		private String selected;
		private String shopping_cart_id;
		private String size_id;
		private String size_name;
		private String small_sort_id;
		private String storage_number;
		private String str_subtotal;
		private String subtotal;
		private String uid;
		private String vip1_price;
		private String vip2_price;
		private String vip3_price;
		private String vip_discount;
		private String vip_discount_money;
		private String vip_discount_type;
		private String vip_price;
		private String yoho_coin_num;
		public String getBuy_number() {
			return buy_number;
		}
		public String getColor_name() {
			return color_name;
		}
		public String getGoods_images() {
			return goods_images;
		}
		public String getGoods_type() {
			return goods_type;
		}
		public String getIs_outlets() {
			return is_outlets;
		}
		public String getLast_price() {
			return last_price;
		}
		public String getLast_vip_price() {
			return last_vip_price;
		}
		public String getMarket_price() {
			return market_price;
		}
		public String getProduct_name() {
			return product_name;
		}
		public String getProduct_skn() {
			return product_skn;
		}
		public String getPromotion_flag() {
			return promotion_flag;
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
		public void setBuy_number(String buy_number) {
			this.buy_number = buy_number;
		}
		public void setColor_name(String color_name) {
			this.color_name = color_name;
		}
		public void setGoods_images(String goods_images) {
			this.goods_images = goods_images;
		}
		public void setGoods_type(String goods_type) {
			this.goods_type = goods_type;
		}
		public void setIs_outlets(String is_outlets) {
			this.is_outlets = is_outlets;
		}
		public void setLast_price(String last_price) {
			this.last_price = last_price;
		}
		public void setLast_vip_price(String last_vip_price) {
			this.last_vip_price = last_vip_price;
		}
		public void setMarket_price(String market_price) {
			this.market_price = market_price;
		}
		public void setProduct_name(String product_name) {
			this.product_name = product_name;
		}
		public void setProduct_skn(String product_skn) {
			this.product_skn = product_skn;
		}
		public void setPromotion_flag(String promotion_flag) {
			this.promotion_flag = promotion_flag;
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
	}
	/**
	 * Order totals. goods_count, order_amount and last_order_amount stay as unparsed strings, and
	 * promotion_formula_list holds the breakdown rows. use_yoho_coin is a float that reads 0 until
	 * it is set.
	 */
	public static class PriceInfo{
		private String goods_count;
		private String last_order_amount;
		private String order_amount;
		/**
		 * Null until set. The getter returns this list itself rather than a copy, so changes made
		 * through it show up here.
		 */
		private List<OrderPriceDetails> promotion_formula_list;
		private float use_yoho_coin;
		public String getGoods_count() {
			return goods_count;
		}
		public String getLast_order_amount() {
			return last_order_amount;
		}
		public String getOrder_amount() {
			return order_amount;
		}
		public List<OrderPriceDetails> getPromotion_formula_list() {
			return promotion_formula_list;
		}
		public float getUse_yoho_coin() {
			return use_yoho_coin;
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
		public void setPromotion_formula_list(
				List<OrderPriceDetails> promotion_formula_list) {
			this.promotion_formula_list = promotion_formula_list;
		}
		public void setUse_yoho_coin(float use_yoho_coin) {
			this.use_yoho_coin = use_yoho_coin;
		}
		
	}
	/**
	 * One row of the price breakdown. The accessors are named priceName and priceValue, while the
	 * fields are promotion and promotion_amount, so code that works on fields and code that uses
	 * accessors must use different names.
	 */
	public static class OrderPriceDetails{
		private String promotion;
		private String promotion_amount;
		public String getPriceName() {
			return promotion;
		}
		public String getPriceValue() {
			return promotion_amount;
		}
		public void setPriceName(String promotion) {
			this.promotion = promotion;
		}
		/**
		 * A non-null value is run through FormatUtil.formatGoodsPrice before it is stored; null is
		 * stored as null. The getter returns the stored value as it is, so getPriceValue gives a
		 * formatted value only when the value came in through this setter.
		 */
		public void setPriceValue(String priceValue) {
			if(priceValue != null){
				priceValue = FormatUtil.formatGoodsPrice(priceValue);
			}
			promotion_amount = priceValue;
		}
		
	}
	/**
	 * Payload of the response. goods_list, shopping_cart_data and uid are null until set, and the
	 * coin balance yoho_coin is 0 until set.
	 */
	public static class VirtualGoodsTakeOrderInfo{
		private List<VirtualGoodsInfo> goods_list;
		private PriceInfo shopping_cart_data;
		private String uid;
		private float yoho_coin;
		public List<VirtualGoodsInfo> getGoods_list() {
			return goods_list;
		}
		public PriceInfo getShopping_cart_data() {
			return shopping_cart_data;
		}
		public String getUid() {
			return uid;
		}
		public float getYoho_coin() {
			return yoho_coin;
		}
		public void setGoods_list(List<VirtualGoodsInfo> goods_list) {
			this.goods_list = goods_list;
		}
		public void setShopping_cart_data(PriceInfo shopping_cart_data) {
			this.shopping_cart_data = shopping_cart_data;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public void setYoho_coin(float yoho_coin) {
			this.yoho_coin = yoho_coin;
		}
	}
}
