/*
 * Turns the JSON result of an order computation into text fields, a coin payment rule, an optional
 * instalment plan, and lists of price details, packages, payment ways and delivery ways. All
 * parsing happens once, in the constructor. After that the getters return the stored values and
 * the setters overwrite them without any checks. Scalar values are read with optString, so a
 * missing key becomes an empty string, not null. A null JSON object leaves every field null, the
 * lists included.
 */
package com.prirator.yohobuy.order.model;

import com.prirator.yohobuy.publicmodel.DeliveryWay;
import com.prirator.yohobuy.publicmodel.Instalment;
import com.prirator.yohobuy.publicmodel.PackageList;
import com.prirator.yohobuy.publicmodel.PaymentWay;
import com.prirator.yohobuy.publicmodel.YohoCoinRule;
import com.prirator.yohobuy.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComputeResultInfo {
    /**
     * Raw amount text exactly as received. Unlike last_order_amount, it is not passed through
     * FormatUtil.formatGoodsPrice.
     */
    private String order_amount;
    /**
     * Stored after FormatUtil.formatGoodsPrice in the constructor, so its text may be shaped
     * differently from the other amount fields.
     */
    private String last_order_amount;
    private String discount_amount;
    private String goods_count;
    private String selected_goods_count;
    /**
     * Holds an integer count as text. optInt yields 0 when the key is missing or not numeric, so
     * this ends up as "0" rather than empty.
     */
    private String gain_yoho_coin;
    private String promotion_formula;
    private String str_order_amount;
    private String is_multi_package;
    private String package_title;
    private String str_discount_amount;
    private String shipping_cost;
    private String fast_shipping_cost;
    private String use_yoho_coin;
    private String coupon_amount; // 优惠券
    private String envelopePrice; // 红包
    private String order_deposit_amount;
    private String order_tail_pay_amount;
    private String yoho_coin;
    private String total_yoho_coin_num;
    /**
     * Whenever the JSON is non-null, the constructor sets this to a new object, even if the rule
     * key is absent.
     */
    private YohoCoinRule yoho_coin_pay_rule;
    /**
     * Stays null unless the JSON carries an instalment object.
     */
    private Instalment instalment;

    /**
     * Null when promotion_formula_list is absent. When the array is present but has no object
     * entries, this is an empty list.
     */
    private List<VirtualGoodsTakeOrder.OrderPriceDetails> priceDetails;
    /**
     * Null when package_list is absent. Otherwise it holds one entry per array element.
     */
    private List<PackageList> package_list;

    /**
     * Unlike priceDetails and package_list, both way lists are created empty whenever the JSON is
     * non-null, so callers see null here only when the JSON was null.
     */
    private List<PaymentWay> payment_way_list;
    private List<DeliveryWay> delivery_way_list;

    /**
     * Reads every field from json in one pass. The coin rule, the instalment and all four lists
     * are built from nested objects and arrays of the same response.
     */
    public ComputeResultInfo(JSONObject json) {
        if (json != null) {
            order_amount = json.optString("order_amount");
            last_order_amount = json.optString("last_order_amount");
            if (last_order_amount != null) {
                // The formatted text replaces the raw value, so getLast_order_amount never returns
                // the unformatted form that came from the JSON.
                last_order_amount = FormatUtil.formatGoodsPrice(last_order_amount);
            }
            discount_amount = json.optString("discount_amount");
            goods_count = json.optString("goods_count");
            selected_goods_count = json.optString("selected_goods_count");
            // Adding an empty string turns the int into decimal text. For example, 12 becomes "12"
            // and a missing key becomes "0".
            gain_yoho_coin = json.optInt("gain_yoho_coin") +"";
            promotion_formula = json.optString("promotion_formula");
            str_order_amount = json.optString("str_order_amount");
            is_multi_package = json.optString("is_multi_package");
            package_title = json.optString("package_title");
            str_discount_amount = json.optString("str_discount_amount");
            shipping_cost = json.optString("shipping_cost");
            fast_shipping_cost = json.optString("fast_shipping_cost");
            use_yoho_coin = json.optString("use_yoho_coin");
            coupon_amount = json.optString("coupon_amount");
            // Filled from the JSON key use_red_envelopes and read back through
            // getUsedEnvelopePrice, so the field, the key and the getter all carry different
            // names.
            envelopePrice = json.optString("use_red_envelopes");
            order_deposit_amount = json.optString("order_deposit_amount");
            order_tail_pay_amount = json.optString("order_tail_pay_amount");
            yoho_coin = json.optString("yoho_coin");
            total_yoho_coin_num = json.optString("total_yoho_coin_num");
            // The rule object is created before the lookup. If yoho_coin_pay_rule is missing or is
            // not an object, getJSONObject throws and the stack trace is printed. The field then
            // keeps a new YohoCoinRule on which no setter was called, and parsing goes on with the
            // instalment.
            try {
                yoho_coin_pay_rule = new YohoCoinRule();
                JSONObject object = json.getJSONObject("yoho_coin_pay_rule");
                yoho_coin_pay_rule.setNum_limit(object.optString("num_limit"));
                yoho_coin_pay_rule.setMax_pay_rate_desc(object.optString("max_pay_rate_desc"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject instalmentJson = json.optJSONObject("instalment");
            if (instalmentJson != null) {
                instalment = new Instalment();
                instalment.setIs_support(instalmentJson.optString("is_support"));
                // optDouble gives NaN for a missing or non-numeric value, and that becomes the
                // text "NaN". A value of 99.5 becomes "99.5", and 100 becomes "100.0".
                instalment.setPlan_amount_per(instalmentJson.optDouble("plan_amount_per") + "");
                instalment.setPlan_amount_per_name(instalmentJson.optString("plan_amount_per_name"));
                // optInt falls back to 0 when term is missing or not numeric.
                instalment.setTerm(instalmentJson.optInt("term"));
            }
            JSONArray promotion_formula_list = json.optJSONArray("promotion_formula_list");
            if (promotion_formula_list != null) {
                priceDetails = new ArrayList<>();
                // Entries that are not objects are skipped, so priceDetails can be shorter than
                // the JSON array. Each kept entry pairs the promotion name with its formatted
                // promotion_amount.
                for (int i = 0; i < promotion_formula_list.length(); i++) {
                    VirtualGoodsTakeOrder.OrderPriceDetails details = new VirtualGoodsTakeOrder.OrderPriceDetails();
                    JSONObject item = promotion_formula_list.optJSONObject(i);
                    if (item != null) {
                        details.setPriceName(item.optString("promotion"));
                        details.setPriceValue(FormatUtil.formatGoodsPrice(item.optString("promotion_amount")));
                        priceDetails.add(details);
                    }
                }
            }

            JSONArray packageList = json.optJSONArray("package_list");
            if (packageList != null) {
                package_list = new ArrayList<PackageList>();
                for (int i = 0; i < packageList.length(); i++) {
                    JSONObject packageListJSONObject = packageList.optJSONObject(i);
                    // Each element goes to the PackageList constructor as it is. optJSONObject
                    // returns null for an entry that is not an object, so such an entry is passed
                    // as null.
                    PackageList packageListObj = new PackageList(packageListJSONObject);
                    package_list.add(packageListObj);
                }
            }

            payment_way_list = new ArrayList<>();
            // Payment entries come from the key payment_way, not from payment_way_list.
            JSONArray paymentWay = json.optJSONArray("payment_way");
            if (paymentWay != null) {
                int length = paymentWay.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = paymentWay.optJSONObject(i);
                    PaymentWay obj = new PaymentWay();
                    // Unlike the promotion list, a non-object entry still adds an empty PaymentWay,
                    // keeping indices aligned with the JSON array.
                    if (item != null) {
                        // The JSON key default maps to isDefault, and every value is kept as raw
                        // text.
                        obj.setIsDefault(item.optString("default"));
                        obj.setIsSupport(item.optString("is_support"));
                        obj.setIs_support_message(item.optString("is_support_message"));
                        obj.setPayment_id(item.optString("payment_id"));
                        obj.setPayment_name(item.optString("payment_name"));
                        obj.setPayment_type(item.optString("payment_type"));
                        obj.setPayment_type_name(item.optString("payment_type_name"));
                    }
                    payment_way_list.add(obj);
                }
            }
            delivery_way_list = new ArrayList<>();
            // Delivery entries come from the key delivery_way.
            JSONArray deliveryWay = json.optJSONArray("delivery_way");
            if (deliveryWay != null) {
                int length = deliveryWay.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = deliveryWay.optJSONObject(i);
                    DeliveryWay obj = new DeliveryWay();
                    // Only the delivery cost is formatted. The id, name, default flag and support
                    // flag are copied as raw text.
                    obj.setDelivery_way_cost(FormatUtil.formatGoodsPrice(item.optString("delivery_way_cost")));
                    obj.setDelivery_way_id(item.optString("delivery_way_id"));
                    obj.setDelivery_way_name(item.optString("delivery_way_name"));
                    obj.setIsDefault(item.optString("default"));
                    obj.setIsSupport(item.optString("is_support"));
                    delivery_way_list.add(obj);
                }
            }
        }
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public List<DeliveryWay> getDelivery_way_list() {
        return delivery_way_list;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getFast_shipping_cost() {
        return fast_shipping_cost;
    }

    public String getGain_yoho_coin() {
        return gain_yoho_coin;
    }

    public String getGoods_count() {
        return goods_count;
    }

    /**
     * @return the instalment
     */
    public Instalment getInstalment() {
        return instalment;
    }

    /**
     * @return the is_multi_package
     */

    public String getIs_multi_package() {
        return is_multi_package;
    }

    /**
     * Returns the formatted value set in the constructor, or whatever setLast_order_amount stored
     * later, because the setter applies no formatting.
     */
    public String getLast_order_amount() {
        return last_order_amount;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getOrder_deposit_amount() {
        return order_deposit_amount;
    }

    public String getOrder_tail_pay_amount() {
        return order_tail_pay_amount;
    }

    public List<PackageList> getPackage_list() {
        return package_list;
    }

    public String getPackage_title() {
        return package_title;
    }

    /**
     * Returns the stored list itself, so any changes a caller makes show up in this object.
     */
    public List<PaymentWay> getPayment_way_list() {
        return payment_way_list;
    }

    public List<VirtualGoodsTakeOrder.OrderPriceDetails> getPriceDetails() {
        return priceDetails;
    }

    /**
     * @return the promotion_formula
     */

    public String getPromotion_formula() {
        return promotion_formula;
    }

    public String getSelected_goods_count() {
        return selected_goods_count;
    }

    public String getShipping_cost() {
        return shipping_cost;
    }

    public String getStr_discount_amount() {
        return str_discount_amount;
    }

    public String getStr_order_amount() {
        return str_order_amount;
    }

    public String getTotal_yoho_coin_num() {
        return total_yoho_coin_num;
    }

    public String getUse_yoho_coin() {
        return use_yoho_coin;
    }

    /**
     * Reads envelopePrice, which is written by setEnvelopePrice. There is no setter named
     * setUsedEnvelopePrice.
     */
    public String getUsedEnvelopePrice() {
        return envelopePrice;
    }

    public String getYoho_coin() {
        return yoho_coin;
    }

    public YohoCoinRule getYoho_coin_pay_rule() {
        return yoho_coin_pay_rule;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setEnvelopePrice(String envelopePrice) {
        this.envelopePrice = envelopePrice;
    }

    public void setFast_shipping_cost(String fast_shipping_cost) {
        this.fast_shipping_cost = fast_shipping_cost;
    }

    /**
     * Accepts any text, so the value need not be the integer string the constructor builds.
     */
    public void setGain_yoho_coin(String gain_yoho_coin) {
        this.gain_yoho_coin = gain_yoho_coin;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    /**
     * @param instalment
     *            the instalment to set
     */
    public void setInstalment(Instalment instalment) {
        this.instalment = instalment;
    }

    /**
     * @param is_multi_package
     *            the is_multi_package to set
     */
    public void setIs_multi_package(String is_multi_package) {
        this.is_multi_package = is_multi_package;
    }

    /**
     * Stores the text as given, without the formatting the constructor applies to this field.
     */
    public void setLast_order_amount(String last_order_amount) {
        this.last_order_amount = last_order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public void setOrder_deposit_amount(String order_deposit_amount) {
        this.order_deposit_amount = order_deposit_amount;
    }

    public void setOrder_tail_pay_amount(String order_tail_pay_amount) {
        this.order_tail_pay_amount = order_tail_pay_amount;
    }

    public void setPackage_list(List<PackageList> package_list) {
        this.package_list = package_list;
    }

    public void setPackage_title(String package_title) {
        this.package_title = package_title;
    }

    /**
     * Replaces the whole list. Passing null undoes the empty list the constructor set up.
     */
    public void setPayment_way_list(List<PaymentWay> payment_way_list) {
        this.payment_way_list = payment_way_list;

    }

    /**
     * Replaces the parsed promotion details wholesale. No formatting is applied to the new
     * entries.
     */
    public void setPriceDetails(List<VirtualGoodsTakeOrder.OrderPriceDetails> priceDetails) {
        this.priceDetails = priceDetails;
    }

    /**
     * @param promotion_formula
     *            the promotion_formula to set
     */
    public void setPromotion_formula(String promotion_formula) {
        this.promotion_formula = promotion_formula;
    }

    public void setSelected_goods_count(String selected_goods_count) {
        this.selected_goods_count = selected_goods_count;
    }

    public void setShipping_cost(String shipping_cost) {
        this.shipping_cost = shipping_cost;
    }

    public void setStr_discount_amount(String str_discount_amount) {
        this.str_discount_amount = str_discount_amount;
    }

    public void setStr_order_amount(String str_order_amount) {
        this.str_order_amount = str_order_amount;
    }

    public void setTotal_yoho_coin_num(String total_yoho_coin_num) {
        this.total_yoho_coin_num = total_yoho_coin_num;
    }

    public void setUse_yoho_coin(String use_yoho_coin) {
        this.use_yoho_coin = use_yoho_coin;
    }

    public void setYoho_coin(String yoho_coin) {
        this.yoho_coin = yoho_coin;
    }

    public void setYoho_coin_pay_rule(YohoCoinRule yoho_coin_pay_rule) {
        this.yoho_coin_pay_rule = yoho_coin_pay_rule;
    }
}
