/*
 * Holds one order-detail response. The RrtMsg subclass carries a single GlobalOrderDetailData
 * payload, which keeps the order's address, payment, identity-card, goods, promotion, service-fee
 * and shipping fields, plus an ExpCompany describing the carrier. Almost every value is stored as
 * a String, including amounts and Y/N flags, so callers parse and compare them themselves. The
 * classes only store and return what setters put in. The one derived value is is_card_upload(),
 * and the one non-null default is is_cancel.
 */
package com.prirator.globalshop.serviceapi.model;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.mine.model.MineOrder;
import com.prirator.yohobuy.publicmodel.GlobalTakeOrderInfo;

import java.util.List;

/**
 * 海购订单详情数据模型
 */
public class GlobalOrderDetail extends RrtMsg{

	/**
	 * Version tag for Java serialization. It only takes effect if RrtMsg is Serializable, and
	 * changing it stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The whole order payload. It stays null until setData is called, so getData can return null
	 * and callers must check it before reading any field.
	 */
	private GlobalOrderDetailData data;

	public GlobalOrderDetailData getData() {
		return data;
	}

	public void setData(GlobalOrderDetailData data) {
		this.data = data;
	}
	
	/**
	 * Plain field holder with no validation: setters store whatever they get. An amount string may
	 * be empty or not numeric, and a flag may hold something other than Y or N.
	 */
	public static class GlobalOrderDetailData{
		private String address;
		private String address_id;
		/**
		 * Stored as text like every amount here, so parse it before doing arithmetic.
		 */
		private String amount;
		private String area_code;
		private String area;
		private String attribute;
		/**说明：*N: 不能评论  /Y: 可以评论"*/
		private String can_comment;
		private String can_update_delivery_address;
		
		/**  is_card_upload 备注: 订单上传了身份证则为Y */ 
		private String is_card_upload;
		/**
		 * Each card image value sits beside a separate url field. Every field is set and read on
		 * its own, and nothing keeps a pair consistent.
		 */
		private String card_negative;
		private String card_negative_url;
		private String card_number;
		private String card_positive;
		private String card_positive_url;
		private String counter_flag;
		
		public String getAmount() {
			return amount;
		}
		
		public String getAddress(){
			return address;
		}
		
		public String getAddress_id() {
			return address_id;
		}

		public String getArea() {
			return area;
		}

		public String getAttribute() {
			return attribute;
		}

		public String getArea_code(){
			return area_code;
		}
		
		/**备注: 显示 ”申请换货/取消订单/申请退货”*/
		private String is_confirm_show;
		/** 备注: Y/N > 可退货/不可退货*/ 
		private String is_support_refund;
		/** 备注: Y/N > 可换货/不可换货 */
		private String is_support_exchange;
		/** 支付方式 */
		private String payment;
		/** 支付金额 */
		private String payment_amount;
		/** 支付状态， 取值N/Y */
		private String payment_status;
		/** 支付类型的文字说明 */
		private String payment_type;
		/**备注: YOHO!币及优惠券的总和*/
		private String coupons_amount;
		/**
		 * phone and mobile are separate fields, and either may be set without the other.
		 */
		private String phone;
		private String mobile;
		private String user_name;
		private String status_str;
		
		/** 备注: 后台系统状态 */
		private String status;
		private String create_time;
		private String goods_total_amount;
		/**
		 * The only field given a starting value. Until setIs_cancel replaces it, getIs_cancel
		 * returns "Y" instead of null, so an object whose cancel flag was never set reports that
		 * cancelling is allowed.
		 */
		private String is_cancel = "Y";
		private String order_code;
		/**
		 * Goods are grouped as a list of lists, where each inner list is one group of OrderGood
		 * entries. Nothing here guarantees that either level is non-null or non-empty, so check
		 * both while iterating.
		 */
		private List<List<MineOrder.OrderGood>> order_goods;
		
		/** 备注: 是否收取服务费，取值Y/N "*/
		private String ischarge_service;
		/** 备注"剩余支付时间" */
		private String pay_expire;
		/**
		 * A primitive long, so it reads 0 rather than null when never set. A caller cannot tell
		 * "not set" apart from "no time left".
		 */
		private long pay_lefttime;
		private String servie_price;
		/** 备注: 运费*/
		private String shipping_cost;
		
