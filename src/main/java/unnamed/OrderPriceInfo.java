/*
 * Holds the price summary shown for a cart or for an order about to be submitted, built in a
 * single pass by the constructor from a JSON object. Scalar amounts are copied as text with
 * optString, so a missing key becomes an empty string, and a few amounts are reformatted through
 * FormatUtil.formatGoodsPrice. Nested values become a coin-pay rule, an instalment plan,
 * price-detail rows, packages, payment ways and delivery ways. After construction, values are read
 * and replaced only through getters and setters, and nothing is recomputed when one of them
 * changes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.prirator.yohobuy.publicmodel.DeliveryWay;
import com.prirator.yohobuy.publicmodel.InstalmentPlan;
import com.prirator.yohobuy.publicmodel.PaymentWay;
import com.prirator.yohobuy.publicmodel.ShoppingPackage;
import com.prirator.yohobuy.publicmodel.YohoCoinPayRule;
import com.prirator.yohobuy.utils.FormatUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 订单费用信息 获取购物车页面 及提交订单前传递的费用信息
 * 
 */
public class OrderPriceInfo {

    /**
     * order_amount : 1513.00,//实付：计算运费，优惠券/余豆/抵价券/礼品卡优惠,创建的订单
     * 金额，首笔发货后，还需支付金额
     */
    private String order_amount;

    /**
     * last_order_amount: "86.00",//新加：上一次提交订单的的金额
     */
    private String last_order_amount;

    /**
     * discount_amount : 1168.20,//优惠的总和
     */
    private String discount_amount;

    /**
     * goods_count : 6,//商品总件数
     */
    private String goods_count;

    /**
     * selected_goods_count : 6,//带提交的总件数
     */
    private String selected_goods_count;

    /**
     * gain_yoho_coin : 1,//创建订单获得余豆数
     */
    private String gain_yoho_coin;

    /**
     * promotion_formula :
     * "001.商品原价：225.90+068.90+225.90+294.90+448.30=1263.90<br/>002.满 300 立减 200<br/>总运费：0.00<br/>实付 : 1233.80",
     * （服务端显示的九宫格最后支付价格，正在读写的按钮一样确定支付的价格）//费用计算方程式
     * 如原价金额1213.00-运费0.00=1233.00-3元券-200元优惠活动=1030.00
     */
    private String promotion_formula;

    /**
     * str_order_amount : 1513.00//实付：同（1）order_amount运算后 应产生订单金额
     */
    private String str_order_amount;

    /**
     * is_multi_package : 1//是否分多包0,1
     */
    private String is_multi_package;

    /**
     * package_title : 商品总件数:6 总费用:1513.00 分成<span>
     * 2</span>个包裹
     */
    private String package_title;

    /**
     * str_discount_amount : 您共优惠 1168.20 元
     */
    private String str_discount_amount;

    /**
     * shipping_cost : 13.00//普通，快递运费总计
     */
    private String shipping_cost;
    /*
     * "fast_shipping_cost": 普通快递运费
     */
    private String fast_shipping_cost;

    /**
     * use_yoho_coin : 0//使用的余豆
     */
    private String use_yoho_coin;

    /**
     * coupon_amount : 200//获得的抵用券现金部分（优惠券+礼品卡等）
     */
    private String coupon_amount;
    
    /**
     * 红包
     */
    private String envelopePrice;

    /**
     * order_deposit_amount : 73.71//付定金金额 "22.00",//定金 "order_tail_pay_amount":
     * "136.00",//尾款（4113+32.70+2808+4113=15054.70） "yoho_coin": 1,//本次购物所得余豆数量 =>
     * gain_yoho_coin
     */
    private String order_deposit_amount;

    /**
     * Filled as received from order_tail_pay_amount, with no formatting, unlike last_order_amount.
     */
    private String order_tail_pay_amount;
    /**
     * Separate from gain_yoho_coin: this one is copied as text from the key yoho_coin, while
     * gain_yoho_coin goes through optInt.
     */
    private String yoho_coin;
    /**
     * 总的余豆数量
     */
    private String total_yoho_coin_num;

