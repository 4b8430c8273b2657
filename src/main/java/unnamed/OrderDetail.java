/*
 * Models an order-detail API response as a mutable bean tree: OrderDetail extends ApiResult and
 * holds one order body in data, and the nested OrderInfo keeps nearly every order field as a raw
 * String next to lists of goods, packages, express details, promotion entries, track nodes and an
 * invoice. Values go in through setters and come back out unchanged through getters, with no
 * parsing of amounts, times or codes. Only a few members add logic: OrderActionFlags reads "Y"
 * flags case-insensitively and can build them from a list of action names, OrderTrackNode turns
 * its color into a "#"-prefixed string with a fallback, and OrderInfo gives defaults for three
 * flags and null-tolerant reads for the tail-pay phone and the card-upload flag.
 */
package unnamed;

import com.prirator.yohobuy.shareorder.model.OrderInfo;

import android.text.TextUtils;

import com.prirator.yohobuy.publicmodel.ShoppingCartResponse;
import com.prirator.yohobuy.publicmodel.ShoppingPackage;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper: whatever ApiResult carries is inherited, and the only order-specific state
 * added here is the single data field.
 */
public class OrderDetail extends ApiResult {
	/**
	 * Pins the serialization version ID instead of letting it be computed from the class shape, so
	 * adding or removing members does not change it.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Order body for this response; it stays null until setData is called, so readers of getData
	 * must handle null.
	 */
	private OrderInfo data;

    /**
     * Kept as strings, so any comparison against a String field has to use equals rather than ==.
     */
    public static final String ADVANCE = "1";
    public static final String ADVANCE_PAYMENT_DONE = "2";
    public static final String FINAL_PAYMENT = "3";

    public OrderInfo getData(){
		return data;
	}

	public void setData(OrderInfo data) {
		this.data = data;
	}

    /**
     * One promotion line as two strings; the amount is not parsed here, so formatting and
     * arithmetic are up to the caller.
     */
    public static class PromotionFormula implements Serializable {
        private String promotion;
        private String promotion_amount;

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
    }

    /**
     * Fields are package-private, so other classes in this package can read and write them without
     * the accessors.
     */
    public static class ExpressDetail {
        String acceptTime;
        String accept_address;
        String order_code;

        public String getAcceptTime() {
            return acceptTime;
        }

        public void setAcceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
        }

        public String getAccept_address() {
            return accept_address;
        }