		/**备注: 达到一定满赠条件赠送的积分*/
		private String yoho_coin_num;
		private String promotion_amount;
		private String goods_quantity;
		/**
		 * Promotion lines reuse GlobalTakeOrderInfo's formula type, and the list is null until
		 * set.
		 */
		private List<GlobalTakeOrderInfo.GlobalPromotionFormulaInfo> promotion_formula_list;
		
		private String express_number;
		/**
		 * Null until setExpress_company is called, so check it before calling getCaption or any
		 * other getter on it.
		 */
		private ExpCompany express_company;
		private String express_node;
		
		public String getCreate_time() {
			return create_time;
		}
		public String getGoods_quantity() {
			return goods_quantity;
		}
		/**
		 * Returns the stored list itself, not a copy, so changes made through it show up in this
		 * object.
		 */
		public List<GlobalTakeOrderInfo.GlobalPromotionFormulaInfo> getPromotion_formula_list() {
			return promotion_formula_list;
		}
		public String getGoods_total_amount() {
			return goods_total_amount;
		}
		public String getIs_cancel() {
			return is_cancel;
		}
		public String getOrder_code() {
			return order_code;
		}
		
		/**
		 * Returns the same reference the setter stored, so editing the inner lists changes this
		 * order's goods.
		 */
		public List<List<MineOrder.OrderGood>> getOrder_goods() {
			return order_goods;
		}
		
		public String getIscharge_service() {
			return ischarge_service;
		}
		public String getPay_expire() {
			return pay_expire;
		}
		/**
		 * Returns 0 both when the remaining time is zero and when it was never set.
		 */
		public long getPay_lefttime() {
			return pay_lefttime;
		}
		public String getServie_price() {
			return servie_price;
		}
		public String getShipping_cost() {
			return shipping_cost;
		}
		public String getStatus() {
			return status;
		}
		public String getYoho_coin_num() {
			return yoho_coin_num;
		}
		
		public String getPayment_type() {
			return payment_type;
		}

		public String getCoupons_amount() {
			return coupons_amount;
		}

		public String getPromotion_amount() {
			return promotion_amount;
		}

		public String getExpress_number() {
			return express_number;
		}

		public ExpCompany getExpress_company() {
			return express_company;
		}

		public String getExpress_node() {
			return express_node;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public void setGoods_quantity(String goods_quantity) {
			this.goods_quantity = goods_quantity;
		}

		public void setPromotion_formula_list(
				List<GlobalTakeOrderInfo.GlobalPromotionFormulaInfo> promotion_formula_list) {
			this.promotion_formula_list = promotion_formula_list;
		}

		public void setGoods_total_amount(String goods_total_amount) {
			this.goods_total_amount = goods_total_amount;
		}
		
		public void setIs_cancel(String is_cancel) {
			this.is_cancel = is_cancel;
		}
		
		public void setOrder_code(String order_code) {
			this.order_code = order_code;
		}
		
		/**
		 * Keeps the caller's list reference rather than copying it.
		 */
		public void setOrder_goods(List<List<MineOrder.OrderGood>> order_goods) {
			this.order_goods = order_goods;
		}
		
		public void setAddress(String address) {
			this.address = address;
		}
		
		public void setAddress_id(String address_id) {
			this.address_id = address_id;
		}
		
		public void setAmount(String amount) {
			this.amount = amount;
		}
		
		public void setArea(String area) {
			this.area = area;
		}
		
		public void setAttribute(String attribute) {
			this.attribute = attribute;
		}
		
		public void setIscharge_service(String ischarge_service) {
			this.ischarge_service = ischarge_service;
		}
		
		public void setPay_expire(String pay_expire) {
			this.pay_expire = pay_expire;
		}
		
		public void setPay_lefttime(long pay_lefttime) {
			this.pay_lefttime = pay_lefttime;
		}
		
		/**
		 * Stores the value unchanged, and nothing restricts it to N or Y.
		 */
		public void setPayment_status(String payment_status) {
			this.payment_status = payment_status;
		}
		
		public void setServie_price(String servie_price) {
			this.servie_price = servie_price;
		}
		
		public void setShipping_cost(String shipping_cost) {
			this.shipping_cost = shipping_cost;
		}
		
		public void setStatus(String status) {
			this.status = status;
		}
		
		public void setYoho_coin_num(String yoho_coin_num) {
			this.yoho_coin_num = yoho_coin_num;
		}
		
		public void setPayment_type(String payment_type) {
			this.payment_type = payment_type;
		}
		
		public void setCoupons_amount(String coupons_amount) {
			this.coupons_amount = coupons_amount;
		}

		public void setPromotion_amount(String promotion_amount) {
			this.promotion_amount = promotion_amount;
		}

		public void setExpress_number(String express_number) {
			this.express_number = express_number;
		}

		public void setExpress_company(ExpCompany express_company) {
			this.express_company = express_company;
		}

		public void setExpress_node(String express_node) {
			this.express_node = express_node;
		}
		
		public void setArea_code(String area_code) {
			this.area_code = area_code;
		}
		
		public String getUser_name() {
			return user_name;
		}
		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}
		public String getStatus_str() {
			return status_str;
		}
		public void setStatus_str(String status_str) {
			 this.status_str = status_str;
		}
		
		
		/**
		 * Returns the raw string. Unlike the card-upload flag, there is no boolean helper for it,
		 * so callers compare the text themselves.
		 */
		public String getPayment_status() {
			return payment_status;
		}
		
