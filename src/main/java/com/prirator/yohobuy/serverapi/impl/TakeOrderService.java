/*
 * Builds request parameter maps for checkout, price computation, order submission, coupon counts,
 * shipping addresses, region lookups, virtual goods, return or exchange courier details and the
 * courier list, and posts each map through NetHelper.post. The JSON reply is turned into an
 * RrtMsg, mostly by MarketJsonUtils and once by ExpressCompanyList. Each method builds its own
 * local HashMap, chooses the server "method" value from its arguments, usually adds a "fromPage"
 * tag, and posts it; no state is shared between calls. Checkout comes in three parallel families
 * (cart, buy-now or seckill, and deposit presale), each with a settlement-info call, a compute
 * call and a submit call whose keys largely mirror each other.
 */
package com.prirator.yohobuy.serverapi.impl;

import android.text.TextUtils;

import cn.cyretix.entry.RrtMsg;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.addressmanager.model.AddressListInfo;
import com.prirator.yohobuy.order.model.CountUsableCouponInfo;
import com.prirator.yohobuy.order.model.ExpressCompanyList;
import com.prirator.yohobuy.order.model.InvoiceInfo;
import com.prirator.yohobuy.order.model.OrderComputeSubmitInfo;
import com.prirator.yohobuy.order.model.SubmitExpressCompanyInfo;
import com.prirator.yohobuy.order.model.SubmitResult;
import com.prirator.yohobuy.order.model.VirtualGoodsTakeOrder;
import com.prirator.yohobuy.order.model.VirtualTakeOrderSumbitInfo;
import com.prirator.yohobuy.publicmodel.AddressInfo;
import com.prirator.yohobuy.serverapi.definition.ITakeOrderService;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.StringUtil;

import java.util.HashMap;

/**
 * Has no fields, so every method works only on its arguments and the map it creates, and calls do
 * not depend on one another's order.
 */
public class TakeOrderService implements ITakeOrderService {

    @Override
    public RrtMsg getOrderInfo(String cartType, String productSkuList, String activity_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cart_type", cartType == null ? "ordinary" : cartType);
        if (!StringUtil.isEmpty(productSkuList)) {
            map.put("product_sku_list", productSkuList);
            map.put("method", "app.Shopping.easyPayment");
            if (!TextUtils.isEmpty(activity_id)) {
                map.put("activity_id", activity_id);
            }
        } else {
            map.put("method", "app.Shopping.payment");
        }
        map.put("fromPage", "aFP_Payment");
        // The coin mode is fixed to "0" here, while the buy-now variant takes it from its caller.
        map.put("yoho_coin_mode", "0");
        String jsonString = NetHelper.post("获取结算信息", map, true);
        // The raw JSON string goes to MarketJsonUtils.toObjectTransform, and its RrtMsg is
        // returned unchanged.
        return MarketJsonUtils.toObjectTransform(jsonString);
    }

    @Override
    public RrtMsg BuyNowGetOrderInfo(String productSku, String buyNum, String yohoCoinMode, String yohoBillTerm, String skuType) {
        // Delegates with an empty activity id, which TextUtils.isEmpty treats as absent, so this
        // overload always resolves to app.Buynow.payment.
        return BuyNowGetOrderInfo(productSku, buyNum, yohoCoinMode, yohoBillTerm, skuType, "");
    }

    @Override
    public RrtMsg BuyNowGetOrderInfo(String productSku, String buyNum, String yohoCoinMode, String yohoBillTerm, String skuType, String activity_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("product_sku", productSku);
        map.put("sku_type", skuType);
        map.put("buy_number", buyNum);
        map.put("yoho_coin_mode", yohoCoinMode);
        map.put("is_support_apple_pay", "N");
        map.put("yoho_bill_term", yohoBillTerm);
        if (!TextUtils.isEmpty(activity_id)) {
            map.put("activity_id", activity_id);
            map.put("method", "app.Seckill.payment");
        } else {
            map.put("method", "app.Buynow.payment");
        }
        map.put("fromPage", "aFP_InstalmentGoodsTakeOrder");
        String jsonString = NetHelper.post("获取结算信息", map, true);
        return MarketJsonUtils.toObjectTransform(jsonString);
    }

