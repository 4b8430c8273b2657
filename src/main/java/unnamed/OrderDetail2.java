/*
 * Holds one order's detail: its status, creation time and cancel flag, return and refund amounts
 * with their mode, the goods and refund-status lists, a notice, and the delivery method and
 * consignee address. Every value is kept as a string, a list or a model object exactly as stored,
 * with no parsing, conversion or checks here, and each is reached through a plain getter and
 * setter. OrderDetailResponse carries one instance as its data.
 */
package unnamed;

import com.prirator.yohobuy.order.model.NoticeInfo;
import com.prirator.yohobuy.order.model.ReturnAmountModeInfo;

import java.util.List;

public class OrderDetail2 {
	/**
	 * Held as text, so a test of whether the order can be cancelled has to compare strings; null
	 * means the value was never set.
	 */
	private String canCancel;
	public String getCanCancel() {
		return canCancel;
	}
	public void setCanCancel(String canCancel) {
		this.canCancel = canCancel;
	}

	private String express_number;

	public String getExpress_number() {
		return express_number;
	}
	public void setExpress_number(String express_number) {
		this.express_number = express_number;
	}
	
	/**
	 * Like the other amount and description fields here, stored as received; nothing formats or
	 * checks it.
	 */
	private String return_asset_desc;	//退货资产描述
	
	
	
	public String getReturn_asset_desc() {
		return return_asset_desc;
	}
	public void setReturn_asset_desc(String return_asset_desc) {
		this.return_asset_desc = return_asset_desc;
	}

	/**
	 * The total is not derived from return_amount and return_coupon_amount; all three are set on
	 * their own, so they can disagree.
	 */
	private String return_amount_total;		//可返回金额总额
	private String return_amount_mode_name;		//返回方式名称
	private String return_amount;		//退货余额
	private String return_coupon_amount;		//退货抵用券
	private String return_amount_info;		//标准退款方式说明
	
	public String getReturn_amount_total() {
		return return_amount_total;
	}
	public void setReturn_amount_total(String return_amount_total) {
		this.return_amount_total = return_amount_total;
	}
	public String getReturn_amount_mode_name() {
		return return_amount_mode_name;
	}
	public void setReturn_amount_mode_name(String return_amount_mode_name) {
		this.return_amount_mode_name = return_amount_mode_name;
	}
	public String getReturn_amount() {
		return return_amount;
	}
	public void setReturn_amount(String return_amount) {
		this.return_amount = return_amount;
	}
	public String getReturn_coupon_amount() {
		return return_coupon_amount;
	}
	public void setReturn_coupon_amount(String return_coupon_amount) {
		this.return_coupon_amount = return_coupon_amount;
	}
	public String getReturn_amount_info() {
		return return_amount_info;
	}
	public void setReturn_amount_info(String return_amount_info) {
		this.return_amount_info = return_amount_info;
	}


	/**
	 * A separate field from refund_status below, though both hold RefundStatus lists; setting one
	 * leaves the other unchanged.
	 */
	private List<RefundStatus> statusList;

	public List<RefundStatus> getStatusList() {
		return statusList;
	}
	public void setStatusList(List<RefundStatus> statusList) {
		this.statusList = statusList;
	}
	private List<RefundApplyInfo> goods_list;
	private List<RefundStatus> refund_status;
	
	/**
	 * Returns the stored list itself, so changes made through the result show up in this object.
	 */
	public List<RefundApplyInfo> getGoods_list() {
		return goods_list;
	}
	public void setGoods_list(List<RefundApplyInfo> goods_list) {
		this.goods_list = goods_list;
	}
	public List<RefundStatus> getRefund_status() {
		return refund_status;
	}
	public void setRefund_status(List<RefundStatus> refund_status) {
		this.refund_status = refund_status;
	}
	/**
	 * Distinct from return_yoho_coin further down; each has its own setter, and neither is derived
	 * from the other.
	 */
	private String use_yoho_coin_num;
	public String getUse_yoho_coin_num() {
		return use_yoho_coin_num;
	}
	public void setUse_yoho_coin_num(String use_yoho_coin_num) {
		this.use_yoho_coin_num = use_yoho_coin_num;
	}
	private String refund_status_name;
	public String getRefund_status_name() {
		return refund_status_name;
	}
	public void setRefund_status_name(String refund_status_name) {
		this.refund_status_name = refund_status_name;
	}

