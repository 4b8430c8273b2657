package unnamed;

import com.prirator.yohobuy.utils.NetHelper;
import java.util.HashMap;
import java.util.Map;

/**
 * Map overloads exist for most verbs, next to the positional-string forms.
 */
public abstract interface UserApi
{
  public abstract ApiResult fetch(String paramString);
  
  public abstract ApiResult fetch(String paramString1, String paramString2);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3);
  
  /**
   * The callback overloads build on the three-string form by adding trailing arguments; order must
   * follow the declaration.
   */
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, NetHelper.RequestCallback paramRequestCallback);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, NetHelper.RequestCallback paramRequestCallback, String paramString4);
  
  /**
   * Note the HashMap parameter type here; a plain Map reference will not match.
   */
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, NetHelper.RequestCallback paramRequestCallback, String paramString4, HashMap<String, String> paramHashMap, String paramString5);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);
  
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7);
  
  /**
   * The boolean sits fourth, between the strings.
   */
  public abstract ApiResult fetch(String paramString1, String paramString2, String paramString3, boolean paramBoolean, String paramString4);
  
  public abstract ApiResult fetch(Map<String, String> paramMap);
  
  public abstract ApiResult load(String paramString);
  
  public abstract ApiResult load(String paramString1, String paramString2);
  
  public abstract ApiResult load(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult load(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract ApiResult load(Map<String, String> paramMap);
  
  public abstract ApiResult query(String paramString1, String paramString2);
  
  public abstract ApiResult query(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult query(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract ApiResult query(Map<String, String> paramMap);
  
  /**
   * This returns a String, not an ApiResult, unlike the other query overloads.
   */
  public abstract String query(String paramString);
  
  public abstract ApiResult find(String paramString);
  
  public abstract ApiResult find(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult find(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract ApiResult find(Map<String, String> paramMap);
  
  /**
   * This returns a String; the other find overloads return ApiResult.
   */
  public abstract String find(String paramString1, String paramString2);
  
  public abstract ApiResult request(String paramString);
  
  public abstract ApiResult request(String paramString1, String paramString2);
  
  public abstract ApiResult request(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult request(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract ApiResult request(Map<String, String> paramMap);
  
  public abstract ApiResult submit(String paramString);
  
  public abstract ApiResult submit(String paramString1, String paramString2);
  
  public abstract ApiResult submit(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult submit(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract ApiResult submit(Map<String, String> paramMap);
  
  public abstract ApiResult list(String paramString);
  
  public abstract ApiResult list(String paramString1, String paramString2);
  
  public abstract ApiResult list(String paramString1, String paramString2, String paramString3);
  
  public abstract ApiResult list(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract ApiResult list(Map<String, String> paramMap);
  
  public abstract ApiResult update(String paramString);
  
  public abstract ApiResult update(String paramString1, String paramString2);
  
  public abstract ApiResult update(Map<String, String> paramMap);
  
  public abstract ApiResult check(String paramString);
  
  public abstract ApiResult check(String paramString1, String paramString2);
  
  public abstract ApiResult check(Map<String, String> paramMap);
  
  public abstract ApiResult remove(String paramString1, String paramString2);
  
  public abstract ApiResult remove(Map<String, String> paramMap);
  
  public abstract ApiResult lookup(String paramString1, String paramString2);
  
  public abstract ApiResult lookup(Map<String, String> paramMap);
  
  public abstract ApiResult open(String paramString1, String paramString2);
  
  public abstract ApiResult open(Map<String, String> paramMap);
  
  public abstract ApiResult close(String paramString1, String paramString2);
  
  public abstract ApiResult close(Map<String, String> paramMap);
  
  public abstract ApiResult reset(String paramString1, String paramString2);
  
  public abstract ApiResult reset(Map<String, String> paramMap);
  
  public abstract ApiResult save(String paramString1, String paramString2);
  
  public abstract ApiResult save(Map<String, String> paramMap);
  
  public abstract ApiResult send(String paramString1, String paramString2);
}
