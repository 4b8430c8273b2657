/*
 * Builds request maps for the cart checkout, pre-sale deposit, virtual ticket, buy-now and
 * seckill, return/exchange shipping and address calls of BrandApi, and turns each reply into an
 * ApiResult. Each method fills a fresh local map, usually with a "method" name and a "fromPage"
 * tracking value, passes it to NetHelper.postSigned with a label and true, and hands the reply
 * string to SafeJsonUtils.fromJsonWithKey or ExpressCompanyList.extractFromJsonObject. No state
 * lives between calls. Several methods are thin wrappers that call a fuller variant with an empty
 * or null activity argument, which picks the plain method name.
 */
package unnamed;

import com.prirator.yohobuy.order.model.InvoiceInfo;

import com.prirator.R;

import android.text.TextUtils;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.DeliveryAddress;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, so one instance can serve any number of calls in any order.
 */
public class OrderApiImpl2 implements BrandApi {

    /**
     * Cart submit: a non-blank easyKey selects the quick-buy submit, otherwise the plain submit,
     * and only the plain path sends is_continue_buy. Optional keys (SKU list, activity id, invoice
     * fields, bill term) are added only when present.
     */
    @Override
    public ApiResult submitOrder(OrderSubmitParams params, InvoiceInfo invoice, String cartType, String easyKey, String isContinueBuy , String billTerm){
        // A raw HashMap accepts whatever types the getters return without conversion.
        HashMap param = new HashMap<>();
        if(!FormatUtils.isBlank(easyKey)){
            param.put("method", "app.Shopping.easySubmit");
        }else{
            param.put("method", "app.Shopping.submit");
            param.put("is_continue_buy", isContinueBuy);
        }

        // Only null falls back to "ordinary"; an empty cartType is sent as the empty string.
        param.put("cart_type", cartType == null ? "ordinary" : cartType);
        param.put("use_yoho_coin", params.getUseYohoCoin());
        param.put("coupon_code", params.getCouponCode());
        param.put("payment_type", params.getPaymentTypeId());
        param.put("payment_id", params.getPaymentWayID());
        // Concatenating with "" turns a null address id into the text "null".
        param.put("address_id", "" + params.getAddressId());
        param.put("delivery_way", params.getDeliveyWayID());
        param.put("delivery_time", params.getDeliveryTimeID());
        param.put("use_red_envelopes", params.getEnvelopePrice());
        param.put("remark", params.getRemark());
        param.put("promotion_code", params.getPromoCode());
        if(!FormatUtils.isBlank(params.getLimitProductParam())){
            param.put("product_sku_list", params.getLimitProductParam());
        }

        if(!FormatUtils.isBlank(params.getActivity_id()))
            param.put("activity_id", params.getActivity_id());
        param.put("is_print_price", params.getIs_print_price());

        // Invoice keys are sent only when the params say the invoice is open and an invoice object
        // exists; otherwise none of them are sent.
        if(params.isOpenInvoice() && invoice != null){
            param.put("invoices_type", invoice.getTypeId());
            param.put("invoice_content", invoice.getContentId());
            param.put("receiverMobile", invoice.getExpressPhone());
            // Both labels come from string resources through the application context, so the title
            // is compared against the displayed text.
            String p = YohoBuyApplicationLike.getContext().getString(R.string.order_invoice_title_type_personal);
            String c = YohoBuyApplicationLike.getContext().getString(R.string.order_invoice_title_type_company);
            // Title equal to the personal label sends that label. Company label with an empty
            // company name sends the company label, and with a name sends the name. Any other
            // title, including null, sends no invoices_title, but type, content and mobile still
            // go.
            if(TextUtils.equals(invoice.getTitle(), p)){
                param.put("invoices_title", p);
            }else if(TextUtils.equals(invoice.getTitle(), c)){
                if(TextUtils.isEmpty(invoice.getCompanyName())){
                    param.put("invoices_title", c);
                }else{
                    param.put("invoices_title", invoice.getCompanyName());
                }
            }
        }

        // The bill term is sent only when it is non-null and non-empty.
        if(!TextUtils.isEmpty(billTerm)){
            param.put("yoho_bill_term", billTerm);
        }

        //埋点
        param.put("fromPage", "aFP_Payment");

        // The reply string goes straight to the parser, with no null or error check in this
        // method.
        String result = NetHelper.postSigned("提交订单", param, true);

        // Parsed as OrderPayResponse with the key path {"data"}, the same as the deposit, virtual
        // and buy-now submits.
        return SafeJsonUtils.fromJsonWithKey(result, OrderPayResponse.class, true, new String[]{"data"});
    }

