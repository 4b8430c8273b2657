package unnamed;

import com.prirator.yohobuy.loginandregister.model.BindRequestMode;

import com.prirator.yohobuy.publicmodel.WeChatUserInfo;
import java.util.HashMap;
import java.util.Map;

/**
 * Overloads share a few verb names and are told apart only by parameter count and type, so adding
 * a method with an existing parameter list will not compile.
 */
public abstract interface ShopApi
{
  /**
   * Eleven positional strings in a row; the compiler cannot catch swapped arguments, so callers
   * must keep the declared order exactly.
   */
  public abstract ApplyResponse fetch(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, String paramString11);
  
  public abstract ApplyResponse fetch(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);
  
  /**
   * This returns ItemListResponse4, not ApiResult; the int comes before the string, unlike the
   * string-first overloads.
   */
  public abstract ItemListResponse4 fetch(int paramInt, String paramString);
  
  public abstract ApiResult fetch();
  
  public abstract ApiResult fetch(int paramInt);
  
  /**
   * The int-int-string shape also appears under load and query; the method name alone selects the
   * call.
   */
  public abstract ApiResult fetch(int paramInt1, int paramInt2, String paramString);
  
  public abstract ApiResult fetch(int paramInt1, int paramInt2, String paramString1, String paramString2);
  
  /**
   * The only overload that takes an AddressInfo2, followed by two strings.
   */
  public abstract ApiResult fetch(AddressInfo2 paramAddressInfo2, String paramString1, String paramString2);
  
  public abstract ApiResult fetch(BindRequestMode paramApiParams);
  
  public abstract ApiResult fetch(String paramString);
  
  public abstract ApiResult fetch(String paramString1, int paramInt, String paramString2);
  
  public abstract ApiResult fetch(String paramString1, String paramString2);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, String paramString4);
  
  /**
   * A StringBuilder argument matches only this overload; a String argument goes to fetch(String)
   * instead.
   */
  public abstract ApiResult fetch(StringBuilder paramStringBuilder);
  
  /**
   * A HashMap argument binds to the HashMap overload below, which returns WeChatUserInfo; pass a
   * Map-typed reference to reach this one.
   */
  public abstract ApiResult fetch(Map<String, String> paramMap);
  
  /**
   * This returns WeChatUserInfo rather than ApiResult, so it cannot be used in place of the other
   * fetch results.
   */
  public abstract WeChatUserInfo fetch(HashMap<String, String> paramHashMap);
  
  /**
   * This returns ItemDataResponse, unlike the other load overloads.
   */
  public abstract ItemDataResponse load(int paramInt, String paramString);
  
  public abstract ApiResult load();
  
  public abstract ApiResult load(int paramInt1, int paramInt2, String paramString);
  
  public abstract ApiResult load(int paramInt1, int paramInt2, String paramString1, String paramString2);
  
  public abstract ApiResult load(BindRequestMode paramApiParams);
  
  public abstract ApiResult load(String paramString);
  
  public abstract ApiResult load(String paramString1, String paramString2);
  
  public abstract ApiResult load(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult load(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract ApiResult query();
  
  public abstract ApiResult query(int paramInt1, int paramInt2, String paramString);
  
  public abstract ApiResult query(String paramString);
  
  public abstract ApiResult query(String paramString1, String paramString2);
  
  public abstract ApiResult query(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult query(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract ApiResult find();
  
  public abstract ApiResult find(String paramString1, String paramString2);
  
  public abstract ApiResult find(String paramString1, String paramString2, String paramString3);
  
  /**
   * This returns a raw HashMap of strings, not an ApiResult.
   */
  public abstract HashMap<String, String> find(String paramString);
  
  /**
   * Three-string overloads of request, submit and list each return their own response type, not
   * ApiResult.
   */
  public abstract ReturnOptions request(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult request();
  
  public abstract ApiResult request(String paramString);
  
  public abstract ApiResult request(String paramString1, String paramString2);
  
  public abstract ReturnApplyResponse submit(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult submit();
  
  public abstract ApiResult submit(String paramString);
  
  public abstract ApiResult submit(String paramString1, String paramString2);
  
  public abstract ReturnAmountOptions list(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult list();
  
  public abstract ApiResult list(String paramString);
  
  public abstract ApiResult list(String paramString1, String paramString2);
  
  public abstract ApiResult update();
  
  public abstract ApiResult update(String paramString1, String paramString2);
  
  public abstract ApiResult update(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult check(String paramString1, String paramString2);
  
  public abstract ApiResult check(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult check();
  
  public abstract ApiResult lookup();
  
  /**
   * This returns a plain String, not an ApiResult.
   */
  public abstract String lookup(String paramString1, String paramString2);
  
  public abstract ApiResult remove();
  
  public abstract ApiResult remove(String paramString1, String paramString2);
  
  public abstract ApiResult open();
  
  public abstract ApiResult open(String paramString1, String paramString2);
  
  public abstract ApiResult close();
  
  public abstract ApiResult close(String paramString1, String paramString2);
  
  public abstract ApiResult reset();
  
  public abstract ApiResult reset(String paramString1, String paramString2);
  
  public abstract ApiResult save(String paramString1, String paramString2);
  
  public abstract ApiResult send(String paramString1, String paramString2);
}
