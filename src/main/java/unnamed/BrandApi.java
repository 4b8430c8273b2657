package unnamed;

import com.prirator.yohobuy.order.model.InvoiceInfo;

import com.prirator.yohobuy.publicmodel.DeliveryAddress;

/**
 * Overloads combine OrderSubmitParams with an optional InvoiceInfo and trailing strings; the
 * argument types select the variant.
 */
public abstract interface BrandApi
{
  public abstract ApiResult fetch();
  
  public abstract ApiResult fetch(OrderSubmitParams paramOrderSubmitParams);
  
  public abstract ApiResult fetch(OrderSubmitParams paramOrderSubmitParams, InvoiceInfo paramInvoiceInfo);
  
  public abstract ApiResult fetch(OrderSubmitParams paramOrderSubmitParams, InvoiceInfo paramInvoiceInfo, String paramString);
  
  public abstract ApiResult fetch(OrderSubmitParams paramOrderSubmitParams, InvoiceInfo paramInvoiceInfo, String paramString1, String paramString2);
  
  /**
   * The invoice variant jumps from two trailing strings to four; there is no three-string form
   * with an invoice.
   */
  public abstract ApiResult fetch(OrderSubmitParams paramOrderSubmitParams, InvoiceInfo paramInvoiceInfo, String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract ApiResult fetch(OrderSubmitParams paramOrderSubmitParams, String paramString);
  
  public abstract ApiResult fetch(OrderSubmitParams paramOrderSubmitParams, String paramString1, String paramString2);
  
  public abstract ApiResult fetch(OrderSubmitParams paramOrderSubmitParams, String paramString1, String paramString2, String paramString3);
  
  /**
   * The only overload taking an ExpressInfo and an int.
   */
  public abstract ApiResult fetch(ExpressInfo paramExpressInfo, int paramInt, String paramString);
  
  public abstract ApiResult fetch(OrderSubmitRequest paramOrderSubmitRequest);
  
  public abstract ApiResult fetch(OrderSubmitRequest paramOrderSubmitRequest, String paramString);
  
  /**
   * DeliveryAddress overloads exist under fetch, load, query and find, each paired with a single
   * string.
   */
  public abstract ApiResult fetch(DeliveryAddress paramDeliveryAddress, String paramString);
  
  public abstract ApiResult fetch(String paramString);
  
  public abstract ApiResult fetch(String paramString1, String paramString2);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6);
  
  public abstract ApiResult load();
  
  public abstract ApiResult load(DeliveryAddress paramDeliveryAddress, String paramString);
  
  public abstract ApiResult load(String paramString);
  
  public abstract ApiResult query(DeliveryAddress paramDeliveryAddress, String paramString);
  
  public abstract ApiResult query(String paramString);
  
  public abstract ApiResult find(DeliveryAddress paramDeliveryAddress, String paramString);
  
  public abstract ApiResult find(String paramString);
  
  public abstract ApiResult request(String paramString);
}
