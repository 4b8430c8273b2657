/*
 * Turns one checkout JSON object into a model in the constructor. It reads the address, coin and
 * red-envelope values and the coin pay rule, then the goods list, and after that the invoice,
 * price result and the payment-way, delivery-way and delivery-time lists. After construction the
 * getters and setters only read or replace fields. A null object leaves every field at its
 * default. Without a goods_list array, goods_list is an empty list, while invoices,
 * mComputeResultInfo and the three option lists stay null.
 */
package com.prirator.yohobuy.publicmodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.OrderPriceInfo;
import unnamed.ShoppingCartGoodsInfo;
import com.prirator.yohobuy.utils.FormatUtil;

public class CheckoutInfo {
    /** 优惠码是否启用 */
    private String promo_code_enabled;

    /** 红包价格 */
    private String envelopePrice;
    /** 是否返回了红包字段 */
    private boolean hasEnvelopePrice;
    /** 收货地址信息 */
    private DeliveryAddress delivery_address;
    /** 商品列表 */
    private List<ShoppingCartGoodsInfo> goods_list;
    /** 有0币 */
    private String yoho_coin;
    /**
     * Read from the use_yoho_coin key, while yoho_coin comes from the yoho_coin key.
     */
    private String used_yoho_coin;
    /** 已使用红包 */
    private String used_envelopePrice;
    /** 尾款支付通知手机号 */
    private String tail_pay_notice_phone;
    /**
     * Non-null after construction from any non-null object, even when yoho_coin_pay_rule is
     * absent; in that case its two fields stay null.
     */
    private YohoCoinPayRule yoho_coin_pay_rule;
    private String total_yoho_coin_num;

    /** 购买用户的id */
    private String uid;
    /** 发票相关信息  */
    private InvoiceInfo invoices;
    /** 支付方式列表 */
    private List<PaymentWay> payment_way_list;
    /** 物流方式列表  */
    private List<DeliveryWay> delivery_way_list;
    /** 配送时间列表 */
    private List<DeliveryTime> delivery_time_list;
    /** 费用计算接口返回的结果  */
    private OrderPriceInfo mComputeResultInfo;