	private String return_amount_mode;
	/**
	 * 返回方式 0:余额 1:优惠券    2:余额+优惠券
	 * @return
	 */
	public String getReturn_amount_mode() {
		return return_amount_mode;
	}
	/**
	 * Stores any string unchanged, including codes outside 0 to 2 and null.
	 */
	public void setReturn_amount_mode(String return_amount_mode) {
		this.return_amount_mode = return_amount_mode;
	}
	
	//返回方式
	private ReturnAmountModeInfo		return_amount_mode_info;
	
	public ReturnAmountModeInfo getReturn_amount_mode_info() {
		return return_amount_mode_info;
	}
	public void setReturn_amount_mode_info(
			ReturnAmountModeInfo return_amount_mode_info) {
		// Keeps the given reference; this class does not check that its contents match
		// return_amount_mode.
		this.return_amount_mode_info = return_amount_mode_info;
	}
	
	private String return_yoho_coin;
	
	public String getReturn_yoho_coin() {
		return return_yoho_coin;
	}
	public void setReturn_yoho_coin(String return_yoho_coin) {
		this.return_yoho_coin = return_yoho_coin;
	}
	
	/**
	 * Null until setNotice is called, so readers must allow for a missing notice.
	 */
	private NoticeInfo notice;
	
	public NoticeInfo getNotice() {
		return notice;
	}
	public void setNotice(NoticeInfo notice) {
		this.notice = notice;
	}
	/**
	 * Held as a string even though its note gives an integer type, so comparisons must use text
	 * such as "4", not the number 4.
	 */
	private String status;	//订单状态	Integer(9)	M
	private String status_name;	// 订单状态名称	String	M
	private String create_time;	//下单时间	string	C
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus_name() {
		return status_name;
	}
	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}
	public String getCreate_time() {
		return create_time;
	}
	
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	
	/**
	 * Kept apart from order_code; neither value is derived from the other.
	 */
	private String source_order_code;

	/**
	 * 本系统订单的父级单号，如果本单为商城单则为空
	 */
	private String order_code;
	/**
	 * Both accessors use the delivery_tpye spelling, so renaming the field means renaming them
	 * too.
	 */
	private String delivery_tpye;//配送方式ID
	private String delivery_tpye_name;//配送方式名称


	private String consignee_name;//收货人姓名
	private String mobile;//收货人电话
	private String province;// 收货人省份
	private String city;// 收货人城市
	private String county;// 收货区县
	private String address;//收货详细地址
	private String street;	//街道人行
	/**
	 * The address parts are separate strings; nothing joins them into one address here.
	 */
	private String delivery_area;// 配送区域代码
	
	public String getSource_order_code() {
		return source_order_code;
	}
	public void setSource_order_code(String source_order_code) {
		this.source_order_code = source_order_code;
	}
	public String getOrder_code() {
		return order_code;
	}
	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}
	public String getDelivery_tpye() {
		return delivery_tpye;
	}
	public void setDelivery_tpye(String delivery_tpye) {
		this.delivery_tpye = delivery_tpye;
	}
	public String getDelivery_tpye_name() {
		return delivery_tpye_name;
	}
	public void setDelivery_tpye_name(String delivery_tpye_name) {
		this.delivery_tpye_name = delivery_tpye_name;
	}
	public String getConsignee_name() {
		return consignee_name;
	}
	public void setConsignee_name(String consignee_name) {
		this.consignee_name = consignee_name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public String getDelivery_area() {
		return delivery_area;
	}
	public void setDelivery_area(String delivery_area) {
		this.delivery_area = delivery_area;
	}
}