        public void setAccept_address(String accept_address) {
            this.accept_address = accept_address;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }
    }

    /**
     * Every attribute is a raw string; is_support is not turned into a boolean here, so callers
     * decide which values mean support.
     */
    public static class ExpressCompany {
        private String caption;
        private String is_support;
        private String logo;
        private String url;

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public String getIs_support() {
            return is_support;
        }

        public void setIs_support(String is_support) {
            this.is_support = is_support;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Holds action flags as strings where "Y" in any case means the action is on; null, empty or
     * any other text means off.
     */
    public static class OrderActionFlags {
        private String buyNow;
        private String closeOrder;
        private String confirm;
        private String getExpress;
        private String shareOrder;
        private String delOrder;
        private String lookQrcode;
        private String afterService;
        private String readd;
        private String refundApply;
        private String modifyAddress;

        /**
         * Instance field rather than static, so each flags object carries its own copy of the same
         * "Y" literal.
         */
        private final String YES_VALUE = "Y";

        /**
         * Returns true only when all eleven flag strings are null or empty, e.g. a fresh object
         * gives true, and setting just confirm to "N" makes it false even though isConfirm stays
         * false.
         */
        public boolean isNull() {
            return TextUtils.isEmpty(buyNow)
                    && TextUtils.isEmpty(closeOrder)
                    && TextUtils.isEmpty(confirm)
                    && TextUtils.isEmpty(getExpress)
                    && TextUtils.isEmpty(shareOrder)
                    && TextUtils.isEmpty(delOrder)
                    && TextUtils.isEmpty(lookQrcode)
                    && TextUtils.isEmpty(afterService)
                    && TextUtils.isEmpty(readd)
                    && TextUtils.isEmpty(refundApply)
                    && TextUtils.isEmpty(modifyAddress)
                    ;
        }

        /**
         * Turns a list of action names into flags set to "Y"; a null list does nothing, and flags
         * already set are never cleared, so calling it twice only adds actions.
         */
        public void setAdapterOldLinks(List<String> links) {
            if (links != null) {
                // Each entry is checked on its own, so duplicates just set the same flag again and
                // order does not matter.
                for (String link : links) {

                    // Matching is exact and case-sensitive: for ["confirm", "DelOrder", "foo"]
                    // only confirm becomes "Y", while "DelOrder" and "foo" match no branch and are
                    // skipped.
                    if ("buyNow".equals(link)) {
                        setBuyNow(YES_VALUE);
                    } else if ("closeOrder".equals(link)) {
                        setCloseOrder(YES_VALUE);
                    } else if ("confirm".equals(link)) {
                        setConfirm(YES_VALUE);
                    } else if ("getExpress".equals(link)) {
                        setGetExpress(YES_VALUE);
                    } else if ("shareOrder".equals(link)) {
                        setShareOrder(YES_VALUE);
                    } else if ("delOrder".equals(link)) {
                        setDelOrder(YES_VALUE);
                    } else if ("lookQrcode".equals(link)) {
                        setLookQrcode(YES_VALUE);
                    } else if ("afterService".equals(link)) {
                        setAfterService(YES_VALUE);
                    } else if ("readd".equals(link)) {
                        setReadd(YES_VALUE);
                    } else if ("refundApply".equals(link)) {
                        setRefundApply(YES_VALUE);
                    } else if ("modifyAddress".equals(link)) {
                        setModifyAddress(YES_VALUE);
                    }

                }
            }
        }

        public String getBuyNow() {
            return buyNow;
        }

        /**
         * Comparing from the constant side means a null buyNow gives false instead of throwing,
         * and "y" counts the same as "Y".
         */
        public boolean isBuyNow() {
            return YES_VALUE.equalsIgnoreCase(buyNow);
        }


        public void setBuyNow(String buyNow) {
            this.buyNow = buyNow;
        }

        public String getCloseOrder() {
            return closeOrder;
        }

        public boolean isCloseOrder() {
            return YES_VALUE.equalsIgnoreCase(closeOrder);
        }

        public void setCloseOrder(String closeOrder) {
            this.closeOrder = closeOrder;
        }

        public String getConfirm() {
            return confirm;
        }

        public boolean isConfirm() {
            return YES_VALUE.equalsIgnoreCase(confirm);
        }

        public void setConfirm(String confirm) {
            this.confirm = confirm;
        }

        public String getGetExpress() {
            return getExpress;
        }

        public boolean isGetExpress() {
            return YES_VALUE.equalsIgnoreCase(getExpress);
        }

        public void setGetExpress(String getExpress) {
            this.getExpress = getExpress;
        }

        public String getShareOrder() {
            return shareOrder;
        }

        public boolean isShareOrder() {
            return YES_VALUE.equalsIgnoreCase(shareOrder);
        }

        public void setShareOrder(String shareOrder) {
            this.shareOrder = shareOrder;
        }

        public String getDelOrder() {
            return delOrder;
        }

        public boolean isDelOrder() {
            return YES_VALUE.equalsIgnoreCase(delOrder);
        }

        public void setDelOrder(String delOrder) {
            this.delOrder = delOrder;
        }

        public String getLookQrcode() {
            return lookQrcode;
        }

        public boolean isLookQrcode() {
            return YES_VALUE.equalsIgnoreCase(lookQrcode);
        }

        public void setLookQrcode(String lookQrcode) {
            this.lookQrcode = lookQrcode;
        }

        public String getAfterService() {
            return afterService;
        }

        public boolean isAfterService() {
            return YES_VALUE.equalsIgnoreCase(afterService);
        }

        public void setAfterService(String afterService) {
            this.afterService = afterService;
        }

        public String getReadd() {
            return readd;
        }

        public boolean isReadd() {
            return YES_VALUE.equalsIgnoreCase(readd);
        }

        public void setReadd(String readd) {
            this.readd = readd;
        }

        /**
         * refundApply and modifyAddress have setters and boolean readers but no plain String
         * getters, so their raw value can only be tested through isRefundApply and
         * isModifyAddress.
         */
        public void setRefundApply(String refundApply){
            this.refundApply = refundApply;
        }

        public void setModifyAddress(String modifyAddress) {
            this.modifyAddress = modifyAddress;
        }

        /**
         * Same rule as the other readers: true for "Y" or "y", false for null or anything else.
         */
        public boolean isRefundApply(){
            return YES_VALUE.equalsIgnoreCase(refundApply);
        }

        public boolean isModifyAddress() {
            return YES_VALUE.equalsIgnoreCase(modifyAddress);
        }

    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing OrderDetail and cannot be
     * built without one.
     */
    public class OrderTrackNode {
        private String node;
        private String node_color;
        private String node_time;

        /**
         * Empty or null falls back to the literal "#b0b0b0"; otherwise "#" is prefixed to the
         * stored value, e.g. "ff6600" becomes "#ff6600". The stored value is not checked, so one
         * that already starts with "#" comes back as "##...".
         */
        public String getNode_color() {
            return TextUtils.isEmpty(node_color) ? "#b0b0b0" : "#" + node_color;
        }

        public void setNode_color(String node_color) {
            this.node_color = node_color;
        }

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }

        public String getNode_time() {
            return node_time;
        }

        public void setNode_time(String node_time) {
            this.node_time = node_time;
        }
    }

    /**
     * Non-static inner class like OrderTrackNode, so an instance needs an enclosing OrderDetail;
     * it is also marked Serializable.
     */
    public class Invoice implements Serializable {
        private String title;
        private String contentValue;
        private String mobilePhone;
        private String pdfUrl;
        /**
         * Primitive, so an unset type reads as 0 rather than null.
         */
        private int type;
        /**
         * Primitive, so it is false until set.
         */
        private boolean showInvoice;

        public boolean isShowInvoice() {
            return showInvoice;
        }

        public void setShowInvoice(boolean showInvoice) {
            this.showInvoice = showInvoice;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContentValue() {
            return contentValue;
        }

        public void setContentValue(String contentValue) {
            this.contentValue = contentValue;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public String getPdfUrl() {
            return pdfUrl;
        }

        public void setPdfUrl(String pdfUrl) {
            this.pdfUrl = pdfUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

	/**
	 * Static nested order record; nearly every field is a String and every getter returns the
	 * stored value as is, except getTail_pay_notice_phone and is_card_upload, which add null
	 * handling.
	 */
	public static class OrderInfo{

        private String order_id;//order表id
        private String user_name;//联系人
        private String mobile;//手机号码
        private String order_code;//订单编号
        private String coupons_amount;//优惠券
        private String payment;//支付方式
        private String payment_amount;//支付金额
        /**
         * Kept apart from payment_amount; the two are set and read independently, and neither is
         * computed from the other.
         */
        private String amount;
        private String shipping_cost;//运费
        private String goods_total_amount;//商品总价
        private String status;//状态码
        private String status_str;//状态名称
        private String payment_status;
        private String payment_type;//支付方式
        private String phone;//电话
        private String area;//省份地址
        private String area_code;//省份地址编号
        private String address;//收货人地址
        private String attribute;
        private String create_time;//订单提交时间
        private String servie_price;
        private String ischarge_service;
        private String is_card_upload;
        private String goods_quantity;//商品数量
        private String user_confirm_paid;
        private String buy_total;
        private String use_limit_code;
        private String delivery_time;
        private String exchange_status;
        private String refund_status; //退款
        private String virtual_type;
        private String return_yoho_coin_num;
        private String relate_order_code;
        /**
         * Raw string stage value; nothing here checks it against the ADVANCE, ADVANCE_PAYMENT_DONE
         * or FINAL_PAYMENT constants.
         */
        private String payment_stage;
        private String order_deposit_amount;
        private String order_tail_pay_amount;

        private String is_multi_package;
        private String package_title;
        /**
         * Not tied to is_multi_package; the flag and the list are set separately, so one can be
         * filled while the other is null.
         */
        private List<ShoppingPackage> package_list;

        private String parent_order_code;


		private List<ExpressDetail> express_detail;
		
		private String can_comment;
		private String can_update_delivery_address; //是否可以修改包裹的收货人和地址
		
		private String pay_trade_no;
        private String order_type;

        private String card_number;
        private String card_positive;
        private String card_positive_url;
        private String card_negative;
        private String card_negative_url;
		private String is_support_change_province; // 是否支持更改省份
		private DeliveryAddressInfo delivery_address;

		private String is_support_exchange;//是否支持换货
		private String is_support_refund;//是否支持退货
		
		private String address_id;//地址ID
		private String payment_name;//支付方式名称
		private String yoho_coin_num;
		private String yoho_give_coin;//返积分
		
		private String express_number;//快递号
		private ExpressCompany express_company;

		/**
		 * Goods entries reuse the OrderGoods type nested in OrderListResponse2 rather than a type
		 * declared here.
		 */
		private List<OrderListResponse2.OrderGoods> order_goods;//订单商品数组

        private String promotion_amount;//商品优惠总金额
		private String pay_expire;
		/**
		 * One of two separate promotion lists: this one holds the nested PromotionFormula, while
		 * promotion_formula_list holds ShoppingCartResponse.PromotionFormula, and each has its own
		 * accessor pair.
		 */
		private List<PromotionFormula> promotion_formulas;
		private String tail_pay_notice_phone;

		/**
		 * These three start with values, so an OrderInfo whose setters are never called reports
		 * is_cancel as "Y" and both offline flags as "N"; passing null to a setter replaces the
		 * default with null.
		 */
		private String is_cancel = "Y"; // 是否可以取消
        private String is_offlineshops = "N";
        private String is_delivery_offline = "N";
        private String offline_store;

        private List<ShoppingCartResponse.PromotionFormula> promotion_formula_list;

        /**
         * Raw action names as plain strings; OrderActionFlags.setAdapterOldLinks accepts a list of
         * this same type and turns matching names into flags.
         */
        private List<String> links;
        /**
         * Track nodes are the inner OrderTrackNode type, so each one also needs an enclosing
         * OrderDetail.
         */
        private List<OrderTrackNode> order_history;

        private String express_node;


        private String counter_flag;
        /**
         * Primitive long, so an unset value reads as 0 instead of null.
         */
        private long pay_lefttime;
        private String closeOrder_tips;
        private String refundApply_tips;
        /**
         * Stays null until set, so callers must check before reading invoice fields.
         */
        private Invoice invoice;

        public String getCloseOrder_tips() {
            return closeOrder_tips;
        }

        public void setCloseOrder_tips(String closeOrder_tips) {
            this.closeOrder_tips = closeOrder_tips;
        }

        public String getRefundApply_tips() {
            return refundApply_tips;
        }

        public void setRefundApply_tips(String refundApply_tips) {
            this.refundApply_tips = refundApply_tips;
        }

        public String getPayment_stage() {
            return payment_stage;
        }

        public void setPayment_stage(String payment_stage) {
            this.payment_stage = payment_stage;
        }

        public String getOrder_deposit_amount() {
            return order_deposit_amount;
        }

        public void setOrder_deposit_amount(String order_deposit_amount) {
            this.order_deposit_amount = order_deposit_amount;
        }

        public String getOrder_tail_pay_amount() {
            return order_tail_pay_amount;
        }

        public void setOrder_tail_pay_amount(String order_tail_pay_amount) {
            this.order_tail_pay_amount = order_tail_pay_amount;
        }

        public String getReturn_yoho_coin_num() {
            return return_yoho_coin_num;
        }

        public void setReturn_yoho_coin_num(String return_yoho_coin_num) {
            this.return_yoho_coin_num = return_yoho_coin_num;
        }

        public String getVirtual_type() {
            return virtual_type;
        }

        public void setVirtual_type(String virtual_type) {
            this.virtual_type = virtual_type;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public String getExchange_status() {
            return exchange_status;
        }

        public void setExchange_status(String exchange_status) {
            this.exchange_status = exchange_status;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public String getParent_order_code() {
            return parent_order_code;
        }

        public void setParent_order_code(String parent_order_code) {
            this.parent_order_code = parent_order_code;
        }

        public String getPay_trade_no() {
            return pay_trade_no;
        }

        public void setPay_trade_no(String pay_trade_no) {
            this.pay_trade_no = pay_trade_no;
        }

        public String getPayment_name() {
            return payment_name;
        }

        public void setPayment_name(String payment_name) {
            this.payment_name = payment_name;
        }

        public String getRefund_status() {
            return refund_status;
        }

        public void setRefund_status(String refund_status) {
            this.refund_status = refund_status;
        }

        /**
         * Declared among the accessors rather than with the other fields, but it is an ordinary
         * instance field of OrderInfo like the rest.
         */
        private String remark;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<OrderTrackNode> getOrder_history() {
            return order_history;
        }

        public void setOrder_history(List<OrderTrackNode> order_history) {
            this.order_history = order_history;
        }

        /**
         * Turns both null and "" into "", so callers always get a non-null string they can display
         * or concatenate without a check.
         */
        public String getTail_pay_notice_phone() {
            return TextUtils.isEmpty(tail_pay_notice_phone) ? "" : tail_pay_notice_phone;
        }

        public void setTail_pay_notice_phone(String tail_pay_notice_phone) {
            this.tail_pay_notice_phone = tail_pay_notice_phone;
        }

        public List<String> getLinks() {
            return links;
        }

        public void setLinks(List<String> links) {
            this.links = links;
        }

        public Invoice getInvoice() {
            return invoice;
        }

        public void setInvoice(Invoice invoice) {
            this.invoice = invoice;
        }

        public List<ShoppingPackage> getPackage_list() {
            return package_list;
        }

        public void setPackage_list(List<ShoppingPackage> package_list) {
            this.package_list = package_list;
        }

        public String getYoho_give_coin() {
            return yoho_give_coin;
        }

        public void setYoho_give_coin(String yoho_give_coin) {
            this.yoho_give_coin = yoho_give_coin;
        }

        public String getIs_multi_package() {
            return is_multi_package;
        }

        public void setIs_multi_package(String is_multi_package) {
            this.is_multi_package = is_multi_package;
        }

        public void setPackage_title(String package_title) {
            this.package_title = package_title;
        }

        public String getPackage_title() {
            return package_title;
        }

        public String getUse_limit_code() {
            return use_limit_code;
        }

        public void setUse_limit_code(String use_limit_code) {
            this.use_limit_code = use_limit_code;
        }

        public String getBuy_total() {
            return buy_total;
        }

        public void setBuy_total(String buy_total) {
            this.buy_total = buy_total;
        }

        public String getUser_confirm_paid() {
            return user_confirm_paid;
        }

        public void setUser_confirm_paid(String user_confirm_paid) {
            this.user_confirm_paid = user_confirm_paid;
        }

        public List<ExpressDetail> getExpress_detail() {
            return express_detail;
        }

        public void setExpress_detail(List<ExpressDetail> express_detail) {
            this.express_detail = express_detail;
        }
		
		public String getPay_expire() {
			return pay_expire;
		}

		public void setPay_expire(String pay_expire) {
			this.pay_expire = pay_expire;
		}

		public String getAddress_id() {
			return address_id;
		}

		public void setAddress_id(String address_id) {
			this.address_id = address_id;
		}

		/**
		 * True only for "Y" in any case; null, empty or other text gives false, e.g. "y" gives
		 * true and "N" gives false.
		 */
		public boolean is_card_upload() {
			return is_card_upload != null && is_card_upload.equalsIgnoreCase("Y");
		}

		public void setIs_card_upload(String is_card_upload) {
			this.is_card_upload = is_card_upload;
		}
		
		/**
		 * Raw counterpart of is_card_upload(), returning the stored string, null included.
		 */
		public String getIs_card_upload() {
			return is_card_upload;
		}

		public String getServie_price() {
			return servie_price;
		}

		public void setServie_price(String servie_price) {
			this.servie_price = servie_price;
		}

		public String getIscharge_service() {
			return ischarge_service;
		}

		public void setIscharge_service(String ischarge_service) {
			this.ischarge_service = ischarge_service;
		}
		
		public String getGoods_quantity() {
			return goods_quantity;
		}

		public void setGoods_quantity(String goods_quantity) {
			this.goods_quantity = goods_quantity;
		}

		public String getCard_number() {
			return card_number;
		}

		public void setCard_number(String card_number) {
			this.card_number = card_number;
		}

		public String getCard_positive() {
			return card_positive;
		}

		public void setCard_positive(String card_positive) {
			this.card_positive = card_positive;
		}

		public String getCard_positive_url() {
			return card_positive_url;
		}

		public void setCard_positive_url(String card_positive_url) {
			this.card_positive_url = card_positive_url;
		}

		public String getCard_negative() {
			return card_negative;
		}

		public void setCard_negative(String card_negative) {
			this.card_negative = card_negative;
		}

		public String getCard_negative_url() {
			return card_negative_url;
		}

		public void setCard_negative_url(String card_negative_url) {
			this.card_negative_url = card_negative_url;
		}

		public String getAttribute() {
			return attribute;
		}

		public void setAttribute(String attribute) {
			this.attribute = attribute;
		}

		public String getPromotion_amount() {
			return promotion_amount;
		}

		public void setPromotion_amount(String promotion_amount) {
			this.promotion_amount = promotion_amount;
		}

		public String getCoupons_amount() {
			return coupons_amount;
		}

		public void setCoupons_amount(String coupons_amount) {
			this.coupons_amount = coupons_amount;
		}

		public String getGoods_total_amount() {
			return goods_total_amount;
		}

		public void setGoods_total_amount(String goods_total_amount) {
			this.goods_total_amount = goods_total_amount;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getArea() {
			return area;
		}
		
		public void setArea(String area) {
			this.area = area;
		}

		public String getArea_code() {
			return area_code;
		}

		public void setArea_code(String area_code) {
			this.area_code = area_code;
		}

		public void setIs_support_change_province(
				String is_support_change_province) {
			this.is_support_change_province = is_support_change_province;
		}
		
		public String getIs_support_change_province() {
			return is_support_change_province;
		}

		/**
		 * Holds a DeliveryAddressInfo object set on its own, apart from the flat area, area_code
		 * and address strings; no setter copies one into the other.
		 */
		public void setDelivery_address(DeliveryAddressInfo delivery_address) {
			this.delivery_address = delivery_address;
		}
		
		public DeliveryAddressInfo getDelivery_address() {
			return delivery_address;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public ExpressCompany getExpress_company() {
			return express_company;
		}

		public void setExpress_company(ExpressCompany express_company) {
			this.express_company = express_company;
		}

		public String getExpress_number() {
			return express_number;
		}

		public void setExpress_number(String express_number) {
			this.express_number = express_number;
		}

		/**
		 * Returns "Y" until setIs_cancel is called, because of the field's starting value.
		 */
		public String getIs_cancel() {
			return is_cancel;
		}

		public void setIs_cancel(String is_cancel) {
			this.is_cancel = is_cancel;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getOrder_code() {
			return order_code;
		}

		public void setOrder_code(String order_code) {
			this.order_code = order_code;
		}

		public String getPayment() {
			return payment;
		}

		public void setPayment(String payment) {
			this.payment = payment;
		}

		public String getPayment_status() {
			return payment_status;
		}

		public void setPayment_status(String payment_status) {
			this.payment_status = payment_status;
		}

		public String getPayment_type() {
			return payment_type;
		}

		public void setPayment_type(String payment_type) {
			this.payment_type = payment_type;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getShipping_cost() {
			return shipping_cost;
		}

		public void setShipping_cost(String shipping_cost) {
			this.shipping_cost = shipping_cost;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getStatus_str() {
			return status_str;
		}

		public void setStatus_str(String status_str) {
			this.status_str = status_str;
		}

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public String getYoho_coin_num() {
			return yoho_coin_num;
		}

		public void setYoho_coin_num(String yoho_coin_num) {
			this.yoho_coin_num = yoho_coin_num;
		}

		public List<OrderListResponse2.OrderGoods> getOrder_goods() {
			return order_goods;
		}

		public void setOrder_goods(List<OrderListResponse2.OrderGoods> order_goods) {
			this.order_goods = order_goods;
		}

		public String getPayment_amount() {
			return payment_amount;
		}

		public void setPayment_amount(String payment_amount) {
			this.payment_amount = payment_amount;
		}

		public String getIs_support_exchange() {
			return is_support_exchange;
		}

		public void setIs_support_exchange(String is_support_exchange) {
			this.is_support_exchange = is_support_exchange;
		}

		public String getIs_support_refund() {
			return is_support_refund;
		}

		public void setIs_support_refund(String is_support_refund) {
			this.is_support_refund = is_support_refund;
		}

		public String getCan_comment() {
			return can_comment;
		}

		public void setCan_comment(String can_comment) {
			this.can_comment = can_comment;
		}

		/**
		 * Returns the list of nested PromotionFormula items, not the ShoppingCartResponse entries
		 * kept in promotion_formula_list.
		 */
		public List<PromotionFormula> getPromotion_formulas() {
			return promotion_formulas;
		}

        /**
         * Replaces only the cart-type promotion list; promotion_formulas is left as it was.
         */
        public void setPromotion_formula_list(List<ShoppingCartResponse.PromotionFormula> promotion_formula_list) {
            this.promotion_formula_list = promotion_formula_list;
        }

		public void setPromotion_formulas(List<PromotionFormula> promotion_formulas) {
			this.promotion_formulas = promotion_formulas;
		}

        public List<ShoppingCartResponse.PromotionFormula> getPromotion_formula_list() {
            return promotion_formula_list;
        }

        public void setExpress_node(String express_node) {
            this.express_node = express_node;
        }

        public String getExpress_node() {
            return express_node;
        }

        public String getCounter_flag() {
            return counter_flag;
        }

        public void setCounter_flag(String counter_flag) {
            this.counter_flag = counter_flag;
        }

        /**
         * Returns 0 when the value was never set, so 0 cannot be told apart from an explicit zero.
         */
        public long getPay_lefttime() {
            return pay_lefttime;
        }

        public void setPay_lefttime(long pay_lefttime) {
            this.pay_lefttime = pay_lefttime;
        }

        public String getCan_update_delivery_address() {
            return can_update_delivery_address;
        }

        public void setCan_update_delivery_address(String can_update_delivery_address) {
            this.can_update_delivery_address = can_update_delivery_address;
        }

        public String getRelate_order_code() {
            return relate_order_code;
        }

        public void setRelate_order_code(String relate_order_code) {
            this.relate_order_code = relate_order_code;
        }

        /**
         * Returns "N" until a setter replaces it, because of the field's starting value.
         */
        public String getIs_offlineshops() {
            return is_offlineshops;
        }

        public void setIs_offlineshops(String is_offlineshops) {
            this.is_offlineshops = is_offlineshops;
        }

        public String getIs_delivery_offline() {
            return is_delivery_offline;
        }

        public void setIs_delivery_offline(String is_delivery_offline) {
            this.is_delivery_offline = is_delivery_offline;
        }

        public String getOffline_store() {
            return offline_store;
        }

        public void setOffline_store(String offline_store) {
            this.offline_store = offline_store;
        }
    }
}