    /**
     * Pre-sale submit. Unlike submitOrder, it sends invoice keys whenever invoice is non-null,
     * without checking isOpenInvoice. The type goes under invoices_type_id, and no content or
     * mobile is sent.
     */
    @Override
    public ApiResult submitDepositOrder(OrderSubmitParams params, InvoiceInfo invoice) {
        HashMap param = new HashMap<>();

        param.put("method", "app.shopping.depositSubmit");
        param.put("product_sku", params.getProduct_sku());
        // The count is fixed at one, matching the deposit settlement and deposit compute calls, so
        // all three price the same quantity.
        param.put("buy_number", "1");
        param.put("address_id", "" + params.getAddressId());
        param.put("delivery_way", params.getDeliveyWayID());
        param.put("delivery_time", params.getDeliveryTimeID());
        param.put("payment_type", params.getPaymentTypeId());
        param.put("payment_id", params.getPaymentWayID());

        if(invoice != null){
            param.put("invoices_type_id", invoice.getTypeId());
            // Same title rule as in submitOrder: personal label, company label, or the company
            // name when one is set.
            String p = YohoBuyApplicationLike.getContext().getString(R.string.order_invoice_title_type_personal);
            String c = YohoBuyApplicationLike.getContext().getString(R.string.order_invoice_title_type_company);
            if(TextUtils.equals(invoice.getTitle(), p)){
                param.put("invoices_title", p);
            }else if(TextUtils.equals(invoice.getTitle(), c)){
                if(TextUtils.isEmpty(invoice.getCompanyName())){
                    param.put("invoices_title", c);
                }else{
                    param.put("invoices_title", invoice.getCompanyName());
                }
            }
        }

        param.put("use_yoho_coin", params.getUseYohoCoin());
        param.put("remark", params.getRemark());
        param.put("tail_pay_notice_phone", params.getTail_pay_notice_phone());

        //埋点
        param.put("fromPage", "aFP_Payment");

        String result = NetHelper.postSigned("预售提交订单", param, true);

        return SafeJsonUtils.fromJsonWithKey(result, OrderPayResponse.class, true, new String[]{"data"});
    }

    /**
     * Ticket submit sends only SKU, count, coin flag and mobile, with no address, payment or
     * invoice keys. The coin value is concatenated, so a null becomes "null", while buy_number
     * goes in as returned.
     */
    @Override
    public ApiResult submitVirtualOrder(OrderSubmitRequest request) {
        HashMap param = new HashMap<>();

        param.put("method", "app.shopping.submitTicket");
        param.put("product_sku", request.getProduct_sku());
        param.put("buy_number", request.getBuy_number());
        param.put("use_yoho_coin", request.getUse_yoho_coin() + "");
        param.put("mobile", request.getMobile());

        //埋点
        param.put("fromPage", "aFP_ConfirmVirtualOrder");
        String result = NetHelper.postSigned("提交虚拟物品订单", param, true);
        return SafeJsonUtils.fromJsonWithKey(result, OrderPayResponse.class, true, new String[]{"data"});
    }

    /**
     * Ticket settlement differs from the submit: buy_number is concatenated here, fromPage comes
     * from the caller, and the reply is parsed as CartResponse along the path data, goods_list,
     * shopping_cart_data.
     */
    @Override
    public ApiResult getVirtualOrderSettlement(OrderSubmitRequest request, String fromPage) {
        HashMap param = new HashMap<>();

        param.put("method", "app.shopping.ticket");
        param.put("product_sku", request.getProduct_sku());
        param.put("use_yoho_coin", request.getUse_yoho_coin() + "");
        param.put("buy_number", request.getBuy_number() + "");

        //埋点
        param.put("fromPage", fromPage);
        String result = NetHelper.postSigned("获取虚拟物品结算信息", param, true);
        return SafeJsonUtils.fromJsonWithKey(result, CartResponse.class, true, new String[]{"data", "goods_list", "shopping_cart_data"});
    }

    @Override
    public ApiResult getExpressCompanies(String fromPage) {
        HashMap<String, String> param = new HashMap<>();

        param.put("method", "app.express.getExpressCompany");

        //埋点
        param.put("fromPage", fromPage);

        String result = NetHelper.postSigned("获取物流公司列表", param, true);
        return ExpressCompanyList.extractFromJsonObject(result);
    }