		public String getCounter_flag() {
			return counter_flag;
		}

		public String getPayment() {
			return payment;
		}
		
		public String getPayment_amount() {
			return payment_amount;
		}
		
        public String getCan_comment() {
            return can_comment;
        }
        
        public void setCan_comment(String can_comment) {
            this.can_comment = can_comment;
        }


        public String getCan_update_delivery_address() {
            return can_update_delivery_address;
        }


        public void setCan_update_delivery_address(String can_update_delivery_address) {
            this.can_update_delivery_address = can_update_delivery_address;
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


        public void setCounter_flag(String counter_flag) {
            this.counter_flag = counter_flag;
        }


        public String getIs_confirm_show() {
            return is_confirm_show;
        }


        public void setIs_confirm_show(String is_confirm_show) {
            this.is_confirm_show = is_confirm_show;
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


        public String getIs_support_refund() {
            return is_support_refund;
        }


        public void setIs_support_refund(String is_support_refund) {
            this.is_support_refund = is_support_refund;
        }


        public String getIs_support_exchange() {
            return is_support_exchange;
        }


        public void setIs_support_exchange(String is_support_exchange) {
            this.is_support_exchange = is_support_exchange;
        }
        
        public void setPayment(String payment) {
            this.payment = payment;
        }

        public void setPayment_amount(String payment_amount) {
            this.payment_amount = payment_amount;
        }
        
        /**
         * Raw string form of the upload flag. Use is_card_upload() when only a yes/no answer is
         * needed.
         */
        public String getIs_card_upload() {
            return is_card_upload;
        }
        
        public void setIs_card_upload(String is_card_upload) {
            this.is_card_upload = is_card_upload;
        }
        
        /**
         * Null-safe, case-insensitive test of the upload flag: "Y" or "y" gives true, while null,
         * "N", "" or anything else gives false. It shares the field's name but returns a boolean,
         * not the string.
         */
        public boolean is_card_upload(){
            return is_card_upload != null && is_card_upload.equalsIgnoreCase("Y");
        }
	}
	/**
	 * Carrier details for a shipped order: display name, link, logo and the online-tracking flag,
	 * all as strings.
	 */
	public static class ExpCompany{
		
		private String caption;
    	private String url;
    	private String logo;
    	private String is_support;//物流是否支持用户在线查询 1 支持 0 不支持
		
    	public String getCaption() {
			return caption;
		}
		/**
		 * Returns the flag as text, so callers compare it with "1" rather than with a number or
		 * boolean.
		 */
		public String getIs_support() {
			return is_support;
		}
		public String getLogo() {
			return logo;
		}
		public String getUrl() {
			return url;
		}
		public void setCaption(String caption) {
			this.caption = caption;
		}
		public void setIs_support(String is_support) {
			this.is_support = is_support;
		}
		public void setLogo(String logo) {
			this.logo = logo;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		
	}
}
