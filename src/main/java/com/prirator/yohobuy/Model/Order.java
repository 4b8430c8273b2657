/*
 * Builds an order snapshot from one JSON object in a single constructor pass, copying string
 * fields directly and converting the rest into ints, longs and booleans. Each numeric field is
 * parsed in its own try block, so a missing or malformed value leaves only that field at its Java
 * default of 0 while the other fields still load. Most flag fields become true only for the exact
 * string "Y"; refund, exchange and confirm use the JSON boolean reader instead. The nested "goods"
 * object is expanded into OrderGood entries, and the rest of the class is getters and setters over
 * the parsed state.
 */
package com.prirator.yohobuy.Model;

import cn.yohoutils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class Order{
	
	private String id;
	private String order_code;
	/**
	 * Raw text of cancel_remaining_time, stored as given and never converted to a number here.
	 */
	private String PayExpire;
	/**
	 * Filled from the access_token key of the order JSON, not from a key named after the field.
	 */
	private String ExternToken;
	/**
	 * The null initializer is always overwritten in the constructor with optString of
	 * yohood_message, so a missing key leaves an empty string rather than null.
	 */
	private String WarnInfo = null;   //警告提示信息
	
	/** 
	 * UID
	 */
	private String uid;
	
	/** 
	 * 快递单号
	 */
	private String express_number;
	
	/** 
	 * 订单类型：attribute 为 3 时为 2，否则为 1
	 */
	private int order_type;
	
	/** 
	 * 是否发票
	 */
	private boolean is_invoice;
	
	/** 
	 * 发票类型
	 */
	private int invoices_type;
	
	/** 
	 * 发票抬头
	 */
	private String invoices_payable;
	
	/** 
	 * 使用yoho币数量
	 */
	private int yoho_coin_num;
	
	/** 
	 * 支付类型
	 */
	private String payment_type;
	
	private String payment;
	
	/** 
	 * 银行代码
	 */
	private String bank_code;
	
	/** 
	 * 是否已付款
	 */
	private boolean payment_status;
	
	/** 
	 * 快递类型id
	 */
	private int shipping_type_id;
	
	/** 
	 * 快递费用
	 */
	private String shipping_cost;
	
	private long express_id;
	
	/** 
	 * 收货人姓名
	 */
	private String user_name;
	
	/** 
	 * 电话
	 */
	private String phone;
	
	/** 
	 * 手机号
	 */
	private String mobile;
	
	/** 
	 * 区域编码
	 */
	private String area_code;
	
	/** 
	 * 详细地址
	 */
	private String address;
	
	/** 
	 * 邮编
	 */
	private String zip_code;
	
	private String remark;
	
	private long receiving_time;
	
	private long receipt_time;
	
	/** 
	 * 异常状态
	 */
	private int exception_status;
	
	/** 
	 * 是否锁定
	 */
	private boolean is_lock;
	
	/** 
	 * 是否已到达
	 */
	private boolean is_arrive;
	
	/** 
	 * 状态
	 */
	private int status;
	
	/** 
	 * 是否被取消
	 */
	private boolean is_cancel;
	
	/** 
	 * 取消类型
	 */
	private int cancel_type;
	
	/** 
	 * 换货状态码
	 */
	private int exchange_status;
	
	/** 
	 * 退货状态码
	 */
	private int refund_status;
	
	/** 
	 * 到达时间
	 */
	private long arrive_time;
	
	/** 
	 * 运送时间
	 */
	private long shipment_time;
	
	/** 
	 * 创建时间
	 */
	private long create_time;
	
	/** 
	 * 订单总金额
	 */
	private String amount;
	
	/** 
	 * 是否打印价格
	 */
	private boolean is_print_price;
	
	/** 
	 * 最后修改时间
	 */
	private long update_time;
	
	/**
	 * The constructor never fills this, so it stays null unless setPromotion is called.
	 */
	private List<Promotion> promotion;
	
	/** 
	 * 是否申请退货
	 */
	private boolean refund;
	
	/** 
	 * 是否申请换货
	 */
	private boolean exchange;
	
	/** 
	 * 是否确认
	 */
	private boolean confirm;
	
	/** 
	 * 付款名称
	 */
	private String payment_name;
	
	/** 
	 * 状态名称
	 */
	private String status_name;
	
	/** 
	 * 商品详情
	 */
	private List<OrderGood> orderGoods;
	
	/** 
	 * 商品属性
	 */
	private String mProductAttribute;
	
	/**
	 * Requires a non-null jo, since the first statement dereferences it. Fields are read with the
	 * opt accessors, which return an empty string, false or null for an absent key instead of
	 * throwing, so a missing key does not by itself abort construction.
	 */
	public Order(JSONObject jo){
		
		mProductAttribute = jo.optString("attribute");
		
		try {
			// Only the attribute value 3 maps order_type to 2, and any other value that
			// StringUtil.valueOfInt returns (called with 1 as its second argument) maps to 1; for
			// example "3" gives 2 and "5" gives 1. If the call throws NumberFormatException,
			// order_type keeps its default 0.
			int intTemp = StringUtil.valueOfInt(mProductAttribute,1);
			if(intTemp == 3){
				order_type = 2;
			} else {
				order_type = 1;
			}
		}catch(NumberFormatException e){}
		
		id = jo.optString("id");
		order_code = jo.optString("order_code");
		PayExpire = jo.optString("cancel_remaining_time"); //取消订单的剩余时间
		ExternToken = jo.optString("access_token");
		uid = jo.optString("uid");
		express_number = jo.optString("express_number");
		
		String is_invoice_str = jo.optString("is_invoice");
		// Exact, case-sensitive match: "Y" gives true, while "y", "N", "1" or a missing key (empty
		// string) all give false.
		if("Y".equals(is_invoice_str)){
			is_invoice = true;
		} else {
			is_invoice = false;
		}
		
		try{
			String invoices_type_str = jo.optString("invoices_type");

			// A missing key makes optString return "", which Integer.valueOf rejects, so
			// invoices_type stays 0; text such as "2.0" or a number above 2147483647 is rejected
			// the same way.
			invoices_type = Integer.valueOf(invoices_type_str);
		}catch(NumberFormatException e){}
		
		try{
			// invoices_payable is assigned before the parse, so it is kept even when yoho_coin_num
			// fails to parse and stays 0.
			invoices_payable = jo.optString("invoices_payable");
			String yoho_coin_num_str = jo.optString("yoho_coin_num");
			
			yoho_coin_num = Integer.valueOf(yoho_coin_num_str);
		}catch(NumberFormatException e){}
		
		payment_type =  jo.optString("payment_type");
		payment = jo.optString("payment");
		bank_code = jo.optString("bank_code");
		
		String payment_status_str = jo.optString("payment_status");
		// Same exact "Y" rule as is_invoice.
		if("Y".equals(payment_status_str)){
			payment_status = true;
		} else {
			payment_status = false;
		}
		
		String shipping_type_id_str = jo.optString("shipping_type_id");
		try {
			// Unlike the other numeric fields, a parse failure here prints a stack trace;
			// shipping_type_id still stays 0.
			shipping_type_id = Integer.valueOf(shipping_type_id_str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		shipping_cost = jo.optString("shipping_cost");
		
		try{
			String express_id_str = jo.optString("express_id");
			// Parsing as long lets ids above the int limit succeed, but "" or "12.5" still throws
			// and leaves express_id at 0.
			express_id = Long.valueOf(express_id_str);
		}catch(NumberFormatException e){}
		
		shipping_cost = jo.optString("shipping_cost");
		
		user_name = jo.optString("user_name");
		phone = jo.optString("phone");
		mobile = jo.optString("mobile");
		area_code =	jo.optString("area_code");
		address = jo.optString("address");
		zip_code =	jo.optString("zip_code");
		remark =	jo.optString("remark");
		try{
			String receiving_time_str = jo.optString("receiving_time");
			
			// Stored as the whole number sent, with no unit conversion; a missing or non-integer
			// value leaves 0, which callers cannot tell apart from a real zero time.
			receiving_time = Long.valueOf(receiving_time_str);			
		}catch(NumberFormatException e){}
		
		try{
			String receipt_time_str =	jo.optString("receipt_time");

			receipt_time = Long.valueOf(receipt_time_str);
		}catch(NumberFormatException e){}
		
		try{
			String exception_status_str = jo.optString("exception_status");
			
			exception_status = Integer.valueOf(exception_status_str);			
		}catch(NumberFormatException e){}
		
		String is_lock_str = jo.optString("is_lock");
		if("Y".equals(is_lock_str)){
			is_lock = true;
		} else {
			is_lock = false;
		}
		
		String is_arrive_str = jo.optString("is_arrive");
		if("Y".equals(is_arrive_str)){
			is_arrive = true;
		} else {
			is_arrive = false;
		}
		
		try{
			String status_str = jo.optString("status");
			
			// status holds only the numeric code; status_name further down is read separately as
			// the display text, and the two are not checked against each other.
			status = Integer.valueOf(status_str);			
		}catch(NumberFormatException e){}
		
		String is_cancel_str = jo.optString("is_cancel");
		if("Y".equals(is_cancel_str)){
			is_cancel = true;
		} else {
			is_cancel = false;
		}

		try{
			String cancel_type_str = jo.optString("cancel_type");
			
			cancel_type = Integer.valueOf(cancel_type_str);			
		}catch(NumberFormatException e){}

		try{
			String exchange_status_str = jo.optString("exchange_status");
			
			exchange_status = Integer.valueOf(exchange_status_str);			
		}catch(NumberFormatException e){}

		try{
			String refund_status_str = jo.optString("refund_status");
			
			refund_status	= Integer.valueOf(refund_status_str);			
		}catch(NumberFormatException e){}

		try{
			String arrive_time_str = jo.optString("arrive_time");

			arrive_time = Long.valueOf(arrive_time_str);
		}catch(NumberFormatException e){}

		try{
			String shipment_time_str = jo.optString("shipment_time");

			shipment_time = Long.valueOf(shipment_time_str);
		}catch(NumberFormatException e){}

		try{
			String create_time_str = jo.optString("create_time");

			create_time = Long.valueOf(create_time_str);
		}catch(NumberFormatException e){}

		amount = jo.optString("amount");
		String is_print_price_str = jo.optString("is_print_price");
		if("Y".equals(is_print_price_str)){
			is_print_price = true;
		} else {
			is_print_price = false;
		}
		
		try{
			String update_time_str = jo.optString("update_time");

			update_time = Long.valueOf(update_time_str);
		}catch(NumberFormatException e){}

		// optBoolean accepts a JSON boolean or the text "true"/"false", not the "Y" convention
		// used above, and returns false when the key is absent.
		refund = jo.optBoolean("refund");
		exchange = jo.optBoolean("exchange");
		confirm = jo.optBoolean("confirm");
		payment_name = jo.optString("payment_name");
		status_name = jo.optString("status_name");
		// The list is always created here, so getOrderGoods does not return null right after
		// construction; it stays empty when "goods" is missing or not an object.
		orderGoods = new ArrayList<OrderGood>();
		JSONObject orderGood = jo.optJSONObject("goods");
		
		if(orderGood != null){
			Iterator<?> iter = null;
			// goods is a JSON object rather than an array; each member value becomes one OrderGood
			// in the iteration order of keys(), and the member names themselves are dropped.
			iter = orderGood.keys();
			while(iter.hasNext()){
				String str = (String)iter.next();
				JSONObject order_good = orderGood.optJSONObject(str);
				OrderGood order = new OrderGood(order_good);
				orderGoods.add(order);
			}
		
		}
		
		WarnInfo = jo.optString("yohood_message");
	}
	
	public String getPayExpire() {
		return PayExpire;
	}

	public void setPayExpire(String payExpire) {
		PayExpire = payExpire;
	}
	
	public String getExternToken() {
		return ExternToken;
	}

	public void setExternToken(String externToken) {
		ExternToken = externToken;
	}
	
	public String getWarnInfo() {
		return WarnInfo;
	}

	public void setWarnInfo(String warnInfo) {
		WarnInfo = warnInfo;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getExpress_number() {
		return express_number;
	}

	public void setExpress_number(String express_number) {
		this.express_number = express_number;
	}

	public int getOrder_type() {
		// Returns 2 when attribute was 3, 1 for other parsed values, or 0 if parsing the attribute
		// threw.
		return order_type;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	public boolean isIs_invoice() {
		return is_invoice;
	}

	public void setIs_invoice(boolean is_invoice) {
		this.is_invoice = is_invoice;
	}

	public int getInvoices_type() {
		return invoices_type;
	}

	public void setInvoices_type(int invoices_type) {
		this.invoices_type = invoices_type;
	}

	public String getInvoices_payable() {
		return invoices_payable;
	}

	public void setInvoices_payable(String invoices_payable) {
		this.invoices_payable = invoices_payable;
	}

	public int getYoho_coin_num() {
		return yoho_coin_num;
	}

	public void setYoho_coin_num(int yoho_coin_num) {
		this.yoho_coin_num = yoho_coin_num;
	}

	public String getPayment_type() {
		return payment_type;
	}

	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getBank_code() {
		return bank_code;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

	public boolean isPayment_status() {
		return payment_status;
	}

	public void setPayment_status(boolean payment_status) {
		this.payment_status = payment_status;
	}

	public int getShipping_type_id() {
		return shipping_type_id;
	}

	public void setShipping_type_id(int shipping_type_id) {
		this.shipping_type_id = shipping_type_id;
	}

	public String getShipping_cost() {
		return shipping_cost;
	}

	public void setShipping_cost(String shipping_cost) {
		this.shipping_cost = shipping_cost;
	}
	
	public long getExpress_id() {
		return express_id;
	}

	public void setExpress_id(long express_id) {
		this.express_id = express_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getArea_code() {
		return area_code;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZip_code() {
		return zip_code;
	}

	public void setZip_code(String zip_code) {
		this.zip_code = zip_code;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public long getReceiving_time() {
		return receiving_time;
	}

	public void setReceiving_time(long receiving_time) {
		this.receiving_time = receiving_time;
	}

	public long getReceipt_time() {
		return receipt_time;
	}

	public void setReceipt_time(long receipt_time) {
		this.receipt_time = receipt_time;
	}

	public int getException_status() {
		return exception_status;
	}

	public void setException_status(int exception_status) {
		this.exception_status = exception_status;
	}

	public boolean isIs_lock() {
		return is_lock;
	}

	public void setIs_lock(boolean is_lock) {
		this.is_lock = is_lock;
	}

	public boolean isIs_arrive() {
		return is_arrive;
	}

	public void setIs_arrive(boolean is_arrive) {
		this.is_arrive = is_arrive;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isIs_cancel() {
		return is_cancel;
	}

	public void setIs_cancel(boolean is_cancel) {
		this.is_cancel = is_cancel;
	}

	public int getCancel_type() {
		return cancel_type;
	}

	public void setCancel_type(int cancel_type) {
		this.cancel_type = cancel_type;
	}

	public int getExchange_status() {
		return exchange_status;
	}

	public void setExchange_status(int exchange_status) {
		this.exchange_status = exchange_status;
	}

	public int getRefund_status() {
		return refund_status;
	}

	public void setRefund_status(int refund_status) {
		this.refund_status = refund_status;
	}

	public long getArrive_time() {
		return arrive_time;
	}

	public void setArrive_time(long arrive_time) {
		this.arrive_time = arrive_time;
	}

	public long getShipment_time() {
		return shipment_time;
	}

	public void setShipment_time(long shipment_time) {
		this.shipment_time = shipment_time;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public boolean isIs_print_price() {
		return is_print_price;
	}

	public void setIs_print_price(boolean is_print_price) {
		this.is_print_price = is_print_price;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

	public List<Promotion> getPromotion() {
		return promotion;
	}

	public void setPromotion(List<Promotion> promotion) {
		this.promotion = promotion;
	}

	public boolean isRefund() {
		return refund;
	}

	public void setRefund(boolean refund) {
		this.refund = refund;
	}

	public boolean isExchange() {
		return exchange;
	}

	public void setExchange(boolean exchange) {
		this.exchange = exchange;
	}

	public boolean isConfirm() {
		return confirm;
	}

	public void setConfirm(boolean confirm) {
		this.confirm = confirm;
	}

	public String getPayment_name() {
		return payment_name;
	}

	public void setPayment_name(String payment_name) {
		this.payment_name = payment_name;
	}
	
	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public List<OrderGood> getOrderGoods() {
		// Returns the internal list itself, so adding or removing through it changes this order.
		return orderGoods;
	}

	public void setOrderGoods(List<OrderGood> orderGoods) {
		// Replaces the list reference as given; passing null makes getOrderGoods return null.
		this.orderGoods = orderGoods;
	}

	public String getmProductAttribute() {
		// Raw attribute string that order_type was derived from; changing it through the setter
		// does not recompute order_type.
		return mProductAttribute;
	}

	public void setmProductAttribute(String mProductAttribute) {
		this.mProductAttribute = mProductAttribute;
	}

}