    /**
     * type 1 picks the refund method and type 2 the exchange method. Any other value leaves the
     * map without a "method" key, and it is still sent.
     */
    @Override
    public ApiResult setExpressInfo(ExpressInfo expressInfo, int type, String fromPage) {
        HashMap param = new HashMap<>();

        if (1 == type) {
            param.put("method", "app.refund.setexpress");
        } else if (2 == type) {
            param.put("method", "app.change.setexpress");
        }

        // Each value is concatenated, so a null id, company id, number or company name is sent as
        // "null".
        param.put("id", "" + expressInfo.getId());
        param.put("express_id", "" + expressInfo.getmExpressCompanyID());
        param.put("express_number", "" + expressInfo.getmExpressNumber());
        param.put("express_company", "" + expressInfo.getmExpressCompany());

        //埋点
        param.put("fromPage", fromPage);

        String result = NetHelper.postSigned("退换货提交快递信息", param, true);
        // Parsed only as a base ApiResult under "data", since no payload class is given.
        return SafeJsonUtils.fromJsonWithKey(result, ApiResult.class, true, new String[]{"data"});
    }

    /**
     * A non-blank SKU list picks the quick-buy payment with that list, plus activity_id if it is
     * non-empty. Otherwise the cart payment is used and activityId is dropped. For example, a
     * blank list with activityId "7" sends the plain method and no activity_id.
     */
    @Override
    public ApiResult getPaymentSettlement(String cartType, String productSkuList,String activityId, String billTerm){
            Map<String, String> param = new HashMap<>();
            param.put("cart_type", cartType == null ? "ordinary" : cartType);

            if(!FormatUtils.isBlank(productSkuList)){
                param.put("product_sku_list",  productSkuList);
                param.put("method", "app.Shopping.easyPayment");
                if(!TextUtils.isEmpty(activityId)){
                    param.put("activity_id",activityId);
                }

            }else{
                param.put("method", "app.Shopping.payment");
            }

        if(!TextUtils.isEmpty(billTerm)){
            param.put("yoho_bill_term", billTerm);
        }

            //埋点
            param.put("fromPage", "aFP_Payment");
            // Coin mode is fixed at "0" here, while the instalment settlement takes it from its
            // caller.
            param.put("yoho_coin_mode", "0");


        String result = NetHelper.postSigned("获取结算信息", param, true);
            // Uses the one-argument parse; no response class or key path is given here.
            return SafeJsonUtils.fromJsonWithKey(result);
        }

        /**
         * Deposit settlement sends product_sku only when it is not blank, with the count fixed at
         * one.
         */
        @Override
        public ApiResult getDepositSettlement(String productSku) {
            HashMap<String, String> param = new HashMap<>();

            param.put("method", "app.shopping.depositPayment");
            if (!FormatUtils.isBlank(productSku)) {
                param.put("product_sku", productSku);
            }

            //埋点
            param.put("fromPage", "aFP_Payment");
            param.put("buy_number", "1");
            String result = NetHelper.postSigned("获取预售结算信息", param, true);
            return SafeJsonUtils.fromJsonWithKey(result);
        }

        /**
         * Cart coupon count, parsed as CountResponse under the single key "data".
         */
        @Override
        public ApiResult getUsableCouponCount() {
            HashMap param = new HashMap<>();

            param.put("method", "app.Shopping.countUsableCoupon");

            //埋点
            param.put("fromPage", "aFP_Payment");


            String result = NetHelper.postSigned("获取可用优惠券数量", param, true);
            return SafeJsonUtils.fromJsonWithKey(result, CountResponse.class, "data");
        }

        /**
         * Price compute for the cart. It takes the price-affecting keys of submitOrder but leaves
         * out address, payment id, delivery time, remark and invoice keys. easyKey is tested with
         * TextUtils.isEmpty here, while submitOrder tests it with FormatUtils.isBlank.
         */
        @Override
        public ApiResult getPriceCompute(OrderSubmitParams params, String cartType, String easyKey, String billTerm){
            // The map is typed String to String, so every getter used below must return a String
            // for this to compile.
            Map<String, String> param = new HashMap<>();
            param.put("cart_type", cartType == null ? "ordinary" : cartType);
            param.put("use_yoho_coin", params.getUseYohoCoin());
            param.put("coupon_code", params.getCouponCode());
            param.put("payment_type", params.getPaymentTypeId());
            param.put("delivery_way", params.getDeliveyWayID());
            param.put("use_red_envelopes", params.getEnvelopePrice());
            param.put("promotion_code", params.getPromoCode());
            if(!FormatUtils.isBlank(params.getLimitProductParam())){
                param.put("product_sku_list", params.getLimitProductParam());
            }

        if(!TextUtils.isEmpty(params.getActivity_id())){
            param.put("activity_id",params.getActivity_id());
        }

            if(!TextUtils.isEmpty(easyKey)){
                param.put("method", "app.Shopping.easyCompute");
            }else{
                param.put("method", "app.Shopping.compute");
            }

        if(!TextUtils.isEmpty(billTerm)){
            param.put("yoho_bill_term", billTerm);
        }
            //埋点
            param.put("fromPage", "aFP_Payment");

            String result = NetHelper.postSigned("获取价格计算", param, true);
            return SafeJsonUtils.fromJsonWithKey(result);
        }