    /**
     * Parsing order matters for the null rules: the scalar fields and the pay rule are read first,
     * and everything after goods_list depends on that array being present.
     */
    public CheckoutInfo(JSONObject optJSONObject) {
        if (optJSONObject != null) {
            // Built even when delivery_address is missing; DeliveryAddress accepts null and then
            // leaves its own fields null.
            this.delivery_address = new DeliveryAddress(
                    optJSONObject.optJSONObject("delivery_address"));
            this.uid = optJSONObject.optString("uid");
            this.yoho_coin = optJSONObject.optString("yoho_coin");
            this.used_yoho_coin = optJSONObject.optString("use_yoho_coin");
            // optString gives the same default for an absent key as for an empty value, so has()
            // records whether the server sent red_envelopes at all.
            if (optJSONObject.has("red_envelopes")) {
                this.hasEnvelopePrice = true;
            }
            this.envelopePrice = optJSONObject.optString("red_envelopes");
            this.used_envelopePrice = optJSONObject.optString("use_red_envelopes");
            this.promo_code_enabled = optJSONObject.optString("promo_code_enabled");
            this.tail_pay_notice_phone = optJSONObject.optString("tail_pay_notice_phone");
            this.total_yoho_coin_num = optJSONObject.optString("total_yoho_coin_num");
            // The rule object is assigned before getJSONObject runs. A missing or non-object
            // yoho_coin_pay_rule therefore throws JSONException after the assignment, leaving a
            // rule with null fields. The stack trace is printed and parsing continues.
            try {
                this.yoho_coin_pay_rule = new YohoCoinPayRule();
                JSONObject jsonObject = optJSONObject.getJSONObject("yoho_coin_pay_rule");
                this.yoho_coin_pay_rule.setNum_limit(jsonObject.optString("num_limit"));
                this.yoho_coin_pay_rule.setMax_pay_rate_desc(jsonObject.optString("max_pay_rate_desc"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Created before the array check so that goods_list is an empty list, not null, when
            // goods_list is absent.
            this.goods_list = new ArrayList<>();
            JSONArray tmpJSONArray = optJSONObject.optJSONArray("goods_list");
            // the remaining lists are only parsed when goods_list is present
            if (tmpJSONArray != null) {
                for (int i = 0, j = tmpJSONArray.length(); i < j; i++) {
                    JSONObject tmpJSONObject = tmpJSONArray.optJSONObject(i);
                    // Entries that are not JSON objects are skipped. For example, an array of
                    // three where the second entry is a number yields a two-item list.
                    if (tmpJSONObject != null) {
                        ShoppingCartGoodsInfo objects = new ShoppingCartGoodsInfo(tmpJSONObject);
                        this.goods_list.add(objects);
                    }
                }
                // Both objects are constructed even when invoices or shopping_cart_data is
                // missing, in which case optJSONObject passes them null.
                this.invoices = new InvoiceInfo(optJSONObject.optJSONObject("invoices"));
                this.mComputeResultInfo = new OrderPriceInfo(optJSONObject.optJSONObject("shopping_cart_data"));
                this.payment_way_list = new ArrayList<>();
                // Each of the three option arrays gets a fresh list first, so a missing array
                // leaves an empty list once goods_list was present.
                tmpJSONArray = optJSONObject.optJSONArray("payment_way");
                if (tmpJSONArray != null) {
                    for (int i = 0, j = tmpJSONArray.length(); i < j; i++) {
                        // Elements of payment_way, delivery_way and delivery_time are expected to
                        // be JSON objects; these loops read them without the null check used for
                        // goods_list.
                        JSONObject tmpJSONObject = tmpJSONArray.optJSONObject(i);
                        PaymentWay tmpPaymentWay = new PaymentWay();
                        // The default and is_support values are kept as strings here, unlike
                        // DeliveryAddress, which turns its Y flags into booleans.
                        tmpPaymentWay.setIsDefault(tmpJSONObject.optString("default"));
                        tmpPaymentWay.setPayment_id(tmpJSONObject.optString("payment_id"));
                        tmpPaymentWay.setPayment_name(tmpJSONObject.optString("payment_name"));
                        tmpPaymentWay.setPayment_type(tmpJSONObject.optString("payment_type"));
                        tmpPaymentWay.setPayment_type_name(tmpJSONObject.optString("payment_type_name"));
                        tmpPaymentWay.setIsSupport(tmpJSONObject.optString("is_support"));
                        tmpPaymentWay.setIs_support_message(tmpJSONObject.optString("is_support_message"));

                        this.payment_way_list.add(tmpPaymentWay);
                    }
                }
                this.delivery_way_list = new ArrayList<>();
                tmpJSONArray = optJSONObject.optJSONArray("delivery_way");
                if (tmpJSONArray != null) {
                    for (int i = 0, j = tmpJSONArray.length(); i < j; i++) {
                        JSONObject tmpJSONObject = tmpJSONArray.optJSONObject(i);
                        DeliveryWay tmpDeliveryWay = new DeliveryWay();
                        // The cost goes through FormatUtil.formatGoodsPrice; the other delivery
                        // fields are stored raw.
                        tmpDeliveryWay.setDelivery_way_cost(FormatUtil.formatGoodsPrice(tmpJSONObject.optString("delivery_way_cost")));
                        tmpDeliveryWay.setDelivery_way_id(tmpJSONObject.optString("delivery_way_id"));
                        tmpDeliveryWay.setDelivery_way_name(tmpJSONObject.optString("delivery_way_name"));
                        tmpDeliveryWay.setIsDefault(tmpJSONObject.optString("default"));
                        tmpDeliveryWay.setIsSupport(tmpJSONObject.optString("is_support"));
                        this.delivery_way_list.add(tmpDeliveryWay);
                    }
                }
                // Each list keeps the server's order, and the default flag is copied per entry, so
                // nothing here limits how many entries are marked default.
                this.delivery_time_list = new ArrayList<>();
                tmpJSONArray = optJSONObject.optJSONArray("delivery_time");
                if (tmpJSONArray != null) {
                    for (int i = 0, j = tmpJSONArray.length(); i < j; i++) {
                        JSONObject tmpJSONObject = tmpJSONArray.optJSONObject(i);
                        DeliveryTime tmpDeliveryTime = new DeliveryTime();
                        tmpDeliveryTime.setDelivery_time_id(tmpJSONObject.optString("delivery_time_id"));
                        tmpDeliveryTime.setDelivery_time_string(
                                tmpJSONObject.optString("delivery_time_string"));
                        tmpDeliveryTime.setIsDefault(tmpJSONObject.optString("default"));
                        this.delivery_time_list.add(tmpDeliveryTime);
                    }
                }
            }
        }
    }

    public String getPromo_code_enabled() {
        return promo_code_enabled;
    }

    public String getEnvelopePrice() {
        return envelopePrice;
    }

    /**
     * True only when the JSON contained a red_envelopes key. setHasEnvelopePrice can change it
     * independently of envelopePrice.
     */
    public boolean isHasEnvelopePrice() {
        return hasEnvelopePrice;
    }

    public void setHasEnvelopePrice(boolean hasEnvelopePrice) {
        this.hasEnvelopePrice = hasEnvelopePrice;
    }

    public void setEnvelopePrice(String envelopePrice) {
        this.envelopePrice = envelopePrice;
    }

    public DeliveryAddress getDelivery_address() {
        return delivery_address;
    }

    public void setDelivery_address(DeliveryAddress delivery_address) {
        this.delivery_address = delivery_address;
    }

    public List<ShoppingCartGoodsInfo> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<ShoppingCartGoodsInfo> goods_list) {
        this.goods_list = goods_list;
    }

    public String getYoho_coin() {
        return yoho_coin;
    }

    public void setYoho_coin(String yoho_coin) {
        this.yoho_coin = yoho_coin;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public InvoiceInfo getInvoices() {
        return invoices;
    }

    public void setInvoices(InvoiceInfo invoices) {
        this.invoices = invoices;
    }

    public List<PaymentWay> getPayment_way_list() {
        return payment_way_list;
    }

    public void setPayment_way_list(List<PaymentWay> payment_way_list) {
        this.payment_way_list = payment_way_list;
    }

    public List<DeliveryWay> getDelivery_way_list() {
        return delivery_way_list;
    }

    public void setDelivery_way_list(List<DeliveryWay> delivery_way_list) {
        this.delivery_way_list = delivery_way_list;
    }

    public List<DeliveryTime> getDelivery_time_list() {
        return delivery_time_list;
    }

    public void setDelivery_time_list(List<DeliveryTime> delivery_time_list) {
        this.delivery_time_list = delivery_time_list;
    }

    /**
     * Null when goods_list was absent, because the price result is built only inside that branch.
     */
    public OrderPriceInfo getmComputeResultInfo() {
        return mComputeResultInfo;
    }

    public void setmComputeResultInfo(OrderPriceInfo mComputeResultInfo) {
        this.mComputeResultInfo = mComputeResultInfo;
    }

    public String getUsed_yoho_coin() {
        return used_yoho_coin;
    }

    public void setUsed_yoho_coin(String used_yoho_coin) {
        this.used_yoho_coin = used_yoho_coin;
    }

    public String getUsed_envelopePrice() {
        return used_envelopePrice;
    }

    public void setUsed_envelopePrice(String used_envelopePrice) {
        this.used_envelopePrice = used_envelopePrice;
    }

    public String getTail_pay_notice_phone() {
        return tail_pay_notice_phone;
    }

    public void setTail_pay_notice_phone(String tail_pay_notice_phone) {
        this.tail_pay_notice_phone = tail_pay_notice_phone;
    }

    public YohoCoinPayRule getYoho_coin_pay_rule() {
        return yoho_coin_pay_rule;
    }

    public void setYoho_coin_pay_rule(YohoCoinPayRule yoho_coin_pay_rule) {
        this.yoho_coin_pay_rule = yoho_coin_pay_rule;
    }

    public String getTotal_yoho_coin_num() {
        return total_yoho_coin_num;
    }

    public void setTotal_yoho_coin_num(String total_yoho_coin_num) {
        this.total_yoho_coin_num = total_yoho_coin_num;
    }
}