    /**
     * 包裹列表 package_list
     */
    private List<ShoppingPackage> package_list;

    /**
     * 支持的支付方式 payment_way_list
     */
    private List<PaymentWay> payment_way_list;
    
	// 配送方式
	private List<DeliveryWay> delivery_way_list;

    
    /**
     * 余豆使用规则
     */
    private YohoCoinPayRule yoho_coin_pay_rule;
    
    /**
     * 分期信息
     */
    private InstalmentPlan instalment;
    
    
    /**
     * Rows of promotion name and formatted amount built from promotion_formula_list; null when
     * that array is absent.
     */
    private List<CartResponse.PromotionItem> priceDetails;

    public String getYoho_coin() {
        return yoho_coin;
    }

    public void setYoho_coin(String yoho_coin) {
        this.yoho_coin = yoho_coin;
    }

    public InstalmentPlan getInstalment() {
        return instalment;
    }

    public void setInstalment(InstalmentPlan instalment) {
        this.instalment = instalment;
    }

    public List<CartResponse.PromotionItem> getPriceDetails() {
        return priceDetails;
    }

	/**
	 * There is no matching setter, so after construction this list changes only through the list
	 * the getter returns.
	 */
	public List<DeliveryWay> getDelivery_way_list() {
		return delivery_way_list;
	}

    public void setPriceDetails(List<CartResponse.PromotionItem> priceDetails) {
        this.priceDetails = priceDetails;
    }

    /**
     * A null jsonObject leaves every field null, including the payment and delivery lists; for any
     * non-null object those two lists are always created, even when their arrays are absent.
     */
    public OrderPriceInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.order_amount = jsonObject.optString("order_amount");
            this.last_order_amount = jsonObject.optString("last_order_amount");
            // optString gives an empty string rather than null for a missing key, so
            // formatGoodsPrice also runs on "".
            if(last_order_amount != null){
                last_order_amount = FormatUtil.formatGoodsPrice(last_order_amount);
            }