        /**
         * Deposit compute: coin use, delivery way, a count of one, and the SKU only when it is not
         * blank. Where "method" is put does not matter in a map.
         */
        @Override
        public ApiResult getDepositPriceCompute(OrderSubmitParams params) {
            HashMap<String, String> param = new HashMap<>();

            param.put("use_yoho_coin", params.getUseYohoCoin());
            param.put("delivery_way", params.getDeliveyWayID());
            param.put("buy_number", "1");
            if (!FormatUtils.isBlank(params.getProduct_sku())) {
                param.put("product_sku", params.getProduct_sku());
            }

            param.put("method", "app.shopping.depositCompute");
            //埋点
            param.put("fromPage", "aFP_Payment");

            String result = NetHelper.postSigned("预售获取价格计算", param, true);
            return SafeJsonUtils.fromJsonWithKey(result);
        }

        /**
         * New address: zip_code and email are sent as the literal text "null". The other fields
         * are concatenated, so any null among them also becomes "null". No id is sent.
         */
        @Override
        public ApiResult addAddress(DeliveryAddress address, String fromPage) {
        HashMap params = new HashMap<>();
        params.put("zip_code", "null");
        params.put("email", "null");
        params.put("method", "app.address.add");
        params.put("consignee", "" + address.getmName());
        params.put("address", "" + address.getmAddress());
        params.put("area_code", "" + address.getmAreaCode());
        params.put("mobile", "" + address.getmMobile());
        params.put("phone", "" + address.getmPhone());
        //埋点
        params.put("fromPage", fromPage);

        return SafeJsonUtils.fromJsonWithKey(NetHelper.postSigned("添加地址", params, true));
    }

    /**
     * Update sends the same keys as add, plus the id, with zip code and email taken from the
     * address instead of literals.
     */
    @Override
    public ApiResult updateAddress(DeliveryAddress address, String fromPage) {
        HashMap params = new HashMap<>();
        params.put("id", "" + address.getmAddressID());
        params.put("zip_code", "" + address.getmZipCode());
        params.put("email", "" + address.getmEmail());
        params.put("method", "app.address.update");
        params.put("consignee", "" + address.getmName());
        params.put("address", "" + address.getmAddress());
        params.put("area_code", "" + address.getmAreaCode());
        params.put("mobile", "" + address.getmMobile());
        params.put("phone", "" + address.getmPhone());

        //埋点
        params.put("fromPage", fromPage);

        return SafeJsonUtils.fromJsonWithKey(NetHelper.postSigned("修改地址", params, true));
    }

    /**
     * Only the id and the method are sent. The id is put without concatenation, so a null id is
     * stored as a null value, which HashMap allows.
     */
    @Override
    public ApiResult setDefaultAddress(DeliveryAddress address, String fromPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", address.getmAddressID());

        params.put("method", "app.address.setdefault");

        //埋点
        params.put("fromPage", fromPage);

        return SafeJsonUtils.fromJsonWithKey(NetHelper.postSigned("设置默认地址", params, true));
    }

    /**
     * Same shape as setDefaultAddress, differing only in the method name and log label.
     */
    @Override
    public ApiResult deleteAddress(DeliveryAddress address, String fromPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", address.getmAddressID());

        params.put("method", "app.address.del");

        //埋点
        params.put("fromPage", fromPage);

        return SafeJsonUtils.fromJsonWithKey(NetHelper.postSigned("删除地址", params, true));
    }

    @Override
    public ApiResult getHiddenAddressList(String fromPage) {
        HashMap<String, String> params = new HashMap<>();

        params.put("method", "app.address.gethidden");

        params.put("fromPage", fromPage);

        String result = NetHelper.postSigned("地址列表", params, true);

        return SafeJsonUtils.fromJsonWithKey(result);
    }

