package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Both HashMap and Map overloads exist; the static type of the argument decides which is called.
 */
public abstract interface PaymentApi
{
  public abstract ApiResult fetch(String paramString);
  
  public abstract ApiResult fetch(String paramString1, String paramString2);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3);
  
  /**
   * The two trailing booleans are positional; swapping them compiles silently.
   */
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean1, boolean paramBoolean2);
  
  public abstract ApiResult fetch(HashMap<String, String> paramHashMap);
  
  public abstract ApiResult fetch(Map<String, String> paramMap);
  
  public abstract ApiResult fetch(Map<String, String> paramMap, String paramString);
  
  public abstract ApiResult load(String paramString);
  
  public abstract ApiResult load(String paramString1, String paramString2);
  
  public abstract ApiResult load(Map<String, String> paramMap);
  
  public abstract ApiResult load(Map<String, String> paramMap, String paramString);
  
  public abstract ApiResult query(Map<String, String> paramMap);
  
  public abstract ApiResult query(Map<String, String> paramMap, String paramString);
  
  public abstract ApiResult find(Map<String, String> paramMap);
  
  public abstract ApiResult request(Map<String, String> paramMap);
  
  public abstract ApiResult submit(Map<String, String> paramMap);
}
