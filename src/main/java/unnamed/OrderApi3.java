package unnamed;

import com.prirator.yohobuy.publicmodel.PayDataInfo;
import com.prirator.yohobuy.utils.vpadpay.VpadPrePayInfo;
import java.util.List;

/**
 * Several overloads return PayDataInfo, VpadPrePayInfo or PayParamsResponse instead of ApiResult, so
 * callers must match the return type.
 */
public abstract interface OrderApi3
{
  public abstract PayParamsResponse fetch(String paramString1, String paramString2);
  
  public abstract ApiResult fetch(String paramString);
  
  public abstract ApiResult fetch(String paramString1, int paramInt, String paramString2, String paramString3, String paramString4);
  
  /**
   * Differs from the next overload only in passing the amount as a double instead of a String; a
   * numeric literal selects this one.
   */
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, double paramDouble, List<InstallmentTerm> paramList, String paramString4);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, String paramString4, List<InstallmentTerm> paramList, String paramString5);
  
  public abstract PayDataInfo fetch(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult load(String paramString);
  
  public abstract ApiResult load(String paramString1, String paramString2);
  
  public abstract PayDataInfo load(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult query(String paramString);
  
  public abstract PayDataInfo query(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult find(String paramString);
  
  public abstract ApiResult find(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult request(String paramString);
  
  public abstract VpadPrePayInfo request(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult submit(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult list(String paramString1, String paramString2, String paramString3);
}