    @Override
    public ApiResult getAddressList() {
        HashMap<String, String> param = new HashMap<>();
        param.put("method", "app.address.get");

        String result = NetHelper.postSigned("明文手机地址列表", param, true);
        return SafeJsonUtils.fromJsonWithKey(result);
    }

    /**
     * getProvinces and getProvinceList send the identical request; this one uses the one-argument
     * parse, the other parses into ListDataResponse under "data".
     */
    @Override
    public ApiResult getProvinces(String id) {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", id);
        param.put("method", "app.address.provinces");
        String result = NetHelper.postSigned("省市区", param, true);
        return SafeJsonUtils.fromJsonWithKey(result);
    }

    @Override
    public ApiResult getProvinceList(String id){
        HashMap param = new HashMap<>();
        param.put("id", id);
        param.put("method", "app.address.provinces");

        String result = NetHelper.postSigned("省市区", param, true);
        return SafeJsonUtils.fromJsonWithKey(result, ListDataResponse.class, "data");
    }

    /**
     * 分期商品专用接口
     */
    @Override
    public ApiResult getInstalmentCouponCount(String productSku, String buyNumber) {
        // Instalment coupon count: sku_type is fixed to "I" and the buy-now method is used, with
        // SKU and count passed through unchanged.
        HashMap param = new HashMap<>();
        param.put("method", "app.Buynow.countUsableCoupon");
        param.put("product_sku", productSku);
        param.put("sku_type", "I");
        param.put("buy_number", buyNumber);
        param.put("fromPage", "aFP_InstalmentGoodsTakeOrder");

        String result = NetHelper.postSigned("获取可用优惠券数量", param, true);
        return SafeJsonUtils.fromJsonWithKey(result, CountResponse.class, "data");
    }

    /**
     * Passes "" as the activity id; TextUtils.isEmpty("") is true, so the buy-now payment method
     * is chosen and no activity_id is sent.
     */
    @Override
    public ApiResult getInstalmentSettlement(String productSku, String buyNumber, String yohoCoinMode, String billTerm, String skuType) {
        return getInstalmentSettlementWithActivity(productSku, buyNumber, yohoCoinMode, billTerm, skuType, "");
    }

    /**
     * A non-empty activityId selects the seckill payment method and sends activity_id; otherwise
     * the buy-now method is used. The apple-pay flag is always "N". Bill term and coin mode are
     * put even when null, since HashMap stores null values.
     */
    @Override
    public ApiResult getInstalmentSettlementWithActivity(String productSku,String buyNumber,String yohoCoinMode,String billTerm,
            String skuType,String activityId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("product_sku", productSku);
        param.put("sku_type", skuType);
        param.put("buy_number", buyNumber);
        param.put("yoho_coin_mode", yohoCoinMode);
        //是否支持apple Pay
        param.put("is_support_apple_pay", "N");
        param.put("yoho_bill_term", billTerm);
        if(!TextUtils.isEmpty(activityId)){
            param.put("activity_id",activityId);
            param.put("method", "app.Seckill.payment");
        }else {
            param.put("method", "app.Buynow.payment");
        }

        //埋点
        param.put("fromPage", "aFP_InstalmentGoodsTakeOrder");

        String result = NetHelper.postSigned("获取结算信息", param, true);
        return SafeJsonUtils.fromJsonWithKey(result);
    }

    /**
     * Passes null as activityType; TextUtils.equals(null, "is_seckill") is false, so the buy-now
     * compute method is used.
     */
    @Override
    public ApiResult computeBuynowPriceBasic(OrderSubmitParams params, String skuType) {
        return computeBuynowPrice(params,skuType,null);
    }