            this.discount_amount = jsonObject.optString("discount_amount");
            this.goods_count = jsonObject.optString("goods_count");
            this.selected_goods_count = jsonObject
                    .optString("selected_goods_count");
            // Read as an int and then turned into text, so a missing or non-numeric value becomes
            // "0" rather than an empty string, and 1.9 becomes "1".
            this.gain_yoho_coin = jsonObject.optInt("gain_yoho_coin") + "";
            this.promotion_formula = jsonObject.optString("promotion_formula");
            this.str_order_amount = jsonObject.optString("str_order_amount");
            this.is_multi_package = jsonObject.optString("is_multi_package");
            this.package_title = jsonObject.optString("package_title");
            this.str_discount_amount = jsonObject
                    .optString("str_discount_amount");
            this.shipping_cost = jsonObject.optString("shipping_cost");
            this.fast_shipping_cost = jsonObject
                    .optString("fast_shipping_cost");
            this.use_yoho_coin = jsonObject.optString("use_yoho_coin");
            this.coupon_amount = jsonObject.optString("coupon_amount");
            // Filled from the key use_red_envelopes; getUsedEnvelopePrice returns it.
            this.envelopePrice = jsonObject.optString("use_red_envelopes");
            this.order_deposit_amount = jsonObject
                    .optString("order_deposit_amount");
            this.order_tail_pay_amount = jsonObject
                    .optString("order_tail_pay_amount");
            this.yoho_coin = jsonObject.optString("yoho_coin");
            this.total_yoho_coin_num = jsonObject.optString("total_yoho_coin_num");
            // The rule is created before the lookup, so when yoho_coin_pay_rule is missing or is
            // not an object, getJSONObject throws and the field stays as an empty YohoCoinPayRule
            // rather than null.
            try {
                this.yoho_coin_pay_rule = new YohoCoinPayRule();
                JSONObject temp = jsonObject.getJSONObject("yoho_coin_pay_rule");
                yoho_coin_pay_rule.setNum_limit(temp.optString("num_limit"));
                yoho_coin_pay_rule.setMax_pay_rate_desc(temp.optString("max_pay_rate_desc"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            // instalment stays null unless the key holds an object.
            JSONObject instalmentObj = jsonObject.optJSONObject("instalment");
            if(instalmentObj != null){
                this.instalment = new InstalmentPlan();
                this.instalment.setIs_support(instalmentObj.optString("is_support"));
                // optDouble gives NaN for a missing key, so the stored text can be "NaN"; 33.5 is
                // stored as "33.5" and 30 as "30.0".
                this.instalment.setPlan_amount_per(instalmentObj.optDouble("plan_amount_per")+"");
                this.instalment.setPlan_amount_per_name(instalmentObj.optString("plan_amount_per_name"));
                // A missing or non-numeric term becomes 0.
                this.instalment.setTerm(instalmentObj.optInt("term"));
            }

            // Elements that are not objects are skipped, so an array of three items with one
            // string in it gives two rows.
            JSONArray temp = jsonObject.optJSONArray("promotion_formula_list");
            if(temp != null){
                priceDetails = new ArrayList<CartResponse.PromotionItem>();
                for(int i=0; i<temp.length(); i++){
                    CartResponse.PromotionItem item = new CartResponse.PromotionItem();
                    JSONObject obj = temp.optJSONObject(i);
                    if(obj != null){
                        item.setPriceName(obj.optString("promotion"));
                        item.setPriceValue(FormatUtil.formatGoodsPrice(obj.optString("promotion_amount")));
                        priceDetails.add(item);
                    }
                }
            }

            // package_list stays null when the array is absent; every element, object or not, is
            // passed to ShoppingPackage and added.
            JSONArray package_list = jsonObject.optJSONArray("package_list");
            if (package_list != null) {
                this.package_list = new ArrayList<ShoppingPackage>();
                for (int i = 0; i < package_list.length(); i++) {
                    JSONObject object = package_list.optJSONObject(i);
                    ShoppingPackage str = new ShoppingPackage(object);
                    this.package_list.add(str);
                }
            }
           // Created before the lookup so that getPayment_way_list returns an empty list, not
           // null, when payment_way is missing.
           this.payment_way_list = new ArrayList<PaymentWay>();
            JSONArray payment_way_list = jsonObject
                    .optJSONArray("payment_way");
            if (payment_way_list != null) {
                int count = payment_way_list.length();
                for (int i = 0; i < count; i++) {
                    JSONObject object = payment_way_list.optJSONObject(i);
                    PaymentWay way = new PaymentWay();
                    // A non-object element still adds a blank PaymentWay, so the list length
                    // always equals the array length.
                    if(object != null){
                        way.setIsDefault(object.optString("default"));
                        way.setIsSupport(object.optString("is_support"));

                        way.setIs_support_message(object.optString("is_support_message"));
                        way.setPayment_id(object.optString("payment_id"));
                        way.setPayment_name(object.optString("payment_name"));
                        way.setPayment_type(object.optString("payment_type"));
                        way.setPayment_type_name(object.optString("payment_type_name"));
                    }

                    this.payment_way_list.add(way);
                }
            }
            
            // 获取配送方式
            this.delivery_way_list = new ArrayList<DeliveryWay>();
            JSONArray delivery_way_list = jsonObject.optJSONArray("delivery_way");
			if (delivery_way_list != null) {
				int count = delivery_way_list.length();
				for (int i = 0; i < count; i++) {
					JSONObject object = delivery_way_list.optJSONObject(i);
					DeliveryWay way = new DeliveryWay();
					// Only the cost goes through formatGoodsPrice; the other delivery fields are
					// stored as received.
					way.setDelivery_way_cost(FormatUtil.formatGoodsPrice(object.optString("delivery_way_cost")));
					way.setDelivery_way_id(object.optString("delivery_way_id"));
					way.setDelivery_way_name(object.optString("delivery_way_name"));
					way.setIsDefault(object.optString("default"));
					way.setIsSupport(object.optString("is_support"));
					
					this.delivery_way_list.add(way);
				}
			}
        }

    }
    
    /**
     * Reads envelopePrice, which the constructor fills from use_red_envelopes; its setter is named
     * setEnvelopePrice.
     */
    public String getUsedEnvelopePrice() {
    	return envelopePrice;
    }
    
    public void setEnvelopePrice(String envelopePrice) {
    	this.envelopePrice = envelopePrice;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    /**
     * Changes only order_amount; str_order_amount and the other totals keep their old values.
     */
    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    /**
     * Returns the formatted value when it was set by the constructor, but the raw string when it
     * was set through setLast_order_amount, which does no formatting.
     */
    public String getLast_order_amount() {
        return last_order_amount;
    }

    public void setLast_order_amount(String last_order_amount) {
        this.last_order_amount = last_order_amount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getSelected_goods_count() {
        return selected_goods_count;
    }

    public void setSelected_goods_count(String selected_goods_count) {
        this.selected_goods_count = selected_goods_count;
    }

    /**
     * After construction this is always numeric text, such as "0", never an empty string.
     */
    public String getGain_yoho_coin() {
        return gain_yoho_coin;
    }

    public void setGain_yoho_coin(String gain_yoho_coin) {
        this.gain_yoho_coin = gain_yoho_coin;
    }

    public String getPromotion_formula() {
        return promotion_formula;
    }

    public void setPromotion_formula(String promotion_formula) {
        this.promotion_formula = promotion_formula;
    }

    public String getStr_order_amount() {
        return str_order_amount;
    }

    public void setStr_order_amount(String str_order_amount) {
        this.str_order_amount = str_order_amount;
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

    public String getStr_discount_amount() {
        return str_discount_amount;
    }

    public void setStr_discount_amount(String str_discount_amount) {
        this.str_discount_amount = str_discount_amount;
    }

    public String getShipping_cost() {
        return shipping_cost;
    }

    public void setShipping_cost(String shipping_cost) {
        this.shipping_cost = shipping_cost;
    }

    public String getFast_shipping_cost() {
        return fast_shipping_cost;
    }

    public void setFast_shipping_cost(String fast_shipping_cost) {
        this.fast_shipping_cost = fast_shipping_cost;
    }

    public String getUse_yoho_coin() {
        return use_yoho_coin;
    }

    public void setUse_yoho_coin(String use_yoho_coin) {
        this.use_yoho_coin = use_yoho_coin;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    /**
     * May be null when the source had no package_list array, unlike the payment list.
     */
    public List<ShoppingPackage> getPackage_list() {
        return package_list;
    }

    public void setPackage_list(List<ShoppingPackage> package_list) {
        this.package_list = package_list;
    }

    /**
     * Never null after construction from a non-null object; it may be empty.
     */
    public List<PaymentWay> getPayment_way_list() {
        return payment_way_list;
    }

    public void setPayment_way_list(List<PaymentWay> payment_way_list) {
        this.payment_way_list = payment_way_list;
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

    public String getTotal_yoho_coin_num() {
        return total_yoho_coin_num;
    }

    public void setTotal_yoho_coin_num(String total_yoho_coin_num) {
        this.total_yoho_coin_num = total_yoho_coin_num;
    }

    /**
     * Non-null whenever the constructor got a non-null object, even if yoho_coin_pay_rule was
     * absent, in which case its values are unset.
     */
    public YohoCoinPayRule getYoho_coin_pay_rule() {
        return yoho_coin_pay_rule;
    }

    public void setYoho_coin_pay_rule(YohoCoinPayRule yoho_coin_pay_rule) {
        this.yoho_coin_pay_rule = yoho_coin_pay_rule;
    }
}
