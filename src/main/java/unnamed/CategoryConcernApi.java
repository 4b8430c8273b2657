/*
 * Fetches one page of the followed-categories list with a signed POST and parses the JSON reply
 * into a BrandListResult for MainApi. Before parsing, two empty shapes are patched. An empty list
 * has its "200" code rewritten to "400". A reply whose data is null is replaced by a fixed empty
 * page coded "400".
 */
package unnamed;

import com.prirator.ApiConfig;
import com.prirator.yohobuy.main.model.BrandListResult;
import com.prirator.yohobuy.utils.NetHelper;
import java.util.HashMap;

public class CategoryConcernApi
  implements MainApi
{
  @Override
  public BrandListResult getMainItem(int page)
  {
    // Both values are strings, so the int page is turned into text by appending an empty string.
    // For example, page 3 becomes "3".
    HashMap localHashMap = new HashMap();
    localHashMap.put("page", page + "");
    localHashMap.put("fromPage", "aFP_CategoryConcern");
    String str = NetHelper.postToUrlSigned("分类关注", ApiConfig.Endpoints.serviceBase + "/guang/api/v1/attention/getlist", localHashMap, true);
    // Matches an empty list written either as [] or as an empty string. Example:
    // {"code":"200","data":{"list":[]}} is parsed with code 400. The match is on exact text, so
    // "list": [] with a space after the colon would not hit this branch.
    if ((str.contains("\"list\":[]")) || (str.contains("\"list\":\"\"")))
    {
      str = str.replace("\"code\":\"200\"", "\"code\":\"400\"").replace("\"data\":null", "\"data\":{}");
      return BrandListResult.extractFromJsonObject(str);
    }
    // Reached only when the list is not empty-shaped. A null data replaces the whole reply with a
    // fixed page 1 of 1, an empty list and code 400, so the parser never meets a null data object
    // here.
    if (str.contains("\"data\":null")) {
      str = "{\"code\":\"400\",\"message\":\"无数据\",\"data\":{\"page\":1,\"total_page\":1,\"list\":[]}}";
    }
    return BrandListResult.extractFromJsonObject(str);
  }
}