    /**
     * The method name depends only on activityType equalling "is_seckill". activity_id is taken
     * independently from the params' seckill id, so a buy-now compute can still carry an activity
     * id. Coin mode is sent only when it is not blank.
     */
    @Override
    public ApiResult computeBuynowPrice(OrderSubmitParams params, String skuType,String activityType) {
        HashMap<String, String> param = new HashMap<>();
        param.put("product_sku", params.getProduct_sku());
        param.put("sku_type", skuType);
        param.put("buy_number", params.getBuy_number());
        // Bill term is put unconditionally, null included, unlike the cart methods that skip an
        // empty one.
        param.put("yoho_bill_term", params.getYoho_bill_term());//分期月数
        param.put("use_yoho_coin", params.getUseYohoCoin());
        param.put("coupon_code", params.getCouponCode());
        param.put("payment_type", params.getPaymentTypeId());
        param.put("delivery_way", params.getDeliveyWayID());
        param.put("use_red_envelopes", params.getEnvelopePrice());
        param.put("promotion_code", params.getPromoCode());
        if (!FormatUtils.isBlank(params.getLimitProductParam())) {
            param.put("product_sku_list", params.getLimitProductParam());
        }

        if (!FormatUtils.isBlank(params.getYoho_coin_mode())) {
            param.put("yoho_coin_mode", params.getYoho_coin_mode());
        }
        if (!FormatUtils.isBlank(params.getSeckill_activityId())) {
            param.put("activity_id", params.getSeckill_activityId());
        }
        if (TextUtils.equals(activityType,"is_seckill")){
            param.put("method", "app.Seckill.compute");
        }else {
            param.put("method", "app.Buynow.compute");
        }

        //埋点
        param.put("fromPage", "aFP_InstalmentGoodsTakeOrder");
        String result = NetHelper.postSigned("获取价格计算", param, true);
        return SafeJsonUtils.fromJsonWithKey(result);
    }

    /**
     * Passes null as activityType, which selects the buy-now submit in the same way
     * computeBuynowPriceBasic selects the buy-now compute.
     */
    @Override
    public ApiResult submitBuynowOrder(OrderSubmitParams params, InvoiceInfo invoice, String skuType) {
        return submitBuynowOrderWithSeckill(params,invoice,skuType,null);
    }

    /**
     * The keys mirror computeBuynowPrice plus payment id, address, delivery time, remark and
     * invoice, but without coin mode. The invoice title follows the same three-way rule as
     * submitOrder.
     */
    @Override
    public ApiResult submitBuynowOrderWithSeckill(OrderSubmitParams params, InvoiceInfo invoice, String skuType,String activityType) {
        HashMap param = new HashMap<>();
        if (TextUtils.equals(activityType,"is_seckill")){
            param.put("method", "app.Seckill.submit");
        }else {
            param.put("method", "app.Buynow.submit");
        }

        param.put("product_sku", params.getProduct_sku());
        param.put("sku_type", skuType);
        param.put("buy_number", params.getBuy_number());
        param.put("yoho_bill_term", params.getYoho_bill_term());  //分期月数
        param.put("use_yoho_coin", params.getUseYohoCoin());
        param.put("coupon_code", params.getCouponCode());
        param.put("payment_type", params.getPaymentTypeId());
        param.put("payment_id", params.getPaymentWayID());
        param.put("address_id", "" + params.getAddressId());
        param.put("delivery_way", params.getDeliveyWayID());
        param.put("delivery_time", params.getDeliveryTimeID());
        param.put("use_red_envelopes", params.getEnvelopePrice());
        param.put("remark", params.getRemark());
        param.put("promotion_code", params.getPromoCode());
        if (!FormatUtils.isBlank(params.getLimitProductParam())) {
            param.put("product_sku_list", params.getLimitProductParam());
        }
        if (!FormatUtils.isBlank(params.getSeckill_activityId())) {
            param.put("activity_id", params.getSeckill_activityId());
        }

        // As in submitOrder, invoice keys need both the open flag and a non-null invoice.
        if (params.isOpenInvoice() && invoice != null) {
            param.put("invoices_type", invoice.getTypeId());
            param.put("invoice_content", invoice.getContentId());
            param.put("receiverMobile", invoice.getExpressPhone());
            String p = YohoBuyApplicationLike.getContext().getString(R.string.order_invoice_title_type_personal);
            String c = YohoBuyApplicationLike.getContext().getString(R.string.order_invoice_title_type_company);
            if (TextUtils.equals(invoice.getTitle(), p)) {
                param.put("invoices_title", p);
            } else if (TextUtils.equals(invoice.getTitle(), c)) {
                if (TextUtils.isEmpty(invoice.getCompanyName())) {
                    param.put("invoices_title", c);
                } else {
                    param.put("invoices_title", invoice.getCompanyName());
                }
            }
        }
        //埋点
        param.put("fromPage", "aFP_InstalmentGoodsTakeOrder");

        String result = NetHelper.postSigned("提交订单", param, true);
        return SafeJsonUtils.fromJsonWithKey(result,OrderPayResponse.class, true, new String[]{"data"});
    }

}
