/*
 * Declares the checkout requests, each answered as an ApiResult: cart, deposit, virtual and
 * buy-now orders, express companies, coupon counts, and the delivery address book. The requests
 * fall into parallel groups, one per order kind. Cart orders use getPaymentSettlement,
 * getPriceCompute and submitOrder. Deposit orders use getDepositSettlement, getDepositPriceCompute
 * and submitDepositOrder. Buy-now orders use the instalment settlements, computeBuynowPrice(Basic)
 * and the submitBuynowOrder pair. Every default body is one forwarding call that keeps no state,
 * so the implementing class supplies all behaviour.
 */
package unnamed;

import com.prirator.yohobuy.order.model.InvoiceInfo;
import com.prirator.yohobuy.publicmodel.DeliveryAddress;

/**
 * OrderApiImpl2 implements it.
 */
public abstract interface BrandApi
{
  /**
   * Cart orders send cartType, easyKey, isContinueBuy and billTerm along with the parameters and
   * invoice. billTerm also appears on getPaymentSettlement and getPriceCompute, so all three cart
   * calls carry it.
   */
  public abstract ApiResult submitOrder(OrderSubmitParams params, InvoiceInfo invoice, String cartType, String easyKey, String isContinueBuy , String billTerm);
  
  /**
   * Deposit orders take only the parameters and the invoice, with no cart type or bill term.
   */
  public abstract ApiResult submitDepositOrder(OrderSubmitParams params, InvoiceInfo invoice);
  
  /**
   * Virtual orders travel as a single OrderSubmitRequest, the same type that
   * getVirtualOrderSettlement reads.
   */
  public abstract ApiResult submitVirtualOrder(OrderSubmitRequest request);
  
  public abstract ApiResult getVirtualOrderSettlement(OrderSubmitRequest request, String fromPage);
  
  public abstract ApiResult getExpressCompanies(String fromPage);
  
  public abstract ApiResult setExpressInfo(ExpressInfo expressInfo, int type, String fromPage);
  
  public abstract ApiResult getPaymentSettlement(String cartType, String productSkuList,String activityId, String billTerm);
  
  public abstract ApiResult getDepositSettlement(String productSku);
  
  public abstract ApiResult getUsableCouponCount();
  
  /**
   * Takes the same arguments as submitOrder, minus the invoice and isContinueBuy.
   */
  public abstract ApiResult getPriceCompute(OrderSubmitParams params, String cartType, String easyKey, String billTerm);
  
  public abstract ApiResult getDepositPriceCompute(OrderSubmitParams params);
  
  public abstract ApiResult addAddress(DeliveryAddress address, String fromPage);
  
  public abstract ApiResult updateAddress(DeliveryAddress address, String fromPage);
  
  public abstract ApiResult setDefaultAddress(DeliveryAddress address, String fromPage);
  
  public abstract ApiResult deleteAddress(DeliveryAddress address, String fromPage);
  
  public abstract ApiResult getHiddenAddressList(String fromPage);
  
  public abstract ApiResult getAddressList();
  
  public abstract ApiResult getProvinces(String id);
  
  /**
   * getAreaList forwards here, not to getProvinces, although both take the same single id string.
   */
  public abstract ApiResult getProvinceList(String id);
  
  public abstract ApiResult getInstalmentCouponCount(String productSku, String buyNumber);
  
  public abstract ApiResult getInstalmentSettlement(String productSku, String buyNumber, String yohoCoinMode, String billTerm, String skuType);
  
  /**
   * Adds activityId as the last argument. getSettlementInfo and createOrder both forward here, so
   * a change to this request reaches both names.
   */
  public abstract ApiResult getInstalmentSettlementWithActivity(String productSku,String buyNumber,String yohoCoinMode,String billTerm, String skuType,String activityId);
  
  public abstract ApiResult computeBuynowPriceBasic(OrderSubmitParams params, String skuType);
  
  /**
   * Buy-now price with activityType. The basic variant above is the same call without it, and
   * computeOrderPrice and computeOrder pick between the two by argument count.
   */
  public abstract ApiResult computeBuynowPrice(OrderSubmitParams params, String skuType,String activityType);
  
  public abstract ApiResult submitBuynowOrder(OrderSubmitParams params, InvoiceInfo invoice, String skuType);
  
  /**
   * Seckill submit adding activityType. No default alias forwards to it.
   */
  public abstract ApiResult submitBuynowOrderWithSeckill(OrderSubmitParams params, InvoiceInfo invoice, String skuType,String activityType);

  /*
   * Names the order screens call; each hands over to the method above that does the same request.
   */
  public default ApiResult getAreaList(String id) { return getProvinceList(id); }

  /**
   * fromPage passes straight through, and the default keeps no copy of the answer.
   */
  public default ApiResult requestExpressCompanies(String fromPage) { return getExpressCompanies(fromPage); }

  /**
   * Passes its five arguments to getInstalmentSettlement in the same order: productSku, buyNumber,
   * yohoCoinMode, billTerm, skuType.
   */
  public default ApiResult getCheckoutInfo(String productSku, String buyNumber, String yohoCoinMode, String billTerm, String skuType) { return getInstalmentSettlement(productSku, buyNumber, yohoCoinMode, billTerm, skuType); }

  public default ApiResult getSettlementInfo(String productSku, String buyNumber, String yohoCoinMode, String billTerm, String skuType, String activityId) { return getInstalmentSettlementWithActivity(productSku, buyNumber, yohoCoinMode, billTerm, skuType, activityId); }

  public default ApiResult createOrder(String productSku, String buyNumber, String yohoCoinMode, String billTerm, String skuType, String activityId) { return getInstalmentSettlementWithActivity(productSku, buyNumber, yohoCoinMode, billTerm, skuType, activityId); }

  public default ApiResult computeOrderPrice(OrderSubmitParams params, String skuType) { return computeBuynowPriceBasic(params, skuType); }

  public default ApiResult computeOrder(OrderSubmitParams params, String skuType, String activityType) { return computeBuynowPrice(params, skuType, activityType); }

  /** Name the return express screen calls for setExpressInfo. */
  public default ApiResult submitReturnExpress(ExpressInfo expressInfo, int type, String fromPage) { return setExpressInfo(expressInfo, type, fromPage); }
}