    @Override
    public RrtMsg getDepositOrderInfo(String productSku) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "app.shopping.depositPayment");
        if (!StringUtil.isEmpty(productSku)) {
            map.put("product_sku", productSku);
        }
        map.put("fromPage", "aFP_Payment");
        map.put("buy_number", "1");
        String jsonString = NetHelper.post("获取预售结算信息", map, true);
        return MarketJsonUtils.toObjectTransform(jsonString);
    }

    @Override
    public RrtMsg getPriceChange(OrderComputeSubmitInfo orderSubmitInfo, String cartType, String easyFlag) {

        HashMap<String, String> map = new HashMap<>();
        map.put("cart_type", cartType == null ? "ordinary" : cartType);
        map.put("use_yoho_coin", orderSubmitInfo.getUseYohoCoin());
        map.put("coupon_code", orderSubmitInfo.getCouponCode());
        map.put("payment_type", orderSubmitInfo.getPaymentTypeId());
        map.put("delivery_way", orderSubmitInfo.getDeliveyWayID());
        map.put("use_red_envelopes", orderSubmitInfo.getEnvelopePrice());
        map.put("promotion_code", orderSubmitInfo.getPromoCode());
        if (!StringUtil.isEmpty(orderSubmitInfo.getLimitProductParam())) {
            map.put("product_sku_list", orderSubmitInfo.getLimitProductParam());
        }
        if (!TextUtils.isEmpty(orderSubmitInfo.getActivity_id())) {
            map.put("activity_id", orderSubmitInfo.getActivity_id());
        }
        // TextUtils.isEmpty treats null and "" alike, so either one selects app.Shopping.compute.
        if (!TextUtils.isEmpty(easyFlag)) {
            map.put("method", "app.Shopping.easyCompute");
        } else {
            map.put("method", "app.Shopping.compute");
        }
        map.put("fromPage", "aFP_Payment");
        String jsonString = NetHelper.post("获取价格计算", map, true);
        return MarketJsonUtils.toObjectTransform(jsonString);
    }

    @Override
    public RrtMsg BuyNowGetPriceChange(OrderComputeSubmitInfo orderSubmitInfo, String skuType) {
        // Passes a null tag. TextUtils.equals(null, "is_seckill") is false, so this overload
        // always uses app.Buynow.compute.
        return BuyNowGetPriceChange(orderSubmitInfo, skuType, null);
    }

    @Override
    public RrtMsg BuyNowGetPriceChange(OrderComputeSubmitInfo orderSubmitInfo, String skuType, String tag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("product_sku", orderSubmitInfo.getProduct_sku());
        map.put("sku_type", skuType);
        map.put("buy_number", orderSubmitInfo.getBuy_number());
        map.put("yoho_bill_term", orderSubmitInfo.getYoho_bill_term());
        map.put("use_yoho_coin", orderSubmitInfo.getUseYohoCoin());
        map.put("coupon_code", orderSubmitInfo.getCouponCode());
        map.put("payment_type", orderSubmitInfo.getPaymentTypeId());
        map.put("delivery_way", orderSubmitInfo.getDeliveyWayID());
        map.put("use_red_envelopes", orderSubmitInfo.getEnvelopePrice());
        map.put("promotion_code", orderSubmitInfo.getPromoCode());
        if (!StringUtil.isEmpty(orderSubmitInfo.getLimitProductParam())) {
            map.put("product_sku_list", orderSubmitInfo.getLimitProductParam());
        }
        // The coin mode is sent only when set. This differs from BuyNowGetOrderInfo, which always
        // puts whatever it was given.
        if (!StringUtil.isEmpty(orderSubmitInfo.getYoho_coin_mode())) {
            map.put("yoho_coin_mode", orderSubmitInfo.getYoho_coin_mode());
        }
        if(!StringUtil.isEmpty(orderSubmitInfo.getSeckill_activityId())){
            map.put("activity_id",orderSubmitInfo.getSeckill_activityId());
        }
        if(TextUtils.equals(tag, "is_seckill")){
            map.put("method", "app.Seckill.compute");
        }else {
            map.put("method", "app.Buynow.compute");
        }
        map.put("fromPage", "aFP_InstalmentGoodsTakeOrder");
        String jsonString = NetHelper.post("获取价格计算", map, true);
        return MarketJsonUtils.toObjectTransform(jsonString);
    }

    @Override
    public RrtMsg getDepositPriceChange(OrderComputeSubmitInfo orderSubmitInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("use_yoho_coin", orderSubmitInfo.getUseYohoCoin());
        map.put("delivery_way", orderSubmitInfo.getDeliveyWayID());
        map.put("buy_number", "1");
        if (!StringUtil.isEmpty(orderSubmitInfo.getProduct_sku())) {
            map.put("product_sku", orderSubmitInfo.getProduct_sku());
        }
        map.put("method", "app.shopping.depositCompute");
        map.put("fromPage", "aFP_Payment");
        String jsonString = NetHelper.post("预售获取价格计算", map, true);
        return MarketJsonUtils.toObjectTransform(jsonString);
    }

    @Override
    public RrtMsg sumbitDepositOrder(OrderComputeSubmitInfo orderSubmitInfo, InvoiceInfo invoiceInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "app.shopping.depositSubmit");
        map.put("product_sku", orderSubmitInfo.getProduct_sku());
        map.put("buy_number", "1");
        // String concatenation turns the address id into text. If the getter returns a null
        // reference, the value becomes the literal "null".
        map.put("address_id", "" + orderSubmitInfo.getAddressId());
        map.put("delivery_way", orderSubmitInfo.getDeliveyWayID());
        map.put("delivery_time", orderSubmitInfo.getDeliveryTimeID());
        map.put("payment_type", orderSubmitInfo.getPaymentTypeId());
        map.put("payment_id", orderSubmitInfo.getPaymentWayID());
        if (invoiceInfo != null) {
            map.put("invoices_type_id", invoiceInfo.getTypeId());
            // Both title strings are read from app resources on each call, so the title is
            // compared with the text the resources currently give for the personal and company
            // choices.
            String personal = YohoBuyApplicationLike.getContext().getString(R.string.invoice_info_taitou_personal);
            String company = YohoBuyApplicationLike.getContext().getString(R.string.invoice_info_taitou_company);
            // A title that matches neither resource string adds no invoices_title at all, although
            // the invoice type is still sent.
            if (TextUtils.equals(invoiceInfo.getTitle(), personal)) {
                map.put("invoices_title", personal);
            } else if (TextUtils.equals(invoiceInfo.getTitle(), company)) {
                if (TextUtils.isEmpty(invoiceInfo.getCompanyName())) {
                    map.put("invoices_title", company);
                } else {
                    map.put("invoices_title", invoiceInfo.getCompanyName());
                }
            }
        }
        map.put("use_yoho_coin", orderSubmitInfo.getUseYohoCoin());
        map.put("remark", orderSubmitInfo.getRemark());
        map.put("tail_pay_notice_phone", orderSubmitInfo.getTail_pay_notice_phone());
        map.put("fromPage", "aFP_Payment");
        String jsonString = NetHelper.post("预售提交订单", map, true);
        // The reply is parsed against SubmitResult under the "data" key, the same way the cart and
        // buy-now submits do it.
        return MarketJsonUtils.toObjectHasListParams(jsonString, SubmitResult.class, true, "data");
    }


    @Override
    public RrtMsg sumbitOrder(OrderComputeSubmitInfo orderSubmitInfo, InvoiceInfo invoiceInfo, String cartType, String easyFlag, String continueBuyFlag) {
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtil.isEmpty(easyFlag)) {
            map.put("method", "app.Shopping.easySubmit");
        } else {
            map.put("method", "app.Shopping.submit");
            map.put("is_continue_buy", continueBuyFlag);
        }
        // The null-to-"ordinary" default matches getOrderInfo and getPriceChange, so all three
        // cart steps send the same cart type for a null argument.
        map.put("cart_type", cartType == null ? "ordinary" : cartType);
        map.put("use_yoho_coin", orderSubmitInfo.getUseYohoCoin());
        map.put("coupon_code", orderSubmitInfo.getCouponCode());
        map.put("payment_type", orderSubmitInfo.getPaymentTypeId());
        map.put("payment_id", orderSubmitInfo.getPaymentWayID());
        map.put("address_id", "" + orderSubmitInfo.getAddressId());
        map.put("delivery_way", orderSubmitInfo.getDeliveyWayID());
        map.put("delivery_time", orderSubmitInfo.getDeliveryTimeID());
        map.put("use_red_envelopes", orderSubmitInfo.getEnvelopePrice());
        map.put("remark", orderSubmitInfo.getRemark());
        map.put("promotion_code", orderSubmitInfo.getPromoCode());
        if (!StringUtil.isEmpty(orderSubmitInfo.getLimitProductParam())) {
            map.put("product_sku_list", orderSubmitInfo.getLimitProductParam());
        }
        if (!StringUtil.isEmpty(orderSubmitInfo.getActivity_id())) {
            map.put("activity_id", orderSubmitInfo.getActivity_id());
        }

        // Invoice fields are sent only when the order has invoicing switched on and invoiceInfo is
        // non-null. If either is missing, no invoice key is added.
        if (orderSubmitInfo.isOpenInvoice() && invoiceInfo != null) {
            map.put("invoices_type", invoiceInfo.getTypeId());
            map.put("invoice_content", invoiceInfo.getContentId());
            map.put("receiverMobile", invoiceInfo.getExpressPhone());
            String personal = YohoBuyApplicationLike.getContext().getString(R.string.invoice_info_taitou_personal);
            String company = YohoBuyApplicationLike.getContext().getString(R.string.invoice_info_taitou_company);
            // For a company title, the company name is preferred. Example: the title equals the
            // company resource string and getCompanyName returns "", so invoices_title falls back
            // to the resource string itself.
            if (TextUtils.equals(invoiceInfo.getTitle(), personal)) {
                map.put("invoices_title", personal);
            } else if (TextUtils.equals(invoiceInfo.getTitle(), company)) {
                if (TextUtils.isEmpty(invoiceInfo.getCompanyName())) {
                    map.put("invoices_title", company);
                } else {
                    map.put("invoices_title", invoiceInfo.getCompanyName());
                }
            }
        }
        map.put("fromPage", "aFP_Payment");
        String jsonString = NetHelper.post("提交订单", map, true);
        return MarketJsonUtils.toObjectHasListParams(jsonString, SubmitResult.class, true, "data");
    }

    @Override
    public RrtMsg BuyNowSumbitOrder(OrderComputeSubmitInfo orderSubmitInfo, InvoiceInfo invoiceInfo, String skuType) {
       // Passes a null tag, so, as with the compute overload, this always posts app.Buynow.submit.
       return BuyNowSumbitOrder(orderSubmitInfo,invoiceInfo,skuType,null);
    }

    @Override
    public RrtMsg BuyNowSumbitOrder(OrderComputeSubmitInfo orderSubmitInfo, InvoiceInfo invoiceInfo, String skuType, String tag) {
        HashMap<String, String> map = new HashMap<>();
        if(TextUtils.equals(tag,"is_seckill")){
            map.put("method", "app.Seckill.submit");
        }else {
            map.put("method", "app.Buynow.submit");
        }
        map.put("product_sku", orderSubmitInfo.getProduct_sku());
        map.put("sku_type", skuType);
        map.put("buy_number", orderSubmitInfo.getBuy_number());
        map.put("yoho_bill_term", orderSubmitInfo.getYoho_bill_term());
        map.put("use_yoho_coin", orderSubmitInfo.getUseYohoCoin());
        map.put("coupon_code", orderSubmitInfo.getCouponCode());
        map.put("payment_type", orderSubmitInfo.getPaymentTypeId());
        map.put("payment_id", orderSubmitInfo.getPaymentWayID());
        map.put("address_id", "" + orderSubmitInfo.getAddressId());
        map.put("delivery_way", orderSubmitInfo.getDeliveyWayID());
        map.put("delivery_time", orderSubmitInfo.getDeliveryTimeID());
        map.put("use_red_envelopes", orderSubmitInfo.getEnvelopePrice());
        map.put("remark", orderSubmitInfo.getRemark());
        map.put("promotion_code", orderSubmitInfo.getPromoCode());
        if (!StringUtil.isEmpty(orderSubmitInfo.getLimitProductParam())) {
            map.put("product_sku_list", orderSubmitInfo.getLimitProductParam());
        }
        if (!StringUtil.isEmpty(orderSubmitInfo.getSeckill_activityId())) {
            map.put("activity_id", orderSubmitInfo.getSeckill_activityId());
        }
        if (orderSubmitInfo.isOpenInvoice() && invoiceInfo != null) {
            map.put("invoices_type", invoiceInfo.getTypeId());
            map.put("invoice_content", invoiceInfo.getContentId());
            map.put("receiverMobile", invoiceInfo.getExpressPhone());
            String personal = YohoBuyApplicationLike.getContext().getString(R.string.invoice_info_taitou_personal);
            String company = YohoBuyApplicationLike.getContext().getString(R.string.invoice_info_taitou_company);
            if (TextUtils.equals(invoiceInfo.getTitle(), personal)) {
                map.put("invoices_title", personal);
            } else if (TextUtils.equals(invoiceInfo.getTitle(), company)) {
                if (TextUtils.isEmpty(invoiceInfo.getCompanyName())) {
                    map.put("invoices_title", company);
                } else {
                    map.put("invoices_title", invoiceInfo.getCompanyName());
                }
            }
        }
        map.put("fromPage", "aFP_InstalmentGoodsTakeOrder");
        String jsonString = NetHelper.post("提交订单", map, true);
        return MarketJsonUtils.toObjectHasListParams(jsonString, SubmitResult.class, true, "data");
    }

    @Override
    public RrtMsg getCountUsableCoupon() {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "app.Shopping.countUsableCoupon");
        map.put("fromPage", "aFP_Payment");
        String jsonString = NetHelper.post("获取可用优惠券数量", map, true);
        return MarketJsonUtils.toObjectHasListParams(jsonString, CountUsableCouponInfo.class, "data");
    }

    @Override
    public RrtMsg BuyNowGetCountUsableCoupon(String productSKU, String buy_number) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "app.Buynow.countUsableCoupon");
        map.put("product_sku", productSKU);
        map.put("sku_type", "I");
        map.put("buy_number", buy_number);
        map.put("fromPage", "aFP_InstalmentGoodsTakeOrder");
        String jsonString = NetHelper.post("获取可用优惠券数量", map, true);
        return MarketJsonUtils.toObjectHasListParams(jsonString, CountUsableCouponInfo.class, "data");
    }

    @Override
    public RrtMsg addAddress(AddressInfo addressInfo, String fromPage) {

        HashMap<String, String> map = new HashMap<>();
        map.put("zip_code", "null");
        map.put("email", "null");

        map.put("method", "app.address.add");
        map.put("consignee", "" + addressInfo.getmName());
        map.put("address", "" + addressInfo.getmAddress());
        map.put("area_code", "" + addressInfo.getmAreaCode());
        map.put("mobile", "" + addressInfo.getmMobile());
        map.put("phone", "" + addressInfo.getmPhone());
        map.put("fromPage", fromPage);
        String jsonString = NetHelper.post("添加地址", map, true);
        return MarketJsonUtils.toObjectTransform(jsonString);
    }

    @Override
    public RrtMsg setDefAddress(AddressInfo addressInfo, String fromPage) {

        HashMap<String, String> map = new HashMap<>();

        map.put("id", addressInfo.getmAddressID());
        map.put("method", "app.address.setdefault");
        map.put("fromPage", fromPage);
        String jsonString = NetHelper.post("设置默认地址", map, true);
        return MarketJsonUtils.toObjectTransform(jsonString);
    }

    @Override
    public RrtMsg getAddressList(String fromPage) {
        HashMap<String, String> map = new HashMap<>();

        map.put("method", "app.address.gethidden");
        map.put("fromPage", fromPage);
        String jsonString = NetHelper.post("地址列表", map, true);
        return MarketJsonUtils.toObjectTransform(jsonString);
    }

    @Override
    public RrtMsg modifyAddress(AddressInfo addressInfo, String fromPage) {

        HashMap<String, String> map = new HashMap<>();
        map.put("id", "" + addressInfo.getmAddressID());
        map.put("zip_code", "" + addressInfo.getmZipCode());
        map.put("email", "" + addressInfo.getmEmail());

        map.put("method", "app.address.update");
        map.put("consignee", "" + addressInfo.getmName());
        map.put("address", "" + addressInfo.getmAddress());
        map.put("area_code", "" + addressInfo.getmAreaCode());
        map.put("mobile", "" + addressInfo.getmMobile());
        map.put("phone", "" + addressInfo.getmPhone());
        map.put("fromPage", fromPage);
        String jsonString = NetHelper.post("修改地址", map, true);
        return MarketJsonUtils.toObjectTransform(jsonString);
    }

    @Override
    public RrtMsg deleteAddress(AddressInfo addressInfo, String fromPage) {

        HashMap<String, String> map = new HashMap<>();
        map.put("id", addressInfo.getmAddressID());
        map.put("method", "app.address.del");
        map.put("fromPage", fromPage);
        String jsonString = NetHelper.post("删除地址", map, true);
        return MarketJsonUtils.toObjectTransform(jsonString);
    }

    @Override
    public RrtMsg getAearInfoList(String areaID) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", areaID);
        map.put("method", "app.address.provinces");

        String jsonString = NetHelper.post("省市区", map, true);
        return MarketJsonUtils.toObjectTransform(jsonString);
    }

    @Override
    public RrtMsg getAreaInfoNew(String areaID) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", areaID);
        map.put("method", "app.address.provinces");

        String jsonString = NetHelper.post("省市区", map, true);
        return MarketJsonUtils.toObjectHasListParams(jsonString, AddressListInfo.class, "data");
    }

    @Override
    public RrtMsg getVirtualTakeOrder(VirtualTakeOrderSumbitInfo virtualInfo, String fromPage) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "app.shopping.ticket");
        map.put("product_sku", virtualInfo.getProduct_sku());
        map.put("use_yoho_coin", "" + virtualInfo.getUse_yoho_coin());
        map.put("buy_number", "" + virtualInfo.getBuy_number());
        map.put("fromPage", fromPage);
        String jsonString = NetHelper.post("获取虚拟物品结算信息", map, true);
        return MarketJsonUtils.toObjectHasListParams(jsonString, VirtualGoodsTakeOrder.class, true, "data", "goods_list", "shopping_cart_data");
    }

    @Override
    public RrtMsg sumbitVirtualGoodsOrder(VirtualTakeOrderSumbitInfo virtualInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "app.shopping.submitTicket");
        map.put("product_sku", virtualInfo.getProduct_sku());
        map.put("buy_number", virtualInfo.getBuy_number());
        map.put("use_yoho_coin", "" + virtualInfo.getUse_yoho_coin());
        map.put("mobile", virtualInfo.getMobile());
        map.put("fromPage", "aFP_ConfirmVirtualOrder");
        String jsonString = NetHelper.post("提交虚拟物品订单", map, true);
        return MarketJsonUtils.toObjectHasListParams(jsonString, SubmitResult.class, true, "data");
    }

    @Override
    public RrtMsg sumitExpressCompany(SubmitExpressCompanyInfo info, int serviceType, String fromPage) {
        HashMap<String, String> map = new HashMap<>();
        // 1是退货，2是换货
        if (1 == serviceType) {
            map.put("method", "app.refund.setexpress");
        } else if (2 == serviceType) {
            map.put("method", "app.change.setexpress");
        }
        map.put("id", "" + info.getId());
        map.put("express_id", "" + info.getmExpressCompanyID());
        map.put("express_number", "" + info.getmExpressNumber());
        map.put("express_company", "" + info.getmExpressCompany());
        map.put("fromPage", fromPage);
        String jsonString = NetHelper.post("退换货提交快递信息", map, true);
        // Parses into RrtMsg itself under the "data" key.
        return MarketJsonUtils.toObjectHasListParams(jsonString, RrtMsg.class, true, "data");
    }

    @Override
    public RrtMsg getExpressCompanyList(String fromPage) {
        HashMap<String, String> map = new HashMap<>();

        map.put("method", "app.express.getExpressCompany");
        map.put("fromPage", fromPage);
        String jsonString = NetHelper.post("获取物流公司列表", map, true);
        return ExpressCompanyList.extractFromJsonObject(jsonString);
    }

    @Override
    public RrtMsg getExpressPhoneAddressList() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("method", "app.address.get");
        String jsonString = NetHelper.post("明文手机地址列表", map, true);
        return MarketJsonUtils.toObjectTransform(jsonString);
    }
}
