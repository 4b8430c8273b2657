/*
 * Builds an order-placement snapshot from one JSONObject; the remaining methods only get and set
 * its fields. The constructor reads the scalar fields, the delivery address, the coin payment
 * rule, goods, invoices, the shopping-cart computation result, and the payment, delivery-way and
 * delivery-time option lists. Nested objects go to AddressInfo, YOHOShoppingcartGoodsInfo,
 * Invoices and ComputeResultInfo, while the option lists are built here field by field. Parsing
 * happens once in the constructor; setters can later replace any part, and nothing is recomputed
 * from the others.
 */
package com.prirator.yohobuy.publicmodel;

import com.prirator.yohobuy.order.model.ComputeResultInfo;
import com.prirator.yohobuy.shoppingcart.mode.YOHOShoppingcartGoodsInfo;
import com.prirator.yohobuy.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeOrderInfo {
	
	private AddressInfo delivery_address;
	private List<DeliveryTime> delivery_time_list;
	private List<DeliveryWay> delivery_way_list;
	private List<YOHOShoppingcartGoodsInfo> goods_list;
	private Invoices invoices;
	private List<PaymentWay> payment_way_list;
	private String tail_pay_notice_phone;
	/**
	 * yoho_coin, used_yoho_coin and total_yoho_coin_num come from three separate keys and are kept
	 * as Strings; nothing here relates them to each other.
	 */
	private String total_yoho_coin_num;
	private String uid;
	private String used_yoho_coin;
	/** 是否有红包 */
	private boolean hasEnvelopePrice;
	/**
	 * Filled from red_envelopes with optString, so it is an empty string when that key is absent.
	 */
	private String envelopePrice;
	private String used_envelopePrice;
	private String promo_code_enabled;
	
	public String getPromo_code_enabled() {
		return promo_code_enabled;
	}

	public boolean isHasEnvelopePrice() {
		return hasEnvelopePrice;
	}

	public void setHasEnvelopePrice(boolean hasEnvelopePrice) {
		this.hasEnvelopePrice = hasEnvelopePrice;
	}

	private String yoho_coin;
	private ComputeResultInfo mComputeResultInfo;
	private YohoCoinRule yoho_coin_pay_rule;
	
	public YohoCoinRule getYoho_coin_pay_rule() {
		return yoho_coin_pay_rule;
	}

	public void setYoho_coin_pay_rule(YohoCoinRule yoho_coin_pay_rule) {
		this.yoho_coin_pay_rule = yoho_coin_pay_rule;
	}

	public ComputeResultInfo getmComputeResultInfo() {
		return mComputeResultInfo;
	}

	public void setmComputeResultInfo(ComputeResultInfo mComputeResultInfo) {
		this.mComputeResultInfo = mComputeResultInfo;
	}

	/**
	 * With a null obj every field keeps its default: null references and false for
	 * hasEnvelopePrice.
	 */
	public TakeOrderInfo(JSONObject obj) {
		if (obj != null) {
			// AddressInfo is constructed even when delivery_address is missing; optJSONObject then
			// passes it null.
			this.delivery_address = new AddressInfo(obj.optJSONObject("delivery_address"));
			this.uid = obj.optString("uid");
			this.yoho_coin = obj.optString("yoho_coin");
			// Read from the key use_yoho_coin, not used_yoho_coin; the same pattern maps
			// use_red_envelopes onto used_envelopePrice.
			this.used_yoho_coin = obj.optString("use_yoho_coin");
			// True whenever the key red_envelopes exists, whatever its value, so it can be true
			// while envelopePrice is an empty string.
			this.hasEnvelopePrice = obj.has("red_envelopes");
			this.envelopePrice = obj.optString("red_envelopes");
			this.used_envelopePrice = obj.optString("use_red_envelopes");
			this.promo_code_enabled = obj.optString("promo_code_enabled");
			this.tail_pay_notice_phone = obj.optString("tail_pay_notice_phone");
			this.total_yoho_coin_num = obj.optString("total_yoho_coin_num");
			try {
				// The rule object is created before the lookup. If yoho_coin_pay_rule is missing
				// or not an object, getJSONObject throws and the catch prints the trace. The field
				// then holds a YohoCoinRule whose num_limit and max_pay_rate_desc are null, rather
				// than being null itself.
				this.yoho_coin_pay_rule = new YohoCoinRule();
				JSONObject yoho_coin_pay_rule_obj = obj.getJSONObject("yoho_coin_pay_rule");
				yoho_coin_pay_rule.setNum_limit(yoho_coin_pay_rule_obj.optString("num_limit"));
				yoho_coin_pay_rule.setMax_pay_rate_desc(yoho_coin_pay_rule_obj.optString("max_pay_rate_desc"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// goods_list is always a list once obj is non-null, and stays empty if the array is
			// missing; elements that are not JSON objects are skipped.
			this.goods_list = new ArrayList<YOHOShoppingcartGoodsInfo>();
			JSONArray goods_array = obj.optJSONArray("goods_list");
			// Invoices, the cart result and all three option lists are parsed only inside this
			// branch, so when goods_list is absent those fields stay null.
			if (goods_array != null) {
				for (int i = 0, len = goods_array.length(); i < len; i++) {
					JSONObject goods = goods_array.optJSONObject(i);
					if (goods != null) {
						YOHOShoppingcartGoodsInfo yg = new YOHOShoppingcartGoodsInfo(goods);
						this.goods_list.add(yg);
					}
				}
				this.invoices = new Invoices(obj.optJSONObject("invoices"));
				
				/* 购物车计算结果 */
				this.mComputeResultInfo = new ComputeResultInfo(obj.optJSONObject("shopping_cart_data"));
				
				this.payment_way_list = new ArrayList<PaymentWay>();
				JSONArray payment_way_array = obj.optJSONArray("payment_way");
				if (payment_way_array != null) {
					for (int i = 0, len = payment_way_array.length(); i < len; i++) {
						// Each element must be a JSON object: optJSONObject returns null
						// otherwise, and the optString calls below would throw
						// NullPointerException out of the constructor. The same holds for the
						// delivery-way and delivery-time loops.
						JSONObject payment_ways = payment_way_array.optJSONObject(i);
						PaymentWay pay = new PaymentWay();
						// The default and is_support flags are copied as raw strings, not
						// converted to booleans.
						pay.setIsDefault(payment_ways.optString("default"));
						pay.setPayment_id(payment_ways.optString("payment_id"));
						pay.setPayment_name(payment_ways.optString("payment_name"));
						pay.setPayment_type(payment_ways.optString("payment_type"));
						pay.setPayment_type_name(payment_ways.optString("payment_type_name"));
						pay.setIsSupport(payment_ways.optString("is_support"));
						pay.setIs_support_message(payment_ways.optString("is_support_message"));
						this.payment_way_list.add(pay);
					}
				}
				
				this.delivery_way_list = new ArrayList<DeliveryWay>();
				JSONArray delivery_way_array = obj.optJSONArray("delivery_way");
				if (delivery_way_array != null) {
					for (int i = 0, len = delivery_way_array.length(); i < len; i++) {
						JSONObject delivery_ways = delivery_way_array.optJSONObject(i);
						DeliveryWay dw = new DeliveryWay();
						// Only the cost is passed through FormatUtil.formatGoodsPrice before being
						// stored; every other option field is kept exactly as optString returns
						// it.
						dw.setDelivery_way_cost(FormatUtil.formatGoodsPrice(delivery_ways.optString("delivery_way_cost")));
						dw.setDelivery_way_id(delivery_ways.optString("delivery_way_id"));
						dw.setDelivery_way_name(delivery_ways.optString("delivery_way_name"));
						dw.setIsDefault(delivery_ways.optString("default"));
						dw.setIsSupport(delivery_ways.optString("is_support"));
						this.delivery_way_list.add(dw);
					}
				}
				// Unlike payment and delivery ways, delivery times carry no is_support value, only
				// an id, a display string and the default flag.
				this.delivery_time_list = new ArrayList<DeliveryTime>();
				JSONArray delivery_time_array = obj.optJSONArray("delivery_time");
				if (delivery_time_array != null) {
					for (int i = 0, len = delivery_time_array.length(); i < len; i++) {
						JSONObject delivery_times = delivery_time_array.optJSONObject(i);
						DeliveryTime dt = new DeliveryTime();
						dt.setDelivery_time_id(delivery_times.optString("delivery_time_id"));
						dt.setDelivery_time_string(delivery_times.optString("delivery_time_string"));
						dt.setIsDefault(delivery_times.optString("default"));
						this.delivery_time_list.add(dt);
					}
				}
			}
		}
	}

	public AddressInfo getDelivery_address() {
		return delivery_address;
	}

	public void setDelivery_address(AddressInfo delivery_address) {
		this.delivery_address = delivery_address;
	}

	public List<DeliveryTime> getDelivery_time_list() {
		return delivery_time_list;
	}

	public void setDelivery_time_list(List<DeliveryTime> delivery_time_list) {
		this.delivery_time_list = delivery_time_list;
	}

	public List<DeliveryWay> getDelivery_way_list() {
		return delivery_way_list;
	}

	public void setDelivery_way_list(List<DeliveryWay> delivery_way_list) {
		this.delivery_way_list = delivery_way_list;
	}

	public List<YOHOShoppingcartGoodsInfo> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<YOHOShoppingcartGoodsInfo> goods_list) {
		this.goods_list = goods_list;
	}

	public Invoices getInvoices() {
		return invoices;
	}

	public void setInvoices(Invoices invoices) {
		this.invoices = invoices;
	}

	public List<PaymentWay> getPayment_way_list() {
		return payment_way_list;
	}

	public void setPayment_way_list(List<PaymentWay> payment_way_list) {
		this.payment_way_list = payment_way_list;
	}

	public String getTail_pay_notice_phone() {
		return tail_pay_notice_phone;
	}

	public void setTail_pay_notice_phone(String tail_pay_notice_phone) {
		this.tail_pay_notice_phone = tail_pay_notice_phone;
	}

	public String getTotal_yoho_coin_num() {
		return total_yoho_coin_num;
	}

	public void setTotal_yoho_coin_num(String total_yoho_coin_num) {
		this.total_yoho_coin_num = total_yoho_coin_num;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsed_yoho_coin() {
		return used_yoho_coin;
	}

	public void setUsed_yoho_coin(String used_yoho_coin) {
		this.used_yoho_coin = used_yoho_coin;
	}

	public String getEnvelopePrice() {
		return envelopePrice;
	}
	
	public void setEnvelopePrice(String envelopePrice) {
		this.envelopePrice = envelopePrice;
	}
	
	public String getUsed_envelopePrice() {
		return used_envelopePrice;
	}

	public void setUsed_envelopePrice(String used_envelopePrice) {
		this.used_envelopePrice = used_envelopePrice;
	}

	public String getYoho_coin() {
		return yoho_coin;
	}

	public void setYoho_coin(String yoho_coin) {
		this.yoho_coin = yoho_coin;
	}

}
