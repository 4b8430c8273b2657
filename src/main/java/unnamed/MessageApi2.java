package unnamed;

import java.util.HashMap;

/**
 * ShareInfoApiImpl implements it.
 */
public abstract interface MessageApi2
{
  public abstract ApiResult getShareInfo(String shareId, HashMap<String, String> mParams);
  
  public abstract ApiResult updateState(String shareId, HashMap<String, String> mParams);
  
  public abstract com.prirator.yohobuy.publicmodel.ShareInfo parseResult(String result);

  /** Name the guang label screen calls for updateState. */
  public default ApiResult postRequest(String shareId, HashMap<String, String> mParams) { return updateState(shareId, mParams); }

  /** Name the yohood web page calls for parseResult. */
  public default com.prirator.yohobuy.publicmodel.ShareInfo parseShareInfo(String result) { return parseResult(result); }
}
