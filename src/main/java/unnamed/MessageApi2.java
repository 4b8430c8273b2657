package unnamed;

import java.util.HashMap;

/**
 * fetch(String) returns MessageInfo, while the map forms return ApiResult.
 */
public abstract interface MessageApi2
{
  public abstract ApiResult fetch(String paramString, HashMap<String, String> paramHashMap);
  
  public abstract MessageInfo fetch(String paramString);
  
  public abstract ApiResult load(String paramString, HashMap<String, String> paramHashMap);
}
